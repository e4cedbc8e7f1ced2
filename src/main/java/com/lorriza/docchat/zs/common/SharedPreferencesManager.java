/*
 * Wraps one private SharedPreferences file, opened through the application context, behind a
 * lazily created singleton, with a getter and setter pair for each stored setting. Most setters
 * open an editor, write one value and commit synchronously; each getter reads the same key with a
 * fixed default, so unset values come back as true or false, 0, an empty string or a built-in
 * number. The CDN setting is stored as JSON through GsonUtils. clearData removes a group of bank
 * and withdrawal keys in a single commit.
 */
package com.lorriza.docchat.zs.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.lorriza.docchat.zs.bean.CdnInfo;
import com.lorriza.docchat.zs.ui.wallet.RechargeActivity;
import com.lorriza.docchat.zs.utils.GsonUtils;

/**
 * SharedPreferences 封装
 *
 */
public class SharedPreferencesManager
{
	
	// SharedPreferences文件名
	private static final String PREFERENCE_NAME	= "preferences";
	
	// 第一次启动
	private static final String PREFERENCE_KEY_FIRST_LAUNCH = "firstLaunch";
	
	// 绑定极光推送
	private static final String PREFERENCE_KEY_BIND_JPUSH = "bindJPush";
	
	// 极光推送ID
	private static final String PREFERENCE_KEY_JPUSH_ID = "JPushId";
	
	// 极光推送id RegistrationID
	private static final String PREFERENCE_KEY_REGISTRATIONID = "REGISTRATIONID";
	
	// 新人账号
	private static final String PREFERENCE_KEY_NEW_ACCOUNT = "new_account";
	
	// cdn
	private static final String PREFERENCE_KEY_CDN = "cdn";
	
	// 400电话
	private static final String PREFERENCE_KEY_ZLY_400 = "zly400";
	
	/**
	 * Key strings are the names saved in the file, so changing one makes values stored under the
	 * old name unreadable through this class. Each key must keep one value type, since
	 * SharedPreferences throws ClassCastException when a key is read with a getter of another
	 * type.
	 */
	private static final String PREFERENCE_KEY_TRANSFORM_ONLY_TIP = "only_tip";

	private static final String PREFERENCE_KEY_FIRST_TO_TALK = "first_to_talk";

	private static final String PREFERENCE_KEY_IVR_CALL = "ivrCall";
	
	// 更新时间	
	private static final String PREFERENCE_KEY_LAST_TIME = "lasttime";
	// 消息提示延迟
	private static final String PREFERENCE_KEY_COMMENT_DELAY = "commentDelay";

	private static final String PREFERENCE_KEY_LISTEN_TIMES = "usable";
	
	private static final String PREFERENCE_KEY_FORGET_PWD = "forgetpwd";

	/**
	 * This key and the next two only ever receive the string "hide" from this class, so their
	 * getters return "hide" once set and an empty string before that; no method here removes them.
	 */
	private static final String PREFERENCE_KEY_SKILL_SHOW = "skillshow";

	private static final String PREFERENCE_KEY_ONLY_TIP_LISTEN = "onlytip";

	private static final String PREFERENCE_KEY_ONLY_STOP_LISTEN = "only_stop_tip";
	
	/**
	 * Boolean whose getter defaults to true, unlike most flags here which default to false.
	 */
	private static final String PREFERENCE_KEY_ONLY_TIP_LEFT = "left";

	private static final String PREFERENCE_KEY_CALL_ORDERID = "callorderid";
	
	private static final String PREFERENCE_KEY_PHONE_NUM = "loginphonenum";
	
	private static final String PREFERENCE_KEY_LOGIN_BYPWD = "loginbypwd";
	
	private static final String PREFERENCE_KEY_NEWEST_CALL = "newestcallphonenum";
	
	/**
	 * Bank card number, area, name and sub-branch plus the Alipay account are the keys clearData
	 * removes together.
	 */
	private static final String PREFERENCE_KEY_BANK_CARD = "bank_card";
	
	private static final String PREFERENCE_KEY_BANK_NAME = "bank_name";
	private static final String PREFERENCE_KEY_BANK_SUB_BANK = "sub_bank";
	private static final String PREFERENCE_KEY_WITHDRAW_ALIPAY = "withdraw_alipay";
	private static final String PREFERENCE_KEY_WITHDRAW_ALIPAY_NAME = "withdraw_alipay_name";
	
