/*
 * Hosts a picture-decorating screen: it loads a background and picture through async tasks, then
 * adds trinkets, words and a frame to a PuzzleFrameLayout through the shared PuzzleManager
 * instance. The trinket, frame and word pickers are opened for a result under request codes 1, 2
 * and 300, and onActivityResult sends each result to its handler. A double-tap stores the tapped
 * item in selectedItemView and selectedPhotoPath, so the later word result can replace that item.
 * onCreate must run initViews before either load method, because initViews sets puzzleManager and
 * stickerView. While isRestoring is true, results are only recorded in resultIntent and the
 * has*Result flags.
 */
package com.mt.mttt.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import com.mt.mttt.material.database.access.MaterialEntityManager;
import com.mt.mttt.puzzle.ItemDoubleTapCallback;
import com.mt.mttt.puzzle.ItemLongClickCallback;
import com.mt.mttt.puzzle.PuzzleFrameLayout;
import com.mt.mttt.puzzle.PuzzleItemView;
import com.mt.mttt.puzzle.PuzzleManager;
import com.mt.mttt.setting.PhotoQCSettiingActivity;
import com.mt.mttt.setting.SysNewplayhelpActivity;
import com.mt.mttt.setting.VoiceSettingActivity;
import com.mt.mttt.share.ShareAndSaveActivity;
import com.mt.mttt.util.AppPreferences;
import com.mt.mttt.util.CompatHelper;
import com.mt.mttt.util.FileUtils;
import com.mt.mttt.util.FileUtils2;
import com.mt.mttt.util.Logger;
import com.mt.mttt.util.ToastUtils;
import com.mt.mttt.word.WordEditActivity;

import java.io.File;
import java.util.Timer;

public class DecopicMainActivity extends MTActivity implements View.OnClickListener, ItemLongClickCallback, ItemDoubleTapCallback {
	/**
	 * Static, so the open or closed state is shared by every instance and outlives recreation of
	 * the activity within the process; toggleWidget flips it.
	 */
	private static boolean isWidgetOpen = true;
	private ImageButton btnToTop;
	private ImageButton btnToBottom;
	private ImageButton btnOpenWidget;
	private ImageButton btnDelete;
	private ImageButton btnLockWidget;

	/**
	 * The three out animations slide the to-top, to-bottom and delete buttons down by 300, 200 and
	 * 100 px, and the in animations slide them back; initAnimations creates all six.
	 */
	private Animation toTopOutAnim = null;
	private Animation toBottomOutAnim = null;
	private Animation deleteOutAnim = null;

	private Animation toTopInAnim = null;
	private Animation toBottomInAnim = null;
	private Animation deleteInAnim = null;

	/**
	 * "no_frame" is the id sent to AddFrameActivity when no frame is chosen.
	 * removeMissingMaterials resets to it when the frame file is gone.
	 */
	private String selectedFrameId = "no_frame";
	/**
	 * Sent as mCurMapId and mCurResId when the trinket picker opens, and read back from its result
	 * in handleTrinketResult.
	 */
	private int mapId = 1;
	private int resId = 0;
	/**
	 * While true, onClick ignores every click; the ClearFlagTimerTask scheduled by resetClickLock
	 * runs 800 ms after an accepted click.
	 */
	boolean isClickBusy = false;

	private PuzzleFrameLayout stickerView;

	private PuzzleItemView selectedItemView = null;
	Intent resultIntent = null;
	/**
	 * Set in onCreate when saved state exists; while true, onActivityResult stores the result
	 * intent and its flag instead of calling a handler.
	 */
	boolean isRestoring = false;
	boolean hasFrameResult = false;
	boolean hasTrinketResult = false;
	boolean hasWordResult = false;

	/**
	 * Bundle keys used by onSaveInstanceState and read back in onCreate.
	 */
	private String photoPathKeyName = "word_need_del_path";
	private String selectedPhotoPath = null;
	private boolean isLocked = true;
	private String lockKeyName = "lock_key";
	private String frameIdKeyName = "frame_id_key";

	boolean isExternalAction = false;

	PuzzleManager puzzleManager;

	AppPreferences appState;

	LinearLayout layoutWidget;

	/**
	 * Receives message 203 after handleTrinketResult or handleWordResult adds an item.
	 */
	Handler messageHandler = new MainHandler(this);

