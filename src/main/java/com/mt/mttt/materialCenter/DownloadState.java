/*
 * Four download states; isSuccess is true only for DOWNLOAD_STATE_SUCESS.
 */
package com.mt.mttt.materialCenter;

public enum DownloadState {
    DOWNLOAD_STATE_FAIL,
    DOWNLOAD_STATE_SUCESS,
    DOWNLOAD_STATE_UNLOAD,
    DOWNLOAD_STATE_LOADING;

    boolean isSuccess(){
        return this == DOWNLOAD_STATE_SUCESS;
    }
}
