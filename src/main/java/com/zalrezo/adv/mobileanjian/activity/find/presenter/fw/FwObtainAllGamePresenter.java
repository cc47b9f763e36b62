/*
 * Fetches every game (topic) of the store through the SDK's API_GETALLTOPIC call, with no
 * parameters. The answer is parsed into an ArrayList of GameModel, and a null list or a failure
 * goes to onFailure. Only one request runs at a time.
 */
package com.zalrezo.adv.mobileanjian.activity.find.presenter.fw;

import com.google.gson.reflect.TypeToken;
import com.syterex.gundam.constants.HttpConstants;
import com.syterex.gundam.sdkcallback.SyteRexManager;
import com.syterex.gundam.sdkcallback.bean.GameModel;
import com.syterex.gundam.sdkcallback.inf.GetDataListener;
import com.syterex.gundam.sdkcallback.model.IBaseModel;
import com.zalrezo.adv.mobileanjian.activity.find.inf.fw.FwObtainAllGameInf;

import java.util.ArrayList;

/**
 * All games (topics) of the FW store; onSuccess gets an ArrayList of GameModel.
 */
public class FwObtainAllGamePresenter {
    private final FwObtainAllGameInf view;
    private IBaseModel request;

    public FwObtainAllGamePresenter(FwObtainAllGameInf view) {
        this.view = view;
    }

    public void obtainAllGames() {
        // A new fetch cancels the one in flight.
        cancelRequest();
        // The anonymous TypeToken subclass keeps the generic type ArrayList<GameModel> for the
        // SDK's parser.
        request = SyteRexManager.getInstance().requestApi(HttpConstants.API_GETALLTOPIC, null,
                new TypeToken<ArrayList<GameModel>>() {
                }.getType(), new GetDataListener() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onSuccess(Object data) {
                        // A null answer is reported as a failure.
                        if (data == null) {
                            view.onFailure();
                        } else {
                            view.onSuccess((ArrayList<GameModel>) data);
                        }
                    }

                    @Override
                    public void onFaulure(int errorCode) {
                        view.onFailure();
                    }
                });
    }

    /**
     * Clears the handle after stopping, so repeated calls are harmless.
     */
    public void cancelRequest() {
        if (request != null) {
            request.stopRequest();
            request = null;
        }
    }
}
