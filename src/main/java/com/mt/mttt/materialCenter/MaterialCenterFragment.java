/*
 * Screen listing downloadable themes, with a block of top themes shown two per row above the full
 * theme list. On activity creation it shows themes cached in the database, then starts
 * LoadThemesThread, whose result reaches MainHandler and replaces the lists. The adapter,
 * listeners and handler read the package-private fields here directly. On resume it syncs download
 * and new flags from the database and shows or hides the "my theme" button; button clicks are
 * locked for 800 ms after each press.
 */
package com.mt.mttt.materialCenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mt.analytics.EventStatistics;
import com.mt.ikq.mttt.R;
import com.mt.mttt.material.database.MaterialRecord;
import com.mt.mttt.material.database.MaterialThemeEntity;
import com.mt.mttt.material.database.access.MaterialEntityManager;
import com.mt.mttt.materialManage.MaterialThemeManage;
import com.mt.mttt.util.AppPreferences;
import com.mt.mttt.util.CompatHelper;
import com.mt.mttt.util.ImageCache;
import com.mt.mttt.util.Logger;
import com.mt.mttt.widget.AlertDialogHelper;
import com.mt.common.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class MaterialCenterFragment extends MaterialGridFragment implements
		View.OnClickListener {
	private Button returnButton;
	private Button myThemeButton;
	private TextView titleView;
	ListView themeListView;

	/**
	 * Shared state that the loader thread fills with the fetched theme lists and the server update
	 * time.
	 */
	MaterialCenterState themeManage;
	List<MaterialThemeEntity> themeEntities;
	List<MaterialThemeEntity> topThemeEntities;
	MaterialEntityManager themeDao;
	/**
	 * Number of paired top rows, not of top themes; see computeCounts.
	 */
	int topCount = 0;
	int normalCount = 0;
	ThemeListAdapter listAdapter;
	ThemeRepository themeRepository = null;
	ProgressBar progressBar;
	ScrollView noNetworkView; // 网络没有连接。

	/**
	 * Set when the database held no themes at start, so that a failed fetch shows the no-network
	 * view.
	 */
	boolean needShowTip = false;
	/**
	 * Written by the loader thread and read by MainHandler to decide whether to reload the lists.
	 */
	boolean needUpdateList = false;
	boolean clickLocked = false; // 防止快速连点

	private ImageCache imageLoader;

	/**
	 * Created with the no-argument Handler constructor, so it runs on the looper of the thread
	 * that constructs the fragment.
	 */
	public Handler handler = new MainHandler(this);

	/**
	 * 从数据库读主题的基本信息
	 */
	private void loadThemesFromDb() {
		/* 读取所有主题 */
		List<MaterialThemeEntity> dbEntityList = themeDao
				.queryThemesBySelection(null);
		// With an empty table the lists stay the empty ArrayLists from initData, and the counts
		// stay 0 until the fetch arrives.
		if (dbEntityList.size() == 0) {
			needUpdateList = true;
			needShowTip = true;
		} else {
			themeEntities = dbEntityList;
			StringBuffer sBufferO = new StringBuffer();
			sBufferO = sBufferO.append("top_weight").append(
					" DESC");

			StringBuffer sBuffer = new StringBuffer();
			sBuffer = sBuffer.append("(").append("top_weight")
					.append(">").append(0).append(")");
			// Top themes are those with a positive top_weight, highest first, matching the ranks
			// LoadThemesThread assigns.
			topThemeEntities = themeDao.queryThemes(sBuffer.toString(),
					sBufferO.toString());

			Logger.log("MaterialCenterActivity", "  getInfoFromDB  " + topThemeEntities.size());

			computeCounts();
		}
	}

	final void computeCounts() {
		// 每行显示两个推荐主题，奇数个时最后一行只显示一个
		if (topThemeEntities.size() % 2 != 0) {
			topCount = topThemeEntities.size() / 2 + 1;
		} else {
			topCount = topThemeEntities.size() / 2;
		}
		normalCount = themeEntities.size();
	}

	private void showNoNetworkDialog() {
		String message = getResources().getString(
				R.string.not_net_work_tip_theme_center);
		AlertDialogHelper.showAlert(getActivity(),
				getResources().getString(R.string.warm_prompt), message, new DialogDismissListener(this));
	}

	/**
	 * TimerTask implements Runnable, so it is posted to the handler after 800 ms instead of being
	 * scheduled on a Timer, and it resets clickLocked on the handler's thread.
	 */
	private void unlockClickAfterDelay() {
		TimerTask task = new UnlockClickTask(this);
		handler.postDelayed(task, 800);
	}

	private void goBack() {
		getActivity().finish();
		CompatHelper.resetActivity(getActivity());
	}

	private void openMyThemes() {
		EventStatistics.recordEvent(getActivity(), "0302");

		Intent i = new Intent(getActivity(), MaterialThemeManage.class);
		getActivity().startActivity(i);
		CompatHelper.enterActivity(getActivity());
	}

	private void bindViews(View view) {
		returnButton = (Button)view.findViewById(R.id.btn_return);
		returnButton.setOnClickListener(this);
		myThemeButton = (Button)view.findViewById(R.id.btn_my_theme);
		myThemeButton.setOnClickListener(this);

		titleView = (TextView)view.findViewById(R.id.tv_title);
		themeListView = (ListView)view.findViewById(R.id.theme_info_list);

		progressBar = (ProgressBar)view.findViewById(R.id.download_progressbar);
		noNetworkView = (ScrollView)view.findViewById(R.id.not_network_bg);
	}

	void loadPreviewImage(final ImageView imgv,final String thumbnailUrl, int position) {
		// The URL is set as the tag before loading so PreviewImageCallback can drop a bitmap that
		// arrives after the view was reused for another URL; a bitmap returned right away is shown
		// at once.
		imgv.setTag(thumbnailUrl);
		
		
		Bitmap bitmap = imageLoader.loadImage(imgv, thumbnailUrl,
				new PreviewImageCallback(this));
		if (bitmap != null) {
			imgv.setImageBitmap(bitmap);
		}
	}

	/**
	 * 进入主题详情
	 */
	void openThemeDetail(MaterialThemeEntity entity) {
		
		// Marks the theme as seen; the list shows the new badge only while this flag is 0.
		entity.setNewTheme(1);

		// 从数据库中取
		String selection = "(theme_id="
				+ entity.getThemeId() + ")";
		List<MaterialThemeEntity> dbEntityList = themeDao
				.queryThemesBySelection(selection);
		// The database row holds the current download state, which may be newer than the entity
		// held by the list.
		if (dbEntityList.size() > 0) {
			entity.setDownloadState(dbEntityList.get(0).getDownloadState());
		}

		themeDao.setThemeNew(entity.getThemeId(), 1);

		Intent i = new Intent(getActivity(), MaterialThemeDetailActivity.class);
		Bundle bundle = new Bundle();
		// The detail activity receives the entity as a Parcelable under the key "Entity".
		bundle.putParcelable("Entity", entity);
		i.putExtras(bundle);
		getActivity().startActivity(i);
		CompatHelper.setupActivity(getActivity());
	}

	/**
	 * 刷新主题中的数据，比如是否下载过，是否显示new
	 * 
	 * @param needUpdateUI
	 *            是否需要UI更新
	 */
	void refreshThemeData(boolean needUpdateUI) {

		// Becomes true when any listed theme is downloaded or any non-online material exists, and
		// it decides whether the "my theme" button shows.
		boolean hasDownloadTheme = false;

		for (int i = 0; i < themeEntities.size(); i++) {
			MaterialThemeEntity entity = themeEntities.get(i);
			String selection = "(theme_id = "
					+ entity.getThemeId() + ")";

			// Runs one query per listed theme; themes without a database row keep their in-memory
			// flags and are not written back.
			List<MaterialThemeEntity> dbEntityList = themeDao
					.queryThemesBySelection(selection);

			if (dbEntityList.size() > 0) {
				MaterialThemeEntity dbEntity = dbEntityList.get(0);
				if (dbEntity.getDownloadState() == 1)
					hasDownloadTheme = true;

				Logger.log("MaterialCenterActivity",
						"=========== refreshMaterialThemeEntitiesData ===== "
								+ dbEntity.toString());



				// 刷新是否下载过状态
				if (dbEntity.getDownloadState() != entity.getDownloadState()) {
					entity.setDownloadState(dbEntity.getDownloadState());
				}

				// 刷新new 状态
				if(dbEntity.getNewTheme() != entity.getNewTheme()){
					entity.setNewTheme(dbEntity.getNewTheme());
				}
				
				// A downloaded theme ends with newTheme 1 in memory and, through updateThemeInDb,
				// in the database, so its new badge disappears.
				if(dbEntity.getDownloadState() == 1){
				    // 已下载的主题不再显示new标签
				    entity.setNewTheme(1);
				}
				
				updateThemeInDb(entity);
			}
		}

		// 从数据库取出非在线素材，用来决定是否显示“我的主题”按钮
		String selection = "(is_online = 0 )";
		List<MaterialRecord> dbMaterialEntityList = themeDao.queryMaterials(
				selection, false);

		if (dbMaterialEntityList != null && dbMaterialEntityList.size() > 0) {
			hasDownloadTheme = true;
		}

		// Callers that reload the lists themselves, such as MainHandler, pass false and notify
		// after recomputing the counts.
		if (needUpdateUI) {
			listAdapter.notifyDataSetChanged();
		}

		if (hasDownloadTheme) {
			myThemeButton.setVisibility(View.VISIBLE);
		} else {
			myThemeButton.setVisibility(View.GONE);
		}
	}

	MaterialThemeEntity findThemeById(int themeId) {
		// Linear search that returns null when no listed theme has the id; the top-row click
		// listeners then ignore the click.
		for (MaterialThemeEntity entity : themeEntities) {
			if (entity.getThemeId() == themeId) {
				return entity;
			}
		}

		return null;
	}

	private void initData() {
		titleView.setText(getResources().getString(R.string.materail_center_title));
		// themeDao, themeManage and the empty lists must exist before loadThemesFromDb runs and
		// before the adapter first asks for counts.
		themeDao = new MaterialEntityManager(getActivity().getApplicationContext());

		imageLoader = new ImageCache();
		themeManage = MaterialCenterState.getInstance();
		themeEntities = new ArrayList<MaterialThemeEntity>();
		topThemeEntities = new ArrayList<MaterialThemeEntity>();

		themeRepository = ThemeRepository.getInstance(getActivity().getApplicationContext());

		themeListView.setOnItemClickListener(new ItemClickListener(this));

		listAdapter = new ThemeListAdapter(this);
		themeListView.setAdapter(listAdapter);

		// Cached themes are loaded before the thread starts, so the list has content while the
		// fetch runs; the progress bar stays until MainHandler receives message 1 or 2.
		loadThemesFromDb();
		progressBar.setVisibility(View.VISIBLE);
		new LoadThemesThread(this).start();

		AppPreferences.getInstance().setHasNewMaterial(false);
	}

    private void updateThemeInDb(MaterialThemeEntity t) {
		String sSelection = "(theme_id=" + t.getThemeId()
				+ ")";
		List<MaterialRecord> list = themeDao.queryMaterials(sSelection, false);
		// The status is written only when queryMaterials finds a record for the theme id.
		if(list.size() > 0){
			themeDao.updateThemeStatus(t.getThemeId(), t.getDownloadState(), t.getNewTheme());
		}
    }
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.material_center_fragment, container, false);
		bindViews(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initData runs here, after onCreateView has bound the views it uses.
		initData();
	}

	@Override
	public void onClick(View view) {
		// Drops the click while an earlier click's 800 ms lock is still active.
		if (clickLocked)
			return;
		clickLocked = true;

		switch (view.getId()) {
		case R.id.btn_return: {
			goBack();
		}
			break;
		case R.id.btn_my_theme: {
			openMyThemes();
		}
			break;
		}

		unlockClickAfterDelay();
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.log("MaterialCenterActivity", "onResume");
		// Shows the no-network dialog whenever NetworkUtil.getNetworkType reports a value other
		// than 1.
		if (NetworkUtil.getNetworkType(getActivity().getApplication()) != 1) { // 判定网络是否连接
			showNoNetworkDialog();
		}
		// listAdapter exists by now because onActivityCreated runs before onResume.
		refreshThemeData(true);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