	/**
	 * Registered by registerSystemDialogReceiver in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver closeReceiver2 = new CloseActionReceiver(this);

	/**
	 * Menu.FIRST is 1, so the three option ids are 1, 2 and 3; onOptionsItemSelected compares item
	 * ids against them.
	 */
	protected int menuPhotoSettings = Menu.FIRST;

	protected int menuVoiceSettings = Menu.FIRST + 1;

	protected int menuHelp = Menu.FIRST + 2;

	PopupWindow widgetPopup = null;

	/**
	 * Shows a message with a single OK button, whose listener is DismissDialogListener2.
	 */
	void showMessageDialog(int strResId) {
		new AlertDialogBuilder(DecopicMainActivity.this).setMessage(strResId).setNeutralButton(com.mt.ikq.mttt.R.string.ok, new DismissDialogListener2(this)).create().show();
	}

	/**
	 * removeMissingMaterials runs before the null check, so pruning happens even when the picker
	 * returned no trinket. The limit check keeps at most 15 overlays: with 14 an add is made,
	 * giving 15, and the next attempt only shows the tip. mapId is updated on every result, but
	 * resId is updated only once the add gets past the limit.
	 */
	void handleTrinketResult(Intent trinketIntent) {
		String trinketPath = trinketIntent.getStringExtra("trinketPath");
		mapId = trinketIntent.getIntExtra("mCurMapId", 1);
		removeMissingMaterials();
		if (trinketPath == null) {
			return;
		}
		int overlayNum = puzzleManager.countOverlayPhotos();
		if (overlayNum >= 15) {
			showMessageDialog(com.mt.ikq.mttt.R.string.material_over_limited_tip);
			return;
		}
		resId = trinketIntent.getIntExtra("mCurResId", 0);
		// An empty path adds nothing, but the selection flags are still cleared and message 203 is
		// still sent.
		if (trinketPath != null && trinketPath.length() != 0) {
			Bitmap bitmap = puzzleManager.loadBitmap(trinketPath, 2);
			puzzleManager.addPhoto(trinketPath, bitmap, DecopicMainActivity.this, null, 2, true);
		}
		puzzleManager.clearSelectFlags();
		Message msg = new Message();
		msg.what = 203;
		messageHandler.sendMessage(msg);
	}

	/**
	 * Removes the word being edited before it adds the new one. After a double-tap the view itself
	 * is known; after recreation only the saved path survives, so the else branch finds the child
	 * by path. Removal happens before the limit check, so a refused add still leaves the old word
	 * removed.
	 */
	void handleWordResult(Intent wordIntent) {
		String word = wordIntent.getStringExtra("word_key");

		if (selectedItemView != null) {
			selectedItemView.recycle();
			stickerView.removeView(selectedItemView);
			selectedItemView = null;
		} else if (selectedPhotoPath != null) {
			int count = stickerView.getChildCount();
			for (int i = 0; i < count; i++) {
				PuzzleItemView view = (PuzzleItemView) stickerView.getChildAt(i);
				if (view != null) {
					String photoPath = view.getPhotoPath();
					if (photoPath.equals(selectedPhotoPath)) {
						view.recycle();
						stickerView.removeView(view);
						selectedPhotoPath = null;
					}
				}
			}
		}
		int overlayNum = puzzleManager.countOverlayPhotos();
		if (overlayNum >= 15) {
			showMessageDialog(com.mt.ikq.mttt.R.string.material_over_limited_tip);
			return;
		}

		// Words are added as type 3 and trinkets as type 2; removeMissingMaterials prunes only
		// type 2 items.
		if (word != null) {
			Bitmap bitmap = puzzleManager.loadBitmap(word, 3);
			puzzleManager.addPhoto(word, bitmap, DecopicMainActivity.this, null, 3, false);
		}
		puzzleManager.clearSelectFlags();
		Message msg = new Message();
		msg.what = 203;
		messageHandler.sendMessage(msg);
	}

	/**
	 * Paths under the built-in material directory count as present without a query. Any other path
	 * must match a row's path exactly: for /sdcard/a.png the selection is (path='/sdcard/a.png'),
	 * and at least one row makes the result true.
	 */
	private boolean isPathInMaterialDb(String path) {
		boolean isExist = true;
		String matDir = AppEnvironment.getMaterialDir() + "/material/";
		if (!path.startsWith(matDir)) {
			// quotes are doubled so the path stays a single SQL string literal
			String sel = "(path='" + path.replace("'", "''") + "')";
			MaterialEntityManager em = new MaterialEntityManager(getApplicationContext());
			isExist = em.queryMaterials(sel, false).size() != 0 ? true : false;
		}
		return isExist;
	}

