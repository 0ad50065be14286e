/*
 * Handles taps on the four platform account buttons of AccountSettingActivity. Each tap first
 * records an analytics event chosen by button and by whether the label reads as login. A login
 * label opens the platform's login activity. Any other label shows a dialog offering to switch or
 * log out that account. Both dialog listeners call back into resetAccountButton to return a row to
 * its logged-out state.
 */
package com.mt.mttt.setting;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.mt.analytics.EventStatistics;
import com.mt.common.NetworkUtil;
import com.mt.ikq.mttt.R;
import com.mt.mttt.share.QzoneLoginActivity;
import com.mt.mttt.share.RenrenLoginActivity;
import com.mt.mttt.share.SinaLoginActivity;
import com.mt.mttt.share.TencentLoginActivity;

class AccountClickListener implements View.OnClickListener {

	final AccountSettingActivity activity;

	AccountClickListener(AccountSettingActivity act) {
		this.activity = act;
	}

	/**
	 * Takes a button view id; an id that matches none of the four cases changes nothing. A match
	 * clears the name text and gives the button the login label and the login background.
	 */
	final void resetAccountButton(int id) {
		switch (id) {
		case R.id.btn_config_account_qzone:
			activity.qzoneNameView.setText("");
			activity.qzoneButton.setText(activity.resources
					.getString(R.string.login));
			activity.qzoneButton.setBackgroundResource(R.drawable.btn_config_login);
			break;
		case R.id.btn_config_account_tencent:
			activity.tencentNameView.setText("");
			activity.tencentButton.setText(activity.resources
					.getString(R.string.login));
			activity.tencentButton.setBackgroundResource(R.drawable.btn_config_login);
			break;

		case R.id.btn_config_account_sina:
			activity.sinaNameView.setText("");
			activity.sinaButton.setText(activity.resources
					.getString(R.string.login));
			activity.sinaButton.setBackgroundResource(R.drawable.btn_config_login);
			break;

		// renren
		case R.id.btn_config_account_renren:
			activity.renrenNameView.setText("");
			activity.renrenButton.setText(activity.resources
					.getString(R.string.login));
			activity.renrenButton.setBackgroundResource(R.drawable.btn_config_login);
			break;
		}

	}

	/**
	 * A null label counts as not-login, so the second event of the pair is recorded. The label
	 * must equal the login string exactly for the first one.
	 */
	private void logAccountClick(String btnText, int btnId) {
		boolean isLogin = false;
		if (btnText != null) {
			isLogin = btnText.equals(activity.resources
					.getString(R.string.login));
		}

		switch (btnId) {
		case R.id.btn_config_account_qzone:
			if (isLogin) {
				EventStatistics.recordEvent(activity, "040203");
			} else {
				EventStatistics.recordEvent(activity, "040204");
			}
			break;
		case R.id.btn_config_account_tencent:
			if (isLogin) {
				EventStatistics
						.recordEvent(activity, "040205");
			} else {
				EventStatistics
						.recordEvent(activity, "040206");
			}
			break;
		case R.id.btn_config_account_sina:
			if (isLogin) {
				EventStatistics
						.recordEvent(activity, "040201");
			} else {
				EventStatistics
						.recordEvent(activity, "040202");
			}
			break;
		case R.id.btn_config_account_renren:
			if (isLogin) {
				EventStatistics
						.recordEvent(activity, "040207");
			} else {
				EventStatistics.recordEvent(activity,
						"040208");
			}
			break;

		}
	}

	@Override
	public void onClick(View v) {
		int btnId = v.getId();
		Button btn = (Button) v;
		String btnText = (String) btn.getText();
		logAccountClick(btnText, btnId);

		// Maps the button id to its platform login activity; the same class is handed to the
		// switch-account listener below.
		Class<?> loginActivity = null;
		switch (btnId) {
		case R.id.btn_config_account_qzone:
			loginActivity = QzoneLoginActivity.class;
			break;
		case R.id.btn_config_account_tencent:
			loginActivity = TencentLoginActivity.class;
			break;

		case R.id.btn_config_account_sina:
			loginActivity = SinaLoginActivity.class;
			break;
		case R.id.btn_config_account_renren:
			loginActivity = RenrenLoginActivity.class;
			break;
		}

		if (btnText != null
				&& btnText
						.equals(activity.resources.getString(R.string.login))) {
			// The login activity opens only when getNetworkType returns 1; any other value shows
			// the error for that type instead.
			final int network = NetworkUtil
					.getNetworkType(activity.getApplicationContext());
			if (network != 1) {
				NetworkUtil.showNetworkError(activity, network);
			} else {
				Intent intent = new Intent(activity, loginActivity);
				intent.putExtra("justLogin", true);
				activity.startActivity(intent);
			}
		} else {
			// While the activity's stopped flag is set, no dialog appears, and the tap has only
			// recorded its event.
			if (!activity.stopped) {

				// Passes the prompt and confirmation strings, then the switch-account label and
				// listener, then the logout label and listener; both listeners get this listener
				// and the button id.
				activity.showDialog(
						activity.resources.getString(R.string.prompt),
						activity.resources
								.getString(R.string.share_sure2changeAccount),
						activity.resources
								.getString(R.string.share_changeAccount),
						new AccountChangeDialogListener(this, btnId,
								loginActivity), activity.resources
								.getString(R.string.logout),
						new AccountLogoutDialogListener(this, btnId));
			}
		}
	}
}
