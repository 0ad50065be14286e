/*
 * Lets the user pick a region of an image with a 1:1 clip ratio, then saves that region under the
 * material directory as clip.png. onCreate binds the views, then loads the image named by the
 * "edit_path" extra and sizes the clip overlay to its full bounds. OK crops the source bitmap by
 * the overlay's rectangle, saves it and finishes with the path under "save_path", while cancel
 * finishes with no data. Both bitmaps are held in fields so onDestroy can recycle them.
 */
package com.mt.mttt.img.edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.mt.ikq.mttt.R;
import com.mt.ikq.mttt.fepv.NativeBridge;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.util.BitmapOperator;
import com.mt.mttt.util.FileUtils2;
import com.mt.mttt.util.Logger;

public class IMGEditClipActivity extends Activity implements View.OnClickListener {
	private static final String THIS_FILE = "IMGEditClipActivity";
	private ImageView previewImage = null;
	private Button okButton = null;
	private Button cancelButton = null;
	private String editPath = null;
	private Bitmap sourceBitmap = null;
	private Bitmap clipBitmap = null;
	private IMGEditClipView clipView = null;

	/**
	 * If the extra is missing or names no existing file, sourceBitmap stays null and nothing is
	 * shown; a later OK then returns a null path.
	 */
	private void loadSourceImage() {
		Intent intent = getIntent();
		editPath = intent.getStringExtra("edit_path");
		if (editPath == null || !FileUtils2.fileExists(editPath)) {
			return;
		}

		sourceBitmap = BitmapOperator.loadCroppedBitmap(editPath, 800, 800,
				Bitmap.Config.ARGB_8888);
		if (BitmapOperator.isValid(sourceBitmap)) {
			previewImage.setImageBitmap(sourceBitmap);
			int width = sourceBitmap.getWidth();
			int height = sourceBitmap.getHeight();
			clipView.setClipImageRect(new Rect(0, 0, width, height));
			clipView.setClipRatio(1.0F, 1.0F);
		}
	}

	private void initViews() {
		previewImage = (ImageView) findViewById(R.id.preview_image);
		okButton = (Button) findViewById(R.id.ok);
		okButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.cancle);
		cancelButton.setOnClickListener(this);
		clipView = (IMGEditClipView) findViewById(R.id.clipView);
	}

	/**
	 * Reports RESULT_OK even when saving failed, in which case "save_path" carries null, so
	 * callers must check it.
	 */
	private void saveResult() {
		String path = saveClippedImage();
		Intent intent = new Intent();
		intent.putExtra("save_path", path);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	private void cancelEdit() {
		setResult(Activity.RESULT_CANCELED, null);
		finish();
	}

	private String saveClippedImage() {
		if (!BitmapOperator.isValid(sourceBitmap)) {
			return null;
		}
		RectF rect = clipView.getRealRect();
		Logger.log(THIS_FILE,
				"Real :" + "left:" + Float.toString(rect.left) + "  "
						+ "top:" + Float.toString(rect.top) + "  " + "right:"
						+ Float.toString(rect.right) + "  " + "bottom:"
						+ Float.toString(rect.bottom));
		Logger.log("bmp", "bmp width:" + sourceBitmap.getWidth() + " height:"
				+ sourceBitmap.getHeight());
		// The int casts truncate, and width and height come from the float differences: left 10.7,
		// top 20.2, right 110.9, bottom 220.5 gives x 10, y 20, width 100, height 200.
		// Bitmap.createBitmap throws IllegalArgumentException if this region leaves the bitmap or
		// has zero size.
		clipBitmap = BitmapCropper.cropBitmap(sourceBitmap, (int) rect.left,
				(int) rect.top, (int) (rect.right - rect.left),
				(int) (rect.bottom - rect.top));

		// The file name is fixed, so every save targets the same path.
		String dstPath = AppEnvironment.getMaterialDir() + "/clip.png";
		if (!BitmapOperator.saveBitmap(dstPath, clipBitmap, 2)) {
			return null;
		}
		
		return dstPath;
	}

	@Override
	public void onBackPressed() {
		// super is not called; what back does here is left to NativeBridge.
		NativeBridge.onBackPressed(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view are ignored.
		switch (v.getId()) {
		case R.id.ok:
			saveResult();
			break;
		case R.id.cancle:
			cancelEdit();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run before loadSourceImage, which writes into previewImage and clipView.
		setContentView(R.layout.img_edit_activity);
		initViews();
		loadSourceImage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// clipBitmap stays null unless OK produced a crop.
		BitmapOperator.recycleBitmap(clipBitmap);
		BitmapOperator.recycleBitmap(sourceBitmap);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