	/**
	 * pathStyle 3 removes the frame and any other value adds the frame at framePath.
	 * selectedFrameId is taken as returned and may be null; openFrameSelect turns null back into
	 * no_frame.
	 */
	final void handleFrameResult(Intent frameIntent) {
		String frame = frameIntent.getStringExtra("framePath");
		int pathStyle = frameIntent.getIntExtra("pathStyle", 1);
		selectedFrameId = frameIntent.getStringExtra("mSelectedId");
		if (pathStyle == 3) {
			puzzleManager.removeFrame();
		} else {
			puzzleManager.addFrame(frame, DecopicMainActivity.this, null);
		}
	}

	/**
	 * Used instead of loading a picture when appState.getDbSuccess() returns 2; starts a
	 * MaterialUnzipTask with a wait message.
	 */
	private void showSavingDialog() {
		new MaterialUnzipTask(this, this, resources.getString(com.mt.ikq.mttt.R.string.save_waitamoment), getResources().getString(com.mt.ikq.mttt.R.string.download_pic_resource)).execute();
	}

	/**
	 * Restore path: it clears the canvas, reattaches the manager, sets the default background, and
	 * then starts a PuzzleLoadTask in place of the ImageLoadTask that loadNewPicture uses.
	 */
	private void loadDefaultBackground() {
		stickerView.removeAllViews();
		puzzleManager.attach(this, stickerView);
		Logger.log("DecopicActivity", ">>>>TempSDPath = " + AppEnvironment.getMaterialDir());
		String str = AppEnvironment.getMaterialDir() + "/material/b_beijing_11.jpg";
		puzzleManager.setBackground(str, false);

		PuzzleLoadTask task = new PuzzleLoadTask(DecopicMainActivity.this, this, getResources().getString(com.mt.ikq.mttt.R.string.please_wait), getResources().getString(com.mt.ikq.mttt.R.string.download_pic_resource));
		task.execute();
		puzzleManager.setLongClickListener(this);
	}

	private void initCloseReceiver() {
		registerSystemDialogReceiver();
	}

	/**
	 * Fresh-start path: apart from its log line, it runs the same steps as loadDefaultBackground
	 * except that it starts an ImageLoadTask.
	 */
	final void loadNewPicture() {
		stickerView.removeAllViews();
		puzzleManager.attach(this, stickerView);
		String str = AppEnvironment.getMaterialDir() + "/material/b_beijing_11.jpg";
		puzzleManager.setBackground(str, false);
		Logger.log("DecopicActivity", "addView1 isExternalAction = " + isExternalAction);
		new ImageLoadTask(DecopicMainActivity.this, this, getResources().getString(com.mt.ikq.mttt.R.string.please_wait), getResources().getString(com.mt.ikq.mttt.R.string.download_pic_resource)).execute();
		puzzleManager.setLongClickListener(this);
	}

	/**
	 * Returns null when no file is found. For SEND and the EDIT actions without a URI, it shows a
	 * toast and finishes. VIEW passes its data URI; unknown actions pass a null URI to
	 * FileUtils.getPathFromUri.
	 */
	final String getPathFromIntent() {
		Intent it = getIntent();
		Uri originalUri = null;
		final String action = it.getAction();
		// UI work goes through runOnUiThread, so this method can run off the UI thread.
		if (Intent.ACTION_VIEW.equals(action)) {
			originalUri = it.getData();
		} else if (Intent.ACTION_SEND.equals(action)) {
			originalUri = it.getParcelableExtra(Intent.EXTRA_STREAM);
			if (originalUri == null) {
				runOnUiThread(new MissingFileExitRunnable(this, com.mt.ikq.mttt.R.string.file_path_error, true));
				return null;
			}
		} else if (Intent.ACTION_EDIT.equals(action) || "com.mt.mttt.intent.action.EDIT".equals(action) || "com.mt.mttt.intent.action.DECOPIC".equals(action)) {
			originalUri = it.getData();
			if (originalUri == null) {
				runOnUiThread(new MissingFileExitRunnable(this, com.mt.ikq.mttt.R.string.file_path_error, true));
				return null;
			}
		}
		String filePath = FileUtils.getPathFromUri(this, originalUri);
		Logger.info("filepath = " + filePath);
		// Fallback for file: URIs that FileUtils.getPathFromUri could not resolve.
		if (filePath == null && (originalUri != null) && "file".equals(originalUri.getScheme())) {
			filePath = originalUri.getPath();
		}
		Logger.info("filepath = " + filePath);
		String result = null;
		if (filePath == null) {
			runOnUiThread(new ShowMissingFileRunnable(this));
		} else {
			// A path that is not an image is copied to uri.tmp in the material directory. If the
			// copy fails, the file-type error runnable is posted and null is returned.
			boolean flag = FileUtils2.isImageFile(filePath);
			if (!flag) {
				// copy the content to a temporary file first
				filePath = AppEnvironment.getMaterialDir() + "/uri.tmp";
				flag = FileUtils.copyUriToPath(DecopicMainActivity.this, originalUri, filePath);
			}
			if (flag) {
				File file = new File(filePath);
				if (!file.exists()) {
					runOnUiThread(new ShowMissingFileAltRunnable(this));
				} else {
					result = filePath;
				}
			} else {
				runOnUiThread(new MissingFileExitRunnable(this, com.mt.ikq.mttt.R.string.file_type_error, false));
				result = null;
			}
		}
		return result;
	}