	private static final String PREFERENCE_KEY_BANK_AREA = "bank_area";
	
	/**
	 * Neither this key nor the Alipay account name is removed by clearData; both keep their values
	 * after it runs.
	 */
	private static final String PREFERENCE_KEY_BANK_CARD_NAME = "bank_card_name";
	
	/**
	 * This timestamp and the local one below are separate longs; each reads back 0 until written.
	 */
	private static final String PREFERENCE_KEY_NEWEAST = "neweast";
	
	private static final String PREFERENCE_KEY_LOCAL_NEWEAST = "localneweast";
	
	private static final String PREFERENCE_KEY_OLD_USERID = "olduserid";
	
	
	private static final String PREFERENCE_KEY_PAY_INTENT = "payIntent";
	
	private static final String PREFERENCE_KEY_VOIP_FAIL_CALLBACK = "voipfailcallback";	
	
	//记录声音列表  返回mock顶部数据
	private static final String PREFERENCE_KEY_VOICE_TITLE = "voice_title";
	
	//记录声音列表  返回mock 病例图片数据
	private static final String PREFERENCE_KEY_VOICE_HEAD_URL = "voice_head_url";
	
	//记录声音列表  返回mock 奇闻图片数据
	private static final String PREFERENCE_KEY_VOICE_QI_HEAD_URL = "voice_qi_head_url";
	
	
	private static final String PREFERENCE_KEY_CALL_BACK = "backphone";
	/**
	 * Holds the whole callback-number collection as one string; any splitting into single numbers
	 * is left to callers.
	 */
	private static final String PREFERENCE_KEY_CALL_BACK_ARR = "backphonearr";
	
	/**
	 * Static handle filled by the private constructor, which getInstance runs at most once.
	 */
	private static SharedPreferences							mPreferences;
	// SharedPreferencesManager实例
	private volatile static SharedPreferencesManager	INSTANCE	= null;
	
	/**
	 * 构造方法
	 */
	private SharedPreferencesManager()
	{
		// Requires MyApplication.mApplication to be set already; MODE_PRIVATE keeps the file
		// readable only by this app.
		mPreferences = MyApplication.mApplication.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}
	
	/**
	 * 获得Preferences单例
	 *
	 * @return Preferences单例
	 */
	public static SharedPreferencesManager getInstance()
	{
		// Double-checked locking: the outer check skips the lock once the instance exists, the
		// inner check stops two threads that both saw null from each building one, and the
		// volatile field publishes the finished object to other threads.
		if(INSTANCE == null)
		{
			synchronized(SharedPreferencesManager.class)
			{
				if(INSTANCE == null)
				{
					INSTANCE = new SharedPreferencesManager();
				}
			}
		}
		return INSTANCE;
	}
	
	/**
	 * 设置是否第一次启动
	 *
	 * @param isFirstLaunch
	 */
	public void setFirstLaunch(boolean isFirstLaunch)
	{
		// commit() writes to disk synchronously on the calling thread and returns a success flag
		// that every setter in this class ignores.
		mPreferences.edit().putBoolean(PREFERENCE_KEY_FIRST_LAUNCH, isFirstLaunch).commit();
	}
	
	/**
	 * 是否是第一次启动
	 *
	 * @return boolean
	 */
	public boolean isFirstLaunch()
	{
		// Defaults to true, so a fresh install counts as a first launch until
		// setFirstLaunch(false) is stored.
		return mPreferences.getBoolean(PREFERENCE_KEY_FIRST_LAUNCH, true);
	}
	
	/**
	 * 设置是否绑定极光推送
	 *
	 * @param isBindJPush
	 */
	void setBindJPush(boolean isBindJPush)
	{
		// Package-private, like the other three JPush binding and ID accessors, so only classes in
		// this package can call them.
		mPreferences.edit().putBoolean(PREFERENCE_KEY_BIND_JPUSH, isBindJPush).commit();
	}
	
	/**
	 * 是否绑定极光推送
	 *
	 * @return boolean
	 */
	boolean isBindJPush()
	{
		return mPreferences.getBoolean(PREFERENCE_KEY_BIND_JPUSH, false);
	}
	
	/**
	 * 设置极光推送ID
	 *
	 * @param jPushId
	 */
	void setJPushId(String jPushId)
	{
		mPreferences.edit().putString(PREFERENCE_KEY_JPUSH_ID, jPushId).commit();
	}
	
