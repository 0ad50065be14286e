/*
 * Opens an image handed in by an intent, shows it in a crop view, and lets the user pick a crop
 * mode from a popup before cropping. onCreate builds the views and popup, records whether the
 * intent action is one of the supported entry actions, and then starts LoadImageTask.
 * resolveFilePath turns the intent into an existing file path, or queues an exit runnable and
 * returns null. applyBitmap places the loaded bitmap in the crop view with ORIGINAL_SIZE mode. The
 * next button starts CropImageTask; that task, the load task and the handler are all given this
 * activity.
 */
package com.mt.mttt.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.mt.crop.CropMode;
import com.mt.ikq.mttt.R;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.cropImage.MtCropImageView;
import com.mt.mttt.util.FileUtils;
import com.mt.mttt.util.FileUtils2;
import com.mt.mttt.util.Logger;

import java.io.File;

public class DecopicActivity extends MTActivity implements View.OnClickListener {

    /**
     * Static paths under external storage, fixed once when the class is loaded.
     */
    public static String cropTempPath = Environment.getExternalStorageDirectory() + "/MTTT/.temp/decopic_crop.jpg";
    public static String tempDir = Environment.getExternalStorageDirectory() + "/MTTT/.temp";
    Bitmap bitmap;
    private Button backButton;
    private Button nextButton;
    Button cropModeButton;
    MtCropImageView cropView;

    String sourcePath = null;

    boolean isExternalAction = false;

    /**
     * A one-element array, so any code holding this reference can write a size back into it.
     */
    int[] cropSizeOut = new int[1];

    Handler handler = new CropResultHandler(this);

    PopupWindow cropModePopup = null;

    /**
     * 执行显示图片
     */
    final void applyBitmap() {
        // A result arriving after finish has begun is ignored.
        if (isFinishing())
            return;
        if (bitmap != null) {
            // A null bitmap leaves the crop view unchanged.
            cropView.setBitmapWithCrop(bitmap, CropMode.ORIGINAL_SIZE);
        }
    }

