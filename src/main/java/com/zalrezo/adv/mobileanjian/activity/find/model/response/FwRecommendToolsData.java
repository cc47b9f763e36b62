/*
 * Holds the parsed answer of the recommended-tools request, which FindFwRecommendToolsPresenter
 * reads.
 */
package com.zalrezo.adv.mobileanjian.activity.find.model.response;

import java.util.List;

/**
 * {"Code":"1","Msg":"","Data":[FwRecommendToolsInfo...]}
 */
public class FwRecommendToolsData {
    public String Code;
    public String Msg;
    public List<FwRecommendToolsInfo> Data;
}
