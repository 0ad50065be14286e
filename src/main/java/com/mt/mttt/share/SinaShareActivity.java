/*
 * Runs the screen for posting a picture with text to the Sina account stored under
 * WeiboShare.prefsName. onCreate calls initScreen, which builds the progress dialog, gets the
 * WeiboShare instance, binds views to listener classes, loads the picture and thumbnail, fills the
 * editor and shows the account name. The text comes from one of four sources in priority order: a
 * stored preference, a preset, the static draft or the intent bundle. Results are reported through
 * mainHandler and the dialog methods below. onDestroy stops location, cancels the timer, closes
 * dialogs and recycles both bitmaps.
 */
package com.mt.mttt.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvozo.ad.AdCache;
import com.renvozo.ad.SharePlatform;
import com.mt.ikq.mttt.R;
import com.mt.mttt.activity.MTActivity;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.share.data.AccountStore;
import com.mt.mttt.share.data.FaceAdapter;
import com.mt.mttt.share.data.WeiboShare;
import com.mt.mttt.util.BitmapOperator;
import com.mt.mttt.util.CompatHelper;
import com.mt.mttt.util.FileUtils2;
import com.mt.mttt.util.Logger;
import com.mt.mttt.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;

/**
 * Share screen for Sina. It shows a picture thumbnail and a text editor with emoji, topic, @ and
 * location buttons. All setup runs from onCreate through initScreen.
 */
public class SinaShareActivity extends MTActivity {
	private Button returnButton, atFriendsButton, faceButton,
			sendButton, topicButton;
	Button locationButton;
	private ImageView thumbnailView;
	private TextView userNameView;
	private Bitmap picBitmap, thumbnailBitmap;
	private final int maxLength = 140;
	ProgressDialog progressDialog;
	Dialog picDialog;
	ProgressBar locateProgress;
	EditText editText;
	GridView faceGrid;
	TextView textNumView;
	boolean sendFinished = false;
	InputMethodManager inputMethodManager;
	WeiboShare weiboShare;
	com.mt.mttt.share.data.ShareTask shareTask;
	public String userId, accessToken;
	private Dialog resultDialog;
	int faceGridState = 0;
	int textCount;
	boolean fromPreset;
	Timer timeoutTimer;
	SendTimeoutTask timeoutTask;
	private Timer scheduleTimer;

	boolean locating = false;
	boolean located = false;
	boolean ignoreResult = false;
	public boolean busy = false;
	protected boolean followEnquired = false;
	protected boolean following = false;

	boolean isPaused = false;

	/**
	 * Picture path used when the intent has no "params" bundle; loadThumbnail overwrites it with
	 * the bundle's "imagePath" when a bundle is present.
	 */
	public String imagePath = AppEnvironment.getSavedPath();

	/**
	 * Parsed from the string form of the SDK level, so a non-numeric value would throw while the
	 * activity is being constructed.
	 */
	int sdkVersion = Integer.valueOf(Build.VERSION.SDK);

	int timeoutMillis = 120 * 1000;// as 120 seconds

	private String defaultText = "";

	/**
	 * 保存的草稿,下次进入时自动恢复
	 */
	public static String savedText;

	/**
	 * Cursor offset stored with savedText; prefillText restores it only when it restores
	 * savedText.
	 */
	public static int savedSelection;

	private final int msgStatusStart = 4098;
	private final int msgStatusPending = 4102;
	private final int msgStatusSent = 4103;
	private final int msgStatusFailed = 4105;
	private final int msgStatusRetry = 4113;
	private final int msgStatusDone = 4114;
	/**
	 * Sent to mainHandler by loadThumbnail when either bitmap is missing or recycled.
	 */
	private final int msgPicFailed = 4115;

	private final int msgStatusCancel = 4116;

	private final int msgStatusTimeout = 4121;

	private final int msgStatusError = 4128;

	private boolean useSavedText = true;

	SinaSendThread sendThread = null;

	DialogInterface.OnClickListener careClickListener = new FollowDialogClickListener(
			this);

	Handler mainHandler = new ShareResultHandler2(this);

