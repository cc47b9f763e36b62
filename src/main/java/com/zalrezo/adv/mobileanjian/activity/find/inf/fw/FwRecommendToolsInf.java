/*
 * Callback pair for a recommended-tools request: success delivers an FwRecommendToolsData, and
 * failure passes nothing beyond the fact itself.
 */
package com.zalrezo.adv.mobileanjian.activity.find.inf.fw;

import com.zalrezo.adv.mobileanjian.activity.find.model.response.FwRecommendToolsData;

public interface FwRecommendToolsInf {

    /**
     * 获取推荐的脚本数据成功
     *
     * @param data 推荐的脚本数据信息
     */
    void onObtainDataSuccess(FwRecommendToolsData data);

    /**
     * 获取推荐的脚本数据失败
     */
    void onObtainDataFailure();

}
