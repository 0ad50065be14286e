/*
 * Runs a collage editor: a PuzzleFrameLayout holds PuzzleItemView children, and all edits go
 * through the PuzzleManager singleton fetched in initViews. onCreate either builds a fresh canvas
 * with the bundled default background and a PuzzleLoadImagesTask, or, when recreated with saved
 * state, reattaches and runs a PuzzleRecoverTask. Buttons launch the album, background, trinket
 * and word screens with request codes 101, 102, 103 and 300. onActivityResult routes each result
 * to a handler that adds or removes items and then posts message 204 to the handler. A clicking
 * flag ignores taps while a launch is in progress, and a timer task is scheduled 800 ms after each
 * accepted tap.
 */
package com.mt.mttt.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.renvozo.widget.AlertDialogBuilder;
import com.mt.analytics.EventStatistics;
import com.mt.mttt.app.AppEnvironment;
import com.mt.ikq.mttt.R;
import com.mt.mttt.material.database.access.MaterialEntityManager;
import com.mt.mttt.mtalbum.AlbumActivity;
import com.mt.mttt.mtalbum.selection.AlbumSelection;
import com.mt.mttt.puzzle.ItemDoubleTapCallback;
import com.mt.mttt.puzzle.ItemLongClickCallback;
import com.mt.mttt.puzzle.PuzzleFrameLayout;
import com.mt.mttt.puzzle.PuzzleItemView;
import com.mt.mttt.puzzle.PuzzleManager;
import com.mt.mttt.setting.PhotoQCSettiingActivity;
import com.mt.mttt.setting.PuzzleSettingActivity;
import com.mt.mttt.setting.SysNewplayhelpActivity;
import com.mt.mttt.setting.VoiceSettingActivity;
import com.mt.mttt.share.ShareAndSaveActivity;
import com.mt.mttt.util.CompatHelper;
import com.mt.mttt.util.FileUtils;
import com.mt.mttt.util.FileUtils2;
import com.mt.mttt.util.Logger;
import com.mt.mttt.util.ToastUtils;
import com.mt.mttt.word.WordEditActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;

/**
 * Receives button taps from the layout, plus long-click and double-tap callbacks from the puzzle
 * items, which are registered through puzzleManager.
 */
