/*
 * Composes a text and uploads the saved picture to a Qzone album. initScreen runs its setup steps
 * inside one try block, so an exception in an early step skips every later step. startUpload
 * checks the text length, cancels any earlier UploadTask2 and timer, then starts a new task.
 * Results come back as ShareHandler messages and the show*Dialog methods. The draft text and
 * cursor are kept in static fields by saveDraft, so they outlive this instance. prefillText
 * prefers ad text, then that draft, then the "qzonetext" preference.
 */
package com.mt.mttt.share;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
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
import android.widget.Spinner;
import android.widget.TextView;

import com.renvozo.ad.AdCache;
import com.renvozo.ad.SharePlatform;
import com.mt.analytics.EventStatistics;
import com.mt.ikq.mttt.R;
import com.mt.mttt.activity.MTActivity;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.app.BaseApplication;
import com.mt.mttt.share.data.AccountStore;
import com.mt.mttt.share.data.LoginHelper;
import com.mt.mttt.util.BitmapOperator;
import com.mt.mttt.util.CompatHelper;
import com.mt.mttt.util.FileUtils2;
import com.mt.mttt.util.Logger;
import com.mt.mttt.util.ToastUtils;

import java.util.Timer;

public class QzoneShareActivity extends MTActivity implements View.OnClickListener, View.OnTouchListener{
	
    private boolean textFromAd;