	/**
	 * Accepts the same five actions that getPathFromIntent handles; the result becomes
	 * isExternalAction, which steers handleHomeClick and is passed to ShareAndSaveActivity.
	 */
	private boolean isExternalIntent() {
		Intent intent = getIntent();
		String action = intent.getAction();
		boolean isVIEW_Action = Intent.ACTION_VIEW.equals(action);
		boolean isSEND_Action = Intent.ACTION_SEND.equals(action);
		boolean isEDIT_Action = Intent.ACTION_EDIT.equals(action);
		boolean isMTTT_EDIT_ACTION = "com.mt.mttt.intent.action.EDIT".equals(action);
		boolean isMTTT_DECO_ACTION = "com.mt.mttt.intent.action.DECOPIC".equals(action);
		boolean isExternal;
		if (isVIEW_Action || isSEND_Action || isEDIT_Action || isMTTT_EDIT_ACTION || isMTTT_DECO_ACTION)
			isExternal = true;
		else {
			isExternal = false;
		}
		return isExternal;
	}

	/**
	 * Sets AddTrinketActivity.savedScrollTop back to 0 and fetches the PuzzleManager instance;
	 * every later method depends on the fields set here.
	 */
	private void initViews() {
		findViewById(com.mt.ikq.mttt.R.id.btn_sticker_home).setOnClickListener(this);
		findViewById(com.mt.ikq.mttt.R.id.btn_sticker_return).setOnClickListener(this);
		findViewById(com.mt.ikq.mttt.R.id.btn_sticker_trinket).setOnClickListener(this);
		findViewById(com.mt.ikq.mttt.R.id.btn_sticker_frame).setOnClickListener(this);

		btnOpenWidget = (ImageButton) findViewById(com.mt.ikq.mttt.R.id.btn_openwidget);
		btnOpenWidget.setOnClickListener(this);

		btnToTop = (ImageButton) findViewById(com.mt.ikq.mttt.R.id.btn_totop);
		btnToTop.setOnClickListener(this);

		btnToBottom = (ImageButton) findViewById(com.mt.ikq.mttt.R.id.btn_tobottom);
		btnToBottom.setOnClickListener(this);

		stickerView = (PuzzleFrameLayout) findViewById(com.mt.ikq.mttt.R.id.sticker_view);
		layoutWidget = (LinearLayout) findViewById(com.mt.ikq.mttt.R.id.layout_widget);

		btnDelete = (ImageButton) findViewById(com.mt.ikq.mttt.R.id.btn_delete);
		btnDelete.setOnClickListener(this);

		btnLockWidget = (ImageButton) findViewById(com.mt.ikq.mttt.R.id.btn_lockwidget);
		btnLockWidget.setOnClickListener(this);
		btnLockWidget.setBackgroundResource(com.mt.ikq.mttt.R.drawable.widget_lock_selector);

		findViewById(com.mt.ikq.mttt.R.id.btn_sticker_word).setOnClickListener(this);

		initAnimations();
		AddTrinketActivity.savedScrollTop = 0;

		puzzleManager = PuzzleManager.getInstance();
		puzzleManager.setDoubleTapListener(this);
	}

