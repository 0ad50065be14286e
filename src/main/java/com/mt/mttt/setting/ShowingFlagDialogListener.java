/*
 * Dialog button listener that uses reflection to write true into the field mShowing declared on
 * the clicked dialog's superclass; any failure, such as a missing field or denied access, is
 * printed and ignored.
 */
package com.mt.mttt.setting;

import android.content.DialogInterface;

import java.lang.reflect.Field;

class ShowingFlagDialogListener implements DialogInterface.OnClickListener {

	final ResultPhotoPathSettingActivity activity;

	ShowingFlagDialogListener(ResultPhotoPathSettingActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int witch) {
		try {

			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			// 将mShowing变量设为true
			field.set(dialog, true);

		} catch (Exception e) {

			e.printStackTrace();
		}
	}
}
