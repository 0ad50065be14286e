/*
 * Handles the OK button by acting on the entry's url according to openType. Type 3 downloads
 * inside the app, type 1 opens WebviewActivity, and any other value hands the url to the system
 * viewer. The shared callback's onClick fires first, and an empty url only shows a toast and
 * leaves the dialog open.
 */
package com.renvozo.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.renvozo.net.DownloadService;
import com.renvozo.net.NetworkUtils;
import com.mt.ikq.mttt.R;
import com.mt.mttt.app.AppConfig;
import com.mt.mttt.app.BaseApplication;

/**
 * 推送对话框确定按钮
 */
final class PushOkListener implements OnClickListener {
	final PushData data;
	final Context context;
	final PushDialog dialog;

	PushOkListener(PushData data, Context context, PushDialog dialog) {
		this.data = data;
		this.context = context;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		PushLog.logDebug(PushDialog.TAG, "onclick ok");
		if (PushDialog.callback != null){
			PushDialog.callback.onClick();
		}
		if (TextUtils.isEmpty(data.url)) {
			Toast.makeText(PushDialog.dialogContext,
					BaseApplication.getInstance().getResources()
							.getString(R.string.data_illegal),
					Toast.LENGTH_LONG).show();
		} else if(data.openType == 3){// 应用内下载
			int networkStatus = NetworkUtils.getNetworkStatus(context);
			// A status other than 1 or -5 with a network url shows an error dialog and keeps the
			// push dialog open. The Activity cast needs an Activity context, and any failure there
			// is only logged.
			if(networkStatus != 1 && networkStatus != -5 && URLUtil.isNetworkUrl(data.url)){
				try {
					NetworkUtils.showNetworkErrorDialogNoFinish((Activity)context,networkStatus);
				} catch (Exception e) {
					PushLog.logException(e);
				}
			}else{
				// When AppConfig.isGoogleChannel() is true, no download starts, but the dialog
				// still closes.
				if(!AppConfig.isGoogleChannel()){//非谷歌市场包
					DownloadService.startDownload(context.getApplicationContext(), data.url,true);
				}
				
				PushDialog.dismiss(dialog);
			}
			
		}else if(data.openType == 1){// 内置浏览器打开
			int networkStatus = NetworkUtils.getNetworkStatus(context);
			// Same network gate as the download branch: on a status other than 1 or -5 the browser
			// does not open.
			if(networkStatus != 1 && networkStatus != -5 && URLUtil.isNetworkUrl(data.url)){
				try {
					NetworkUtils.showNetworkErrorDialogNoFinish((Activity)context,networkStatus);
				} catch (Exception e) {
					PushLog.logException(e);
				}
			}else{
				Intent intent = new Intent(context, WebviewActivity.class);
				intent.putExtra(WebviewActivity.EXTRA_URL, data.url);
				context.startActivity(intent);
				PushDialog.dismiss(dialog);
			}
		}else if(data.openType == 2){
			if(!AppConfig.isGoogleChannel()){//非谷歌市场包
				Uri uri = Uri.parse(data.url);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(it);
			}
			PushDialog.dismiss(dialog);
		}else{
			if(!AppConfig.isGoogleChannel()){//非谷歌市场包
				Uri uri = Uri.parse(data.url);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(it);
			}			
			PushDialog.dismiss(dialog);
		}
	}

}
