/*
 * Receives update-check results from UpdateManager.requestUpdateInfo, on whichever thread runs
 * that method.
 */
package com.mt.mttt.setting;

public interface UpdateCheckListener {

    public abstract void onError(int i);

    public abstract void onUpdateFound(UpdateInfo updateinfo);

    public abstract void onForceUpdate(UpdateInfo updateinfo);

    public abstract void onOptionalUpdate(UpdateInfo updateinfo);
}