	/**
	 * 获得极光推送ID
	 *
	 * @return String
	 */
	String getPushId()
	{
		// Reads the key written by setJPushId, returning an empty string when nothing has been
		// stored.
		return mPreferences.getString(PREFERENCE_KEY_JPUSH_ID, "");
	}
	
	/**
	 * 设置cdn
	 *
	 * @param cdnBean
	 */
	public void setCdn(CdnInfo cdnBean)
	{
		// A null bean is ignored rather than clearing the key, so the previously stored CDN JSON
		// remains.
		if(null != cdnBean)
		{
			mPreferences.edit().putString(PREFERENCE_KEY_CDN, GsonUtils.getInstance().toJson(cdnBean)).commit();
		}
	}
	
	/**
	 * 获得cdn
	 *
	 * @return CdnInfo
	 */
	public CdnInfo getCdn()
	{
		String cdnInfo = mPreferences.getString(PREFERENCE_KEY_CDN, "");
		// A missing or empty value yields a new default CdnInfo; otherwise the stored JSON is
		// parsed by Gson through a TypeToken for CdnInfo.
		return TextUtils.isEmpty(cdnInfo) ? new CdnInfo() : (CdnInfo)GsonUtils.getInstance().fromJson(cdnInfo,
															new TypeToken<CdnInfo>()
														{
														}.getType());
	}
	
	/**
	 * 设置400电话
	 *
	 * @param String
	 */
	public void setZly400(String phoneNum)
	{
		mPreferences.edit().putString(PREFERENCE_KEY_ZLY_400, phoneNum).commit();
	}
	
	/**
	 * 获得400电话
	 *
	 * @return String
	 */
	public String getZly400()
	{
		// Falls back to a built-in number when no value has been stored.
		return mPreferences.getString(PREFERENCE_KEY_ZLY_400, "010-00000000");
	}
	
	/**
	 * 设置ivr电话号码
	 *
	 * @param String
	 */
	public void setIvrCallPhone(String phoneNum)
	{
		mPreferences.edit().putString(PREFERENCE_KEY_IVR_CALL, phoneNum).commit();
	}


	public void setCallBackPhone(String phoneNum)
	{
		mPreferences.edit().putString(PREFERENCE_KEY_CALL_BACK, phoneNum).commit();
	}

	public String getCallBackPhone()
	{
		// Single callback number; the collection form lives under a separate key written by
		// setCallBackPhones.
		return mPreferences.getString(PREFERENCE_KEY_CALL_BACK, "");
	}
	
	
	
	/**
	 * 获得ivr电话
	 *
	 * @return String
	 */
	public String getIvrCallPhone()
	{
		return mPreferences.getString(PREFERENCE_KEY_IVR_CALL, "4000000000");
	}
	
	
	/**
	 * 设置更新时间
	 *
	 * @param lastTime
	 */
	public void setLastUpdateTime(long lastTime)
	{
		mPreferences.edit().putLong(PREFERENCE_KEY_LAST_TIME, lastTime).commit();
	}
	
	/**
	 * 返回更新时间
	 *
	 * @return long
	 */
	public long getLastUpdateTime()
	{
		return mPreferences.getLong(PREFERENCE_KEY_LAST_TIME, 0);
	}
	
	/**
	 * 设置评论弹框延迟毫秒数
	 *
	 * @param phoneNum
	 */
	public void setCommentDelay(int phoneNum)
	{
		// Stores the comment popup delay in milliseconds despite the parameter name;
		// getCommentDelay returns 5000, five seconds, when unset.
		mPreferences.edit().putInt(PREFERENCE_KEY_COMMENT_DELAY, phoneNum).commit();
	}
	
	/**
	 * 返回评论弹框延迟毫秒数
	 *
	 * @return int
	 */
	public int getCommentDelay()
	{
		return mPreferences.getInt(PREFERENCE_KEY_COMMENT_DELAY, 5000);
	}
	
	/**
	 * 设置回拨电话号码集合
	 *
	 * @param String
	 */
	public void setCallBackPhones(String phoneNum)
	{
		mPreferences.edit().putString(PREFERENCE_KEY_CALL_BACK_ARR, phoneNum).commit();
	}
	
	/**
	 * 获得回拨电话号码集合
	 *
	 * @return String
	 */
	public String getCallBackPhones()
	{
		return mPreferences.getString(PREFERENCE_KEY_CALL_BACK_ARR, "");
	}
	
