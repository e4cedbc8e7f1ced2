/*
 * Reports the end of a VOIP call to the server through AccountTask. voipFinish posts the order id
 * and the hang-up party, and the voipFailCallback pair posts the same fields plus a fail type. The
 * four-argument overload only builds the JSON and passes its string to the two-argument one, which
 * also accepts a string that was built earlier. When a failure report fails, that string is stored
 * in SharedPreferencesManager, and when one succeeds the stored value is cleared.
 */
package com.lorriza.docchat.zs.voip;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.common.SharedPreferencesManager;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;

public class FailCallBackUtils {

	public void voipFinish(Context context, String orderId, String theHungUp) {

		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("orderId", orderId);
		jsonObject.addProperty("theHangup", theHungUp);
		Log.e("NIRVANA", "成功回调！！！！！===========");
		new AccountTask().postVoipFinish(context, jsonObject.toString(),
				new AsyncTaskListener<JsonElement>() {
					@Override
					public void onSuccess(JsonElement bean) {
						

					}

					@Override
					public void onFailure(FailureBean bean) {
						super.onFailure(bean);

					}
				});

	}

	public void voipFailCallback(Context context, String OrderId,
			String theHangUp, String failType) {

		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("orderId", OrderId);
		jsonObject.addProperty("theHangup", theHangUp);
		jsonObject.addProperty("failType", failType);

		voipFailCallback(context,jsonObject.toString());

	}

	/**
	 * jsonObject is already a String, so toString returns the same text; it is final so the
	 * failure listener can store it.
	 */
	public void voipFailCallback(final Context context, final String jsonObject) {
		new AccountTask().postVoipFailCallBack(context, jsonObject.toString(),
				new AsyncTaskListener<JsonElement>() {
					@Override
					public void onSuccess(JsonElement bean) {

						SharedPreferencesManager.getInstance()
								.clearVoipFailJson();


						
					}

					@Override
					public void onFailure(FailureBean bean) {
						super.onFailure(bean);

						SharedPreferencesManager.getInstance().setVoipFailJson(jsonObject);
					}
				});

	}
}
