/*
 * Shows one recommended app as a dialog whose background and download button come from a
 * RecommendItem, and acts on its two buttons. Cancel logs an event and closes the dialog. OK logs
 * an event, then either opens the item's URL in a viewing activity or starts the download service
 * with the item's name, URL, notification id and save path as extras. RecommendManager builds the
 * dialog with its item, and onCreate reads that item, so the item must be non-null before show().
 */
package com.mt.mttt.recommend;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.analytics.event.StatsTracker;
import com.mt.ikq.mttt.R;
import com.mt.mttt.app.AppConfig;
import com.mt.mttt.app.BaseApplication;
import com.mt.mttt.util.Logger;

public class RecommendDialog extends Dialog implements View.OnClickListener {
    private RecommendItem item;
    private Context context;

    /**
     * Service connection that holds this dialog; both of its callbacks are empty.
     */
    private ServiceConnection serviceConnection = new RecommendServiceConnection(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                StatsTracker.logEvent(BaseApplication.getInstance(), "recommend_no");
                dismiss();
                break;
            case R.id.btn_ok:
                StatsTracker.logEvent(BaseApplication.getInstance(), "recommend_yes");
                try {
                    // On this channel the item URL is the store page that
                    // RecommendManager.initItems picked, so it is opened with ACTION_VIEW instead
                    // of being downloaded; a failure to start the activity is logged and the
                    // dialog still closes.
                    if (AppConfig.isGoogleChannel()) {
                        try {
                            Intent it = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(item.url));
                            context.startActivity(it);
                        } catch (Exception e) {
                            Logger.logException(e);
                        }
                        dismiss();
                        // This break leaves the switch, so the dismiss() after the outer try is
                        // not reached on this branch.
                        break;
                    } else {
                        Intent service = new Intent(
                                "com.mt.mttt.DownloadService");
                        service.putExtra("appName",
                                item.name + ".file");
                        service.putExtra("url",
                                item.url);
                        service.putExtra(
                                "notificationId",
                                item.notificationId);
                        service.putExtra("savePath",
                                item.savePath);
                        service.putExtra(
                                "autoOpenDownloadedFile", false);
                        service.putExtra("recommend", true);
                        // an implicit service intent is refused since Android 5: name this app's package
                        service.setPackage(context.getPackageName());
                        context.startService(service);
                    }

                } catch (Exception e) {
                    // Any failure while building or starting the service is only printed, and the
                    // dialog is still dismissed below.
                    e.printStackTrace();
                }
                dismiss();
                break;

            default:
                break;
        }

    }

    public RecommendDialog(Context context, RecommendItem item) {
        super(context, R.style.push_dialog);
        this.item = item;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_dialog);
        RelativeLayout recommendLayout = (RelativeLayout) findViewById(R.id.rlayout_content);
        recommendLayout.setBackgroundResource(item.backgroundRes);
        Button btnOk = (Button) findViewById(R.id.btn_ok);
        btnOk.setBackgroundResource(item.downloadRes);
        btnOk.setOnClickListener(this);

        Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
        // Touching outside does not close the dialog, so it closes only through a button, the back
        // key or RecommendManager.dismissDialog.
        setCanceledOnTouchOutside(false);

    }
}
