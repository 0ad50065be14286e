/*
 * Host activity for the material management screen. It inflates its layout and attaches a
 * MaterialManageFragment to the root container.
 */
package com.mt.mttt.materialManage;

import android.os.Bundle;

import com.mt.ikq.mttt.R;
import com.mt.mttt.activity.MTFragmentActivity;

/**
 * 素材管理
 */
public class MaterialThemeManage extends MTFragmentActivity {
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.material_theme_manage_activity);
		// add fragment to activity
		if (savedInstanceState == null) {
			// The fragment is added only on a fresh start. On recreation the fragment manager
			// restores the existing one, and adding again would duplicate it.
			MaterialManageFragment fragment = new MaterialManageFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.rlayout_root, fragment).commit();
		}
	}

}
