/*
 * Callback that receives the province and city each time the city changes.
 */
package com.renvozo.widget;

/**
 * 城市变化事件监听器接口
 */
public interface OnCityChangeListener {
	void onCityChanged(String province, String city);
}
