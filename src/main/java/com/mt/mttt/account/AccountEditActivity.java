/*
 * Loads the stored user into a fresh MTUser in onCreate and shows it through showUserInfo; the
 * click listeners, the date and city pickers and the photo callback onMessage then change the form
 * and currentUser. saveInfo copies the form back into currentUser, checks it, and hands the
 * activity to SaveEditTask. finishEdit closes the screen. The helper listeners, the handler and
 * the task are all built with this activity. The isStopped flag, kept by onResume and onStop,
 * decides whether saveInfo may show its nickname error.
 */
package com.mt.mttt.account;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mt.common.NetworkUtil;
import com.mt.ikq.mttt.R;
import com.mt.mttt.activity.MTFragmentActivity;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.util.BitmapOperator;
import com.mt.mttt.util.CompatHelper;
import com.mt.mttt.util.Logger;
import com.mt.mttt.widget.AlertDialogHelper;
import com.mt.mttt.widget.LoadingDialogFragment;
import com.mt.mttt.widget.MessageCallback;

import java.io.File;

/**
 * Fills in a new account's profile (avatar, gender, nickname, birthday, city) after registering or
 * after a first Weibo or QQ login; it can be skipped.
 */
public class AccountEditActivity extends MTFragmentActivity implements MessageCallback {
	String logTag = "account";
	UserAccountManager accountService;
	MTUser currentUser;
	LoadingDialogFragment loadingDialog;
	/** One preview dialog of the avatar, shown as picDialog and dismissed as previewDialog. */
	Dialog picDialog, previewDialog;
	ImageView imgHeadPortrait, imgPreview;
	RadioButton rbtnMale, rbtnFemale;
	EditText etNickName;
	TextView birthdayInput, tvCity;
	/** True once there is an avatar to preview. */
	boolean editable;
	/**
	 * Set only in onMessage, and only after the picked photo has decoded.
	 */
	boolean hasChangeHeadPhoto;
	/**
	 * True from onStop until the next onResume.
	 */
	boolean isStopped;
	Handler uploadHandler = new UploadHeaderHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_editinfo);
		accountService = UserAccountManager.getInstance(getApplicationContext());
		currentUser = new MTUser();
		// Must run before showUserInfo at the end of onCreate, which reads every profile field
		// from currentUser.
		currentUser.getAllInfo4SP(getApplicationContext());

		imgHeadPortrait = (ImageView) findViewById(R.id.imgv_head_portrait);
		rbtnMale = (RadioButton) findViewById(R.id.rbtn_account_male);
		rbtnFemale = (RadioButton) findViewById(R.id.rbtn_account_female);
		etNickName = (EditText) findViewById(R.id.edtxt_account_editinfo_nickname);
		birthdayInput = (TextView) findViewById(R.id.tvw_acount_editinfo_birthday);
		tvCity = (TextView) findViewById(R.id.tvw_account_editinfo_city);

		View.OnClickListener clickListener = new AccountEditClickListener(this);
		findViewById(R.id.btn_account_edit_skip).setOnClickListener(clickListener);
		findViewById(R.id.btn_account_edit_save).setOnClickListener(clickListener);
		findViewById(R.id.rlayout_account_head_portrait).setOnClickListener(clickListener);
		// The portrait row and the portrait image share one listener.
		imgHeadPortrait.setOnClickListener(clickListener);
		findViewById(R.id.rlayout_birthday).setOnClickListener(new DatePickerClickListener(this));
		findViewById(R.id.rlayout_city).setOnClickListener(new CityPickerClickListener(this));

		// Both fields name the same dialog, so dismissing previewDialog closes what picDialog
		// shows.
		previewDialog = picDialog = new Dialog(this, R.style.menuDialog);
		picDialog.setContentView(R.layout.share_showpic_dialog);
		picDialog.setCanceledOnTouchOutside(true);
		imgPreview = (ImageView) picDialog.findViewById(R.id.img);
		imgPreview.setScaleType(ImageView.ScaleType.FIT_XY);
		imgPreview.setOnClickListener(new DismissEditPopupListener(this));

		showUserInfo();
	}

	private void showUserInfo() {
		etNickName.setText(currentUser.name == null ? "" : currentUser.name);
		// Gender "1" checks male and "2" checks female; any other value, null included, leaves
		// both unchecked, which saveInfo then reads as "0".
		rbtnMale.setChecked("1".equals(currentUser.gender));
		rbtnFemale.setChecked("2".equals(currentUser.gender));
		birthdayInput.setText(currentUser.birthday == null ? "" : currentUser.birthday);
		// Passes the stored place through the picker callback, which writes it back unchanged and
		// shows it only when both parts are non-empty.
		onLocationSelected(currentUser.province, currentUser.city);
		String path = currentUser.avatarLocalPath;
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(path) && new File(path).exists()) {
			// Only an existing local file is decoded, within 600 by 600; a missing file or a null
			// decode shows the default drawable, and editable stays false.
			bitmap = BitmapOperator.loadScaledBitmap(path, 600, 600, Bitmap.Config.ARGB_8888);
		}
		if (bitmap != null) {
			showHeadPortrait(bitmap);
		} else {
			imgHeadPortrait.setImageBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.accout_head_portrait_default));
		}
	}

	/**
	 * Shows the bitmap as the preview and as the 102 dp rounded portrait.
	 */
	private void showHeadPortrait(Bitmap bitmap) {
		// Metrics are loaded first because both sizes below come from them. On a 720 by 1280
		// screen at density 2, the preview is bounded by 480 by 852 (divided before multiplying),
		// and the portrait is 204 px with a 10 px corner.
		AppEnvironment.loadScreenMetrics(this);
		imgPreview.setImageBitmap(BitmapOperator.scaleToFit(bitmap, AppEnvironment.screenWidth / 3 * 2,
				AppEnvironment.screenHeight / 3 * 2, false));
		int size = (int) (102 * AppEnvironment.screenDensity);
		imgHeadPortrait.setImageBitmap(BitmapOperator.scaleSquareRounded(bitmap, size, size,
				(int) (5 * AppEnvironment.screenDensity), false));
		editable = true;
	}

	/**
	 * The picked photo becomes the avatar to upload; a photo that cannot be decoded changes
	 * nothing.
	 */
	@Override
	public void onMessage(String path) {
		Logger.info(logTag, "path=" + path);
		// The dismissal is queued on uploadHandler rather than run inside this call.
		uploadHandler.post(new DialogDismissRunnable(this));
		Bitmap bitmap = BitmapOperator.loadPreviewBitmap(path, Bitmap.Config.ARGB_8888, 400);
		if (bitmap != null) {
			showHeadPortrait(bitmap);
			// The path and the flag change only after a successful decode, so an unreadable photo
			// keeps the previous avatar.
			currentUser.avatarLocalPath = path;
			hasChangeHeadPhoto = true;
		}
	}

	public void onLocationSelected(String province, String city) {
		currentUser.province = province;
		currentUser.city = city;
		// currentUser always takes the values, but the label changes only when both are non-empty,
		// so it keeps its earlier text otherwise.
		if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
			tvCity.setText(province + " " + city);
		}
	}

	/**
	 * Checks the network, the nickname and the gender, then saves in the background.
	 */
	void saveInfo() {
		int nettype = NetworkUtil.getNetworkType(this);
		// Any network type other than 1 ends the save here, before the form is read.
		if (nettype != 1) {
			NetworkUtil.showNetworkError(this, nettype);
			return;
		}
		currentUser.name = etNickName.getText().toString();
		currentUser.birthday = birthdayInput.getText().toString();
		// With neither button checked, gender becomes "0", which the gender check below rejects.
		currentUser.gender = rbtnMale.isChecked() ? "1" : rbtnFemale.isChecked() ? "2" : "0";
		int ret = accountService.checkNickname(currentUser.name);
		// The nickname is checked before the gender; its error is skipped while the activity is
		// stopped, but the gender prompt is not.
		if (ret != accountService.statusOk) {
			if (!isStopped) {
				AlertDialogHelper.show(this, getString(R.string.account_modifiedFailed),
						UserAccountManager.getErrorMessage(ret), null);
			}
		} else if ("0".equals(currentUser.gender)) {
			AlertDialogHelper.show(this, getString(R.string.prompt), getString(R.string.account_blankGender), null);
		} else {
			// Reached only with an accepted nickname and a chosen gender.
			new SaveEditTask(this).execute();
		}
	}

	/**
	 * Leaves the edit screen, for the account screen when the login chooser was opened from it.
	 */
	void finishEdit() {
		// When preActivity is 2, AccountShowInfoActivity is started before this activity finishes.
		if (ChooseLoginActivity.preActivity == 2) {
			startActivity(new Intent(this, AccountShowInfoActivity.class));
		}
		finish();
		// Runs after finish() has been called on this activity.
		CompatHelper.exitActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isStopped = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		isStopped = true;
	}
}