	private void openWordEdit() {
		Intent intent = new Intent(this, WordEditActivity.class);
		startActivityForResult(intent, 300);
		CompatHelper.enterActivity(DecopicMainActivity.this);
	}

	/**
	 * If there are unsaved changes, a confirmation is shown with cancel on the positive button and
	 * ok on the negative one. Otherwise an external launch broadcasts MTTT_CLOSE_ACTIVITY_ACTION,
	 * and an internal launch finishes this activity. That broadcast action differs from
	 * com.mt.mttt.close.action, the only action this activity's receiver listens for.
	 */
	private void handleHomeClick() {
		if (puzzleManager.hasUnsavedChanges()) {
			new AlertDialogBuilder(DecopicMainActivity.this).setMessage(com.mt.ikq.mttt.R.string.give_up_opt_current_pic).setPositiveButton(com.mt.ikq.mttt.R.string.cancel, new NoOpDialogListener(this)).setNegativeButton(com.mt.ikq.mttt.R.string.ok, new CloseDialogListener(this)).create().show();
		} else if (isExternalAction) {
			Intent intent = new Intent();
			intent.setAction("MTTT_CLOSE_ACTIVITY_ACTION");
			sendBroadcast(intent);
		} else {
			finish();
			CompatHelper.resetActivity(DecopicMainActivity.this);
		}
	}

	private void openShareActivity() {
		Intent it = new Intent(DecopicMainActivity.this, ShareAndSaveActivity.class);
		it.putExtra("isFromExternalAction", isExternalAction);
		it.putExtra("INTENT_FROM", "INTENT_FROM_DECOPIC");
		startActivity(it);
		CompatHelper.setupActivity(DecopicMainActivity.this);
	}

	/**
	 * Closing only starts the out animations; visibility is left to the listener that
	 * initAnimations attaches to toTopOutAnim. Opening makes layoutWidget visible before the in
	 * animations start, so they can be seen.
	 */
	private void toggleWidget() {
		if (isWidgetOpen) {
			EventStatistics.recordEvent(this, "0106");
			isWidgetOpen = false;
			btnToTop.startAnimation(toTopOutAnim);
			btnToBottom.startAnimation(toBottomOutAnim);
			btnDelete.startAnimation(deleteOutAnim);
			btnOpenWidget.setBackgroundResource(com.mt.ikq.mttt.R.drawable.widget_open_selector);
		} else {
			EventStatistics.recordEvent(this, "0105");
			isWidgetOpen = true;
			layoutWidget.setVisibility(View.VISIBLE);
			btnOpenWidget.setBackgroundResource(com.mt.ikq.mttt.R.drawable.widget_close_selector);
			btnToTop.startAnimation(toTopInAnim);
			btnToBottom.startAnimation(toBottomInAnim);
			btnDelete.startAnimation(deleteInAnim);
		}
	}

	/**
	 * TranslateAnimation takes fromX, toX, fromY and toY in pixels. Every animation lasts 700 ms,
	 * and fillAfter keeps each button at its end position. Only toTopOutAnim has a listener, and
	 * it ends at the same moment as the other two.
	 */
	private void initAnimations() {
		toTopOutAnim = new TranslateAnimation(0, 0, 0, 300);
		toTopOutAnim.setDuration(700);
		toTopOutAnim.setFillAfter(true);

		toBottomOutAnim = new TranslateAnimation(0, 0, 0, 200);
		toBottomOutAnim.setDuration(700);
		toBottomOutAnim.setFillAfter(true);

		deleteOutAnim = new TranslateAnimation(0, 0, 0, 100);
		deleteOutAnim.setDuration(700);
		deleteOutAnim.setFillAfter(true);

		toTopInAnim = new TranslateAnimation(0, 0, 300, 0);
		toTopInAnim.setDuration(700);
		toTopInAnim.setFillAfter(true);

		toBottomInAnim = new TranslateAnimation(0, 0, 200, 0);
		toBottomInAnim.setDuration(700);
		toBottomInAnim.setFillAfter(true);

		deleteInAnim = new TranslateAnimation(0, 0, 100, 0);
		deleteInAnim.setDuration(700);
		deleteInAnim.setFillAfter(true);
		toTopOutAnim.setAnimationListener(new HideOnAnimationEndListener(this));
	}

