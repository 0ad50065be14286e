/*
 * Shows login state for four sharing platforms and lets the user bind or unbind each one. onCreate
 * builds an AccountStore from the application context, looks up the views, then attaches a back
 * listener and one shared AccountClickListener to all four platform buttons. Each onResume calls
 * showAccountStates, which rereads the stored user name per platform and redraws the name, button
 * text and background. This way, changes made by flows started from these buttons show up on
 * return. onStop raises the stopped flag and dismisses any dialog shown through AlertDialogHelper.
 */
package com.mt.mttt.setting;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.mt.ikq.mttt.R;
import com.mt.mttt.activity.MTActivity;
import com.mt.mttt.share.data.AccountStore;
import com.mt.mttt.share.data.RenrenClient;
import com.mt.mttt.share.data.TencentShare;
import com.mt.mttt.share.data.WeiboShare;
import com.mt.mttt.util.Logger;
import com.mt.mttt.widget.AlertDialogHelper;

/**
 * 账号绑定界面
 *  @Title mt_ptmt
 */
public class AccountSettingActivity extends MTActivity {

	TextView tencentNameView;
	TextView sinaNameView;
	TextView qzoneNameView;
	TextView renrenNameView;
	Button sinaButton;
	Button qzoneButton;
	Button tencentButton;
	Button renrenButton;


	/**
	 * Created in onCreate before any view refresh; showAccountStates reads every platform name
	 * from it.
	 */
	AccountStore shareManager;
	private TextView titleView; 
	
	private Button returnButton = null;
	/**
	 * True between onStop and the next onResume, where it is cleared after the refresh.
	 */
	boolean stopped = false;
	/**
	 * 初始化账号存储
	 */
	private void initAccountStore() {
		shareManager = new AccountStore(getApplicationContext());
	}
	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		returnButton = (Button) findViewById(R.id.btn_return);
		qzoneButton = (Button)findViewById(R.id.btn_config_account_qzone);
		qzoneNameView = (TextView) findViewById(R.id.tvw_config_qzone_name);
		sinaButton = (Button)findViewById(R.id.btn_config_account_sina);
		sinaNameView = (TextView)findViewById(R.id.tvw_config_sina_name);
		tencentButton = (Button)findViewById(R.id.btn_config_account_tencent);
		tencentNameView = (TextView)findViewById(R.id.tvw_config_tencent_name);
		renrenButton = (Button) findViewById(R.id.btn_config_account_renren);
		renrenNameView = (TextView) findViewById(R.id.tvw_config_renren_name);
		titleView = (TextView) findViewById(R.id.tv_title);
	}
	/**
	 * 绑定按钮点击事件并设置标题
	 */
	private void bindListeners() {
		returnButton.setOnClickListener(new AccountBackClickListener(this));
		// One listener instance serves all four platform buttons. It is built with this activity.
		AccountClickListener listener = new AccountClickListener(this);
		qzoneButton.setOnClickListener(listener);
		sinaButton.setOnClickListener(listener);
		tencentButton.setOnClickListener(listener);
		renrenButton.setOnClickListener(listener);
		titleView.setText(R.string.set_account_setting);
	}
	
	/**
	 * Only delegates, so onResume and showAccountStates stay separate entry points for the same
	 * refresh.
	 */
	private void refreshAccounts()
	{
		showAccountStates();
	}
	/**
	 * 根据各平台已保存的账号名刷新登录/注销状态
	 */
	public void showAccountStates() {
		// All four platforms share one try block. An exception while refreshing one platform is
		// logged, and the platforms after it keep their previous display.
		try {
			// Qzone is looked up by a literal key, while the other three use constants from their
			// share classes.
			String qzoneAccount = shareManager.getUserName("Qzone");
			// A null or empty name both count as not bound. The button then shows the login text
			// and drawable, and the name label is cleared.
			if(qzoneAccount == null || qzoneAccount.equalsIgnoreCase("")) {
				qzoneNameView.setText("");
				// resources is not declared here and comes from MTActivity.
				qzoneButton.setText(resources
						.getString(R.string.login));
				qzoneButton.setBackgroundResource(R.drawable.btn_config_login);
			} else {
				qzoneNameView.setText(qzoneAccount);
				qzoneButton.setText(resources.getString(R.string.logout));
				qzoneButton.setBackgroundResource(R.drawable.btn_config_logout);
			}
			
			String sinaAccount = shareManager.getUserName(WeiboShare.prefsName);
			if(sinaAccount == null || sinaAccount.equalsIgnoreCase("")) {
				sinaNameView.setText("");
				sinaButton.setText(resources.getString(R.string.login));
				sinaButton.setBackgroundResource(R.drawable.btn_config_login);
			} else {
				sinaNameView.setText(sinaAccount);
				sinaButton.setText(resources.getString(R.string.logout));
				sinaButton.setBackgroundResource(R.drawable.btn_config_logout);
			}
			
			String tencentAccount = shareManager.getUserName(TencentShare.platformKey);
			if(tencentAccount == null || tencentAccount.equalsIgnoreCase("")) {
				tencentNameView.setText("");
				tencentButton.setText(resources.getString(R.string.login));
				tencentButton.setBackgroundResource(R.drawable.btn_config_login);
			} else {
				tencentNameView.setText(tencentAccount);
				tencentButton.setText(resources.getString(R.string.logout));
				tencentButton.setBackgroundResource(R.drawable.btn_config_logout);
			}
			
			String renrenAccount = shareManager.getUserName(RenrenClient.storeName);
			if(renrenAccount == null || renrenAccount.equalsIgnoreCase("")) {
				renrenNameView.setText("");
				renrenButton.setText(resources.getString(R.string.login));
				renrenButton.setBackgroundResource(R.drawable.btn_config_login);
			} else {
				renrenNameView.setText(renrenAccount);
				renrenButton.setText(resources.getString(R.string.logout));
				renrenButton.setBackgroundResource(R.drawable.btn_config_logout);
			}
			
		} catch (Exception e) {
			Logger.logException(e);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_account);
		initAccountStore();
		initViews();
		bindListeners();
	}
		
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only the first, so the screen reflects bindings changed while
		// it was in the background.
		refreshAccounts();
		stopped = false;
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
		stopped = true;
		// Closes any dialog opened through AlertDialogHelper once the screen is no longer visible.
		AlertDialogHelper.dismiss();
	}
	
}
