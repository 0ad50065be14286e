/*
 * Screen that lets the signed-in account send the picture at AppEnvironment.getSavedPath() to an
 * album with a caption, through RenrenClient. onCreate inflates the layout, and initViews then
 * runs fixed steps: find views, attach listeners, show the account name, get the client, fill the
 * album spinner, load the thumbnail and preview, and restore the caption. sendBlog either starts a
 * fresh UploadTask behind a progress dialog or posts a too-long message. Outcomes this class
 * raises go to handler as Message codes from the constants below. saveState keeps the caption,
 * cursor and album choice in static fields so a later instance can restore them, and the activity
 * recycles its two bitmaps in onDestroy.
 */
package com.mt.mttt.share;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.Spinner;
import android.widget.TextView;

import com.renvozo.ad.AdCache;
import com.renvozo.ad.SharePlatform;
import com.mt.ikq.mttt.R;
import com.mt.mttt.activity.MTActivity;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.app.BaseApplication;
import com.mt.mttt.share.data.AccountStore;
import com.mt.mttt.share.data.RenrenClient;
import com.mt.mttt.util.BitmapOperator;
import com.mt.mttt.util.CompatHelper;
import com.mt.mttt.util.FileUtils2;
import com.mt.mttt.util.Logger;
import com.mt.mttt.util.ToastUtils;
import com.mt.analytics.EventStatistics;

import java.util.Timer;

public class RenrenShareActivity extends MTActivity implements View.OnClickListener {
	/**
	 * Message codes for handler; this class itself sends only msgReturn, msgLoadFailed and
	 * msgTextTooLong.
	 */
	private final int msgReturn = 4098;
	private final int msgShareOk = 4102;
	private final int msgSavePic = 4103;
	private final int msgUpdate = 4105;
	private final int msgAlbum = 4112;
	private final int msgError = 4113;
	private final int msgProgress = 4114;
	private final int msgLoadFailed = 4115;
	private final int msgTextTooLong = 4116;
	private final int msgDone = 4117;
	private Button returnButton;
	private ImageView thumbnailView;
	EditText shareText;
	TextView charCountView;
	private TextView titleUserName;
	private Button sendButton;
	private Bitmap picBitmap, thumbnail;
	private InputMethodManager imm;
	Spinner albumSpinner;
	Dialog previewDialog;

	private int albumId;

	/**
	 * 系统版本。
	 */
	int sdkVersion = Integer.valueOf(Build.VERSION.SDK);

	Timer timer;

	/**
	 * 正在发送进度框。
	 */
	SendProgressDialog sendProgressDialog;

	Dialog dialog;

	/**
	 * Upload timeout in milliseconds: 120000 ms is two minutes.
	 */
	int sendTimeoutMs = 120000;

	// 判断Activity是否在前台
	public boolean resumed = true;

