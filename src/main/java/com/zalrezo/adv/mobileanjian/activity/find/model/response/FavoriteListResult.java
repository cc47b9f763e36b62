/*
 * Wraps the favourites answer with getters that create missing parts, so getData().getBBSList()
 * never returns null.
 */
package com.zalrezo.adv.mobileanjian.activity.find.model.response;

import com.zalrezo.adv.mobileanjian.activity.find.model.bean.BBSList;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's collected community posts: {"Code":"1","Msg":"","Data":{"BBSList":[...]}}.
 */
public class FavoriteListResult {
    public String Code;
    public String Msg;
    private Data Data;

    public Data getData() {
        // A response without Data gets an empty holder instead of null.
        if (Data == null) {
            Data = new Data();
        }
        return Data;
    }

    public static class Data {
        private List<BBSList> BBSList;

        public List<BBSList> getBBSList() {
            // A missing list becomes an empty one, so callers can iterate over it at once.
            if (BBSList == null) {
                BBSList = new ArrayList<BBSList>();
            }
            return BBSList;
        }
    }
}
