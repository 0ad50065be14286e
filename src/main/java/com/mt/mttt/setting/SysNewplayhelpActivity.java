/*
 * Help screen that shows four help images in a GuideView, passing tipPointGroup along with them
 * and setting an EmptyActionCallback as page listener. Its title comes from set_help, and the
 * return button is handled by PlayhelpCloseListener.
 */
package com.mt.mttt.setting;

import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mt.ikq.mttt.R;
import com.mt.mttt.activity.MTActivity;
import com.mt.mttt.widget.GuideView;

public class SysNewplayhelpActivity extends MTActivity {
	private TextView titleView;
	private Button returnButton;
	private ViewGroup tipPointGroup;
	private GuideView guideView;
	/**
	 * Parsed from the string form of the API level when the activity is built; "19" gives 19.
	 */
	int sdkVersion = Integer.valueOf(Build.VERSION.SDK);

	/**
	 * Binds the title, the return button and the guide pager. It must run
	 * after setContentView.
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(getResources().getString(R.string.set_help));

		returnButton = (Button) findViewById(R.id.btn_return);
		returnButton.setOnClickListener(new PlayhelpCloseListener(this));

		tipPointGroup = (ViewGroup) findViewById(R.id.tip_point_view_group);
		guideView = (GuideView) findViewById(R.id.guide_view);

		guideView.setGuideImages(
				tipPointGroup,
				new int[] { R.drawable.help_01, R.drawable.help_02,
						R.drawable.help_03, R.drawable.help_04 });
		guideView.setPageListener(new EmptyActionCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_newplayhelp);
		// Requests a garbage collection before initViews hands the four help images to the
		// GuideView.
		System.gc();
		initViews();
	}
}
