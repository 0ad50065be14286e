package com.mt.mttt.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.mt.ikq.mttt.R;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.util.FileUtils;

import java.io.File;

/**
 * The avatar picker: takes a picture from the album or the camera into the app's avatar file and
 * hands that path to the activity (a MessageCallback), which dismisses this dialog. Cancel only
 * dismisses it.
 */
public class LoadingDialogFragment extends DialogFragment implements View.OnClickListener {
	private static final int PICK_ALBUM = 1;
	private static final int TAKE_PICTURE = 2;

	private String cameraPath() {
		return AppEnvironment.getMaterialDir() + "/avatar.jpg";
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.menuDialog);
		dialog.setContentView(R.layout.select_photo_fragment_dialog);
		dialog.findViewById(R.id.tv_select_album).setOnClickListener(this);
		dialog.findViewById(R.id.tv_tack_picture).setOnClickListener(this);
		dialog.findViewById(R.id.tv_cancle).setOnClickListener(this);
		return dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_select_album:
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
					PICK_ALBUM);
			break;
		case R.id.tv_tack_picture:
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(cameraPath()))), TAKE_PICTURE);
			break;
		default:
			dismiss();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = null;
		if (resultCode == Activity.RESULT_OK) {
			// An album pick is copied into the app's own file, which logout deletes; the album's
			// photo stays.
			if (requestCode == PICK_ALBUM && data != null) {
				if (FileUtils.copyUriToFile(getActivity(), data.getData(), cameraPath()))
					path = cameraPath();
			} else if (requestCode == TAKE_PICTURE && new File(cameraPath()).exists())
				path = cameraPath();
		}
		if (path != null && getActivity() instanceof MessageCallback)
			((MessageCallback) getActivity()).onMessage(path);
		else
			dismiss();
	}
}