	Handler resultHandler = new LocationHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_pic);

		initScreen();
	}

	static double[] coordinates;

	@Override
	protected void onDestroy() {
		// The cleanup runs in one try block, so an exception in any step skips every step after
		// it, including recycling the bitmaps.
		super.onDestroy();
		try {
			if (shareTask != null) {
				shareTask.stopLocate();
			}
			if (scheduleTimer != null) {
				scheduleTimer.cancel();
			}
			if (picDialog != null && picDialog.isShowing()) {
				picDialog.dismiss();
			}
			if (resultDialog != null && resultDialog.isShowing()) {
				resultDialog.dismiss();
			}
			locationButton.setBackgroundResource(R.drawable.icon_location);
			// The bitmaps are recycled only after picDialog, which displays picBitmap, has been
			// dismissed.
			BitmapOperator.recycleBitmap(picBitmap);
			BitmapOperator.recycleBitmap(thumbnailBitmap);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		isPaused = true;
		if (inputMethodManager != null && editText != null) {
			inputMethodManager.hideSoftInputFromWindow(
					editText.getWindowToken(), 0);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		isPaused = false;
		if (faceGrid != null && faceGrid.getVisibility() == View.VISIBLE) {
			faceGrid.setVisibility(View.GONE);
		}
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The inserted mention is taken only from a result that carries data and returns
		// RESULT_CANCELED; any other result code is passed straight to super.
		if (data != null && resultCode == Activity.RESULT_CANCELED) {
			String atText = data.getStringExtra("name");
			if (atText != null) {
				// Inserts at the cursor, so "@name " with its trailing space goes between the
				// existing text on either side.
				editText.getText().insert(editText.getSelectionStart(),
						"@" + atText + " ");
			}
			// The manager is assigned here as well as in the delayed input task, so onPause can
			// hide the keyboard after this path has run.
			inputMethodManager = (InputMethodManager) editText.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.toggleSoftInput(0,
					InputMethodManager.HIDE_IMPLICIT_ONLY);
			faceGrid.setVisibility(View.GONE);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	int showSendTimeoutDialog(Context context) {
		try {
			String title = resources.getString(R.string.share_sharePic);
			String text = resources.getString(R.string.share_sendOutTime);
			new AlertDialog.Builder(context)
					.setTitle(title)
					.setMessage(text)
					.setPositiveButton(resources.getString(R.string.ok),
							new DismissDialogListener(this)).setCancelable(true)
					.create().show();
		} catch (Exception e) {
			Logger.logException(e);
		}
		// Always returns 1, even when building the dialog throws and the error is only logged.
		return 1;
	}

	final int showSendFailedDialog(Context context, String text) {
		try {
			// Tapping OK runs ExitLoginClickListener rather than just closing the dialog.
			DialogInterface.OnClickListener clickListener = new ExitLoginClickListener(
					this);
			String title = getString(R.string.share_sendFailed);

			// With needsDelay set (posted but delayed), the title becomes the generic prompt instead of the failure
			// title.
			if (weiboShare.needsDelay) {
				title = getString(R.string.prompt);
			}

			AlertDialog.Builder dialog = new AlertDialog.Builder(context);

			dialog.setTitle(title)
					.setMessage(text)
					.setPositiveButton(getString(R.string.ok), clickListener)
					.setCancelable(true).create().show();
		} catch (Exception e) {
			Logger.logException(e);
		}
		return 1;
	}

	void showSendSuccessDialog(Context context) {
		try {
			// Kept in resultDialog so that onDestroy can dismiss it if the activity closes while
			// the dialog is still showing.
			resultDialog = new AlertDialog.Builder(context)
					.setTitle(resources.getString(R.string.share_sharePic))
					.setMessage(resources.getString(R.string.share_sendSuccess))
					.setPositiveButton(resources.getString(R.string.ok),
							new SinaDialogOkListener(this)).setCancelable(true)
					.create();
			resultDialog.setCanceledOnTouchOutside(false);
			resultDialog.show();
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	final void showFollowDialog(Context context) {
		try {
			// The positive button is labelled cancel and uses SinaDialogOkListener. The negative
			// button is labelled share_care and follows through careClickListener.
			resultDialog = new AlertDialog.Builder(context)
					.setTitle(
							resources.getString(R.string.share_sendSuccess))
					.setMessage(
							resources.getString(R.string.share_followPaipai))
					.setPositiveButton(resources.getString(R.string.cancel),
							new SinaDialogOkListener(this))
					.setNegativeButton(resources.getString(R.string.share_care),
							careClickListener).setCancelable(true).create();
			resultDialog.show();
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	private void initScreen() {
		try {
			// Order matters. The progress dialog and weiboShare come first, and views must be
			// found before listeners, thumbnail and text are set.
			progressDialog = new ProgressDialog(this);
			weiboShare = WeiboShare.getInstance(getApplicationContext());
			findViews();
			setListeners();
			loadThumbnail();
			prefillText();
			showTitle();
			scheduleInputMethodInit();
		} catch (Exception e) {
			// If any step throws, the steps after it are skipped and the screen stays partly
			// initialised.
			Logger.logException(e);
		}
	}

	private void findViews() {
		returnButton = (Button) findViewById(R.id.btn_share_return);
		thumbnailView = (ImageView) findViewById(R.id.ivw_share_thumbnail);
		editText = (EditText) findViewById(R.id.edt_share_text);
		textNumView = (TextView) findViewById(R.id.tvw_share_textNum);
		sendButton = (Button) findViewById(R.id.btn_share_send);
		atFriendsButton = (Button) findViewById(R.id.btn_share_atfriends);
		locationButton = (Button) findViewById(R.id.btn_share_location);
		faceButton = (Button) findViewById(R.id.btn_share_face);
		topicButton = (Button) findViewById(R.id.btn_share_topic);
		locateProgress = (ProgressBar) findViewById(R.id.probar_share_locate);
		userNameView = (TextView) findViewById(R.id.tvw_share_title_userName);
		faceGrid = (GridView) findViewById(R.id.gridv_share_face);
		// The grid's items and its click listener both come from FaceAdapter's icon order, which
		// buildEmojiText also relies on.
		faceGrid.setAdapter(new FaceAdapter(this));
		faceGrid.setOnItemClickListener(new EmojiItemClickListener(this));
	}

	private void setListeners() {
		returnButton.setOnClickListener(new SendClickListener(this));
		sendButton.setOnClickListener(new SinaSendClickListener(this));
		thumbnailView.setOnClickListener(new SinaDialogOpenListener(this));
		atFriendsButton.setOnClickListener(new AtFriendsClickListener(this));
		locationButton.setOnClickListener(new SinaLocationToggleListener(this));
		faceButton.setOnClickListener(new InputToggleClickListener(this));
		topicButton.setOnClickListener(new SinaTopicInsertListener(this));
		editText.addTextChangedListener(new SinaTextWatcher(this));
		editText.setOnClickListener(new HideLayoutClickListener(this));
	}

	private void loadThumbnail() {
		try {
			Bundle bundle = getIntent().getBundleExtra("params");
			// true while the image comes from the "params" bundle
			boolean fromBundle = true;
			if (bundle != null) {
				imagePath = bundle.getString("imagePath");
				File imageFile = new File(imagePath);
				if (imageFile.exists()) {
					// Decoded to fit within 800 by 800 in RGB_565, which uses half the memory of
					// ARGB_8888.
					picBitmap = BitmapOperator.loadScaledBitmap(imagePath, 800,
							800, Bitmap.Config.RGB_565);
				} else {
					// If the bundle's file is missing, the app logo is used instead, so the share
					// can still go ahead.
					picBitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.tietie_logo);
				}
			} else {
				if (FileUtils2.isImageFile(imagePath)) {
					fromBundle = false;
					picBitmap = BitmapOperator.loadScaledBitmap(imagePath, 800,
							800, Bitmap.Config.RGB_565);
				} else {
					// With no bundle and no valid saved image, there is nothing to share, so the
					// activity closes and shows a toast.
					finish();
					CompatHelper.resetActivity(this);
					ToastUtils.show(resources
							.getString(R.string.share_loadPicFailed));
					return;
				}
			}

			// Thumbnail edge of 50 density-independent pixels; at density 2.0 this is 100 px.
			int cropPx = (int) (AppEnvironment.screenDensity * 50);
			thumbnailBitmap = BitmapOperator.scaleToFit(picBitmap, cropPx,
					cropPx, false);
			if (picBitmap != null && !picBitmap.isRecycled()
					&& thumbnailBitmap != null && !thumbnailBitmap.isRecycled()) {
				thumbnailView.setImageBitmap(thumbnailBitmap);
				thumbnailView.setScaleType(ScaleType.FIT_XY);
				if (!fromBundle) {
					picDialog = new Dialog(this, R.style.menuDialog);
					// A picture from the saved path is fitted to the full screen size.
					picBitmap = BitmapOperator.scaleToFit(picBitmap,
							AppEnvironment.screenWidth,
							AppEnvironment.screenHeight, true);
				} else {
					picDialog = new Dialog(this, R.style.menuDialog);
					// A bundle picture is scaled by screen density but capped at the screen size.
					// For example, a 400 px wide picture at density 2.0 gives min(800, 720) = 720
					// on a 720 px wide screen.
					picBitmap = BitmapOperator
							.scaleToFit(
									picBitmap,
									Math.min(
											picBitmap.getWidth()
													* AppEnvironment.screenDensity,
											AppEnvironment.screenWidth),
									Math.min(
											picBitmap.getHeight()
													* AppEnvironment.screenDensity,
											AppEnvironment.screenHeight), true);
				}
				picDialog.setCanceledOnTouchOutside(true);
				picDialog.setContentView(R.layout.share_showpic_dialog);
				ImageView img = (ImageView) picDialog.findViewById(R.id.img);
				img.setImageBitmap(picBitmap);
				img.setScaleType(ScaleType.CENTER_INSIDE);
				img.setOnClickListener(new DismissDialogClickListener2(this));
			} else {
				// When no thumbnail could be made, msgPicFailed is sent to mainHandler instead of
				// building the dialog.
				mainHandler.sendEmptyMessage(msgPicFailed);
			}
		} catch (Exception e) {
			Logger.logException(e);
			finish();
		} catch (OutOfMemoryError ome) {
			Logger.info("setThumbnailAndImgDialog OutOfMemoryError");
			finish();
		}
	}

	final void saveDraft() {
		// Nothing is stored after a successful send, or when the text came from a preset or the bundle.
		if (!sendFinished && useSavedText) {
			savedText = editText.getText().toString();
			savedSelection = editText.getSelectionEnd();
		}
	}

	private void scheduleInputMethodInit() {
		scheduleTimer = new Timer();
		// Waits 300 ms before running InputMethodTask on the timer's thread. onDestroy cancels the
		// timer if the screen closes first.
		scheduleTimer.schedule(new InputMethodTask(this), 300);
	}

	private void showTitle() {
		AccountStore store = new AccountStore(this);
		String userName = store.getUserName(WeiboShare.prefsName);
		userNameView.setText(userName);
		Drawable drawable = getResources().getDrawable(
				R.drawable.share_title_sina);
		// Sizes the icon to 40 density-independent pixels square, for example 60 by 60 px at
		// density 1.5.
		drawable.setBounds(0, 0, (int) (40 * AppEnvironment.screenDensity),
				(int) (40 * AppEnvironment.screenDensity));
		userNameView.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * Turns each bracketed tag found in emojiTags into an inline image. The icon is taken from
	 * FaceAdapter.faceIcons at the same index, so the two arrays must keep the same order and
	 * length.
	 */
	public SpannableString buildEmojiText(String text) {
		ArrayList<String> emojis = new ArrayList<String>();
		for (int i = 0; i < emojiTags.length; i++) {
			emojis.add(emojiTags[i]);
		}
		SpannableString spannableString = new SpannableString(text);
		for (int j = 0; j < text.length(); j++) {
			if (text.charAt(j) == '[') {
				// Every later ']' is tried for each '[', not just the first one, so the work grows
				// with the square of the text length. Only substrings that exactly match a tag get
				// a span.
				for (int k = j + 1; k < text.length(); k++) {
					if (text.charAt(k) == ']') {
						// For example, in "hi[晕]" the search starts at j=2 and ends at k=4. The
						// substring is "[晕]", which is at index 11, so faceIcons[11] is drawn over
						// characters 2 to 4.
						int index = emojis.indexOf(text.substring(j, k + 1));
						if (index != -1) {
							Drawable drawable = getResources().getDrawable(
									FaceAdapter.faceIcons[index]);
							drawable.setBounds(0, 0,
									drawable.getIntrinsicWidth(),
									drawable.getIntrinsicHeight());
							ImageSpan imageSpan = new ImageSpan(drawable,
									ImageSpan.ALIGN_BASELINE);
							spannableString.setSpan(imageSpan, j, k + 1,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
				}
			}
		}
		return spannableString;
	}

	final String[] emojiTags = { "[兔子]", "[熊猫]", "[给力]", "[神马]", "[浮云]",
			"[织]", "[围观]", "[威武]", "[嘻嘻]", "[哈哈]", "[爱你]", "[晕]", "[泪]",
			"[馋嘴]", "[抓狂]", "[哼]", "[可爱]", "[怒]", "[汗]", "[呵呵]", "[睡觉]",
			"[钱]", "[偷笑]", "[酷]", "[衰]", "[吃惊]", "[闭嘴]", "[鄙视]", "[挖鼻屎]",
			"[花心]", "[鼓掌]", "[失望]", "[帅]", "[照相机]", "[叶子]", "[汽车]",
			"[飞机]", "[爱心传递]", "[奥特曼]", "[实习]", "[思考]", "[生病]",
			"[亲亲]", "[怒骂]", "[太开心]", "[懒得理你]", "[右哼哼]", "[左哼哼]",
			"[嘘]", "[委屈]", "[吐]", "[可怜]", "[打哈气]", "[鸭梨]", "[疑问]",
			"[做鬼脸]", "[害羞]", "[不要]", "[good]", "[弱]", "[ok]", "[赞]",
			"[来]", "[耶]", "[心]", "[伤心]", "[握手]", "[猪头]", "[咖啡]", "[话筒]",
			"[月亮]", "[太阳]", "[干杯]", "[萌]", "[礼物]", "[互粉]", "[蜡烛]",
			"[绿丝带]", "[沙尘暴]", "[钟]", "[自行车]", "[蛋糕]", "[围脖]",
			"[手套]", "[雪]", "[雪人]", "[温暖帽子]", "[微风]" };

	/**
	 * The text is chosen in this order: a one-time "sinatext" preference, then the SINA preset
	 * from AdCache, then the static draft or the default string, and finally a bundle "text",
	 * which replaces the draft. Returns false only if an exception was logged.
	 */
	public boolean prefillText() {
		try {
			defaultText = resources.getString(R.string.share_default_text);
			String strText = getSharedPreferences("share", MODE_PRIVATE)
					.getString("sinatext", null);
			if (!TextUtils.isEmpty(strText)) {
				defaultText = strText;
				// The stored text is cleared as soon as it is read, so it fills the editor only
				// once.
				getSharedPreferences("share", MODE_PRIVATE).edit()
						.putString("sinatext", null).commit();
				editText.setText(buildEmojiText(defaultText));
			} else {
				String shareText = AdCache.getShareText(SharePlatform.SINA);
				if (!TextUtils.isEmpty(shareText)) {
					// Preset text turns off draft saving, so saveDraft will not overwrite the
					// draft with the preset.
					fromPreset = true;
					defaultText = shareText;
					useSavedText = false;
					editText.setText(buildEmojiText(defaultText));
				} else {
					editText.requestFocus();

					// A draft containing only whitespace counts as empty, so the default text is
					// shown instead.
					if (savedText != null
							&& !savedText.trim().equalsIgnoreCase("")) {
						editText.setText(buildEmojiText(savedText));
						editText.setSelection(savedSelection);
					} else {
						editText.setText(buildEmojiText(defaultText));
						editText.setSelection(0);
					}

					// text passed in the "params" bundle replaces the draft
					Bundle bundle = getIntent().getBundleExtra("params");
					if (bundle != null && bundle.containsKey("text")) {
						useSavedText = false;
						defaultText = bundle.getString("text");
						editText.setText(buildEmojiText(defaultText));
					}
				}

			}

			return true;
		} catch (Exception e) {
			Logger.logException(e);
		}
		return false;
	}

}
