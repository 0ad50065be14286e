/*
 * Maps integer state codes to DownloadState: 0 FAIL, 1 SUCESS, 2 UNLOAD, 3 LOADING. Any other
 * code, such as -1 or 7, matches no case and returns the UNLOAD default.
 */
package com.mt.mttt.materialCenter;

public class DownloadStateParser {
    public static DownloadState fromCode(int code){
        DownloadState state = DownloadState.DOWNLOAD_STATE_UNLOAD;
        switch(code){
            case 0:
                state = DownloadState.DOWNLOAD_STATE_FAIL;
                break;
            case 1:
                state = DownloadState.DOWNLOAD_STATE_SUCESS;
                break;
            case 2:
                state = DownloadState.DOWNLOAD_STATE_UNLOAD;
                break;
            case 3:
                state = DownloadState.DOWNLOAD_STATE_LOADING;
                break;
        }
        return state;
    }
}
