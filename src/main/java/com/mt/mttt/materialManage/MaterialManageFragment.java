/*
 * Fragment that lists downloaded themes for managing and deleting. It builds the list in
 * initThemeList, from themes with download_state 1 plus one synthetic "local" theme when offline
 * materials exist. A toggle switches between browsing, where item clicks open
 * MaterialEntityDetailManage, and edit mode. Delete requests go through showDeleteDialog and
 * DeleteConfirmListener. FragmentHandler message 100 then removes the theme from themeEntities and
 * refreshes listAdapter. bindViews runs in onCreateView, and the list is built afterwards in
 * onActivityCreated.
 */
package com.mt.mttt.materialManage;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.mt.ikq.mttt.R;
import com.mt.mttt.material.database.MaterialRecord;
import com.mt.mttt.material.database.MaterialThemeEntity;
import com.mt.mttt.material.database.access.MaterialEntityManager;
import com.mt.mttt.materialCenter.MaterialGridFragment;
import com.mt.mttt.util.AppPreferences;
import com.mt.mttt.util.ImageCache;
import com.mt.mttt.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 主题素材显示的fragment
 */
public class MaterialManageFragment extends MaterialGridFragment implements View.OnClickListener {
	
	/**
	 * 主题实体
	 */
	List<MaterialThemeEntity> themeEntities = null;
	MaterialThemeEntity selectedEntity = null;
	/**
	 * 主题列表
	 */
	private ListView themeListView = null;
	/**
	 * The toggle's checked state is edit mode. EditToggleListener mirrors it into returnButton's
	 * visibility.
	 */
	ToggleButton editToggle = null;
	Button returnButton = null;
	MaterialThemeEditAdapter listAdapter = null;
	MaterialEntityManager themeDao = null;
	private ImageCache imageCache2;
	/**
	 * Posting message 100 with a theme entity removes that theme from the list and leaves edit
	 * mode.
	 */
	Handler handler = new FragmentHandler(this);
	private void closeFragment() {
		getActivity().finish();
	}
	/**
	 * 初始化所有view
	 */
	private void bindViews(View parent) {
		themeListView = (ListView) parent.findViewById(R.id.theme_info_list);
		editToggle = (ToggleButton) parent.findViewById(R.id.togbtn_edit);
		editToggle.setOnCheckedChangeListener(new EditToggleListener(this));
		returnButton = (Button) parent.findViewById(R.id.btn_return);
		returnButton.setOnClickListener(this);
		TextView titleView = (TextView)parent.findViewById(R.id.tv_title);
		titleView.setText(getResources().getString(R.string.mytheme_metarial));

	}

	/**
	 * 显示删除主题素材的dialog
	 */
	void showDeleteDialog(final MaterialThemeEntity themeEntity) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View view = inflater.inflate(R.layout.material_manage_dialog,
				null);
		final Dialog dialog = new Dialog(getActivity(), R.style.menuDialog1);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(false);
		TextView textContext = (TextView) view.findViewById(R.id.context);
		// The zip size is converted from bytes to whole KB. Values above 999 KB are shown in MB
		// rounded to two decimals. For example, 2,621,440 bytes is 2560 KB, which shows as "2.5M",
		// and 512,000 bytes shows as "500k".
		int zipSize = themeEntity.getZipSize()/1024;
		String size = null;
		if(zipSize > 999) {
			size = ((float)(Math.round(zipSize / 1024f * 100))) / 100 + "M";
		} else {
			size = zipSize + "k";
		}
		textContext.setText(String.format(getResources().getString(
				R.string.isdelete_metarial), themeEntity.getName(), size, themeEntity.getMaterialCount()));
		Button okButton = (Button) view.findViewById(R.id.btn_ok);
		Button cancelButton = (Button) view.findViewById(R.id.btn_cancel);
		okButton.setOnClickListener(new DeleteConfirmListener(this, dialog, themeEntity));
		cancelButton.setOnClickListener(new DismissClickListener(this, dialog));
		dialog.show();
	}

	/**
	 * 主题素材列表
	 */
	private void initThemeList() {
		imageCache2 = new ImageCache();
		themeDao = new MaterialEntityManager(getActivity().getApplicationContext());
		// Themes come back oldest first. The reverse below turns them newest first.
		themeEntities = themeDao.queryThemes("( download_state = 1)", "update_time ASC");
		// Materials with is_online 0 are grouped under one synthetic theme rather than a real
		// database theme.
		List<MaterialRecord> list = themeDao.queryMaterials("(is_online = 0 )",false);
		if(list != null && list.size() > 0) {
			if(themeEntities == null) {
				themeEntities = new ArrayList<MaterialThemeEntity>();
			}
			// The synthetic theme has id 0, and its isAd value is taken from the local-theme
			// preference. It is appended last, so after the reverse it appears at the top.
			MaterialThemeEntity entity = new MaterialThemeEntity();
			int isShow = AppPreferences.getInstance().getLocalThemeShow();
			Logger.log("MaterialThemeFragment", ">>>>showLocalTheme = " + isShow);
			entity.setThemeId(0);
			entity.setName(getResources().getString(R.string.local_theme));
			entity.setMaterialCount(list.size());
			// DetailAdapter enables the show switches only when isAd is 0, so this preference
			// decides whether local materials can be toggled.
			entity.setIsAd(isShow);
			entity.setThumbnailUrl("");
			themeEntities.add(entity);
		}
		// The list stays null only when the theme query returned null and there were no local
		// materials. That case finishes the activity with a toast.
		if (themeEntities == null) {
			Toast.makeText(getActivity(),
					getResources().getString(R.string.sdcard_unread),
					Toast.LENGTH_SHORT).show();
			getActivity().finish();
		} else {
			// After the reverse, list positions match the ones ThemeItemClickListener reads with
			// get(position).
			Collections.reverse(themeEntities);
			listAdapter = new MaterialThemeEditAdapter(this);
			themeListView.setAdapter(listAdapter);
			themeListView.setOnItemClickListener(new ThemeItemClickListener(this));
		}
	}

    /**
     * Removes children depth-first. A directory is deleted only if it is empty after its children
     * were processed. Passing deleteSelf false empties the root but keeps it. A null path returns
     * at once.
     */
    public void deleteRecursive(String fileOrDirectory, boolean deleteSelf) {
        if (fileOrDirectory == null)
            return;

        File file = new File(fileOrDirectory);
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                String absName = files[i].getAbsolutePath();
                deleteRecursive(absName, true);
            }
        }
        // Children always recurse with deleteSelf true. Only the top call can keep itself.
        if (deleteSelf) {
            if (!file.isDirectory()) {
                file.delete();
            } else if (file.listFiles().length == 0) {
                file.delete();
            }
        }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View parent = inflater.inflate(
				R.layout.material_theme_manage_fragment, container, false);
		bindViews(parent);
		return parent;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The list is built here rather than in onCreateView because it needs getActivity() and
		// the views bound by bindViews.
		initThemeList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			closeFragment();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
}