	/**
	 * 支付完成之后跳转到哪个activity dynamic class
	 *
	 * @param String
	 */
	public void setPayIntentActivity(String activityName)
	{
		mPreferences.edit().putString(PREFERENCE_KEY_PAY_INTENT, activityName).commit();
	}
	
	/**
	 * 支付完成之后跳转到哪个activity
	 *
	 * @return String
	 */
	public String getPayIntentActivity()
	{
		// The default is RechargeActivity's fully qualified name taken from the class itself, so
		// it follows renames and package moves.
		return mPreferences.getString(PREFERENCE_KEY_PAY_INTENT, RechargeActivity.class.getName());
	}
	
	
	
	/**
	 * 设置voip失败回调接口
	 */
	public void setVoipFailJson(String failJson)
	{
		mPreferences.edit().putString(PREFERENCE_KEY_VOIP_FAIL_CALLBACK, failJson).commit();
	}
	
	/**
	 * 获取voip失败回调接口
	 *
	 * @return voip失败回调接口
	 */
	public String getVoipFailJson()
	{
		return mPreferences.getString(PREFERENCE_KEY_VOIP_FAIL_CALLBACK, "");
	}
	/**
	 * 清除voip失败回调接口
	 */
	public void clearVoipFailJson()
	{
		// After removal getVoipFailJson returns its empty default again.
		mPreferences.edit().remove(PREFERENCE_KEY_VOIP_FAIL_CALLBACK).commit();
	}
	
	/**
	 * 设置极光id
	 *
	 * @param RegistrationId
	 */
	public void setRegistrationId(String RegistrationId)
	{
		mPreferences.edit().putString(PREFERENCE_KEY_REGISTRATIONID, RegistrationId).commit();
	}
	
	/**
	 * 获取极光id
	 *
	 * @return RegistrationId
	 */
	public String getRegistrationId()
	{
		return mPreferences.getString(PREFERENCE_KEY_REGISTRATIONID, "");
	}
	
	
	/**
	 * 设置 银行卡账号name
	 */
	public void setBankCard(String bankCard)
	{
		mPreferences.edit().putString(PREFERENCE_KEY_BANK_CARD, bankCard).commit();
	}
	
	/**
	 * 设置 银行卡账号名字 name
	 */
	public void setBankCardName(String bankCardName)
	{
		mPreferences.edit().putString(PREFERENCE_KEY_BANK_CARD_NAME, bankCardName).commit();
	}
	
	/**
	 * 设置登录号码
	 */
	public void setLoginPhoneNum(String phoneNum)
	{
		mPreferences.edit().putString(PREFERENCE_KEY_PHONE_NUM, phoneNum).commit();
	}
	
	/**
	 * 获取登录号码
	 *
	 * @return String
	 */
	public String getLoginPhoneNum()
	{
		return mPreferences.getString(PREFERENCE_KEY_PHONE_NUM, "");
	}

	
	
	
	
	/**
	 * 设置 true  false
	 */
	public void setListenAudioTimes(boolean usable)
	{
		// Stored under the key "usable" as a boolean; the getter returns false until set.
		mPreferences.edit().putBoolean(PREFERENCE_KEY_LISTEN_TIMES, usable).commit();
	}
	
	/**
	 * 获取 true  false
	 *
	 * @return boolean
	 */
	public boolean getListenAudioTimes()
	{
		return mPreferences.getBoolean(PREFERENCE_KEY_LISTEN_TIMES, false);
	}
	
	public void setNewAccount(boolean first)
	{
		mPreferences.edit().putBoolean(PREFERENCE_KEY_NEW_ACCOUNT, first).commit();
	}
	
	public boolean getNewAccount()
	{
		return mPreferences.getBoolean(PREFERENCE_KEY_NEW_ACCOUNT, false);
	}

	public void setOnlyTipLeft(boolean first)
	{
		mPreferences.edit().putBoolean(PREFERENCE_KEY_ONLY_TIP_LEFT, first).commit();
	}

	public boolean getOnlyTipLeft()
	{
		return mPreferences.getBoolean(PREFERENCE_KEY_ONLY_TIP_LEFT, true);
	}



	
	/**
	 * 设置 通过密码登录的账号
	 */
	public void setLoginNumByPwd(String accountNum)
	{
		mPreferences.edit().putString(PREFERENCE_KEY_LOGIN_BYPWD, accountNum).commit();
	}
	
	public boolean getTransformOnlyTip()
	{
		return mPreferences.getBoolean(PREFERENCE_KEY_TRANSFORM_ONLY_TIP, false);
	}

