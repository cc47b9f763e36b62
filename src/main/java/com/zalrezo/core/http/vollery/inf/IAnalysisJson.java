package com.zalrezo.core.http.vollery.inf;

/**
 * Turns a response body into the object handed to IUIDataListener.uiDataSuccess.
 */
public interface IAnalysisJson {
    Object getData(String strData);
}
