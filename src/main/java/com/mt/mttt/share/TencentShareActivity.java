/*
 * Screen for posting the saved picture with text through TencentShare. onCreate loads the layout,
 * and initScreen binds views, shows the stored user name, wires listeners, loads the picture and
 * prefills the text box. The send button goes through startSend, which checks the text length,
 * cancels any earlier SendTask and timer, and runs a new SendTask. Message codes go to handler, a
 * TencentShareHandler. The show methods build the result dialogs, and onDestroy recycles the
 * bitmaps loaded here.
 */
package com.mt.mttt.share;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.ad.AdCache;
import com.renvozo.ad.SharePlatform;
import com.mt.ikq.mttt.R;
import com.mt.mttt.activity.MTActivity;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.app.BaseApplication;
import com.mt.mttt.share.data.AccountStore;
import com.mt.mttt.share.data.TencentShare;
import com.mt.mttt.util.BitmapOperator;
import com.mt.mttt.util.CompatHelper;
import com.mt.mttt.util.FileUtils2;
import com.mt.mttt.util.Logger;
import com.mt.mttt.util.ToastUtils;
import com.mt.analytics.EventStatistics;

import java.util.Timer;

@SuppressWarnings("deprecation")
public class TencentShareActivity extends MTActivity implements View.OnClickListener {

	/**
	 * Static, so it outlives any one screen instance; prefillText uses it only when no saved or ad
	 * text exists and it is not blank.
	 */
	public static String presetText = null;
	Dialog picDialog;// 显示缩略图的dialog
	private Bitmap sourceBitmap;
	private Bitmap thumbnail;

	private final int msgReturn = 0x1002;
	private final int msgCancel = 0x1006;
	private final int msgTimeout = 0x1007;
	private final int msgCancelled = 0x1008;
	private final int msgSuccess = 0x1009;
	private final int msgFinish = 0x1010;
	private final int msgFailed = 0x1011;
	public final int msgShowError = 0x1012;
	private final int msgPicFailed = 0x1013;
	private final int msgTextTooLong = 0x1014;

	String defaultText;
	Handler handler = new TencentShareHandler(this);
	private Button returnButton;
	private ImageView thumbnailView;
	EditText textInput;
	TextView textCountView;
	private TextView titleUserName;
	private Button sendButton;

	@SuppressWarnings("unused")
	private RelativeLayout weiboLayout;
	/**
	 * startSend refuses to send while this count is above 140.
	 */
	int charCount;
	int selectionEnd;
	int selectionStart;
	String textBeforeChange;
	boolean sendSucceeded = false;
	public int sendResult = 0;

	public TencentShareActivity() {
	}