	/**
	 * Shows the timeout alert and logs any failure to build or show it instead of throwing;
	 * returns 1 on both paths.
	 */
	int showSendTimeoutDialog(Context context) {
		try {
			new AlertDialog.Builder(context).setTitle(resources.getString(R.string.share_sharePic))
					.setMessage(resources.getString(R.string.share_sendOutTime))
					.setPositiveButton(resources.getString(R.string.ok), null).setCancelable(true).create().show();
		} catch (Exception ex) {
			Logger.logException(ex);
		}
		return 1;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_pic_withalbum);
		initViews();

	}

	/**
	 * 执行初化工作。
	 */
	private void initViews() {
		// The order matters because findViews fills the fields every later step uses, and one
		// shared catch means a throw in any step skips all the steps after it.
		try {
			findViews();
			bindListeners();
			setupTitle();
			createClient();
			setupAlbums();
			setupThumbnail();
			restoreText();
		} catch (Exception ex) {
			Logger.logException(ex);
		}
	}

	private void setupTitle() {
		AccountStore acc = new AccountStore(this);
		String name = acc.getUserName(RenrenClient.storeName);
		titleUserName.setText(name);

		Drawable draw = this.getResources().getDrawable(R.drawable.share_title_renren);
		// setCompoundDrawables draws nothing useful without bounds, so the icon is sized here to
		// 40 dp; at density 2.0 that is 80 by 80 pixels.
		draw.setBounds(0, 0, (int) (AppEnvironment.screenDensity * 40.0F), (int) (AppEnvironment.screenDensity * 40.0F));
		titleUserName.setCompoundDrawables(draw, null, null, null);
	}

	private void findViews() {
		try {
			returnButton = (Button) findViewById(R.id.btn_share_return);
			thumbnailView = (ImageView) findViewById(R.id.ivw_share_thumbnail);
			shareText = (EditText) findViewById(R.id.edt_share_text);
			charCountView = (TextView) this.findViewById(R.id.tvw_share_textNum);
			sendButton = (Button) findViewById(R.id.btn_share_send);
			albumSpinner = (Spinner) findViewById(R.id.sp_share_qzone_album);
			titleUserName = (TextView) findViewById(R.id.tvw_share_title_userName);
		} catch (Exception ex) {
			Logger.logException(ex);
		}
	}

	private void bindListeners() {
		try {
			returnButton.setOnClickListener(this);
			thumbnailView.setOnClickListener(new ShowDialogClickListener(this));
			sendButton.setOnClickListener(new ShareClickListener(this));
			shareText.addTextChangedListener(new MaxLengthTextWatcher(this));
		} catch (Exception ex) {
			Logger.logException(ex);
		}
	}

	private void createClient() {
		shareHelper = RenrenClient.getInstance(this);
	}

	RenrenClient shareHelper;

	private String[] albumNames;
	public static int selectedAlbum = -1;

	private void setupAlbums() {
		try {

			logLongMessage("setAlbums albums=" + RenrenClient.session.items);

			// With no albums the spinner gets one default label; otherwise each label is an item's
			// id, and the item whose title, read as an int, equals the stored "renrenAlbumID"
			// (default 0) becomes the selection, the last match winning.
			int n = RenrenClient.session.items.size();
			if (n == 0) {
				albumNames = new String[1];
				albumNames[0] = resources.getString(R.string.share_yingyongxiangce);

			} else {
				albumNames = new String[n];
				albumId = getSharedPreferences("setting", Context.MODE_PRIVATE).getInt("renrenAlbumID", 0);
				for (int i = 0; i < n; i++) {
					albumNames[i] = RenrenClient.session.items.get(i).id;
					if (albumId == Integer.parseInt(RenrenClient.session.items.get(i).title)) {
						selectedAlbum = i;
					}
				}
			}
		} catch (Exception ex) {
			// Any exception while building the list, such as a title that is not a number, drops
			// back to the single default label.
			albumNames = new String[1];
			albumNames[0] = resources.getString(R.string.share_yingyongxiangce);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, albumNames);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		albumSpinner.setAdapter(adapter);
		albumSpinner.setOnItemSelectedListener(new TextColorSelectionListener(this));
		// selectedAlbum is static and keeps its value across instances, so -1 is the only value
		// that leaves the spinner at its first entry.
		if (-1 != selectedAlbum) {
			albumSpinner.setSelection(selectedAlbum);
		}
	}

	// 按150个字符分段输出长日志
	void logLongMessage(String log) {
		// Splits the text into 150-character pieces; for 320 characters it logs 0–149 bare, then
		// 150–299 and the 20-character tail each after two tabs. A text of exactly 150 is logged
		// whole.
		int len = log.length();
		if (len > 150) {
			int seg_start = 0;
			int seg_end = 150;
			while (seg_end < len) {
				String segment = log.substring(seg_start, seg_end);
				if (seg_end == 150) {
					Logger.log(logTag, segment);
				} else {
					Logger.log(logTag, "\t\t" + segment);
				}
				seg_start = seg_end;
				seg_end += 150;
			}
			String segment = log.substring(seg_start);
			Logger.log(logTag, "\t\t" + segment);
		} else {
			Logger.log(logTag, log);
		}
	}

	private boolean hasShareText;

	public static String savedText;
	public static int savedSelection;

	public void saveState() {
		// A caption that came from AdCache is not copied into the static fields, so it is never
		// restored as user text.
		if (!hasShareText) {
			RenrenShareActivity.savedText = shareText.getText().toString();
			RenrenShareActivity.savedSelection = shareText.getSelectionEnd();
		}
		selectedAlbum = albumSpinner.getSelectedItemPosition();
	}

	public boolean restoreText() {
		try {
			shareText.requestFocus();
			// Caption sources in order: AdCache text, then non-blank savedText with its cursor,
			// then the "renrentext" preference, else empty.
			String text = AdCache.getShareText(SharePlatform.RENREN);
			if (!TextUtils.isEmpty(text)) {
				textPrefilled = true;
				hasShareText = true;
				shareText.setText(text);
			}

			else if (RenrenShareActivity.savedText == null || RenrenShareActivity.savedText.trim().equalsIgnoreCase("")) {
				String text2 = getSharedPreferences("share", Context.MODE_PRIVATE).getString("renrentext", null);
				text = text2;
				if (!TextUtils.isEmpty(text2)) {
					// The stored preference text is cleared after it is read, so it fills the box
					// only once.
					getSharedPreferences("share", Context.MODE_PRIVATE).edit().putString("renrentext", null)
							.commit();
				} else {
					text = "";
				}

				shareText.setText(text);
			} else {
				shareText.setText(RenrenShareActivity.savedText);
				// setSelection throws if savedSelection is past the text's end; the catch then
				// logs it and the method returns false.
				shareText.setSelection(RenrenShareActivity.savedSelection);
			}
			return true;
		} catch (Exception ex) {
			Logger.logException(ex);
		}
		return false;
	}

	private void setupThumbnail() {
		try {
			if (!FileUtils2.isImageFile(AppEnvironment.getSavedPath())) {
				this.finish();
				CompatHelper.resetActivity(this);
				ToastUtils.show(resources.getString(R.string.share_loadPicFailed));
			} else {
				// The picture is loaded within 800 by 800 in RGB_565 to limit memory, and the
				// thumbnail is fitted to 50 dp square.
				picBitmap = BitmapOperator.loadScaledBitmap(AppEnvironment.getSavedPath(), 800, 800,
						Bitmap.Config.RGB_565);
				thumbnail = BitmapOperator.scaleToFit(picBitmap, (int) (50 * AppEnvironment.screenDensity),
						(int) (50 * AppEnvironment.screenDensity), false);

				if (picBitmap == null || picBitmap.isRecycled() || thumbnail == null || thumbnail.isRecycled()) {
					handler.sendEmptyMessage(msgLoadFailed);
				} else {
					thumbnailView.setImageBitmap(thumbnail);
					thumbnailView.setScaleType(ScaleType.FIT_XY);
					previewDialog = new Dialog(this, R.style.menuDialog);
					previewDialog.setContentView(R.layout.share_showpic_dialog);
					ImageView view = (ImageView) previewDialog.findViewById(R.id.img);
					// picBitmap is replaced by the screen-sized copy, so onDestroy recycles this
					// copy.
					picBitmap = BitmapOperator.scaleToFit(picBitmap, (float) AppEnvironment.screenWidth,
							(float) AppEnvironment.screenHeight, true);
					view.setImageBitmap(picBitmap);
					view.setScaleType(ScaleType.CENTER_INSIDE);
					view.setOnClickListener(new DismissDialogClickListener(this));
				}
			}
		} catch (Exception ex) {
			Logger.logException(ex);
			this.finish();
		} catch (OutOfMemoryError e) {
			Logger.info("setThumbnailAndImgDialog OutOfMemoryError");
			this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		// The preview is dismissed before its bitmap is recycled, so no showing view is left
		// drawing it.
		if (previewDialog != null && previewDialog.isShowing())
			previewDialog.dismiss();
		BitmapOperator.recycleBitmap(picBitmap);
		BitmapOperator.recycleBitmap(thumbnail);
		super.onDestroy();
	}

	public boolean sendBlog() {
		boolean result = false;
		try {
			// A visible progress dialog means a send is running, so a second tap returns false and
			// starts nothing.
			if (sendProgressDialog != null && sendProgressDialog.isShowing()) {
				return false;
			}
			// Zero or above allows a new upload, and only a negative value takes the other branch.
			if (textLength >= 0) {
				// Any earlier task and timer are cancelled and dropped before the new task starts,
				// so only one upload is tied to this screen.
				if (sendTask != null) {
					sendTask.cancel(true);
				}

				if (timer != null) {
					timer.cancel();
				}

				timer = null;
				sendTask = null;
				System.gc();
				sendProgressDialog = new SendProgressDialog(this, this);

				Logger.log(logTag, "sendMicoblog is start");
				sendTask = new UploadTask(this);
				sendTask.execute();
				EventStatistics.recordEvent(BaseApplication.getInstance(), "060601");
				// true only when a new upload was started; a too-long caption or an exception
				// returns false.
				result = true;
			} else {
				// The magnitude of a negative textLength goes out as arg1 of msgTextTooLong; for
				// example, -30 sends 30.
				int negatedLength = textLength * -1;
				Message msg = new Message();
				msg.what = this.msgTextTooLong;
				msg.arg1 = negatedLength;
				handler.sendMessage(msg);
			}
		} catch (Exception ex) {
			Logger.logException(ex);
		}
		return result;
	}

	boolean textPrefilled;

	@Override
	public void onClick(View v) {
		Logger.log(logTag, "onClick isProcessing " + this.processing);
		// processing blocks a second click until the first has been handled; each branch below
		// clears it again.
		if (!processing) {
			processing = true;
		} else {
			return;
		}

		switch (v.getId()) {
		case R.id.btn_share_return:
			try {
				// The soft keyboard is hidden before msgReturn is posted, so the handler runs
				// after the input window is gone.
				imm = (InputMethodManager) shareText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(shareText.getWindowToken(), 0);
				Message m = new Message();
				m.what = msgReturn;
				handler.sendMessage(m);
				processing = false;
			} catch (Exception ex) {
				Logger.logException(ex);
			}

			break;
		default:
			Logger.log(logTag, "onClick do noting");
			processing = false;
			break;
		}
	}

	public boolean processing = false;

	/**
	 * 显示发送失败对话框。
	 */
	final int showSendFailedDialog(Context ctx, final String msg) {

		try {
			// The OK button carries a LoginClickListener; like the timeout dialog, failures are
			// only logged and 1 is returned.
			new AlertDialog.Builder(ctx).setTitle(this.getString(R.string.share_sendFailed)).setMessage(msg)
					.setPositiveButton(this.getString(R.string.ok), new LoginClickListener(this)).setCancelable(true)
					.create().show();
		} catch (Exception ex) {
			Logger.logException(ex);
		}
		return 1;
	}

	UploadTask sendTask = null;

	boolean finishOnResume = false;
	int textLength;
	String pendingTitle = "";
	String textBeforeChange;
	int selectionStart;
	int selectionEnd;
	/**
	 * Caption limit in characters.
	 */
	int textLimit = 200;

	String logTag = "renren";

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		// When finishOnResume is true, the activity closes as soon as it comes back to the
		// foreground rather than while paused.
		if (finishOnResume) {
			finish();
		}
	}

	/**
	 * Receives every Message this activity posts and acts on the share results.
	 */
	Handler handler = new ShareResultHandler(this);

}
