/*
 * Handles the confirm button of the delete-theme dialog. It closes the dialog, records analytics
 * event "030401", then starts a MaterialDeleteTask built from this listener and the fragment's
 * activity.
 */
package com.mt.mttt.materialManage;

import android.app.Dialog;
import android.view.View;

import com.mt.analytics.EventStatistics;
import com.mt.mttt.material.database.MaterialThemeEntity;

class DeleteConfirmListener implements View.OnClickListener {
	
	final MaterialManageFragment fragment;
	final Dialog dialog;
	final MaterialThemeEntity entity;

	DeleteConfirmListener(MaterialManageFragment fragment, Dialog dialog, MaterialThemeEntity entity) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.entity = entity;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		EventStatistics.recordEvent(fragment.getActivity(),
				"030401");
		// The dialog is dismissed and the event recorded before the task starts.
		new MaterialDeleteTask(this, fragment.getActivity(),
				"",
				"").execute();
	}
}