public class PuzzleActivity extends MTActivity implements View.OnClickListener,
		ItemLongClickCallback, ItemDoubleTapCallback {

	/**
	 * Static, so the shown or hidden state of the layer buttons outlives a single activity
	 * instance while the process lives; true means the buttons are shown.
	 */
	private static boolean widgetOpen = true;

	private ImageButton openWidgetButton;
	private ImageButton toTopButton;
	private ImageButton toBottomButton;
	private ImageButton deleteButton;
	private ImageButton lockWidgetButton;
	LinearLayout widgetLayout;

	private PuzzleFrameLayout puzzleView;
	private Animation toTopSlideOut = null;
	private Animation toBottomSlideOut = null;
	private Animation deleteSlideOut = null;
	private Animation toTopSlideIn = null;
	private Animation toBottomSlideIn = null;
	private Animation deleteSlideIn = null;
	/**
	 * Sent to the background picker as mCurSelectedId and saved under bgPathKey; reset to
	 * "default_bg" whenever the bundled default background is put back.
	 */
	private String selectedBgId = "default_bg";
	/**
	 * Both values are read from the trinket result and sent back with the next trinket request.
	 */
	private int curMapId = 1;
	private int curResId = 0;

	/**
	 * Set on an accepted tap; the four layer-button cases clear it at once, while the
	 * screen-launching cases leave it set.
	 */
	boolean clicking = false;

	/**
	 * Item chosen by a double tap; handleWordResult removes it before adding the edited text, then
	 * sets this back to null.
	 */
	private PuzzleItemView editingItem = null;

	PuzzleManager puzzleManager;

	/**
	 * Record of the last custom background chosen, reapplied by recoverView when bgPicPending is
	 * set.
	 */
	boolean bgPicPending = false;
	boolean bgPicTiled = false;
	String bgPicPath;
	Intent pendingIntent = null;
	boolean isRestoring = false;

	/**
	 * While isRestoring is set, onActivityResult only records results in these flags and
	 * pendingIntent rather than applying them.
	 */
	boolean albumResultPending = false;
	boolean trinketResultPending = false;
	boolean wordResultPending = false;

	/**
	 * Bundle keys for wordPath and selectedBgId in onSaveInstanceState and onCreate.
	 */
	private String wordPathKey = "word_need_del_path";
	private String wordPath = null;
	private String bgPathKey = "bg_path_key";

	/**
	 * True when the activity was launched by one of the actions that isExternalLaunch accepts;
	 * forwarded to the album and share screens.
	 */
	boolean isExternalAction = false;

	Handler handler = new PuzzleMessageHandler(this);

	/**
	 * Created on first use by resetClickLockLater and cancelled in onDestroy.
	 */
	private Timer resetTimer = null;

	/**
	 * Registered through initReceiver in onCreate and unregistered in onDestroy; the two calls
	 * must stay paired.
	 */
	private BroadcastReceiver closeReceiver3 = new PuzzleCloseReceiver(this);

	/**
	 * Consecutive ids starting at Menu.FIRST, matched by onOptionsItemSelected.
	 */
	protected int puzzleSettingMenuId = Menu.FIRST;
	protected int picSettingMenuId = Menu.FIRST + 1;
	protected int voiceSettingMenuId = Menu.FIRST + 2;
	protected int helpMenuId = Menu.FIRST + 3;

	/**
	 * Built on the first long click and reused for later ones.
	 */
	PopupWindow widgetPopup = null;

	/**
	 * Shows a message resource in a dialog with one neutral button.
	 */
	void showTipDialog(int redId) {
		new AlertDialogBuilder(PuzzleActivity.this)
				.setMessage(redId)
				.setNeutralButton("OK",
						new PuzzleDismissDialogListener(PuzzleActivity.this))
				.create().show();
	}

	/**
	 * Reads the chosen trinket path and the picker position. removeMissingPhotos runs first, so
	 * stale items it drops are not counted against the 15-item cap. A null path adds nothing and
	 * leaves the selection and handler untouched.
	 */
	void handleTrinketResult(Intent data) {
		String path = data.getStringExtra("trinketPath");

		curMapId = data.getIntExtra("mCurMapId", 1);

		removeMissingPhotos();

		if (path != null) {
			// With 15 or more overlay items the dialog is shown instead, and curResId keeps its
			// old value.
			if (puzzleManager.countOverlayPhotos() >= 15) {
				new AlertDialogBuilder(this)
						.setMessage(R.string.material_over_limited_tip)
						.setNeutralButton(R.string.ok,
								new PuzzleDialogDismissListener(this)).create()
						.show();
			} else {
				curResId = data.getIntExtra("mCurResId", 0);

				if (path != null && path.length() != 0) {
					// Type 2 marks a trinket item; removeMissingPhotos checks only this type.
					Bitmap bitmap = puzzleManager
							.loadBitmap(
									path,
									2);
					puzzleManager
							.addPhoto(
									path,
									bitmap,
									this,
									null,
									2,
									true);
				}

				// Selection is cleared before message 204 is posted, so the handler sees no item
				// selected.
				puzzleManager.clearSelectFlags();
				Message msg = new Message();
				msg.what = 204;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Replaces or adds a text item from the word editor. An item chosen by a double tap in this
	 * instance is removed directly. After recreation editingItem is null, so the item is found by
	 * the saved wordPath instead. The new item then gets type 3.
	 */
	void handleWordResult(Intent data) {
		String path = data
				.getStringExtra("word_key");

		Logger.log("PuzzleActivity", "WordConfig.WORD_EIDT_RESULT path = "
				+ path);

		if (editingItem != null) {
			editingItem.recycle();
			puzzleView.removeView(editingItem);
			editingItem = null;
		} else {
			if (wordPath != null) {
				int count = puzzleView.getChildCount();
				for (int i = 0; i < count; i++) {
					PuzzleItemView photo = (PuzzleItemView) puzzleView
							.getChildAt(i);
					// Matches on photo path; wordPath is cleared once a match has been removed.
					if (photo != null && photo.getPhotoPath().equals(wordPath)) {
						photo.recycle();
						puzzleView.removeView(photo);
						wordPath = null;
					}
				}
			}
		}

		// The 15-item cap is checked after the old text item is gone, so replacing text at the cap
		// still succeeds.
		if (puzzleManager.countOverlayPhotos() >= 15) {
			showTipDialog(R.string.material_over_limited_tip);
		} else {
			if (path != null) {
				Bitmap bitmap = puzzleManager
						.loadBitmap(
								path,
								3);
				puzzleManager
						.addPhoto(
								path,
								bitmap,
								this,
								null,
								3,
								false);
			}

			puzzleManager.clearSelectFlags();
			Message msg = new Message();
			msg.what = 204;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Resolves the launching intent to a readable image path, or null. VIEW and unknown actions
	 * give a null uri. SEND without EXTRA_STREAM exits early with file_path_error. Failures are
	 * reported through runOnUiThread, which posts to the UI thread when called from another
	 * thread.
	 */
	final String resolveFilePath() {
		Intent intent = getIntent();

		String mAction;
		Uri uri = null;

		String filepath = null;

		mAction = intent.getAction();

		if (Intent.ACTION_VIEW.equals(mAction)) {
			uri = null;
		} else if (Intent.ACTION_SEND.equals(mAction)) {
			uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
			if (uri == null) {
				runOnUiThread(new MissingFileExitRunnable(this, R.string.file_path_error, true));
				return filepath;
			}
		} else if (Intent.ACTION_EDIT.equals(mAction)
				|| "com.mt.mttt.intent.action.EDIT".equals(mAction)) {
			uri = intent.getData();
		} else if ("com.mt.mttt.intent.action.PUZZLE".equals(mAction)) {
			uri = intent.getData();
		} else {
			uri = null;
		}

		filepath = FileUtils.getFilePathFromUri(this, uri);

		Logger.info("filepath = " + filepath);
		if (filepath == null && uri != null && uri.getScheme().equals("file")) {
			filepath = uri.getPath();
		}
		Logger.info("filepath = " + filepath);

		boolean result = false;

		if (FileUtils2.isImageFile(filepath))
			result = true;

		if (!result) {
			// Anything not already an image file is copied to one fixed name, so each import
			// overwrites the previous copy.
			filepath = AppEnvironment.getMaterialDir() + "/uri.tmp";
			result = FileUtils.copyUriToFile(this, uri, filepath);
		}

		if (result) {
			// A resolved or copied path can still name no file; that case uses the default
			// MissingFileExitRunnable constructor.
			if (!new File(filepath).exists()) { // 添加文件是否存在
				runOnUiThread(new MissingFileExitRunnable(this));
				filepath = null;
			}
		} else {
			runOnUiThread(new MissingFileExitRunnable(this, R.string.file_unexists, false));
			filepath = null;
		}

		return filepath;
	}

	/**
	 * Accepts the same five actions that resolveFilePath distinguishes; any other action, or none,
	 * counts as an internal launch.
	 */
	private boolean isExternalLaunch() {
		Intent intent = getIntent();

		String mAction;
		mAction = intent.getAction();

		if (Intent.ACTION_VIEW.equals(mAction) || Intent.ACTION_SEND.equals(mAction)
				|| Intent.ACTION_EDIT.equals(mAction)
				|| "com.mt.mttt.intent.action.EDIT".equals(mAction)
				|| "com.mt.mttt.intent.action.PUZZLE".equals(mAction)) {
			return true;
		}

		return false;
	}

	/**
	 * Rebuilds the canvas after recreation: clears old child views, reattaches the manager to the
	 * new view, then starts the recover task with the wait-dialog strings. The long-click listener
	 * is set after the task is started.
	 */
	private void recoverView() {
		Logger.info("recoverView !!!");

		puzzleView.removeAllViews();
		puzzleManager.attach(this, puzzleView);
		if (bgPicPending) {
			puzzleManager.setBackground(bgPicPath, bgPicTiled);
			// The path is blanked once applied, but bgPicTiled is kept.
			bgPicPath = "";
		}
		PuzzleRecoverTask recover = new PuzzleRecoverTask(PuzzleActivity.this,
				this,
				getResources().getString(R.string.please_wait),
				getResources().getString(
						R.string.download_pic_resource));
		recover.execute();

		puzzleManager.setLongClickListener(this);
	}

	/**
	 * Fresh-start counterpart of recoverView: same attach step, but it sets the bundled
	 * b_beijing_14.jpg untiled and runs the image loader task.
	 */
	private void loadDefaultBackground() {
		puzzleView.removeAllViews();
		puzzleManager.attach(this, puzzleView);
		puzzleManager.setBackground(AppEnvironment.getMaterialDir()
				+ "/material/b_beijing_14.jpg", false);
		PuzzleLoadImagesTask loader = new PuzzleLoadImagesTask(
				PuzzleActivity.this,
				this,
				getResources().getString(R.string.please_wait),
				getResources().getString(
						R.string.download_pic_resource));
		loader.execute();
		puzzleManager.setLongClickListener(this);
	}

	private void initReceiver() {
		registerCloseReceiver();
	}

	/**
	 * Must run before anything that touches puzzleManager or puzzleView, since both are assigned
	 * here; onCreate calls it first.
	 */
	private void initViews() {
		findViewById(R.id.btn_puzzle_home).setOnClickListener(this);
		findViewById(R.id.btn_puzzle_back).setOnClickListener(this);
		findViewById(R.id.btn_puzzle_trinket).setOnClickListener(this);
		openWidgetButton = (ImageButton) findViewById(R.id.btn_openwidget);
		openWidgetButton.setOnClickListener(this);

		toTopButton = (ImageButton) findViewById(R.id.btn_totop);
		toTopButton.setOnClickListener(this);

		toBottomButton = (ImageButton) findViewById(R.id.btn_tobottom);
		toBottomButton.setOnClickListener(this);

		puzzleView = (PuzzleFrameLayout) findViewById(R.id.puzzle_view);

		widgetLayout = (LinearLayout) findViewById(R.id.layout_widget);
		deleteButton = (ImageButton) findViewById(R.id.btn_delete);
		deleteButton.setOnClickListener(this);
		lockWidgetButton = (ImageButton) findViewById(R.id.btn_lockwidget);
		// The lock button stays in the layout but is hidden and gets no click listener.
		lockWidgetButton.setVisibility(View.INVISIBLE);

		findViewById(R.id.btn_puzzle_picture).setOnClickListener(this);
		findViewById(R.id.btn_puzzle_material).setOnClickListener(this);
		findViewById(R.id.btn_puzzle_word).setOnClickListener(this);

		initAnimations();
		
		// Resets the trinket picker's saved scroll position each time this screen is created.
		AddTrinketActivity.savedScrollTop = 0;
		puzzleManager = PuzzleManager.getInstance();
		puzzleManager.setDoubleTapListener(this);
	}

	/**
	 * Sends no word_key, unlike onDoubleTap, so the result is added as a new text item.
	 */
	private void openWordEditor() {
		Intent intent = new Intent(this, WordEditActivity.class);
		startActivityForResult(intent, 300);
		CompatHelper.enterActivity(this);
	}

	/**
	 * One Timer is reused for the whole activity; each accepted tap schedules a new
	 * PuzzleResetTimerTask to run after 800 ms.
	 */
	private void resetClickLockLater() {
		PuzzleResetTimerTask task = new PuzzleResetTimerTask(this);
		if (resetTimer == null) {
			resetTimer = new Timer();
		}
		resetTimer.schedule(task, 800);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, puzzleSettingMenuId, 1, R.string.set_puzzle_setting);
		menu.add(0, picSettingMenuId , 2, R.string.set_pic_setting);
		menu.add(0, voiceSettingMenuId, 3, R.string.set_voice_setting);
		menu.add(0, helpMenuId, 4, R.string.set_help);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Returns true for every item, including ids not matched here, so the superclass handler is
	 * not consulted.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == puzzleSettingMenuId) {
			startActivity(new Intent(this, PuzzleSettingActivity.class));
		}

		if (item.getItemId() == picSettingMenuId) {
			startActivity(new Intent(this, PhotoQCSettiingActivity.class));
		}

		if (item.getItemId() == voiceSettingMenuId) {
			startActivity(new Intent(this, VoiceSettingActivity.class));
		}

		if (item.getItemId() == helpMenuId) {
			startActivity(new Intent(this, SysNewplayhelpActivity.class));
		}

		return true;
	}

	/**
	 * Both album launches call refreshAlbumSelection first and use request code 101, so
	 * handlePhotoPicked processes either result; only this one adds the origin and external-launch
	 * extras.
	 */
	private void openAlbumFromHome() {
		puzzleManager.refreshAlbumSelection();
		Intent intent = new Intent(PuzzleActivity.this, AlbumActivity.class);
		intent.putExtra("isFromPuzzleActivity", true);
		intent.putExtra("activity_from", "cute_puzzle");
		intent.putExtra("isFromExternalAction", isExternalAction);
		startActivityForResult(intent, 101);

		CompatHelper.enterActivity(this);
	}

	/**
	 * Started without a result, and it uses CompatHelper.setupActivity rather than enterActivity.
	 */
	private void openShareActivity() {
		Intent intent = new Intent(this, ShareAndSaveActivity.class);
		intent.putExtra("isFromExternalAction", isExternalAction);
		intent.putExtra("INTENT_FROM",
				"INTENT_FROM_PUZZLE");
		startActivity(intent);

		CompatHelper.setupActivity(this);
	}

	private void openBgPicker() {
		Intent intent = new Intent(PuzzleActivity.this,
				AddBgPicActivity.class);
		// selectedBgId can be null after a restore from a bundle that lacked bgPathKey.
		if (selectedBgId == null) {
			selectedBgId = "default_bg";
		}
		intent.putExtra("mCurSelectedId", selectedBgId);
		startActivityForResult(intent, 102);

		CompatHelper.enterActivity(this);
	}

	private void openAlbumForPicture() {
		puzzleManager.refreshAlbumSelection();
		Intent intent = new Intent(PuzzleActivity.this, AlbumActivity.class);
		intent.putExtra("activity_from", "cute_puzzle");
		startActivityForResult(intent, 101);
		CompatHelper.enterActivity(this);
	}

	/**
	 * Hiding starts the slide-out animations but leaves widgetLayout visible; the listener
	 * attached to toTopSlideOut in initAnimations runs when that animation ends. Showing makes the
	 * layout visible before the slide-in starts, so the motion can be seen.
	 */
	private void toggleWidget() {
		if (widgetOpen) {
			EventStatistics.recordEvent(this, "0206");
			widgetOpen = false;
			toTopButton.startAnimation(toTopSlideOut);
			toBottomButton.startAnimation(toBottomSlideOut);
			deleteButton.startAnimation(deleteSlideOut);
			openWidgetButton
					.setBackgroundResource(R.drawable.widget_open_selector);
		} else {
			EventStatistics.recordEvent(this, "0205");
			widgetOpen = true;
			widgetLayout.setVisibility(View.VISIBLE);
			toTopButton.startAnimation(toTopSlideIn);
			toBottomButton.startAnimation(toBottomSlideIn);
			deleteButton.startAnimation(deleteSlideIn);
			openWidgetButton
					.setBackgroundResource(R.drawable.widget_close_selector);
		}
	}

	/**
	 * Taps that arrive while clicking is set are dropped. Layer buttons clear the flag first, so
	 * they stay responsive. Launch buttons keep it set, which blocks a second launch before the
	 * new screen appears.
	 */
	@Override
	public void onClick(View view) {
		if (!clicking) {
			clicking = true;

			switch (view.getId()) {
			case R.id.btn_openwidget:
				clicking = false;
				toggleWidget();
				break;
			case R.id.btn_totop:
				clicking = false;
				EventStatistics.recordEvent(this, "0208");
				puzzleManager.moveSelectedForward();
				break;
			case R.id.btn_tobottom:
				clicking = false;
				EventStatistics.recordEvent(this, "0209");
				puzzleManager.moveSelectedBackward();
				break;
			case R.id.btn_delete:
				clicking = false;
				EventStatistics.recordEvent(this, "0207");
				puzzleManager.deleteSelected();
				break;
			case R.id.btn_puzzle_home:
				EventStatistics.recordEvent(this, "0202");
				openAlbumFromHome();
				break;
			case R.id.btn_puzzle_back:
				EventStatistics.recordEvent(this, "0204");
				openShareActivity();
				break;
			case R.id.btn_puzzle_picture:
				EventStatistics.recordEvent(this, "0214");
				openAlbumForPicture();
				break;
			case R.id.btn_puzzle_trinket:
				EventStatistics.recordEvent(this, "0215");
				openTrinketPicker();
				break;
			case R.id.btn_puzzle_word:
				EventStatistics.recordEvent(this, "0217");
				openWordEditor();
				break;
			case R.id.btn_puzzle_material:
				EventStatistics.recordEvent(this, "0216");
				openBgPicker();
				break;
			}
			resetClickLockLater();
		}
	}

	/**
	 * Passes the previous map and resource ids back so the picker receives the last selection; the
	 * result returns on request code 103.
	 */
	private void openTrinketPicker() {
		Logger.info("startTrinketActivity = " + curMapId);
		Intent intent = new Intent(this, AddTrinketActivity.class);
		intent.putExtra("mCurMapId", curMapId);
		intent.putExtra("from", "puzzle");
		intent.putExtra("mCurResId", curResId);
		startActivityForResult(intent, 103);
		CompatHelper.enterActivity(this);
	}

	/**
	 * Every animation moves only vertically, by 300, 200 and 100 px for the three buttons, over
	 * 700 ms. setFillAfter keeps each button at its end offset after the animation. All six share
	 * one duration, so the single listener on toTopSlideOut fires once all three slide-outs have
	 * run.
	 */
	private void initAnimations() {
		toTopSlideOut = new TranslateAnimation(0.0f, 0.0f, 0.0f, 300.0f);
		toTopSlideOut.setDuration(700);
		toTopSlideOut.setFillAfter(true);

		toBottomSlideOut = new TranslateAnimation(0.0f, 0.0f, 0.0f, 200.0f);
		toBottomSlideOut.setDuration(700);
		toBottomSlideOut.setFillAfter(true);

		deleteSlideOut = new TranslateAnimation(0.0f, 0.0f, 0.0f, 100.0f);
		deleteSlideOut.setDuration(700);
		deleteSlideOut.setFillAfter(true);

		toTopSlideIn = new TranslateAnimation(0.0f, 0.0f, 300.0f, 0.0f);
		toTopSlideIn.setDuration(700);
		toTopSlideIn.setFillAfter(true);

		toBottomSlideIn = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);
		toBottomSlideIn.setDuration(700);
		toBottomSlideIn.setFillAfter(true);

		deleteSlideIn = new TranslateAnimation(0.0f, 0.0f, 100.0f, 0.0f);
		deleteSlideIn.setDuration(700);
		deleteSlideIn.setFillAfter(true);

		toTopSlideOut.setAnimationListener(new PuzzleAnimationListener(this));
	}

	/**
	 * The order matters: views and manager first, then screen metrics into AppEnvironment before
	 * any image loading, then the receiver. On restore, wordPath is read before recoverView, and
	 * selectedBgId after it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.info("onCreate !!");

		setContentView(R.layout.puzzle_activity);

		initViews();
		initScreenMetrics();
		initReceiver();

		isExternalAction = isExternalLaunch();

		if (savedInstanceState != null) {
			Logger.info("savedInstanceState !!");
			isRestoring = true;
			wordPath = savedInstanceState.getString(wordPathKey);
			recoverView();
			selectedBgId = savedInstanceState.getString(bgPathKey);
		} else {
			loadDefaultBackground();
		}
	}

	/**
	 * Writes width, height and density in pixels into static AppEnvironment fields for other code
	 * to read.
	 */
	@Override
	public void initScreenMetrics() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		AppEnvironment.screenWidth = dm.widthPixels;
		AppEnvironment.screenHeight = dm.heightPixels;
		AppEnvironment.screenDensity = dm.density;
		Logger.info("MTData.mScreenWidth = " + AppEnvironment.screenWidth
				+ " MTData.mScreenHeight = " + AppEnvironment.screenHeight
				+ " MTData.mDensity = " + AppEnvironment.screenDensity);
	}

	/**
	 * Syncs album items (type 1) with AlbumSelection. Example: the canvas holds A and B and the
	 * selection is B and C. A is removed, B is struck from uriList, and only C is loaded and
	 * added.
	 */
	final void handlePhotoPicked() {
		Logger.info("PHOTO_PICKED_WITH_DATA !!!");
		
		ArrayList<String> uriList = AlbumSelection.getInstance().getSelectedPaths();
		ArrayList<String> pathList = new ArrayList<String>();
		
		Logger.info("uriList = " + uriList.size());
		// Snapshot of album paths taken before any removal; the add loop uses it to skip paths
		// already on the canvas.
		int count = puzzleView.getChildCount();
		for (int i = 0; i < count; i++) {
			PuzzleItemView photo = (PuzzleItemView) puzzleView.getChildAt(i);
			if (photo != null && photo.getPhotoType() == 1) {
				pathList.add(photo.getPhotoPath());
			}
		}

		// Drop album photos that are no longer selected; keep only newly selected paths in uriList
		for (int i=0; i<puzzleView.getChildCount(); i++) {
			PuzzleItemView photo = (PuzzleItemView) puzzleView.getChildAt(i);
			if (photo.getPhotoType() == 1) {
				if (uriList.contains(photo.getPhotoPath())) {
					// Removes only the first matching occurrence. A duplicate selected path stays
					// in uriList but is filtered out by the pathList check below.
					for (int k = 0; k < uriList.size(); k++) {
						if (uriList.get(k).equals(photo.getPhotoPath())) {
							uriList.remove(k);
							break;
						}
					}
				} else {
					puzzleManager.setChanged(true);
					photo.recycle();
					puzzleView.removeView(photo);
					// removeView shifts later children down one index, so the same index is
					// visited again; the bound is re-read from getChildCount on each pass.
					i--;
				}
			}
		}
		
		// Requests a collection after recycling removed bitmaps and before new ones are decoded.
		System.gc();

		for (String item : uriList) {
			if (!pathList.contains(item) && item != null) {
				Bitmap bitmap = puzzleManager.loadBitmap(
						item,
						1);
				// A path whose bitmap fails to load is skipped silently.
				if (bitmap != null) {
					puzzleManager
							.addPhoto(
									item,
									bitmap,
									this,
									null,
									1,
									true);
				}
			}
		}
		
		puzzleManager.clearSelectFlags();
		// Indices are updated after all removals and additions, so they reflect the final child
		// order.
		puzzleManager.updateIndices();
		Message msg = new Message();
		msg.what = 204;
		handler.sendMessage(msg);
	}
	
	/**
	 * Walks children from last to first, so if removeItem detaches a child, the indices still to
	 * be visited do not shift. Only trinket items are checked. The background is replaced only
	 * when it is not locked.
	 */
	private void removeMissingPhotos() {
		int count = puzzleView.getChildCount();
		for (int i = count - 1; i >= 0; i--) {
			PuzzleItemView photo = (PuzzleItemView) puzzleView.getChildAt(i);
			if (photo != null) {
				if (photo.getPhotoType() == 2) {
					if (!new File(photo.getPhotoPath()).exists()
							|| !isMaterialPath(photo.getPhotoPath())) {
						puzzleManager.removeItem(photo);
						puzzleManager.setChanged(true);
					}
				}
			}
		}
		
		if ((!puzzleManager.isBackgroundLocked())
				&& (!new File(puzzleManager.getBackgroundPath()).exists()
						|| !isMaterialPath(puzzleManager.getBackgroundPath()))) {
			puzzleManager.setBackground(AppEnvironment.getMaterialDir()
					+ "/material/b_beijing_14.jpg", false);
			selectedBgId = "default_bg";
			puzzleManager.setChanged(true);
		}
	}

	// Built-in materials are always valid; others must be registered in the material database
	private boolean isMaterialPath(String path) {
		// The selection is built as an SQL literal with single quotes doubled; for example, a path
		// O'x becomes (path='O''x'). A new MaterialEntityManager is created on each call.
		if (path.startsWith(AppEnvironment.getMaterialDir() + "/material/")) {
			return true;
		}
		
		String selection = "(path='" + path.replace("'", "''") + "')";
		
		MaterialEntityManager manager = new MaterialEntityManager(getApplicationContext());
		
		if (manager.queryMaterials(selection, false).size() == 0) {
			return false;
		}

		return true;
	}

	/**
	 * resultCode is not checked; each case switches only on the request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.info("onActivityResult");

		switch (requestCode) {
		case 101:
			// Runs even when data is null, since the selection comes from AlbumSelection rather
			// than the intent.
			albumResultPending = true;
			if(!isRestoring) {
				Logger.info("onActivityResult doPickPhotoAction");
				handlePhotoPicked();
			}
			break;
		case 102:
			if (data != null) {
				String picPath = data.getStringExtra("mCustomBGPath");
				int pathStyle = data.getIntExtra("pathStyle", 1);
				selectedBgId = data.getStringExtra("mCurSelectedId");
				Logger.info("BACKGROUND_PIC_DATA picPath = " + picPath);
				if (picPath != null && picPath.length() != 0) {
					// pathStyle defaults to 1, meaning untiled; only 2 tiles the image.
					if (pathStyle == 2) {
						puzzleManager.setBackground(picPath, true);
						bgPicTiled = true;
					} else {
						puzzleManager.setBackground(picPath, false);
						bgPicTiled = false;
					}
					bgPicPending = true;
					bgPicPath = picPath;
				} else {
					ToastUtils.show(resources.getString(
									R.string.fail2loadpic_error));
				}
			} else {
				// With no data returned, the existing items and background are validated instead.
				removeMissingPhotos();
			}
			break;
		case 103:
			if (data != null) {
				pendingIntent = data;
				trinketResultPending = true;
				if(!isRestoring) {
					handleTrinketResult(data);
				}
			} 
			break;
		case 300:
			if (data != null) {
				pendingIntent = data;
				wordResultPending = true;
				if(!isRestoring) {
					handleWordResult(data);
				}
			} else {
				// Clearing both means a later text result is added rather than replacing an item.
				editingItem = null;
				wordPath = null;
			}
			break;
		}
	}

	/**
	 * Shows a popup of item actions positioned from the long-pressed item.
	 */
	@Override
	public void doLongClickAction(View v) {
		int x = 0;
		int y = 0;

		// A layout is inflated on every call; the popup keeps the view it was created with.
		View view = LayoutInflater.from(this).inflate(R.layout.show_widget,
				null);

		if (widgetPopup == null) {
			widgetPopup = new PopupWindow(
					view,
					getResources()
							.getDimensionPixelSize(R.dimen.widget_width),
					getResources().getDimensionPixelSize(
							R.dimen.widget_height));
			// An empty BitmapDrawable background is set so that PopupWindow applies
			// setOutsideTouchable and closes on outside touches.
			Drawable drawable = new BitmapDrawable();
			widgetPopup.setBackgroundDrawable(drawable);
			widgetPopup.setOutsideTouchable(true);
		}

		if (!widgetPopup.isShowing()) {
			try {
				PuzzleItemView item = (PuzzleItemView) v;
				// Offsets come from entries 8 and 9 of the item's destination point array. If v is
				// not a PuzzleItemView, the exception leaves both at 0.
				float[] dest = item.getDestPoint();
				x = (int) dest[8];
				y = (int) dest[9];
			} catch (Exception e) {
				x = 0;
			}

			// A negative y is clamped to 0, so the popup is never offset above the anchor view.
			if (y < 0) {
				y = 0;
			}

			widgetPopup.showAsDropDown(findViewById(R.id.view_show_widget), x,
					y);
		}

		Button widgetToTopButton = (Button) view
				.findViewById(R.id.widget_totop);
		widgetToTopButton.setOnClickListener(new PuzzleUndoClickListener(
				PuzzleActivity.this));

		Button widgetToBottomButton = (Button) view
				.findViewById(R.id.widget_tobottom);
		widgetToBottomButton.setOnClickListener(new PuzzleClearClickListener(
				PuzzleActivity.this));

		Button widgetCopyButton = (Button) view.findViewById(R.id.widget_copy);
		widgetCopyButton.setOnClickListener(new PuzzleAddClickListener(
				PuzzleActivity.this));

		Button widgetDeleteButton = (Button) view
				.findViewById(R.id.widget_delete);
		widgetDeleteButton.setOnClickListener(new PuzzleResetClickListener(
				PuzzleActivity.this));
	}

	/**
	 * Listens only for the com.mt.mttt.close.action broadcast.
	 */
	public void registerCloseReceiver() {
		IntentFilter intentFilter = new IntentFilter();

		intentFilter.addAction("com.mt.mttt.close.action");
		registerReceiver(closeReceiver3, intentFilter);
	}

	@Override
	protected void onResume() {
		Logger.info("PuzzleActivity onResume");
		super.onResume();
	}

	/**
	 * Cancelling the timer stops any pending reset task from running on a destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		Logger.info("PuzzleActivity destory");
		puzzleManager.release();
		if (resetTimer != null) {
			resetTimer.cancel();
			resetTimer = null;
		}
		unregisterReceiver(closeReceiver3);
		super.onDestroy();
	}

	/**
	 * Only non-null values are stored, so a restore can read null for either key. After the
	 * superclass call, the manager is asked to save its puzzle info.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (wordPath != null) {
			outState.putString(wordPathKey, wordPath);
		}

		if (selectedBgId != null) {
			outState.putString(bgPathKey, selectedBgId);
		}

		super.onSaveInstanceState(outState);
		puzzleManager.savePuzzleInfo();
	}

	/**
	 * Keeps both the item and its path: the item is used if the result comes back to this
	 * instance, and the path is saved for lookup after recreation. The current text path goes to
	 * the editor as word_key.
	 */
	@Override
	public void onDoubleTap(PuzzleItemView item) {
		editingItem = item;
		wordPath = item.getPhotoPath();
		Intent intent = new Intent(this, WordEditActivity.class);
		intent.putExtra("word_key", item.getPhotoPath());
		startActivityForResult(intent, 300);
	}
}
