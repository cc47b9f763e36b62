package com.zalrezo.adv.mobileanjian.activity.find.model.response;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the backend's list endpoints: Code "1" = success, Data = the page of items.
 */
public class FindListResult<T> {
    public String Code;
    public String Msg;
    public List<T> Data;

    public List<T> getData() {
        if (Data == null) {
            Data = new ArrayList<T>();
        }
        return Data;
    }
}