	public void setTransformOnlyTip(boolean hasTalk)
	{
		mPreferences.edit().putBoolean(PREFERENCE_KEY_TRANSFORM_ONLY_TIP, hasTalk).commit();
	}

	public boolean getFirstToTalk()
	{
		return mPreferences.getBoolean(PREFERENCE_KEY_FIRST_TO_TALK, false);
	}

	public void setFirstToTalk(boolean hasTalk)
	{
		mPreferences.edit().putBoolean(PREFERENCE_KEY_FIRST_TO_TALK, hasTalk).commit();
	}
	
	/**
	 * 获取 通过密码登录的账号
	 *
	 * @return String
	 */
	public String getLoginNumByPwd()
	{
		return mPreferences.getString(PREFERENCE_KEY_LOGIN_BYPWD, "");
	}

	
	
	/**
	 * 设置 忘记密码页面 获取短信验证码验证用户名
	 */
	public void setForgetPhoneNum(String phoneNum)
	{
		mPreferences.edit().putString(PREFERENCE_KEY_FORGET_PWD, phoneNum).commit();
	}
	
	/**
	 * 获取 密码 忘记密码时，获取短信验证码时的验证用户名
	 *
	 * @return String
	 */
	public String getForgetPhoneNum()
	{
		return mPreferences.getString(PREFERENCE_KEY_FORGET_PWD, "");
	}

	
	
	/**
	 * 设置最新通话电话，方便其他界面使用
	 */
	public void setNewestCallPhone(String phoneNum)
	{
		mPreferences.edit().putString(PREFERENCE_KEY_NEWEST_CALL, phoneNum).commit();
	}
	
	/**
	 * 获取最新通话电话
	 *
	 * @return String
	 */
	public String getNewestCallPhone()
	{
		return mPreferences.getString(PREFERENCE_KEY_NEWEST_CALL, "");
	}


	public void setNotFirstSkill()
	{
		// Writes the fixed marker "hide"; getNotFirstSkill returns an empty string until this has
		// run.
		mPreferences.edit().putString(PREFERENCE_KEY_SKILL_SHOW, "hide").commit();
	}
	
	public String getNotFirstSkill()
	{
		return mPreferences.getString(PREFERENCE_KEY_SKILL_SHOW, "");
	}


	public void setOnlyTipListen()
	{
		mPreferences.edit().putString(PREFERENCE_KEY_ONLY_TIP_LISTEN, "hide").commit();
	}

	public String getOnlyTipListen()
	{
		return mPreferences.getString(PREFERENCE_KEY_ONLY_TIP_LISTEN, "");
	}
	
	
	public void setOnlyStopListen()
	{
		mPreferences.edit().putString(PREFERENCE_KEY_ONLY_STOP_LISTEN, "hide").commit();
	}

	public String getOnlyStopListen()
	{
		return mPreferences.getString(PREFERENCE_KEY_ONLY_STOP_LISTEN, "");
	}
	

	public void setBankArea(String bankArea)
	{
		mPreferences.edit().putString(PREFERENCE_KEY_BANK_AREA, bankArea).commit();
	}

	public String getBankArea()
	{
		return mPreferences.getString(PREFERENCE_KEY_BANK_AREA, "");
	}

	public void setBankName(String bankName)
	{
		mPreferences.edit().putString(PREFERENCE_KEY_BANK_NAME, bankName).commit();
	}

	public String getBankName()
	{
		return mPreferences.getString(PREFERENCE_KEY_BANK_NAME, "");
	}
	
	public void setSubBankName(String subBankName)
	{
		mPreferences.edit().putString(PREFERENCE_KEY_BANK_SUB_BANK, subBankName).commit();
	}

	public String getSubBankName()
	{
		return mPreferences.getString(PREFERENCE_KEY_BANK_SUB_BANK, "");
	}
	
	public void setWithdrawAlipay(String alipay)
	{
		mPreferences.edit().putString(PREFERENCE_KEY_WITHDRAW_ALIPAY, alipay).commit();
	}

	public String getWithdrawAlipay()
	{
		return mPreferences.getString(PREFERENCE_KEY_WITHDRAW_ALIPAY, "");
	}
	
	public void setWithdrawAlipayName(String alipayName)
	{
		mPreferences.edit().putString(PREFERENCE_KEY_WITHDRAW_ALIPAY_NAME, alipayName).commit();
	}

