package com.zalrezo.adv.mobileanjian.activity.find.model.response;

/**
 * Answer of the backend's single-item endpoints: Code "1" = success, Data = the item (may be null
 * for plain acknowledgements).
 */
public class FindDataResult<T> {
    public String Code;
    public String Msg;
    public T Data;
}
