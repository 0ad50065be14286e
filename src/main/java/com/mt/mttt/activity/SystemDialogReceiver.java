package com.mt.mttt.activity;

/**
 * CLOSE_SYSTEM_DIALOGS receiver of MTActivity; works as BaseSystemDialogReceiver.
 */
class SystemDialogReceiver extends BaseSystemDialogReceiver {
	SystemDialogReceiver(MTActivity activity) {
		super(activity);
	}
}