	/**
	 * 分享超时对话框
	 */
	private int showTimeoutDialog(Context context) {
		try {
			Dialog dialog = new AlertDialog.Builder(context)//
					.setTitle(resources.getString(R.string.share_sharePic))//
					.setMessage(resources.getString(R.string.share_sendOutTime))//
					.setPositiveButton(resources.getString(R.string.ok),
							new LoginDialogListener(this)).setCancelable(true)
					.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 1;
	}

	static int showTimeoutDialog(TencentShareActivity activity, Context context) {
		return activity.showTimeoutDialog(context);
	}

	/**
	 * A null url is treated as empty, and the message is the success text followed by url. A
	 * non-empty url goes to ThanksClickListener with a leading newline, and a close button is
	 * added. An empty url gives a single OK button.
	 */
	final int showSendResult(Context context, String url) {
		try {
			if (url == null)
				url = "";
			AlertDialog.Builder builder = new AlertDialog.Builder(context)//
					.setTitle(resources.getString(R.string.share_sharePic))//
					.setMessage(
							resources.getString(R.string.share_sendSuccess)
									+ url);
			if (!url.equalsIgnoreCase("")) {
				url = "\n" + url;
				builder.setPositiveButton(
						resources.getString(R.string.share_listen),
						new ThanksClickListener(this, url));
				builder.setNeutralButton(
						resources.getString(R.string.set_close),
						new TencentDialogOkListener(this));
			} else {
				builder.setPositiveButton(resources.getString(R.string.ok),
						new ThanksClickListener(this, url));
			}
			// The setCancelable(false) on the next line overrides this, so the dialog cannot be
			// cancelled.
			builder.setCancelable(true);
			Dialog dialog = builder.setCancelable(false).create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 1;
	}

	/**
	 * Shows url as the message under a share_sendFailed title with an OK button, and returns 1
	 * even if building the dialog throws.
	 */
	final int showSendFailed(Context context, String url) {
		try {
			LoginDialogListener listener = new LoginDialogListener(this);
			new AlertDialog.Builder(context)//
					.setTitle(resources.getString(R.string.share_sendFailed))//
					.setMessage(url)//
					.setPositiveButton(resources.getString(R.string.ok),
							listener).setCancelable(true).create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 1;
	}

	/**
	 * Does the screen setup. Views must be bound before the later steps, because
	 * they dereference those fields. An exception in any step skips all the steps after it.
	 */
	private void initScreen() {
		try {
			shareManager = TencentShare.getInstance(getApplicationContext());
			defaultText = resources.getString(R.string.share_default_text);
			bindViews();
			initTitle();
			bindListeners();
			loadThumbnail();
			prefillText();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Its own catch lets initScreen continue after a failure here, so any field left null surfaces
	 * as an exception in a later step.
	 */
	private void bindViews() {
		try {
			this.returnButton = (Button) findViewById(R.id.btn_share_return);
			this.thumbnailView = (ImageView) findViewById(R.id.ivw_share_thumbnail);
			this.textInput = (EditText) findViewById(R.id.edt_share_text);
			this.textCountView = (TextView) findViewById(R.id.tvw_share_textNum);
			this.sendButton = (Button) findViewById(R.id.btn_share_send);
			this.weiboLayout = (RelativeLayout) findViewById(R.id.layout_share_weibofunction);
			weiboLayout.setVisibility(View.GONE);
			titleUserName = (TextView) findViewById(R.id.tvw_share_title_userName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the account name stored under TencentShare.platformKey with a square icon of 40
	 * density-scaled pixels, for example 80 by 80 at density 2.0. It has no catch, so a failure
	 * here ends initScreen early.
	 */
	private void initTitle() {

		// init username
		AccountStore store = new AccountStore(this);
		String username = store.getUserName(TencentShare.platformKey);
		titleUserName.setText(username);
		Drawable drawable = getResources().getDrawable(
				R.drawable.share_title_tencent);
		drawable.setBounds(0, 0,
				(int) (40 * AppEnvironment.screenDensity),
				(int) (40 * AppEnvironment.screenDensity));
		titleUserName.setCompoundDrawables(drawable, null, null, null);
	}

	private void bindListeners() {
		try {
			this.returnButton.setOnClickListener(this);
			this.sendButton.setOnClickListener(this);
			this.thumbnailView.setOnClickListener(this);
			this.textInput.addTextChangedListener(new TencentTextWatcher(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private InputMethodManager imm;

	/**
	 * Hides the keyboard before posting msgReturn, then clears sending so later clicks are
	 * accepted.
	 */
	private void onReturnClicked() {
		imm = (InputMethodManager) textInput.getContext().getSystemService(
				INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.textInput.getWindowToken(), 0);
		Message msg = new Message();
		msg.what = msgReturn;
		handler.sendMessage(msg);
		sending = false;
	}

	/**
	 * sending is cleared once startSend returns, whether or not it started a send.
	 */
	private void onSendClicked() {
		try {
			startSend();
			this.sending = false;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载缩略图
	 */
	private void loadThumbnail() {
		try {

			// A path that is not an image finishes the screen, resets it through CompatHelper and
			// shows a load-failure toast.
			if (!FileUtils2.isImageFile(AppEnvironment.getSavedPath())) {
				this.finish();
				CompatHelper.resetActivity(TencentShareActivity.this);
				ToastUtils.show(resources
						.getString(R.string.share_loadPicFailed));
				return;
			} else {
				// The picture is loaded with 800, 800 and RGB_565. A thumbnail is then scaled from
				// it to 50 density pixels per side, for example 100 by 100 at density 2.0.
				sourceBitmap = BitmapOperator.loadScaledBitmap(
						AppEnvironment.getSavedPath(), 800, 800,
						Bitmap.Config.RGB_565);
				thumbnail = BitmapOperator.scaleToFit(sourceBitmap,
						(int) (50 * AppEnvironment.screenDensity),
						(int) (50 * AppEnvironment.screenDensity), false);
				// A null or recycled bitmap posts msgPicFailed instead of building the preview
				// dialog.
				if ((sourceBitmap == null) || (sourceBitmap.isRecycled())
						|| (thumbnail == null) || (thumbnail.isRecycled())) {
					handler.sendEmptyMessage(msgPicFailed);
					return;
				}
				this.thumbnailView.setImageBitmap(thumbnail);
				this.thumbnailView.setScaleType(ImageView.ScaleType.FIT_XY);
				picDialog = new Dialog(this, R.style.menuDialog);
				picDialog.setContentView(R.layout.share_showpic_dialog);
				ImageView image = (ImageView) picDialog.findViewById(R.id.img);
				// The field is replaced by a screen-fitted copy for the full-view dialog, and
				// onDestroy recycles whatever the field holds at that point.
				sourceBitmap = BitmapOperator.scaleToFit(sourceBitmap,
						AppEnvironment.screenWidth, AppEnvironment.screenHeight,
						true);
				image.setImageBitmap(sourceBitmap);
				image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				image.setOnClickListener(new TencentDismissListener(this));
			}
		} catch (Exception exception) {
			Logger.logException(exception);
			finish();
			return;
		} catch (OutOfMemoryError exception) {
			Logger.info("setThumbnailAndImgDialog OutOfMemoryError");
			finish();
		}
	}

	public boolean sending = false;
	SendProgressDialog2 sendingDialog;
	int timeoutMillis = 2 * 60000;// 2分钟超时

	/**
	 * Returns false without sending when the progress dialog is already showing or charCount is
	 * over 140; for example, 150 posts msgTextTooLong with arg1 set to 10. Otherwise any earlier
	 * task and timer are cancelled and cleared, and a new dialog and SendTask are created. True
	 * means the task was executed; a caught exception gives false.
	 */
	public boolean startSend() {
		try {
			if (sendingDialog != null && sendingDialog.isShowing()) {
				return false;
			}

			if (charCount > 140) {
				int overcount = charCount - 140;
				Message message = new Message();
				message.what = msgTextTooLong;
				message.arg1 = overcount;
				handler.sendMessage(message);
				return false;
			}

			if (sendTask != null)
				sendTask.cancel(true);
			if (timeoutTimer != null)
				timeoutTimer.cancel();

			timeoutTimer = null;
			sendTask = null;

			System.gc();

			sendingDialog = new SendProgressDialog2(this, this);
			Logger.info("sendMicoblog is start");

			sendTask = new SendTask(this);
			sendTask.execute();

			EventStatistics.recordEvent(BaseApplication.getInstance(), "060501");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	Timer timeoutTimer;
	SendTask sendTask = null;

	/**
	 * Uses the first text available, in this order. Text saved under tencenttext in the share
	 * preferences comes first and is then cleared, so it is used once. Next comes the ad text for
	 * SharePlatform.TENCENT, which sets both ad flags, then a non-blank presetText, and finally
	 * defaultText with the cursor at 0.
	 */
	public boolean prefillText() {
		try {
			textInput.requestFocus();

			String text = getSharedPreferences("share", Context.MODE_PRIVATE).getString(
					"tencenttext", null);
			if (!TextUtils.isEmpty(text)) {
				defaultText = text;
				getSharedPreferences("share", Context.MODE_PRIVATE).edit()
						.putString("tencenttext", null).commit();
				textInput.setText(defaultText);
			} else if (!TextUtils.isEmpty(text = AdCache.getShareText(SharePlatform.TENCENT))) {// 广告
				textFromAd = true;
				fromAd = true;
				defaultText = text;
				textInput.setText(defaultText);
			} else if (presetText != null
					&& !presetText.trim().equalsIgnoreCase("")) {
				textInput.setText(presetText);
			} else {
				textInput.setText(defaultText);
				textInput.setSelection(0);
			}

			return true;
		} catch (Exception exception) {
			Logger.logException(exception);
		}
		return false;
	}

	boolean textFromAd;
	boolean fromAd;

	/** Called when a view has been clicked. */
	@Override
	public void onClick(View view) {
		// Every branch clears sending before onClick returns, so the flag stays set only while a
		// click is being processed.
		if (this.sending)
			return;
		this.sending = true;
		if (view.getId() == R.id.btn_share_send) {
			onSendClicked();
		} else if (view.getId() == R.id.btn_share_return) {
			onReturnClicked();
		} else if (view.getId() == R.id.ivw_share_thumbnail) {
			if (picDialog != null)
				picDialog.show();
			this.sending = false;
		} else {
			this.sending = false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.share_pic);
		this.initScreen();
	}

	TencentShare shareManager = null;

	@Override
	protected void onDestroy() {
		if (picDialog != null && picDialog.isShowing())
			picDialog.dismiss();
		BitmapOperator.recycleBitmap(sourceBitmap);
		BitmapOperator.recycleBitmap(thumbnail);
		super.onDestroy();
	}

	boolean isPaused = false;

	@Override
	protected void onPause() {
		super.onPause();
		// isPaused is true between onPause and onResume.
		isPaused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPaused = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A down event reaching the activity while the preview is showing closes it and sets
		// picDialog to null, so later thumbnail taps no longer open it.
		if (picDialog != null && picDialog.isShowing()) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				picDialog.dismiss();
				picDialog = null;
			}
		}
		return super.onTouchEvent(event);
	}

}
