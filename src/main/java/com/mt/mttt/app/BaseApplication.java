/*
 * Keeps the process's Application as a static instance and, on creation, loads AppConfig and
 * passes its channel id on.
 */
package com.mt.mttt.app;

import android.app.Application;

import com.renvozo.util.DeviceDisplay;
import com.sdk.channel.ChannelAgent;

/**
 * 类描述：application类（做基类用的）
 */
public class BaseApplication extends Application {
	private static BaseApplication instance = null;

	public static Application getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before loadConfig because the asset config is read through getInstance().
		instance = this;

		// 载入配置
		AppConfig.loadConfig();

		DeviceDisplay.saveDeviceInfo(this);
		ChannelAgent.setChannel(AppConfig.getChannelId(getResources()));
	}
}
