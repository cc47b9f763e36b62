/*
 * Callback for a toolbar right button, with the action kind and a free parameter.
 */
package com.zalrezo.adv.mobileanjian.inf;

import com.zalrezo.adv.mobileanjian.model.ActionBarOperaEnum;

public interface RightBtnOpera {
    void rightBtnOpera(ActionBarOperaEnum type, Object param);
}
