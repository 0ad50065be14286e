/*
 * Lets the user pick one of three photo quality levels, stored as 0, 1 or 2 in the AppPreferences
 * singleton. onCreate must call initViews before applySavedSettings, since the latter needs the
 * preferences instance and the three mark buttons. Only one mark is visible at a time. Tapping a
 * row records an event, moves the mark and saves the index immediately, so the screen has no
 * separate save step. The mark buttons also carry this listener, but onClick has no case for their
 * ids, so tapping one falls through to default.
 */
package com.mt.mttt.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mt.analytics.EventStatistics;
import com.mt.ikq.mttt.R;
import com.mt.mttt.activity.MTActivity;
import com.mt.mttt.util.AppPreferences;
import com.mt.mttt.util.CompatHelper;

/**
 * @Title mttt
 */
public class PhotoQCSettiingActivity extends MTActivity implements View.OnClickListener{

	private Button returnButton,option01Button,option02Button,option03Button;
	private RelativeLayout layout01,layout02,layout03;
	
	private TextView titleView; 
	private AppPreferences qualitySettings = null;
	/**
	 * 根据已保存的图片质量显示对应的选中标记
	 */
	private void applySavedSettings() {
		int picQuality = qualitySettings.getQualityStyle();
		// 0 and 1 select the first and second marks; any other stored value, such as 2 or 5, shows
		// the third.
		if(picQuality == 0) {
			option01Button.setVisibility(View.VISIBLE);
			option02Button.setVisibility(View.GONE);
			option03Button.setVisibility(View.GONE);
		} else if(picQuality == 1) {
			option01Button.setVisibility(View.GONE);
			option02Button.setVisibility(View.VISIBLE);
			option03Button.setVisibility(View.GONE);
		} else {
			option01Button.setVisibility(View.GONE);
			option02Button.setVisibility(View.GONE);
			option03Button.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		// The preferences instance is fetched here, so applySavedSettings must run after this
		// method.
		qualitySettings = AppPreferences.getInstance();
		returnButton = (Button) findViewById(R.id.btn_return);
		returnButton.setOnClickListener(this);
		
		option01Button = (Button)findViewById(R.id.btn_set_select01);
		option01Button.setOnClickListener(this);
		option02Button = (Button)findViewById(R.id.btn_set_select02);
		option02Button.setOnClickListener(this);
		option03Button = (Button)findViewById(R.id.btn_set_select03);
		option03Button.setOnClickListener(this);
		layout01 = (RelativeLayout)findViewById(R.id.layout_quality_01);
		layout01.setOnClickListener(this);
		layout02 = (RelativeLayout)findViewById(R.id.layout_quality_02);
		layout02.setOnClickListener(this);
		layout03 = (RelativeLayout)findViewById(R.id.layout_quality_03);
		layout03.setOnClickListener(this);
		
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.set_pic_setting);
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
		case R.id.layout_quality_01:
			EventStatistics.recordEvent(this, "040301");
			option01Button.setVisibility(View.VISIBLE);
			option02Button.setVisibility(View.GONE);
			option03Button.setVisibility(View.GONE);
			// Row order maps to the stored index: first row 0, second 1, third 2, matching
			// applySavedSettings.
			qualitySettings.setQualityStyle(0);
			break;
		case R.id.layout_quality_02:
			EventStatistics.recordEvent(this, "040302");
			option01Button.setVisibility(View.GONE);
			option02Button.setVisibility(View.VISIBLE);
			option03Button.setVisibility(View.GONE);
			qualitySettings.setQualityStyle(1);
			break;
		case R.id.layout_quality_03:
			EventStatistics.recordEvent(this, "040303");
			option01Button.setVisibility(View.GONE);
			option02Button.setVisibility(View.GONE);
			option03Button.setVisibility(View.VISIBLE);
			qualitySettings.setQualityStyle(2);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_pic_quality);
		initViews();
		applySavedSettings();
	}
	
	
}
