/*
 * An update check sends the installed version name to CheckVersion. The listener posts one of two
 * events, both tagged with this manager's source. A valid answer with a type gives
 * CheckVersionEvent; anything else, including a network error, gives CheckVersionBySVNEvent, which
 * leads on to the build-number check.
 */
package com.zalrezo.adv.mobileanjian.manager;

import android.content.Context;

import com.android.volley.VolleyError;
import com.zalrezo.adv.mobileanjian.constants.Constants;
import com.zalrezo.adv.mobileanjian.event.Event;
import com.zalrezo.adv.mobileanjian.model.response.UpdateResult;
import com.zalrezo.adv.mobileanjian.utils.GsonExUtil;
import com.zalrezo.core.http.vollery.ActivityHttpHelper;
import com.zalrezo.core.http.vollery.inf.IAnalysisJson;
import com.zalrezo.core.http.vollery.inf.IUIDataListener;
import com.zalrezo.util.TelephoneUtil;

import de.greenrobot.event.EventBus;

/**
 * Checks for a newer app version. A newer one posts Event.CheckVersionEvent (its data tagged
 * with the source given here); otherwise Event.CheckVersionBySVNEvent(source) asks for the
 * build-number check.
 */
public class UpdateManager {
    private final String source;
    private ActivityHttpHelper httpHelper;

    public UpdateManager(String source) {
        this.source = source;
    }

    public void checkUpdate(Context context) {
        httpHelper = new ActivityHttpHelper(new IUIDataListener() {
            @Override
            public void uiDataSuccess(Object object) {
                UpdateResult result = (UpdateResult) object;
                // All four conditions are needed. For example, Code "1" with data whose type is
                // null still falls through to the build-number check.
                if (result != null && "1".equals(result.Code) && result.getData() != null
                        && result.getData().getType() != null) {
                    // The source is stamped on the data so subscribers know which caller asked.
                    result.getData().setSource(source);
                    EventBus.getDefault().post(new Event.CheckVersionEvent(result.getData()));
                } else {
                    EventBus.getDefault().post(new Event.CheckVersionBySVNEvent(source));
                }
            }

            @Override
            public void uiDataError(VolleyError error) {
                // A failed request ends the same way as "no update", so the build-number check
                // still runs.
                EventBus.getDefault().post(new Event.CheckVersionBySVNEvent(source));
            }
        }, new IAnalysisJson() {
            @Override
            public Object getData(String strData) {
                return GsonExUtil.parsData(strData, UpdateResult.class);
            }
        });
        // The version sent is the installed version name, read from the given context.
        String url = Constants.getBuilder("CheckVersion")
                .appendQueryParameter("version", TelephoneUtil.getVersionName(context))
                .build().toString();
        httpHelper.sendGetRequest(context, url);
    }
}
