/*
 * Activity that lists one theme's materials, grouped so each can be shown or hidden. It reads the
 * theme from the "MATERIAL_THEME" parcelable extra and queries its materials by theme id. It sorts
 * them into background, frame and other lists by path value, then hands them to DetailAdapter. The
 * adapter and its holders read the package-private fields directly. onCreate must run initViews
 * before initData, because initData fills listView.
 */
package com.mt.mttt.materialManage;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mt.ikq.mttt.R;
import com.mt.ikq.mttt.fepv.NativeBridge;
import com.mt.mttt.material.database.MaterialRecord;
import com.mt.mttt.material.database.MaterialThemeEntity;
import com.mt.mttt.material.database.access.MaterialEntityManager;
import com.mt.mttt.util.ImageCache;
import com.mt.mttt.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 素材管理详情
 */
public class MaterialEntityDetailManage extends Activity implements View.OnClickListener{
	
	private ListView listView = null;
	private DetailAdapter adapter;
	private MaterialEntityManager themeDao = null;
	ImageCache imageCache = null;
	MaterialEntityManager entityDao = null;
	/**
	 * Shared scratch slot. initData and DetailAdapter.getView both overwrite it with the record
	 * they are currently handling.
	 */
	MaterialRecord currentEntity = null;
	MaterialThemeEntity themeEntity;
	private List<MaterialRecord> allEntities = null;
    /**
     * These three lists are the adapter's data. They must be complete before DetailAdapter is
     * constructed.
     */
    List<MaterialRecord> bgEntities = new ArrayList<MaterialRecord>();
    List<MaterialRecord> frameEntities = new ArrayList<MaterialRecord>();
    List<MaterialRecord> jewelryEntities = new ArrayList<MaterialRecord>();

	private void initData(){
		imageCache = new ImageCache();
		entityDao = new MaterialEntityManager(getApplicationContext());
		// This expects the extra that ThemeItemClickListener puts under the same "MATERIAL_THEME"
		// key.
		themeEntity = getIntent().getExtras().getParcelable("MATERIAL_THEME");
		Logger.info("mMaterialThemeEntity " + themeEntity.getIsAd() + "  " + themeEntity.getThemeId());
		if (themeEntity == null) {
			finish();
		} else {
			TextView tvThemeName = (TextView) findViewById(R.id.tv_title);
			tvThemeName.setText(themeEntity.getName());
			// For example, theme id 7 gives the filter "( theme_id = 7)".
			String queryFilter = String.format("( theme_id = %s)",
					themeEntity.getThemeId());
			allEntities = entityDao.queryMaterials(
					queryFilter, false);
			// The loop walks backwards so each remove(i) only shifts items already visited.
			// Afterwards allEntities is empty, and every group holds its records in reverse query
			// order.
			for (int i = allEntities.size() - 1; i >= 0; i--) {
				currentEntity = allEntities.get(i);
				if (currentEntity.getPath().equals("beijing")) {
					bgEntities.add(currentEntity);
				} else if (currentEntity.getPath().equals("biankuang")) {
					frameEntities.add(currentEntity);
				} else {
					jewelryEntities.add(currentEntity);
				}
				// Each record is moved out of allEntities once it is placed in a group.
				allEntities.remove(i);
			}
			Logger.info("mMaterialBgEntityList = " + bgEntities.size());
			Logger.info("mMaterialFrameEntityList = " + frameEntities.size());
			Logger.info("mMaterialJewelryEntityList = " + jewelryEntities.size());
			// The adapter snapshots the group sizes, so it is created only after the split.
			adapter = new DetailAdapter(this);
			listView.setAdapter(adapter);

		}
	}

	/**
	 * 初始化所有view
	 */
	private void initViews() {
		Button btnReturn = (Button)findViewById(R.id.btn_return);
		btnReturn.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.material_info_list);
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the back key is handled entirely by NativeBridge.
		NativeBridge.onBackPressed(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.material_theme_detail_manage_activity);
		// initViews assigns listView, which initData then uses when setting the adapter.
		initViews();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

}
