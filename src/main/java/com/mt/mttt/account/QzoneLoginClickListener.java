/*
 * Starts a Qzone login from the chooser once the network check passes, opening QzoneLoginActivity
 * with justLoginExtra and needSaveUserExtra set to true and request code 16.
 */
package com.mt.mttt.account;

import android.content.Intent;
import android.view.View;

import com.mt.analytics.EventStatistics;
import com.mt.common.NetworkUtil;
import com.mt.mttt.share.QzoneLoginActivity;

class QzoneLoginClickListener implements View.OnClickListener {

	final ChooseLoginActivity activity;

	QzoneLoginClickListener(ChooseLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		EventStatistics.recordEvent(activity, "040104");
		int type = NetworkUtil.getNetworkType(activity);
		// Any network type other than 1 shows the error for that type and returns, so no login
		// screen opens.
		if (type != 1) {
			NetworkUtil.showNetworkError(activity, type);
			return;
		}

		Intent intentGotoQZone = new Intent(activity, QzoneLoginActivity.class);
		intentGotoQZone.putExtra(QzoneLoginActivity.justLoginExtra, true);
		intentGotoQZone.putExtra(QzoneLoginActivity.needSaveUserExtra, true);
		activity.startActivityForResult(intentGotoQZone, 16);
	}

}
