/*
 * Posts the feedback held on FeedbackActivity to its feedbackUrl from a background thread and
 * reports back through the activity's handler. It sends 4 only when the request result is success
 * and the body is exactly ok, and 3 in every other case.
 */
package com.mt.mttt.setting;

import java.util.HashMap;
import java.util.Map;

import com.mt.common.ApiClient;
import com.mt.common.HttpResponse;
import com.mt.mttt.app.AppEnvironment;

class FeedbackSendThread extends Thread {

	final FeedbackActivity activity;

	FeedbackSendThread(FeedbackActivity act) {
		super();

		this.activity = act;
	}

	@Override
	public void run() {

		// Name and code are joined with a dot, so name 2.1 and code 30 give 2.1.30.
		String version = AppEnvironment.getVersionName(activity
				.getApplicationContext())
				+ "."
				+ AppEnvironment.getVersionCode(activity
						.getApplicationContext());
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("software", activity.appKey);
		params.put("version", version);
		params.put("contact", activity.contactWay);
		params.put("message", activity.content);
		params.put("itype", activity.feedbackTypeName);
		
		HttpResponse response = ApiClient.getInstance().request(activity.feedbackUrl,
				params);
		if ("success".equals(response.result)) {
			String responseStr = response.getResponseString();
			if (responseStr != null && "ok".equals(responseStr)) {
				activity.handler.sendEmptyMessage(4);
				return;
			}
		}
		

		activity.handler.sendEmptyMessage(3);
	}
}
