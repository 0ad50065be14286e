/*
 * ActionCallback for SysNewplayhelpActivity whose onAction does nothing; it stores the activity
 * reference but never reads it.
 */
package com.mt.mttt.setting;

import com.mt.mttt.widget.ActionCallback;

//不做任何处理的回调
class EmptyActionCallback
    implements ActionCallback
{
    final SysNewplayhelpActivity activity;
    EmptyActionCallback(SysNewplayhelpActivity sysnewplayhelpactivity)
    {
        activity = sysnewplayhelpactivity;
    }

    @Override
    public void onAction()
    {
    }
}