	/**
	 * Request code 2; onActivityResult routes a result with that code to handleFrameResult.
	 */
	private void openFrameSelect() {
		Intent intent = new Intent(DecopicMainActivity.this, AddFrameActivity.class);
		if (selectedFrameId == null) {
			selectedFrameId = "no_frame";
		}
		intent.putExtra("mSelectedId", selectedFrameId);
		startActivityForResult(intent, 2);
		CompatHelper.enterActivity(DecopicMainActivity.this);
	}

	/**
	 * Request code 1. The current map and resource ids are sent so the picker receives the last
	 * selection.
	 */
	private void openTrinketSelect() {
		Intent intent = new Intent(this, AddTrinketActivity.class);
		intent.putExtra("mCurMapId", mapId);
		intent.putExtra("mCurResId", resId);
		intent.putExtra("from", "decopic");
		startActivityForResult(intent, 1);
		CompatHelper.enterActivity(DecopicMainActivity.this);
	}

	/**
	 * Buttons that open another screen or close this one keep isClickBusy set until the timer
	 * runs. Buttons that act in place clear it at once, so they can be tapped again quickly.
	 * resetClickLock is still called for every accepted click.
	 */
	@Override
	public void onClick(View v) {
		if (!isClickBusy) {
			isClickBusy = true;
			switch (v.getId()) {
			case com.mt.ikq.mttt.R.id.btn_sticker_home:
				EventStatistics.recordEvent(this, "0101");
				handleHomeClick();
				break;

			case com.mt.ikq.mttt.R.id.btn_sticker_return:
				EventStatistics.recordEvent(this, "0102");
				openShareActivity();
				break;

			case com.mt.ikq.mttt.R.id.btn_sticker_trinket:
				EventStatistics.recordEvent(this, "0114");
				openTrinketSelect();
				break;

			case com.mt.ikq.mttt.R.id.btn_sticker_word:
				EventStatistics.recordEvent(this, "0116");
				openWordEdit();
				break;

			case com.mt.ikq.mttt.R.id.btn_sticker_frame:
				EventStatistics.recordEvent(this, "0115");
				openFrameSelect();
				break;

			case com.mt.ikq.mttt.R.id.btn_openwidget:
				isClickBusy = false;
				toggleWidget();
				break;

			case com.mt.ikq.mttt.R.id.btn_lockwidget:
				isClickBusy = false;
				// Flips the lock on the first item; only locking shows a toast.
				if (puzzleManager.isFirstItemLocked()) {
					EventStatistics.recordEvent(this, "0104");
					puzzleManager.setFirstItemLocked(false);
					btnLockWidget.setBackgroundResource(com.mt.ikq.mttt.R.drawable.widget_unlock_selector);
				} else {
					EventStatistics.recordEvent(this, "0103");
					String text = resources.getString(com.mt.ikq.mttt.R.string.current_pic_locked);
					ToastUtils.show(text);
					puzzleManager.setFirstItemLocked(true);
					btnLockWidget.setBackgroundResource(com.mt.ikq.mttt.R.drawable.widget_lock_selector);
				}
				break;

			case com.mt.ikq.mttt.R.id.btn_totop:
				isClickBusy = false;
				EventStatistics.recordEvent(this, "0108");
				puzzleManager.moveSelectedToTop();
				break;

			case com.mt.ikq.mttt.R.id.btn_tobottom:
				isClickBusy = false;
				EventStatistics.recordEvent(this, "0109");
				puzzleManager.moveSelectedToBottom();
				break;

			case com.mt.ikq.mttt.R.id.btn_delete:
				isClickBusy = false;
				EventStatistics.recordEvent(this, "0107");
				puzzleManager.deleteSelected();
				break;

			default:
				break;
			}
			resetClickLock();
		}
	}

	/**
	 * java.util.Timer runs the task on its own background thread, 800 ms after the click, not on
	 * the UI thread. One Timer is made on the first click and cancelled at destroy.
	 */
	private void resetClickLock() {
		// Every accepted click adds one more task to the same Timer.
		ClearFlagTimerTask clearFlagTask = new ClearFlagTimerTask(this);
		if (resetTimer == null) {
			resetTimer = new Timer();
		}
		long delay = 800;
		resetTimer.schedule(clearFlagTask, delay);
	}

	private Timer resetTimer = null;

