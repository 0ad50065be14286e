/*
 * Password-recovery chooser screen: it inflates its layout, binds a return button and the phone
 * and email text views, and sends clicks on all three to one RetrievePwdClickListener created with
 * this activity, which decides what each click does.
 */
package com.mt.mttt.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mt.ikq.mttt.R;
import com.mt.mttt.activity.MTActivity;

public class AccountRetrievePwdActivity extends MTActivity {
	Button returnButton;
	TextView telView;
	TextView emailView;
	/**
	 * Built at field initialization, before onCreate runs, so it already exists when setListeners
	 * attaches it.
	 */
	View.OnClickListener clickListener = new RetrievePwdClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_retrievepwd);
		initViews();
		setListeners();
	}

	private void initViews() {
		this.returnButton = ((Button) findViewById(R.id.btn_account_retrievepwd_return));
		this.telView = ((TextView) findViewById(R.id.tvw_account_retrievepwd_tel));
		this.emailView = ((TextView) findViewById(R.id.tvw_account_retrievepwd_email));
	}

	private void setListeners() {
		this.returnButton.setOnClickListener(this.clickListener);
		this.telView.setOnClickListener(this.clickListener);
		this.emailView.setOnClickListener(this.clickListener);
	}
}
