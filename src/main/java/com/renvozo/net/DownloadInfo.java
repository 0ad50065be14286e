/*
 * Mutable holder for one transfer's state and byte counts, which DownloadManager stores per id and
 * hands to listeners. Two static methods map each DownloadStatus to an int code from 0 to 5 and
 * back, so a stored code restores the same constant.
 */
package com.renvozo.net;

import java.lang.reflect.Field;

/**
 * 该实体仅用于记录当前传输状态
 */
public class DownloadInfo {
    public DownloadStatus state = DownloadStatus.UNSTART;// 当前的状态
    public long bytesDone; // 已读字节大小
    public long bytesTotal; // 总字节大小

    public DownloadInfo(long bytesDone, long bytesTotal, DownloadStatus state) {
        this.bytesDone = bytesDone;
        this.bytesTotal = bytesTotal;
        this.state = state;
    }

    /**
     * Byte counts stay 0; only the state is set.
     */
    public DownloadInfo(DownloadStatus state) {
        this.state = state;
    }

    /**
     * Codes follow the switch, e.g. SUCCESS gives 1 and INTERRUPT gives 5. A null state throws
     * NullPointerException at the switch.
     */
    public static int toStateCode(DownloadStatus state) {
        int stateCode = 0;
        switch (state) {
            case FAILURE:
                stateCode = 0;
                break;
            case SUCCESS:
                stateCode = 1;
                break;
            case UNSTART:
                stateCode = 2;
                break;
            case TRANSFERRING:
                stateCode = 3;
                break;
            case START:
                stateCode = 4;
                break;
            case INTERRUPT:
                stateCode = 5;
                break;
            default:
                break;
        }
        return stateCode;
    }

    /**
     * Reverse of toStateCode: 0 to 5 give the matching constant, and any other code, e.g. 9 or -1,
     * falls back to UNSTART.
     */
    public static DownloadStatus fromStateCode(int stateCode) {
        DownloadStatus state = DownloadStatus.UNSTART;
        switch (stateCode) {
            case 0:
                state = DownloadStatus.FAILURE;
                break;
            case 1:
                state = DownloadStatus.SUCCESS;
                break;
            case 2:
                state = DownloadStatus.UNSTART;
                break;
            case 3:
                state = DownloadStatus.TRANSFERRING;
                break;
            case 4:
                state = DownloadStatus.START;
                break;
            case 5:
                state = DownloadStatus.INTERRUPT;
                break;
            default:
                break;
        }
        return state;
    }


    /**
     * Overwrites all three fields on this same object, so anyone holding the reference sees the
     * new values.
     */
    public void update(long bytesDone, long bytesTotal, DownloadStatus state) {
        this.bytesDone = bytesDone;
        this.bytesTotal = bytesTotal;
        this.state = state;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        try {

            Field[] fields = this.getClass().getDeclaredFields();
            for (Field field : fields) {
                sb.append(field.getName() + "=" + field.get(this) + "  ");
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
