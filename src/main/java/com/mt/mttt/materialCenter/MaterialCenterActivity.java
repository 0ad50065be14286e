/*
 * Screen that hosts the material center. It inflates its layout and adds one
 * MaterialCenterFragment into rlayout_root.
 */
package com.mt.mttt.materialCenter;

import android.os.Bundle;

import com.mt.ikq.mttt.R;
import com.mt.mttt.activity.MTFragmentActivity;

/**
 * 文件名：MaterialCenterActivity.java  使用说明：素材中心活动界面
 */
public class MaterialCenterActivity extends MTFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.material_center_activity);
		// Only on first creation: after recreation the fragment manager restores the existing
		// fragment, so adding again would stack a second copy.
		if (savedInstanceState == null) {
			MaterialCenterFragment materialFragment = new MaterialCenterFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.rlayout_root, materialFragment).commit();
		}
	}
}
