/*
 * Routes taps on the account info screen to AccountShowInfoActivity, choosing the branch by the
 * tapped view's id. The activity owns all the state, and each branch reads or changes its
 * package-visible fields (editable, loadingDialog, weiboAuth, ssoHandler) and calls its helpers.
 * Both binding branches call registerAvatarReceiver before they start their login flow.
 */
package com.mt.mttt.account;

import android.content.Intent;
import android.view.View;

import com.mt.analytics.EventStatistics;
import com.mt.ikq.mttt.R;
import com.mt.mttt.share.QzoneLoginActivity;
import com.mt.mttt.share.data.WeiboShare;
import com.mt.mttt.util.Logger;
import com.mt.mttt.widget.AlertDialogHelper;
import com.mt.mttt.widget.LoadingDialogFragment;
import com.weibo.sdk.android.b_2;
import com.weibo.sdk.android.a.a_2;

class AccountInfoClickListener implements View.OnClickListener {
	final AccountShowInfoActivity activity;
	
	AccountInfoClickListener(final AccountShowInfoActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(View v) {

		final int id = v.getId();
		Logger.log(activity.logTag, "mListener viewID=" + id);

		switch (id) {
		case R.id.btn_account_info_edit:
			EventStatistics.recordEvent(activity, "040101");
			// editable also sets the button's mode: the first tap only switches the screen into
			// edit mode, and the next tap saves.
			if (activity.editable) {//点击保存
				activity.saveUserInfo();
			} else {
				activity.editable = true;
				activity.setEditMode(activity.editable);
			}
			break;
		case R.id.btn_account_info_return:
			activity.hideIme();
			// The order matters: the input is read into the user before hasUserInfoChanged is
			// evaluated for handleReturn.
			activity.readInputToUser();
			activity.handleReturn(activity.hasUserInfoChanged());
			break;
		case R.id.btn_account_info_logout:
			EventStatistics.recordEvent(activity, "040102");
			// While the activity is stopped, the tap is ignored and no dialog appears. Confirming
			// runs activity.dialogClickListener, and cancelling has no listener.
			if (!activity.isStopped) {
				AlertDialogHelper.showDialog(activity, null, activity.getString(R.string.account_RULogout),
						activity.getString(R.string.ok), activity.dialogClickListener, activity.getString(R.string.cancel),null);
			}
			break;
		case R.id.rlayout_account_head_portrait:
			activity.hideIme();
			// The loading dialog is added under the tag "dialog". DialogShowRunnable looks up that
			// same tag to remove it when the loadingDialog field is null.
			activity.loadingDialog = new LoadingDialogFragment();
			activity.loadingDialog.show(activity.getSupportFragmentManager(), "dialog");
			break;
		// The auth object and the SSO handler are both kept in fields on the activity rather than
		// in locals.
		case R.id.btn_account_sso_sina://添加新浪微博绑定 
		{
			// The bind receiver is registered before the Weibo SSO flow, whose result reaches
			// WeiboBindListener in BIND mode and comes back as a broadcast.
			activity.registerAvatarReceiver();
			//创建微博实例
			activity.weiboAuth = b_2.a(WeiboShare.getClientId(), WeiboShare.redirectUri);
			//快速授权
			activity.ssoHandler = new a_2(activity, activity.weiboAuth);
			//调用微博快速授权
			activity.ssoHandler.a(new WeiboBindListener(activity, BindMode.BIND));
		}
		break;
		case R.id.btn_account_sso_qq: {

			activity.registerAvatarReceiver();
			// The QQ login screen is told to only log in and to save the user. Its result comes
			// back to the activity's onActivityResult with request code 16.
			Intent intent = new Intent(activity, QzoneLoginActivity.class);
			intent.putExtra(QzoneLoginActivity.justLoginExtra, true);
			intent.putExtra(QzoneLoginActivity.needSaveUserExtra, true);
			activity.startActivityForResult(intent, 16);
		}
		break;
		case R.id.imgv_account_head_portrait: {
			// The avatar picture dialog opens only when a local avatar exists; otherwise the tap
			// does nothing.
			if (activity.hasLocalAvatar) {
				activity.picDialog.show();
			}
		}
		break;
	}
}
}
