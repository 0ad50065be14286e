/*
 * Reports whether Build.MODEL exactly matches one of 13 listed model strings.
 */
package com.mt.mttt.device;

import android.os.Build;

public class DeviceModels {
	/**
	 * 当前设备型号是否在以下型号列表中
	 */
	public static boolean isBlockedModel() {
		String model = Build.MODEL;
		// equals is case-sensitive and does no trimming, so only an exact model string returns
		// true.
		return (model.equals("M040") ||
				model.equals("M030") ||
				model.equals("M032") ||
				model.equals("M351") ||
				model.equals("vivo X3t") ||
				
				model.equals("C6602") ||
				model.equals("LT18i") ||
				model.equals("LT22i") ||
				model.equals("LT29i") ||
				model.equals("MT15i") ||

				model.equals("M35c") ||
				model.equals("C8650") ||
				model.equals("LT26ii"));
	}
}
