package com.renvozo.widget;

/**
 * 选择城市后的回调
 */
public interface OnCitySelectedListener {
    /**
     * @param province 省份
     * @param city 城市
     */
    void onCitySelected(String province, String city);
}
