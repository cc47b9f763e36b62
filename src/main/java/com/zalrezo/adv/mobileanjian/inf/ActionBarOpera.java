package com.zalrezo.adv.mobileanjian.inf;

import com.zalrezo.adv.mobileanjian.model.ActionBarOperaEnum;
import com.zalrezo.adv.mobileanjian.model.ActionBarViewEnum;

/** Callback of a toolbar built by ActionBarFactory. */
public interface ActionBarOpera {
    void actionbarOpera(ActionBarOperaEnum type);

    void setObject(Object object, ActionBarViewEnum type);
}