	/**
	 * Broadcasts MTTT_CLOSE_ACTIVITY_ACTION on every creation, including recreation.
	 * isExternalAction is set before either load path runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(com.mt.ikq.mttt.R.layout.decopic_activity);
		initViews();
		initScreenMetrics();
		initCloseReceiver();
		isExternalAction = isExternalIntent();
		setVisibleFlag(false);
		Intent it = new Intent();
		it.setAction("MTTT_CLOSE_ACTIVITY_ACTION");
		sendBroadcast(it);

		appState = AppPreferences.getInstance();

		if (appState.getDbSuccess() == 2) {
			showSavingDialog();
		} else {
			// A missing key gives getString null and getBoolean false, so an absent lock key
			// restores isLocked as false.
			if (savedInstanceState != null) {
				isRestoring = true;
				selectedPhotoPath = savedInstanceState.getString(photoPathKeyName);
				isLocked = savedInstanceState.getBoolean(lockKeyName);
				selectedFrameId = savedInstanceState.getString(frameIdKeyName);
				loadDefaultBackground();
			} else {
				loadNewPicture();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.info("onActivityResult");
		if (requestCode == 1) {
			if (data == null) {
				return;
			}
			if (data != null) {
				resultIntent = data;
				hasTrinketResult = true;
				if (!isRestoring) {
					handleTrinketResult(data);
				}
			}
		} else if (requestCode == 2) {
			// A cancelled frame pick still prunes missing materials, while a cancelled trinket
			// pick does not.
			if (data == null) {
				removeMissingMaterials();
				return;
			}
			if (data != null) {
				resultIntent = data;
				hasFrameResult = true;
				if (!isRestoring) {
					handleFrameResult(data);
				}
			}
		} else if (requestCode == 300) {
			// Clearing the selection here keeps a later word result from removing an item that was
			// double-tapped before this cancel.
			if (data == null) {
				selectedItemView = null;
				selectedPhotoPath = null;
			} else {
				resultIntent = data;
				hasWordResult = true;
				if (!isRestoring) {
					handleWordResult(data);
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, menuPhotoSettings, 1, com.mt.ikq.mttt.R.string.set_pic_setting);
		menu.add(0, menuVoiceSettings, 2, com.mt.ikq.mttt.R.string.set_voice_setting);
		menu.add(0, menuHelp, 3, com.mt.ikq.mttt.R.string.set_help);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Releases the shared manager and unregisters the receiver registered in onCreate. Cancelling
	 * the Timer stops a pending ClearFlagTimerTask from running after destroy.
	 */
	@Override
	protected void onDestroy() {
		puzzleManager.release();
		unregisterReceiver(closeReceiver2);
		if (resetTimer != null) {
			resetTimer.cancel();
			resetTimer = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == menuPhotoSettings) {
			startActivity(new Intent(DecopicMainActivity.this, PhotoQCSettiingActivity.class));
		}
		if (item.getItemId() == menuVoiceSettings) {
			startActivity(new Intent(DecopicMainActivity.this, VoiceSettingActivity.class));
		}

		if (item.getItemId() == menuHelp) {
			startActivity(new Intent(DecopicMainActivity.this, SysNewplayhelpActivity.class));
		}
		return true;
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The lock is saved from the manager's current state, not from isLocked. selectedPhotoPath is
	 * written only when non-null. The puzzle info is saved after the bundle is filled.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (selectedPhotoPath != null) {
			outState.putString(photoPathKeyName, selectedPhotoPath);
		}
		outState.putBoolean(lockKeyName, puzzleManager.isFirstItemLocked());
		outState.putString(frameIdKeyName, selectedFrameId);
		super.onSaveInstanceState(outState);
		puzzleManager.savePuzzleInfo();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Stores both the view and its path; only the path survives recreation, through
	 * onSaveInstanceState.
	 */
	@Override
	public void onDoubleTap(PuzzleItemView view) {
		selectedItemView = view;
		selectedPhotoPath = view.getPhotoPath();
		Intent intent = new Intent(this, WordEditActivity.class);
		intent.putExtra("word_key", view.getPhotoPath());
		startActivityForResult(intent, 300);
	}

	@Override
	public void initScreenMetrics() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		AppEnvironment.screenWidth = metrics.widthPixels;
		AppEnvironment.screenHeight = metrics.heightPixels;
		AppEnvironment.screenDensity = metrics.density;
		Logger.info("MTData.mScreenWidth = " + AppEnvironment.screenWidth + " MTData.mScreenHeight = " + AppEnvironment.screenHeight + " MTData.mDensity = " + AppEnvironment.screenDensity);
	}

