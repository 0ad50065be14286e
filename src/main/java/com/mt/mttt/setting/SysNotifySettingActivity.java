/*
 * Notification settings screen whose only shown behavior is the return button, which finishes the
 * activity and calls CompatHelper.resetActivity; other click ids are ignored.
 */
package com.mt.mttt.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mt.ikq.mttt.R;
import com.mt.mttt.activity.MTActivity;
import com.mt.mttt.util.CompatHelper;

public class SysNotifySettingActivity extends MTActivity implements View.OnClickListener {
	Button returnButton;

	private void initViews() {
		// Must run after setContentView inflates setting_notify, or findViewById returns null
		// here.
		returnButton = (Button) findViewById(R.id.btn_notify_return);
		returnButton.setOnClickListener(this);
	}

	/**
	 * Closes the screen. Only the return button calls it.
	 */
	private void closeScreen() {
		this.finish();
		CompatHelper.resetActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_notify_return:
			closeScreen();
			break;
		default:
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_notify);
		initViews();
	}

}
