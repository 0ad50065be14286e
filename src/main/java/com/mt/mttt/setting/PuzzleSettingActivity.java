/*
 * Shows two switches for collage options, white and shade, each stored in AppPreferences as 0 for
 * off and 1 for on. initViews looks up the views and attaches listeners. applySavedSettings then
 * sets the switches from storage with the listeners detached. onCheckedChanged records an event
 * and writes the new value each time the user toggles a switch, so the screen has no separate save
 * step.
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

/**
 * @Title mttt
 */
public class PuzzleSettingActivity extends MTActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

	private Button returnButton;
	private SwitchButton whiteSwitch,shadeSwitch;
	private TextView titleView; 
	private AppPreferences puzzleSettings = null;
	/**
	 * 根据已保存的拼图设置初始化开关状态
	 */
	private void applySavedSettings() {
		// Stored 0 means off; any non-zero value means on. The listeners are detached meanwhile,
		// so setting the stored states records no toggle.
		whiteSwitch.setOnCheckedChangeListener(null);
		shadeSwitch.setOnCheckedChangeListener(null);
		if(puzzleSettings.getPuzzleWhite() == 0) {
			whiteSwitch.setChecked(false);
		} else {
			whiteSwitch.setChecked(true);
		}
		if(puzzleSettings.getPuzzleShade() == 0) {
			shadeSwitch.setChecked(false);
		} else {
			shadeSwitch.setChecked(true);
		}
		whiteSwitch.setOnCheckedChangeListener(this);
		shadeSwitch.setOnCheckedChangeListener(this);
	}
	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		puzzleSettings = AppPreferences.getInstance();
		returnButton = (Button) findViewById(R.id.btn_return);
		returnButton.setOnClickListener(this);
		whiteSwitch = (SwitchButton)findViewById(R.id.btn_set_white);
		// Attached here and attached again at the end of applySavedSettings. The detach in between
		// keeps the startup setChecked calls from writing or logging.
		whiteSwitch.setOnCheckedChangeListener(this);
		shadeSwitch = (SwitchButton)findViewById(R.id.btn_set_shade);
		shadeSwitch.setOnCheckedChangeListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.set_puzzle_setting);
	}
	/* (non-Javadoc)
	 * @see android.widget.CompoundButton.OnCheckedChangeListener#onCheckedChanged(android.widget.CompoundButton, boolean)
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Tells the switches apart by reference. Any other button that reaches this listener is
		// ignored.
		if(buttonView == shadeSwitch) {
			if(isChecked) {
				EventStatistics.recordEvent(this, "040403");
				// Writes 1 for on and 0 for off, which matches the zero versus non-zero reading in
				// applySavedSettings.
				puzzleSettings.setPuzzleShade(1);
			} else {
				EventStatistics.recordEvent(this, "040404");
				puzzleSettings.setPuzzleShade(0);
			}
		} else if(buttonView == whiteSwitch) {
			if(isChecked) {
				EventStatistics.recordEvent(this, "040401");
				puzzleSettings.setPuzzleWhite(1);
			} else {
				EventStatistics.recordEvent(this, "040402");
				puzzleSettings.setPuzzleWhite(0);
			}
		}
	}
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			CompatHelper.resetActivity(this);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_puzzle);
		initViews();
		applySavedSettings();
	}
}
