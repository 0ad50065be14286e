/*
 * Collects user feedback: free text, an optional contact and a type chosen from a radio group.
 * initViews wires the back and send buttons and preselects the fault type, which sets feedbackType
 * through onCheckedChanged. On send, sendFeedback passes a reentry guard and a network check,
 * rejects empty text, and shows a spinner dialog. It then appends device details to the text,
 * stores contact and type label in fields, and starts FeedbackSendThread with this activity. Every
 * attempt past the guard ends by posting message 0 to FeedbackResultHandler.
 */
package com.mt.mttt.setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mt.analytics.EventStatistics;
import com.mt.common.NetworkUtil;
import com.mt.ikq.mttt.R;
import com.mt.mttt.activity.MTActivity;
import com.mt.mttt.app.AppEnvironment;
import com.mt.mttt.util.CompatHelper;
import com.mt.mttt.util.Logger;
import com.mt.mttt.util.ToastUtils;

/**
 * 意见反馈界面
 *  @Title mt_ptmt
 */
public class FeedbackActivity extends MTActivity implements
		View.OnClickListener,RadioGroup.OnCheckedChangeListener {

	Button returnButton;
	Button sendButton;
	EditText suggestionEdit;
	EditText contactEdit;
	String content;
	String contactWay;
	
	ProgressDialog progressDialog;
	private TextView titleView; 
	// 反馈类型：1表示故障；2表示改进；3表示其它。默认为1
	private int feedbackType = 1;
	String feedbackTypeName = "";
	/**
	 * Set on the first send attempt that passes the guard. While it is true, further send taps
	 * return at once.
	 */
	boolean submitting = false;
	protected String feedbackUrl = "http://data.collage-app.example/feedback_iphone.php";
	protected String appKey = "APP_KEY_PLACEHOLDER";
	/**
	 * Created during activity construction on the main thread, so its messages are handled on the
	 * main looper.
	 */
	Handler handler = new FeedbackResultHandler(this);
	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		returnButton = (Button) findViewById(R.id.btn_return);
		returnButton.setOnClickListener(this);
		
		sendButton = (Button)findViewById(R.id.btn_send);
		sendButton.setVisibility(View.VISIBLE);
		sendButton.setOnClickListener(this);
		
		suggestionEdit = (EditText) findViewById(R.id.edt_suggest_word);
		contactEdit = (EditText) findViewById(R.id.edt_suggest_contactway);
		
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.suggestion_title);
		RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_menu);
		radioGroup.setOnCheckedChangeListener(this);
		// Checking this button fires onCheckedChanged, which sets feedbackType to 1 and keeps the
		// default in step with the UI.
		radioGroup.check(R.id.rbtn_error);
	}
	
	/**
	 * 提交反馈：检查网络和输入内容，附加设备信息后在后台线程发送
	 */
	private void sendFeedback() {
		if(submitting) {
			return ;
		}
		submitting = true;
		try {
			content = suggestionEdit.getText().toString();
			// Only status 1 proceeds. Any other value is passed to showNetworkError so it can
			// report that specific state.
			int connStatus = NetworkUtil.getNetworkType(FeedbackActivity.this);
			// 1 表示网络可用
			if(connStatus == 1){
				// Empty text only shows a toast. No dialog or thread starts, but the finally block
				// still posts message 0.
				if(content == null || content.equalsIgnoreCase("")) {
					ToastUtils.show(getResources().getString(R.string.enter_suggestion));
				} else {
					EventStatistics.recordEvent(FeedbackActivity.this, "040701");
					progressDialog = new ProgressDialog(this);
					progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					progressDialog.setMessage(getResources().getString(R.string.sending));
					progressDialog.show();
					
					 String model = android.os.Build.MANUFACTURER
							+ "_" + android.os.Build.MODEL;
					 String androidVersion = "" + android.os.Build.VERSION.RELEASE;
					 Display display = getWindowManager().getDefaultDisplay();
					 DisplayMetrics metrics = new DisplayMetrics();
					 display.getMetrics(metrics);
					 // Also saves the screen size into the shared AppEnvironment fields.
					 AppEnvironment.screenWidth = metrics.widthPixels;
					 AppEnvironment.screenHeight = metrics.heightPixels;
					 String deviceInfo = "("+ model 
							 + "," + androidVersion + ","+ metrics.widthPixels
							 + "X" + metrics.heightPixels + "," +Logger.getMaxMemoryMb()+ ")";
					 
					 content = content + deviceInfo;
					 
					 contactWay = contactEdit.getText().toString();
					 feedbackTypeName = getFeedbackTypeName();
					 // Started only after content, contactWay and feedbackTypeName hold their
					 // final values. The thread is given this activity and can reach those fields
					 // through it.
					 new FeedbackSendThread(this).start();
				}
			} else {
				NetworkUtil.showNetworkError(FeedbackActivity.this, connStatus);
			}
		} catch (Exception e) {
			Logger.logException(e);
		} finally {
			// Runs after every attempt that passed the submitting check, whether it sent, showed a
			// toast, reported a network error or threw.
			handler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Maps types 1 to 3 to their localized labels. Any other value returns the field unchanged,
	 * which starts as an empty string.
	 */
	private String getFeedbackTypeName() {
		if(feedbackType == 1) {
			feedbackTypeName = getResources().getString(R.string.error_warn);
		} else if(feedbackType == 2) {
			feedbackTypeName = getResources().getString(R.string.suggestion);
		} else if(feedbackType == 3) {
			feedbackTypeName = getResources().getString(R.string.other);
		}
		return feedbackTypeName;
	}
	
	private void closeActivity() {
		finish();
		CompatHelper.resetActivity(this);
	}

	/* (non-Javadoc)
	 * @see android.widget.RadioGroup.OnCheckedChangeListener#onCheckedChanged(android.widget.RadioGroup, int)
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A checked id other than the three known buttons leaves feedbackType as it was.
		if(checkedId == R.id.rbtn_error){
			feedbackType = 1;
		} else if (checkedId == R.id.rbtn_improve) {
			feedbackType = 2;
		}else if (checkedId == R.id.rbtn_other) {
			feedbackType = 3;
		}
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_return:
			closeActivity();
			break;
		case R.id.btn_send:
			sendFeedback();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_suggest);
		initViews();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
}