    private void initScreen() {
        try {
            // findViews catches its own exceptions, so a failed lookup leaves the field null. The
            // step that later uses that field throws into initScreen's catch.
            findViews();
            bindListeners();
            initData();

            setTitleView();
            setupAlbumSpinner();
            loadThumbnail();

            prefillText();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    Spinner albumSpinner;

    private void findViews() {
        try {
            returnButton = (Button) findViewById(R.id.btn_share_return);
            thumbnailView = (ImageView) findViewById(R.id.ivw_share_thumbnail);
            textInput = (EditText) findViewById(R.id.edt_share_text);
            textCounter = (TextView) findViewById(R.id.tvw_share_textNum);
            sendButton = (Button) findViewById(R.id.btn_share_send);
            albumSpinner = (Spinner) findViewById(R.id.sp_share_qzone_album);
            titleView = (TextView) findViewById(R.id.tvw_share_title_userName);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    private void bindListeners() {
        returnButton.setOnClickListener(new HideKeyboardListener(this));
        thumbnailView.setOnClickListener(new ShowDialogClickListener2(this));
        sendButton.setOnClickListener(new ShareClickListener2(this));
        textInput.addTextChangedListener(new ContentTextWatcher(this));
        // A View keeps only one OnClickListener, so this replaces ShowDialogClickListener2 above,
        // and thumbnail clicks reach onClick.
        thumbnailView.setOnClickListener(this);
    }

    private void initData() {
        loginHelper = LoginHelper.getInstance(this);
        accountStore = new AccountStore(this);
    }

    private void setTitleView() {
        AccountStore accountStore = new AccountStore(this);
        String userName = accountStore.getUserName("Qzone");
        titleView.setText(userName);
        // 添加图标
        Resources res = getResources();
        Drawable icon = res.getDrawable(R.drawable.share_title_qzone);
        // The icon is 40 density units square; at density 2.0 that is 80 by 80 pixels.
        icon.setBounds(0, 0, (int) (AppEnvironment.screenDensity * 40), (int) (AppEnvironment.screenDensity * 40));
        titleView.setCompoundDrawables(icon, null, null, null);
    }

    private void loadThumbnail() {
        try {
            if (FileUtils2.isImageFile(AppEnvironment.getSavedPath())) {
                // The image is requested with 800, 800 and RGB_565, which takes 2 bytes per pixel.
                fullImage = BitmapOperator.loadScaledBitmap(
                        AppEnvironment.getSavedPath(), 800, 800,
                        Bitmap.Config.RGB_565);
                // The thumbnail is 50 density units square; at density 1.5 that is 75 by 75
                // pixels.
                thumbnail = BitmapOperator.scaleToFit(fullImage,
                        (int) (AppEnvironment.screenDensity * 50),
                        (int) (AppEnvironment.screenDensity * 50), false);//加载50*50

                // On failure msgPicFailed is posted and no dialog is built. imageDialog stays
                // null, and onClick's null check then skips showing it.
                if (fullImage == null || fullImage.isRecycled() || thumbnail == null || thumbnail.isRecycled()) {
                    messageHandler.sendEmptyMessage(msgPicFailed);
                    return;
                }
                thumbnailView.setImageBitmap(thumbnail);//添加到imageview
                thumbnailView.setScaleType(ImageView.ScaleType.FIT_XY);

                imageDialog = new Dialog(this, R.style.menuDialog);
                imageDialog.setContentView(R.layout.share_showpic_dialog);//加载layout
                ImageView imageholder = (ImageView) imageDialog.findViewById(R.id.img); //获取id

                // fullImage is reassigned to the screen-fitted bitmap, so onDestroy recycles only
                // this one.
                fullImage = BitmapOperator.scaleToFit(fullImage, AppEnvironment.screenWidth,
                        AppEnvironment.screenHeight, true);//新建bitmap
                imageholder.setImageBitmap(fullImage);
                imageholder.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageholder.setOnClickListener(new DismissClickListener2(this));
            } else {
                // When the saved path is not an image file, the activity finishes, resets and
                // shows a load-failure toast.
                finish();
                CompatHelper.resetActivity(this);
                ToastUtils.show(resources.getString(R.string.share_loadPicFailed));
            }
        } catch (OutOfMemoryError e) {
            Logger.info("setThumbnailAndImgDialog OutOfMemoryError");
            finish();
        } catch (Exception e) {
            Logger.logException(e);
            finish();
        }
    }

    private void setupAlbumSpinner() {
        String name = resources.getString(R.string.share_qzone_tietu);
        // The album count comes from total, and items must hold at least that many entries for the
        // loop below.
        int count = LoginHelper.currentUser.total;

        // selectedAlbumIndex is static, so it is reset here to stop a match from an earlier
        // instance carrying over.
        selectedAlbumIndex = -1;
        if (count == 0) {
            albumNames = new String[1];
            albumNames[0] = name;
        } else {
            albumNames = new String[count];
            SharedPreferences preferences = getSharedPreferences("setting", Context.MODE_PRIVATE);
            albumId = preferences.getString("qzoneAlbumID", "");
            // albumNames holds ids, but the match compares the saved preference with titles. If
            // several titles match, the last index wins.
            for (int i = 0; i < count; ++i) {
                albumNames[i] = LoginHelper.currentUser.items.get(i).id;
                String name2 = LoginHelper.currentUser.items.get(i).title;
                if (albumId.equals(name2))
                    selectedAlbumIndex = i;
            }
        }

        ShareSpinnerAdapter adapter = new ShareSpinnerAdapter(this, this, R.layout.spinner, albumNames);
        albumSpinner.setAdapter(adapter);
        // Example with three albums, no saved match and a first id containing the default name:
        // selection becomes 1. With one album and no match it stays 0.
        if (-1 != selectedAlbumIndex)
            albumSpinner.setSelection(selectedAlbumIndex);
        else if (albumNames.length > 1 && albumNames[ 0 ].contains(name))
            albumSpinner.setSelection(1);
        else
            albumSpinner.setSelection(0);
    }

    /**
     * Always returns 1, even when building the dialog threw and was logged.
     */
    int showTimeoutDialog(final Context context) {
        try {
            new AlertDialog.Builder(context)
                    .setTitle(resources.getString(R.string.share_sharePic))
                    .setMessage(resources.getString(R.string.share_sendOutTime))
                    .setPositiveButton(resources.getString(R.string.ok),
                            new LoginDialogListener2(this))
                    .setCancelable(true)
                    .create()
                    .show();
        } catch (Exception e) {
            Logger.logException(e);
        }

        return 1;
    }

    private Bitmap thumbnail, fullImage;

    final int showSuccessDialog(final Context context, final String format) {
        try {
            successDialog = new AlertDialog.Builder(context)
                    .setTitle(resources.getString(R.string.share_sharePic))
                    .setMessage("" + resources.getString(R.string.share_sendSuccess))
                    .setPositiveButton(resources.getString(R.string.ok), new ConfirmClickListener(this))
                    .setCancelable(true)
                    .create();
            // Touching outside does not close the dialog, but the back key still cancels it
            // because it is cancelable.
            successDialog.setCanceledOnTouchOutside(false);
            successDialog.show();
        } catch (Exception e) {
            Logger.logException(e);
        }

        return 1;
    }

    final int showFailureDialog(final Context context, final String message) {
        try {
            LoginDialogListener2 listener = new LoginDialogListener2(this);
            new AlertDialog.Builder(context)
                    .setTitle(resources.getString(R.string.share_sendFailed))
                    .setMessage(message)
                    .setPositiveButton(resources.getString(R.string.ok), listener)
                    .setCancelable(true)
                    .create()
                    .show();
        } catch (Exception e) {
            Logger.logException(e);
        }

        return 1;
    }

    Dialog imageDialog;

    /**
     * The return is posted to messageHandler rather than done here. busy is cleared at once, so
     * later clicks are accepted again.
     */
    private void requestReturn() {
        final Message message = new Message();
        message.what = msgBack;
        messageHandler.sendMessage(message);
        busy = false;
    }

    final void saveDraft(){
    	// Nothing is saved after a finished send or while the text came from an ad, so ad text
    	// never becomes the stored draft.
    	if (!sendFinished && !textFromAd) {
			shareText = textInput.getText().toString();
			shareCursor = textInput.getSelectionEnd();
		}
    }

    String twoDigit(final int i) {
        // Pads single digits: 7 gives "07" and 12 gives "12". A negative value such as -3 also
        // gets the prefix, giving "0-3".
        return i < 10 ? "0" + i : (i + "");
    }

    Timer timer;

    /**
     * Static, so the cursor is shared by every instance and survives this activity being recreated
     * within the process.
     */
    public static int shareCursor;

    public static String shareText;

    private String draftText = "";

    public boolean prefillText() {
        try {
            textInput.requestFocus();

            String adText = AdCache.getShareText(SharePlatform.QZONE);
            if (!TextUtils.isEmpty(adText)) {
            	hasPrefilled = true;
            	textFromAd = true;
            	
            	draftText = adText;
            	textInput.setText(draftText);
            } else if (shareText != null && !shareText.trim().equalsIgnoreCase("")) {
                textInput.setText(shareText);
                textInput.setSelection(shareCursor);
            } else {
            	SharedPreferences preferences = getSharedPreferences(
						"share", Context.MODE_PRIVATE);
				String s = preferences.getString("qzonetext", null);
				if(!TextUtils.isEmpty(s)){
					draftText = s;
					// The preference is read once and then cleared with a synchronous commit, so
					// it fills the box only once.
					preferences.edit().putString("qzonetext", null).commit();
				}
				
				// When the preference is empty, draftText keeps its current value, which starts as
				// "".
				textInput.setText(draftText);
            }
        } catch (Exception e) {
            Logger.logException(e);
            return false;
        }

        return true;
    }

    public boolean startUpload() {
        try {
            // A visible progress dialog means an upload is running, so a second one is refused.
            if (progressDialog != null && progressDialog.isShowing()) {
                return false;
            }

            // The text count must lie in 0 to maxTextLength. Example: 215 posts msgTextOver with
            // arg1 = 215 - 200 = 15; a negative count gives a negative arg1.
            if (textCount < 0 || textCount > maxTextLength) {
                int count = textCount - maxTextLength;
                Message message = new Message();
                message.what = msgTextOver;
                message.arg1 = count;
                messageHandler.sendMessage(message);
                return false;
            }

            if (sendTask != null) {
                // cancel(true) may interrupt the earlier task's thread before a new one starts.
                sendTask.cancel(true);
            }

            if (null != timer) {
                timer.cancel();
            }
            timer = null;

            sendTask = null;
            cancelled = false;
            System.gc();
            Logger.info("send is start");
            sendTask = new UploadTask2(this);
            sendTask.execute();

            // execute returns right away, so the event is recorded whatever the upload's outcome.
            EventStatistics.recordEvent(BaseApplication.getInstance(), "060401");

        } catch (Exception e) {
            Logger.logException(e);
            return false;
        }

        return true;
    }

    String albumId;

    public static int selectedAlbumIndex = -1;

    String picName;
    int textCount;
    String textBeforeChange;

    public boolean busy = false;

    LoginHelper loginHelper;
    
    static String platformName = "Qzone";

    @Override
    public void onClick(View v) {
        // busy blocks clicks arriving during handling. Each branch clears it, the return branch
        // through requestReturn.
        if (busy) {
            return;
        }

        busy = true;
        switch (v.getId()) {
            case R.id.ivw_share_thumbnail:
                if (imageDialog != null) {
                    imageDialog.show();
                }
                busy = false;
                break;
            case R.id.btn_share_return:
                requestReturn();
                break;
            default:
                busy = false;
                break;
        }
    }
    
    private TextView titleView;
    private Button returnButton;
    private String[] albumNames;
    private Button sendButton;
    private ImageView thumbnailView;
    TextView textCounter;
    int selectionEnd, selectionStart;
    EditText textInput;
    private Dialog successDialog;
    InputMethodManager inputMethodManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_pic_withalbum);
        initScreen();
    }

    // 用户信息
    AccountStore accountStore;

    boolean hasPrefilled;
    String statusText;
    String imagePath;

    int maxTextLength = 200;

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the bitmaps it shows are recycled.
        if (imageDialog != null && imageDialog.isShowing())
            imageDialog.dismiss();
        BitmapOperator.recycleBitmap(fullImage);
        BitmapOperator.recycleBitmap(thumbnail);
        super.onDestroy();
    }

    UploadTask2 sendTask = null;

    /**
     * 120 * 1000 = 120000 ms.
     */
    int timeoutMs = 120 * 1000;// 2分钟
    boolean sendFinished = false;

    UploadProgressDialog progressDialog;
    boolean cancelled = false;
    
	/**
	 * The what codes posted to messageHandler and handled by ShareHandler.
	 */
	private final int msgBack = 4098;
	private final int msgSelectAlbum = 4102;
	private final int msgSetImage = 4103;
	private final int msgSendStart = 4105;
	private final int msgSendDone = 4113;
	private final int msgSendFail = 4114;
	private final int msgPicFailed = 4115;
	private final int msgTextOver = 4116;
	
	boolean resumed = true;
    Handler messageHandler = new ShareHandler(this);
    
    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // If a send finished while the activity was in the background, returning to it closes it.
        if (sendFinished) {
            finish();
        }
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch to normal handling, so clicks still fire.
		return false;
	}
}
