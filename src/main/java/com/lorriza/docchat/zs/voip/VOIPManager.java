/*
 * Singleton that holds the NIM SDK settings and login flow. getInstance stores the passed Context
 * in a static field, and options, the login callbacks and setMyStatus all read that field, so
 * getInstance must run with a context before them; each call replaces the stored context. options
 * builds the notification and storage settings, and loginInfo derives credentials from the current
 * user. doLogin logs in through AuthService and records the outcome in the static Login_State. On
 * success it posts a "login" status; on failure or exception it fetches a new token and logs in
 * once more with retrying off.
 */
package com.lorriza.docchat.zs.voip;

import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;

import com.google.gson.JsonElement;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.WyToken;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.MainTabActivity;

public class VOIPManager {

	private static Context context;

	public static final String LOGIN_SUCC = "login_succ";

	public static String LOGIN_FAIL = "login_fail";

	public static String LOGIN_ERROR = "login_exception";

	/**
	 * Each login callback writes this field, so it stays null until the first login attempt
	 * reports back.
	 */
	public static String Login_State;

	AVChatNotifyOption notifyOption;

	private static VOIPManager INSTANCE = new VOIPManager();

	private VOIPManager() {

	}

	public static VOIPManager getInstance(Context con) {

		VOIPManager.context = con;

		return INSTANCE;
	}

	public LoginInfo loginInfo() {
		// With no current user, an empty account and an empty token are returned instead of null.
		return UserManager.getInstance().getCurrentUser() == null ? new LoginInfo(
				"", "") : new LoginInfo(UserManager.getInstance()
				.getCurrentUser().getAccid(), UserManager.getInstance()
				.getCurrentUser().getCallToken());
	}

	public SDKOptions options() {
		SDKOptions options = new SDKOptions();
		// 配置Notification的提醒及跳转
		StatusBarNotificationConfig config = new StatusBarNotificationConfig();
		config.notificationEntrance = MainTabActivity.class;
		config.notificationSmallIconId = R.drawable.icon;
		// 呼吸灯配置
		config.ledARGB = Color.GREEN;
		config.ledOnMs = 1000;
		config.ledOffMs = 1500;
		// 通知铃声的uri字符串
		config.notificationSound = "android.resource://" + context.getPackageName() + "/raw/msg";
		options.statusBarNotificationConfig = config;
		// SDK缓存区设定
		String sdkPath = Environment.getExternalStorageDirectory() + "/"
				+ context.getPackageName() + "/nim";
		options.sdkStorageRootPath = sdkPath;
		// 预加载
		options.preloadAttach = true;
		options.thumbnailSize = 150;
		return options;
	}

	public void doLogin(String account, String pwd) {
		doLogin(account, pwd, true);
	}

	/**
	 * retryOnFail is false only for the retry started by getAccountAndPassAgain, so a second
	 * failed token does not start a fetch-and-login loop.
	 */
	private void doLogin(String account, String pwd, final boolean retryOnFail) {

		Log.e("NIRVANA", "doLogin--" + account);

		LoginInfo info = new LoginInfo(account, pwd);

		RequestCallback<LoginInfo> callback = new RequestCallback<LoginInfo>() {
			@Override
			public void onSuccess(LoginInfo param) {
				Login_State = LOGIN_SUCC;
				Log.e("NIRVANA", "登陆成功");

				// 登陆成功时，设置自定义状态
				setMyStatus();

			}

			@Override
			public void onFailed(int code) {
				Log.e("NIRVANA", "登陆失败" + code);

				// A failed login fetches a new token and logs in again, once; the retried
				// login does not start another round.
				if (retryOnFail) {
					getAccountAndPassAgain(context);
				}

				Login_State = LOGIN_FAIL;

			}

			@Override
			public void onException(Throwable exception) {
				if (retryOnFail) {
					getAccountAndPassAgain(context);
				}

				Login_State = LOGIN_ERROR;

			}
		};

		// 调用SDK登录
		NIMClient.getService(AuthService.class).login(info)
				.setCallback(callback);
	}

	/**
	 * Fetches a fresh account and call token from the server; if this request fails, only a log
	 * line follows and Login_State keeps the failure value.
	 */
	private void getAccountAndPassAgain(final Context context) {
		new AccountTask().getMyToken(context,
				new AsyncTaskListener<WyToken>() {
					@Override
					public void onSuccess(WyToken bean) {

						Log.d("GOOD", "WyToken-Again" + bean.toString());

						// The context captured by this method is passed back in, so it also
						// becomes the stored static context.
						VOIPManager.getInstance(context).doLogin(
								bean.getZsAccid(), bean.getZsCallToken(), false);

					}

					@Override
					public void onFailure(FailureBean bean) {
						super.onFailure(bean);

						Log.d("GOOD", "获取token失败-Again" + bean.toString());

					}
				});
	}

	private void setMyStatus() {

		new AccountTask().setWyStatus(context, "login",
				new AsyncTaskListener<JsonElement>() {
					@Override
					public void onSuccess(JsonElement message) {

						Log.d("GOOD", "设置状态成功");

					}

					@Override
					public void onFailure(FailureBean bean) {

						super.onFailure(bean);

						Log.d("GOOD", "设置状态失败");

					}
				});

	}

}
