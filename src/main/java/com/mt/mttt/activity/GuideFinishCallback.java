/*
 * Single callback the guide fragment invokes when its guide is finished.
 */
package com.mt.mttt.activity;

public interface GuideFinishCallback {
    void onGuideFinish();
}
