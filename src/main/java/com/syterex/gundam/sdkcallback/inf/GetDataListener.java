package com.syterex.gundam.sdkcallback.inf;

/**
 * Result of one SDK request, delivered on the main thread.
 */
public interface GetDataListener {
    void onSuccess(Object data);

    /** errorCode: the server's code, or SyteRexManager.CODE_NETWORK / CODE_NOT_LOGIN. */
    void onFaulure(int errorCode);
}
