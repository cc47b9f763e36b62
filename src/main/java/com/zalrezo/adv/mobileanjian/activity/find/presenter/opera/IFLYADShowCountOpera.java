/*
 * Sends one GET request to the SetAdvertisementShowCount endpoint with the ad site and the device
 * id, through a lazily created static CountStatis; cancelReqCountStatistics cancels through that
 * same instance.
 */
package com.zalrezo.adv.mobileanjian.activity.find.presenter.opera;

import android.content.Context;

import com.zalrezo.adv.mobileanjian.activity.find.presenter.statistics.StatisticsPresenter;
import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.utils.AppUtil;

/**
 * Reports one display of the native ad of a site.
 */
public class IFLYADShowCountOpera {
    private static CountStatis presenter;

    public static void requestCountStatistics(Context context, int site) {
        if (context == null) {
            return;
        }
        // One instance is kept for all calls, so cancelling acts on the same presenter that sent.
        if (presenter == null) {
            presenter = new CountStatis();
        }
        // Any exception while building or sending the request is swallowed, so the caller never
        // fails over a count.
        try {
            String url = Constants.getBuilder("SetAdvertisementShowCount")
                    .appendQueryParameter(Constants.IFLYAD_REQ_SITE, String.valueOf(site))
                    .appendQueryParameter("imei", AppUtil.getDeviceIdDefault(context))
                    .build().toString();
            presenter.send(context, url);
        } catch (Exception e) {
            // statistics only
        }
    }

    public static void cancelReqCountStatistics() {
        if (presenter != null) {
            presenter.onCancel();
        }
    }

    private static class CountStatis extends StatisticsPresenter {
        /**
         * Exposes the inherited httpHelper's GET to the outer class.
         */
        void send(Context context, String url) {
            httpHelper.sendGetRequest(context, url);
        }
    }
}