	/**
	 * The popup is created once and then reused, while the layout is inflated again on every call.
	 * Its offset from view_show_widget comes from elements 8 and 9 of getDestPoint: for 120.7 and
	 * -5 the offset is (120, 0), because a negative y is clamped to 0. Any exception leaves the
	 * offset at (0, 0).
	 */
	@Override
	public void doLongClickAction(View view) {
		LayoutInflater li = LayoutInflater.from(DecopicMainActivity.this);
		View widgetView = li.inflate(com.mt.ikq.mttt.R.layout.show_widget, null);
		if (widgetPopup == null) {
			widgetPopup = new PopupWindow(widgetView, getResources().getDimensionPixelSize(com.mt.ikq.mttt.R.dimen.widget_width), getResources().getDimensionPixelSize(com.mt.ikq.mttt.R.dimen.widget_height));
			// Giving the popup a background drawable makes setOutsideTouchable take effect, so a
			// touch outside dismisses it.
			widgetPopup.setBackgroundDrawable(new BitmapDrawable());
			widgetPopup.setOutsideTouchable(true);
		}
		if (!widgetPopup.isShowing()) {
			int scrPositionX = 0;
			int scrPositionY = 0;
			try {
				float[] destPoint = ((PuzzleItemView) view).getDestPoint();
				int pointX = (int) destPoint[8];
				scrPositionY = (int) destPoint[9];
				if (scrPositionY < 0) {
					scrPositionY = 0;
				}
				scrPositionX = pointX;
			} catch (Exception e) {
				// fall back to the default position
			}
			widgetPopup.showAsDropDown(findViewById(com.mt.ikq.mttt.R.id.view_show_widget), scrPositionX, scrPositionY);
		}
		Logger.log("DecopicActivity", ">>>>View positionX = " + view.getWidth() + "  positionY = " + view.getHeight());
		Button btn1 = (Button) widgetView.findViewById(com.mt.ikq.mttt.R.id.widget_totop);
		btn1.setOnClickListener(new OptionOneClickListener(this));
		Button btn2 = (Button) widgetView.findViewById(com.mt.ikq.mttt.R.id.widget_tobottom);
		btn2.setOnClickListener(new OptionTwoClickListener(this));
		Button btn3 = (Button) widgetView.findViewById(com.mt.ikq.mttt.R.id.widget_copy);
		btn3.setOnClickListener(new AddPhotoClickListener(this));
		Button btn4 = (Button) widgetView.findViewById(com.mt.ikq.mttt.R.id.widget_delete);
		btn4.setOnClickListener(new OptionThreeClickListener(this));
	}

	/**
	 * Applies isLocked, which defaults to true and may be restored from the bundle, to both the
	 * manager and the lock button drawable.
	 */
	protected void applyLockState() {
		if (isLocked) {
			puzzleManager.setFirstItemLocked(true);
			btnLockWidget.setBackgroundResource(com.mt.ikq.mttt.R.drawable.widget_lock_selector);
		} else {
			puzzleManager.setFirstItemLocked(false);
			btnLockWidget.setBackgroundResource(com.mt.ikq.mttt.R.drawable.widget_unlock_selector);
		}
	}

	/**
	 * Iterates from the last child down, so removing an item does not shift the indices still to
	 * be visited. Only type 2 items are checked, along with the frame. An item or frame is removed
	 * when its file is gone or its path is missing from the material database, and the frame id
	 * then falls back to no_frame.
	 */
	public void removeMissingMaterials() {
		int count = stickerView.getChildCount();
		for (int i = count - 1; i >= 0; i--) {
			PuzzleItemView view = (PuzzleItemView) stickerView.getChildAt(i);
			if (view != null) {
				if (view.getPhotoType() == 2) {
					File file = new File(view.getPhotoPath());
					if (!file.exists() || !isPathInMaterialDb(view.getPhotoPath())) {
						puzzleManager.removeItem(view);
						puzzleManager.setChanged(true);
					}
				}
			}
		}
		String path = puzzleManager.getFramePhotoPath();
		if (path != null) {
			File file = new File(path);
			if (!file.exists() || !isPathInMaterialDb(path)) {
				puzzleManager.removeFrame();
				selectedFrameId = "no_frame";
				puzzleManager.setChanged(true);
			}
		}
	}

	/**
	 * The receiver stays registered from onCreate until onDestroy unregisters it.
	 */
	public void registerSystemDialogReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.mt.mttt.close.action");
		registerReceiver(closeReceiver2, intentFilter);
	}
}