    //入口是："android.intent.action.VIEW","android.intent.action.SEND","android.intent.action.EDIT","com.mt.mttt.intent.action.EDIT","com.mt.mttt.intent.action.DECOPIC"
    private boolean checkExternalAction() {
        // Any action other than the five checked, including a null action, yields false.
        boolean result = true;
        Intent it = getIntent();
        String action = it.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            result = true;
        } else if (Intent.ACTION_SEND.equals(action)) {
            result = true;
        } else if (Intent.ACTION_EDIT.equals(action)) {
            result = true;
        } else if ("com.mt.mttt.intent.action.EDIT".equals(action)) {
            result = true;
        } else if ("com.mt.mttt.intent.action.DECOPIC".equals(action)) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    //check path文件名和路径
    final String resolveFilePath() {
        // Returns a path only when a supported image file exists at it. Each failure queues a
        // runnable with runOnUiThread and returns null. runOnUiThread runs the runnable at once on
        // the UI thread and posts it from any other thread, so this method can also be called from
        // a background task.
        String result = null;
        Intent it = getIntent();
        Uri uri = null;
        String action = it.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            uri = it.getData();
        } else if (Intent.ACTION_SEND.equals(action)) {
            // For a share, the image arrives in EXTRA_STREAM rather than in the intent data.
            uri = it.getParcelableExtra(Intent.EXTRA_STREAM);
            if (uri == null) {
                result = null;
                runOnUiThread(new MissingFileExitRunnable(this, R.string.file_path_error, true));
                return result;
            }
        } else if (Intent.ACTION_EDIT.equals(action) || "com.mt.mttt.intent.action.EDIT".equals(action) || "com.mt.mttt.intent.action.DECOPIC".equals(action)) {
            uri = it.getData();
            if (uri == null) {
                result = null;
                runOnUiThread(new MissingFileExitRunnable(this, R.string.file_path_error, true));
                return result;
            }
        } else {
            // Other actions leave uri null and still reach getPathFromUri below.
            uri = null;
        }
        String filepath = FileUtils.getPathFromUri(this, uri);
        Logger.info("filepath = " + filepath);
        if (filepath == null) {
            // When no path was found, a file scheme URI falls back to its own path.
            if (uri != null) {
                String scheme = uri.getScheme();
                if (scheme.equals("file")) {
                    filepath = uri.getPath();
                }
            }
        }
        Logger.info("filepath = " + filepath);
        if (filepath == null) {
            runOnUiThread(new MissingFileExitRunnable(this));
        } else {
            boolean isSupportType = com.mt.mttt.util.FileUtils2
                    .isImageFile(filepath);
            if (!isSupportType) {
                // An unsupported type is copied to uri.tmp in the material directory, and that path is
                // used instead.
                filepath = com.mt.mttt.app.AppEnvironment.getMaterialDir()
                        + "/uri.tmp";
                // A failed copy leaves isSupportType false, which leads to the file type error
                // branch.
                isSupportType = FileUtils.copyUriToFile(this, uri, filepath);
            }
            if (isSupportType) {
                // Existence is checked even after a successful copy, and a missing file queues
                // MissingFileExitTimerTask.
                File f = new File(filepath);
                boolean isFileExist = f.exists();
                if (!isFileExist) {
                    runOnUiThread(new MissingFileExitTimerTask(this));
                } else {
                    result = filepath;
                }
            } else {
                runOnUiThread(new MissingFileExitRunnable(this, R.string.file_type_error, false));
                result = null;
            }
        }
        return result;
    }

    public void initViews() {
        backButton = (Button) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        cropView = (MtCropImageView) findViewById(R.id.cropImageView);
        cropModeButton = (Button) findViewById(R.id.btn_selectCropMode);
        cropModeButton.setOnClickListener(this);
        initCropModePopup();
    }

    public void startCrop() {
        CropImageTask cropImageTask = new CropImageTask(this, this, getResources()
                .getString(R.string.please_wait),
                getResources().getString(R.string.croping));
        cropImageTask.execute();

    }

    public void loadImage() {
        Logger.log("DecopoicCropActivity",
                "addView1 isExternalAction = " + isExternalAction);
        LoadImageTask loadImageTask = new LoadImageTask(this, this, getResources()
                .getString(R.string.please_wait),
                getResources().getString(R.string.download_pic_resource));
        loadImageTask.execute();
    }

    /**
     * The popup is created only while cropModePopup is null, so it keeps the content view inflated
     * on that first call. The crop mode buttons are then wired on the view inflated in this call.
     */
    public void initCropModePopup() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.decopic_crop_show_widget, null);
        if (cropModePopup == null) {
            cropModePopup = new PopupWindow(contentView,
                    LayoutParams.FILL_PARENT, getResources()
                    .getDimensionPixelSize(R.dimen.decopic_widget_height));
            cropModePopup.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.pop_window_bg));
            // The popup animation is skipped on a single device model, matched by Build.MODEL.
            if (!Build.MODEL.equals("LT22i"))
                cropModePopup.setAnimationStyle(R.style.decopic_pop_anim);
            cropModePopup.setOutsideTouchable(true);
        }
        Button originalButton = (Button) contentView
                .findViewById(R.id.widget_original);
        originalButton.setOnClickListener(new OriginalSizeClickListener(this, originalButton));

        Button screenButton = (Button) contentView
                .findViewById(R.id.widget_screen);
        screenButton.setOnClickListener(new ScreenSizeClickListener(this, screenButton));

        Button noLimitButton = (Button) contentView
                .findViewById(R.id.widget_notlimit);
        noLimitButton.setOnClickListener(new NoLimitClickListener(this, noLimitButton));

        Button oneToOneButton = (Button) contentView
                .findViewById(R.id.widget_one2one);
        oneToOneButton.setOnClickListener(new OneToOneClickListener(this, oneToOneButton));

        Button threeToFourButton = (Button) contentView
                .findViewById(R.id.widget_three2four);
        threeToFourButton.setOnClickListener(new CropSizeItemListener(this, threeToFourButton));

        Button cancle = (Button) contentView.findViewById(R.id.widget_cancle);
        cancle.setOnClickListener(new DismissDialogListener(this));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back finishes without setting a result; next starts the crop task.
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.btn_next:
                this.startCrop();
                break;
            case R.id.btn_selectCropMode:
                // The popup is shown below the crop_show view only when it is not already visible,
                // so repeated taps do not reopen it.
                if (!cropModePopup.isShowing()) {
                    View anchorView = findViewById(R.id.crop_show);
                    cropModePopup.showAsDropDown(anchorView);
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.decopic_crop_activity);
        initViews();
        // isExternalAction must be set before loadImage, which logs it and starts
        // the image load.
        isExternalAction = checkExternalAction();
        loadImage();
    }

}
