/*
 * Callback pair that returns a list of GameModel on success; failure carries no detail.
 */
package com.zalrezo.adv.mobileanjian.activity.find.inf.fw;

import com.syterex.gundam.sdkcallback.bean.GameModel;

import java.util.List;

public interface FwObtainAllGameInf {

    void onSuccess(List<GameModel> sdkgameModels);

    void onFailure();

}
