/*
 * Phone-based password recovery: onCreate binds the views and replaces defaultTel with the number
 * stored under the tel key in the account preferences, if one exists. It then shows that number
 * and starts a FetchTelCodeThread. A TelCodeHandler built with this activity is kept as the
 * handler, and four final constants hold the result codes 1, 0, -1 and -2. sendSms hands a number
 * and a message body to the platform's messaging app.
 */
package com.mt.mttt.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mt.ikq.mttt.R;
import com.mt.common.ApiClient;
import com.mt.mttt.activity.MTActivity;
import com.mt.mttt.util.CompatHelper;

public class AccountRetrievePwdTelActivity extends MTActivity {

	ApiClient smsHelper;
	Button returnButton;
	Button sendSmsButton;
	Button regetButton;

	TextView telNumView;
	EditText pwdInput;
	int networkType;
	boolean isSending;
	/**
	 * Null until showDefaultTel runs in onCreate.
	 */
	String resolvedTel = null;

	String smsUrl = "http://img1.appdata.example/smscode.html";
	String defaultTel = "10690000000001";
	String prefsName = "account";
	String prefTelKey = "tel";
	View.OnClickListener clickListener = new SendSmsClickListener(this);
	final int resultSuccess = 1;
	final int resultIdle = 0;
	final int resultFailure = -1;
	final int resultError = -2;


	Handler handler = new TelCodeHandler(this);

	private void showDefaultTel() {
		this.resolvedTel = defaultTel;
		telNumView.setText(defaultTel);
	}

	private void initViews() {
		this.returnButton = ((Button) findViewById(R.id.btn_account_retrievepwd_return));
		this.sendSmsButton = ((Button) findViewById(R.id.btn_account_retrievepwd_sendsms));

		this.telNumView = ((TextView) findViewById(R.id.tv_retrievepwd_tel_num));
		this.pwdInput = ((EditText) findViewById(R.id.edt_account_retrievepwd_pwd));
		this.regetButton = ((Button) findViewById(R.id.btn_reget_tel_num));
	}

	private void setListeners() {
		this.returnButton.setOnClickListener(this.clickListener);
		this.sendSmsButton.setOnClickListener(this.clickListener);

		// The reget button gets its own GetTelCodeClickListener instead of the shared listener.
		this.regetButton.setOnClickListener(new GetTelCodeClickListener(this));
	}

	void sendSms(String phoneNumber, String message) {
		// SENDTO with an smsto: URI opens a composer with the number and the sms_body text filled
		// in; the user still has to send it.
		Intent smsIntent = new Intent("android.intent.action.SENDTO",
				Uri.parse("smsto:" + phoneNumber));
		smsIntent.putExtra("sms_body", message);
		startActivity(smsIntent);
		CompatHelper.setupActivity(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_retrievepwd_tel);
		initViews();
		setListeners();
		// Read after the views are bound and before showDefaultTel, so a stored number replaces
		// the built-in default on screen.
		this.defaultTel = getSharedPreferences(this.prefsName, MODE_PRIVATE).getString(
				this.prefTelKey, this.defaultTel);
		showDefaultTel();
		// Started last, once a number is already showing.
		new FetchTelCodeThread(this).start();
	}


}
