/*
 * Single-method callback that hands an UpdateResult to its implementer.
 */
package com.zalrezo.adv.mobileanjian.activity.find.inf;

import com.zalrezo.adv.mobileanjian.model.response.UpdateResult;

public interface UpdateBySVNVersionView {

    /**
     * 获取更新的内容后
     *
     * @param updateResult
     */
    void onSuccessUpdateBySVN(UpdateResult updateResult);

}
