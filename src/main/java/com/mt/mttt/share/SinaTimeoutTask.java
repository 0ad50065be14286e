package com.mt.mttt.share;

import java.util.TimerTask;

/**
 * 定时发送4128消息
 */
class SinaTimeoutTask extends TimerTask {
    /**
     * 所属监听器
     */
    final InputToggleClickListener owner;

    /**
     * 构造方法
     * @param share 所属监听器
     */
    SinaTimeoutTask(InputToggleClickListener share) {
        this.owner = share;
    }

    /**
     * Posted on the tapped view, so it runs on the UI thread; it only posts 4128 for the main handler to act on.
     */
    @Override
    public void run() {
        owner.activity.mainHandler.sendEmptyMessage(4128);
    }
}
