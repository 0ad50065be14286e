/*
 * Click listener that closes the dialog it was built with; the fragment it also receives is kept
 * in owner.
 */
package com.mt.mttt.materialManage;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener
{
	final MaterialManageFragment owner;
	final Dialog dialog;

	DismissClickListener(MaterialManageFragment owner, Dialog dialog)
	{
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
	}
}
