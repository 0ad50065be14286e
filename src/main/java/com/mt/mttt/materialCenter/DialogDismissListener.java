/*
 * Button handler for the no-network alert shown by the material center fragment; pressing the
 * button only closes the dialog.
 */
package com.mt.mttt.materialCenter;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
		final MaterialCenterFragment fragment;

		DialogDismissListener(MaterialCenterFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};
