/*
 * Email-based password recovery: the OK and return buttons share one
 * RetrievePwdEmailClickListener, and submitEmail checks the typed address before starting a
 * SendEmailTask. The checks run in order: empty, then format, then network, and each of the first
 * two failures shows a dialog. isPaused, set in onStop and cleared in onResume, stops those
 * dialogs from showing while the screen is stopped.
 */
package com.mt.mttt.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mt.ikq.mttt.R;
import com.mt.common.NetworkUtil;
import com.mt.mttt.activity.MTActivity;
import com.mt.mttt.util.Logger;
import com.mt.mttt.util.ToastUtils;
import com.mt.mttt.widget.AlertDialogHelper;

public class AccountRetrievePwdEmailActivity extends MTActivity {
	Button returnButton;
	Button okButton;
	EditText emailInput;
	UserAccountManager accountHelper;
	public String accountTag = "account";
	boolean isPaused = false;

	View.OnClickListener clickListener = new RetrievePwdEmailClickListener(this);

	private void initViews() {
		this.returnButton = ((Button) findViewById(R.id.btn_account_retrievepwd_return));
		this.okButton = ((Button) findViewById(R.id.btn_account_retrievepwd_ok));
		this.emailInput = ((EditText) findViewById(R.id.edtxt_account_retrievepwd_email));
	}

	private void setListeners() {
		this.returnButton.setOnClickListener(this.clickListener);
		this.okButton.setOnClickListener(this.clickListener);
	}

	/**
	 * 确定, 校验邮箱后执行发送任务.
	 */
	protected void submitEmail() {
		try {
			String email = this.emailInput.getText().toString();
			// Looked up on every submit; accountHelper stays null until the first submit.
			this.accountHelper = UserAccountManager
					.getInstance(getApplicationContext());
			// isEmail is computed before the empty check, so it runs even on an empty string.
			boolean isEmail = this.accountHelper.isEmail(email);
			if (email == null || email.equalsIgnoreCase("")) {
				if (!this.isPaused) {
					AlertDialogHelper.showDialog(this, null, getString(R.string.account_nullEmail),
							null);
				}
			} else if (isEmail) {
				int netType = NetworkUtil.getNetworkType(getApplicationContext());
				// Only network type 1 continues; otherwise the error is shown and no task starts.
				if (netType != 1) {
					NetworkUtil.showNetworkError(this, netType);
					return;
				}
				new SendEmailTask(this, email).execute();
			} else if (!this.isPaused) {
				AlertDialogHelper.showDialog(this, null, getString(R.string.account_wrongEmail),
						null);
			}
		} catch (Exception e) {
			// Any exception thrown while checking or starting the task is shown as a toast with
			// its class name and message, then logged.
			ToastUtils.show(getString(R.string.account_exception)
					+ e.getClass().getName() + ":" + e.getMessage());
			Logger.logException(e);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_retrievepwd_email);
		initViews();
		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.isPaused = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		this.isPaused = true;
		AlertDialogHelper.dismissDialog();
	}


}
