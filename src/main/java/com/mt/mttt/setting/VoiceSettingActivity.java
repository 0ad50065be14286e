/*
 * Voice setting screen with one switch bound to the stored voice style, where 0 is off and on
 * stores 1. onCreate binds the views, then loads the saved value with the listener detached.
 * Loading therefore neither records an event nor rewrites the setting. Each toggle by the user
 * records an event and stores the new style.
 */
package com.mt.mttt.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renvozo.widget.SwitchButton;
import com.mt.analytics.EventStatistics;
import com.mt.ikq.mttt.R;
import com.mt.mttt.activity.MTActivity;
import com.mt.mttt.util.AppPreferences;
import com.mt.mttt.util.CompatHelper;

public class VoiceSettingActivity extends MTActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private TextView titleView;
	private SwitchButton voiceSwitch;
	private AppPreferences appSettings = null;
	private Button returnButton;

	/**
	 * Loads the switch from the stored voice style (0 off, anything else
	 * on). appSettings must already be set.
	 */
	private void applySavedSettings() {
		voiceSwitch.setOnCheckedChangeListener(null);
		if (appSettings.getVoiceStyle() == 0) {
			voiceSwitch.setChecked(false);
		} else {
			voiceSwitch.setChecked(true);
		}
		voiceSwitch.setOnCheckedChangeListener(this);

	}

	/**
	 * Sets appSettings and binds the title, return button and switch.
	 */
	private void initViews() {
		appSettings = AppPreferences.getInstance();
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.set_voice_setting);
		returnButton = (Button) findViewById(R.id.btn_return);
		returnButton.setOnClickListener(this);
		voiceSwitch = (SwitchButton) findViewById(R.id.btn_voice_set);
		voiceSwitch.setOnCheckedChangeListener(this);

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Runs only for user toggles, because applySavedSettings detaches this listener while it
		// sets the switch.
		if (isChecked) {
			EventStatistics.recordEvent(this, "040501");
			appSettings.setVoiceStyle(1);
		} else {
			EventStatistics.recordEvent(this, "040502");
			appSettings.setVoiceStyle(0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The return button finishes the screen and calls CompatHelper.resetActivity.
		case R.id.btn_return:
			finish();
			CompatHelper.resetActivity(this);
			break;
		default:
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_volume);
		initViews();
		// Must follow initViews, which sets appSettings and finds the switch.
		applySavedSettings();
	}
}