	public String getWithdrawAlipayName()
	{
		return mPreferences.getString(PREFERENCE_KEY_WITHDRAW_ALIPAY_NAME, "");
	}
	
	/**
	 * 获取 银行卡账号name
	 */
	public String getBankCardName()
	{
		return mPreferences.getString(PREFERENCE_KEY_BANK_CARD_NAME, "");
	}
	
	/**
	 * 设置 最新领取时间
	 */
	public void setNewestRecentTime(long time)
	{
		// Timestamps are stored as raw longs; the getters return 0 when nothing was saved.
		mPreferences.edit().putLong(PREFERENCE_KEY_NEWEAST, time).commit();
	}
	
	/**
	 * 取最新领取时间
	 */
	public long getNewestRecentTime()
	{
		return mPreferences.getLong(PREFERENCE_KEY_NEWEAST, 0);
	}
	
	
	/**
	 * 设置 最新领取时间,修改后显示 用
	 */
	public void setLocalNewestRecentTime(long time)
	{
		mPreferences.edit().putLong(PREFERENCE_KEY_LOCAL_NEWEAST, time).commit();
	}
	
	/**
	 * 取最新领取时间
	 */
	public long getLocalNewestRecentTime()
	{
		return mPreferences.getLong(PREFERENCE_KEY_LOCAL_NEWEAST, 0);
	}
	
	
	/**
	 * 设置 缓存id
	 */
	public void setCacheUserId(String id)
	{
		mPreferences.edit().putString(PREFERENCE_KEY_OLD_USERID, id).commit();
	}
	
	/**
	 * 获取 缓存id
	 */
	public String getCacheUserId()
	{
		return mPreferences.getString(PREFERENCE_KEY_OLD_USERID, "");
	}
	
	/**
	 * 设置 通话订单id
	 */
	public void setCallOrderId(String id)
	{
		mPreferences.edit().putString(PREFERENCE_KEY_CALL_ORDERID, id).commit();
	}
	
	/**
	 * 获取 通话订单id
	 */
	public String getCallOrderId()
	{
		return mPreferences.getString(PREFERENCE_KEY_CALL_ORDERID, "");
	}
	
	/**
	 * 记录声音列表  返回mock顶部数据
	 * @param title
	 */
	public void setVoiceTitle(String title)
	{
		mPreferences.edit().putString(PREFERENCE_KEY_VOICE_TITLE, title).commit();
	}
	
	/**
	 * 获取声音列表  返回mock顶部数据
	 */
	public String getVoiceTitle()
	{
		return mPreferences.getString(PREFERENCE_KEY_VOICE_TITLE, "");
	}
	
	/**
	 * 记录声音列表  返回mock 病例图片数据
	 * @param url
	 */
	public void setVoiceHeadUrl(String url)
	{
		mPreferences.edit().putString(PREFERENCE_KEY_VOICE_HEAD_URL, url).commit();
	}
	
	/**
	 * 获取声音列表  返回mock 奇闻图片数据
	 */
	public String getVoiceQiHeadUrl()
	{
		return mPreferences.getString(PREFERENCE_KEY_VOICE_QI_HEAD_URL, "");
	}
	
	/**
	 * 记录声音列表  返回mock 奇闻图片数据
	 * @param url
	 */
	public void setVoiceQiHeadUrl(String url)
	{
		mPreferences.edit().putString(PREFERENCE_KEY_VOICE_QI_HEAD_URL, url).commit();
	}
	
	/**
	 * 获取声音列表  返回mock 病例图片数据
	 */
	public String getVoiceHeadUrl()
	{
		return mPreferences.getString(PREFERENCE_KEY_VOICE_HEAD_URL, "");
	}
	
	/**
	 * 获取 银行卡账号
	 */
	public String getBankCard()
	{
		return mPreferences.getString(PREFERENCE_KEY_BANK_CARD, "");
	}


	/**
	 * 清空银行卡账号、开户地区、开户行、子支行名称和支付宝提现账号
	 *
	 */
	public void clearData()
	{
		// All five removals share one editor and one commit, so they are applied together.
		mPreferences.edit().remove(PREFERENCE_KEY_BANK_CARD)
				.remove(PREFERENCE_KEY_BANK_AREA)
				.remove(PREFERENCE_KEY_BANK_SUB_BANK)
				.remove(PREFERENCE_KEY_WITHDRAW_ALIPAY)
				.remove(PREFERENCE_KEY_BANK_NAME)
				.commit();
	}


}
