/*
 * Login screen: onCreate reads the preActivity extra, binds the inputs and buttons, sends all
 * three clicks to one LoginClickListener, and queues a LoginKeyboardTask to run 300 ms later.
 * attemptLogin starts a LoginTask only after a network check passes and both the name and the
 * password are non-empty. closeScreen finishes the screen and sets a canceled result only when
 * preActivity is 2. isPaused records whether the screen is between onStop and the next onResume.
 */
package com.mt.mttt.account;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mt.ikq.mttt.R;
import com.mt.common.NetworkUtil;
import com.mt.mttt.activity.MTActivity;
import com.mt.mttt.util.CompatHelper;
import com.mt.mttt.util.ToastUtils;
import com.mt.mttt.widget.AlertDialogHelper;

import java.util.Timer;

public class AccountLoginActivity extends MTActivity {
	EditText accountInput;
	EditText passwordInput;
	Button loginButton;
	Button cancelButton;
	InputMethodManager inputMethodManager;
	TextView forgetPwdView;
	UserAccountManager accountApi;

	/**
	 * Package-private like the view fields, so same-package helpers built with this activity can
	 * read it.
	 */
	boolean isPaused = false;

	int preActivity = 1;//上一个Activity

	private View.OnClickListener clickListener = new LoginClickListener(this);

	private void initViews() {
		accountInput = (EditText) findViewById(R.id.edtxt_acount_login_account);
		passwordInput = (EditText) findViewById(R.id.edtxt_acount_login_password);
		loginButton = (Button) findViewById(R.id.btn_account_login_login);
		cancelButton = (Button) findViewById(R.id.btn_account_login_return);
		forgetPwdView = (TextView) findViewById(R.id.tvw_account_login_forgetpwd);

	}

	private void setListeners() {
		cancelButton.setOnClickListener(this.clickListener);
		loginButton.setOnClickListener(this.clickListener);
		forgetPwdView.setOnClickListener(this.clickListener);
		// setFlags replaces the whole flag set with the underline flag alone, which is why the
		// next line turns anti-aliasing back on.
		forgetPwdView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
		forgetPwdView.getPaint().setAntiAlias(true);// 抗锯齿

		scheduleDelayedTask();
	}

	/**
	 * 300毫秒后执行延时任务
	 */
	private void scheduleDelayedTask() {
		// Each call creates a new Timer, and the task runs on that Timer's own thread, not the UI
		// thread.
		new Timer().schedule(new LoginKeyboardTask(this), 300);
	}

	/**
	 * 处理登录逻辑
	 */
	final void attemptLogin() {
		// 检查网络
		int netType = NetworkUtil.getNetworkType(this);
		// Only network type 1 continues; any other value goes to showNetworkError and no login
		// starts.
		if (netType != 1) {
			NetworkUtil.showNetworkError(this, netType);
			return;
		}

		// 检查用户名和密码
		String nameString = accountInput.getText().toString();
		String pwdString = this.passwordInput.getText().toString();
		if (nameString == null || "".equals(nameString) || pwdString == null
				|| "".equals(pwdString)) {
			ToastUtils.show(getString(R.string.account_blankNameOrPwd));
			return;
		}

		new LoginTask(this).execute(null, null, null);
	}

	/**
	 * 关闭当前界面, 上一个界面为2时设置结果码0.
	 */
	public void closeScreen() {
		// For any other preActivity no result is set.
		if (this.preActivity == 2) {
			setResult(RESULT_CANCELED);
		}
		finish();
		CompatHelper.resetActivity(this);
	}

	UserAccountManager getAccountApi() {
		// Created on the first call from the application context, then cached and reused on later
		// calls.
		if (this.accountApi == null) {
			this.accountApi = UserAccountManager.getInstance(this
					.getApplicationContext());
		}
		return this.accountApi;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_login);
		this.preActivity = getIntent().getIntExtra("preActivity", 1);
		initViews();
		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.isPaused = false;
		this.accountInput.setSelected(false);
		this.passwordInput.setSelected(false);
	}

	@Override
	protected void onStop() {
		super.onStop();
		this.isPaused = true;
		AlertDialogHelper.dismissDialog();
	}

}
