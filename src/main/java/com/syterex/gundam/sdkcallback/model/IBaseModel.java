package com.syterex.gundam.sdkcallback.model;

/**
 * Handle of a running SDK request.
 */
public interface IBaseModel {
    /** Drops the request; its listener is not called afterwards. */
    void stopRequest();
}
