package com.renvozo.net;

/**
 * Numeric codes come from DownloadInfo.toStateCode rather than ordinal, so reordering these
 * constants keeps the codes.
 */
public enum DownloadStatus {
    /**
     * 下载失败
     */
    FAILURE,
    /**
     * 下载成功
     */
    SUCCESS,
    /**
     * 尚未开始
     */
    UNSTART,
    /**
     * 传输中
     */
    TRANSFERRING,
    /**
     * 开始下载
     */
    START,
    /**
     * 下载中断
     */
    INTERRUPT
}
