/*
 * Registration screen: onCreate fetches the shared UserAccountManager, binds the two inputs and
 * two buttons, and attaches a TextLengthWatcher with a limit of 16 to the password input. It then
 * routes both buttons to one AccountRegisterClickListener and queues a RegisterKeyboardTask to run
 * 300 ms later. openChooseLogin starts ChooseLoginActivity and finishes this screen. isPaused is
 * false from onResume until onStop.
 */
package com.mt.mttt.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.mt.ikq.mttt.R;
import com.mt.mttt.activity.MTActivity;
import com.mt.mttt.util.CompatHelper;
import com.mt.mttt.util.TextLengthWatcher;
import com.mt.mttt.widget.AlertDialogHelper;

import java.util.Timer;

public class AccountRegisterActivity extends MTActivity {

	EditText accountInput;
	EditText passwordInput;
	Button registerButton;
	Button returnButton;
	InputMethodManager inputMethodManager;
	UserAccountManager accountHelper;

	boolean isPaused = false;

	View.OnClickListener clickListener = new AccountRegisterClickListener(this);
	String accountTag = "account";

	/**
	 * 300毫秒后执行延时任务
	 */
	private void scheduleDelayedTask() {
		new Timer().schedule(new RegisterKeyboardTask(this), 300);
	}

	/**
	 * 进入ChooseLoginActivity, 并关闭当前界面.
	 */
	final void openChooseLogin() {
		// finish follows startActivity so this screen leaves the back stack, and Back from the
		// next screen does not return here.
		startActivity(new Intent(this, ChooseLoginActivity.class));
		finish();
		CompatHelper.resetActivity(this);
	}

	/**
	 * 初始化控件, 并设置密码输入项目的TextChangedListener.
	 */
	void initViews() {
		this.accountInput = ((EditText) findViewById(R.id.edtxt_acount_register_name));
		this.passwordInput = ((EditText) findViewById(R.id.edtxt_acount_register_password));
		this.passwordInput.addTextChangedListener(new TextLengthWatcher(
				this.passwordInput, 16, getResources().getString(
						R.string.account_pwdOverlong)));
		this.registerButton = ((Button) findViewById(R.id.btn_account_register_ok));
		this.returnButton = ((Button) findViewById(R.id.btn_account_register_return));
	}

	/**
	 * 设置按钮的onClickedListener.
	 */
	void setupListeners() {
		this.registerButton.setOnClickListener(this.clickListener);
		this.returnButton.setOnClickListener(this.clickListener);
		// The timer starts only after both listeners are set.
		scheduleDelayedTask();
	}

	/**
	 * 初始化各种变量
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_register);
		// Fetched before initViews, so accountHelper is already set when the views and listeners
		// are wired.
		this.accountHelper = UserAccountManager
				.getInstance(this.getApplicationContext());
		initViews();
		setupListeners();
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
		// Any dialog still showing is dismissed when the screen stops.
		AlertDialogHelper.dismissDialog();
	}
}
