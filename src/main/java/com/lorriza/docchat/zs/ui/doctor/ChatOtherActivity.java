/*
 * Shows a one-to-one voice-message conversation with another user and lets the current user
 * record, send and page back through messages. onCreate reads the start extras and asks
 * ChatOtherPresenter for the conversation. getChatDetailSucc stores the user info, reverses the
 * record list to oldest-first and builds the adapter, and pulling down the swipe layout prepends
 * older records. Recording goes startRecord, then a permission check, then checkPerssionNext,
 * which creates an mp3 file, starts MP3RecorderManager and two timers: one counts seconds into
 * handler message 3, the other samples volume for the level image. A broadcast receiver appends
 * incoming audio, shows a banner for other senders and plays a burn animation when a message is
 * played. Static fields such as currentId, tempCallList and mInChatActivity are set while the
 * screen is alive and reset in onDestroy.
 */
package com.lorriza.docchat.zs.ui.doctor;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.qiniu.auth.JSONObjectRet;
import com.qiniu.io.IO;
import com.qiniu.io.PutExtra;
import com.qiniu.utils.QiniuException;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.CallBean;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.FreePhoneBack;
import com.lorriza.docchat.zs.bean.RecordDetail;
import com.lorriza.docchat.zs.bean.UserInfo;
import com.lorriza.docchat.zs.bean.eventmsg.event_cTrbean;
import com.lorriza.docchat.zs.bean.eventmsg.event_callbean;
import com.lorriza.docchat.zs.bean.eventmsg.is_favorite;
import com.lorriza.docchat.zs.common.LoadingHelper;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.common.WXHelper;
import com.lorriza.docchat.zs.db.DoctorRef;
import com.lorriza.docchat.zs.http.APIConstant;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.receiver.JPushReceiver;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.CallDoctor;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.ui.jsview.PayFreePhoneActivity;
import com.lorriza.docchat.zs.ui.tape.MP3RecorderManager;
import com.lorriza.docchat.zs.ui.tape.UploadMp3Helper;
import com.lorriza.docchat.zs.utils.ContentUtils;
import com.lorriza.docchat.zs.utils.StringUtil;
import com.lorriza.docchat.zs.utils.TimeUtils;
import com.lorriza.docchat.zs.utils.ToastUtil;
import com.lorriza.docchat.zs.utils.Tools;
import com.lorriza.docchat.zs.view.CustomDialog;
import com.lorriza.docchat.zs.view.IndexSwipeRefreshLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class ChatOtherActivity extends BaseTopActivity implements
		ChatOtherPresenter.ChatOtherView {

	@Bind(R.id.content_body)
	LinearLayout mContentView;

	@Bind(R.id.tv_call_tip)
	TextView mCallTip;
	@Bind(R.id.iv_bottom_call_tip)
	ImageView mBottomCall;

	@Bind(R.id.rl_attention)
	RelativeLayout mTopAttention;
	@Bind(R.id.rl_invite)
	RelativeLayout mTopInvite;

	@Bind(R.id.index_swiper)
	IndexSwipeRefreshLayout mIndexSwiper;
	@Bind(R.id.list_view)
	ListView mListView;

	@Bind(R.id.ll_bottom)
	LinearLayout mBottomDial;
	@Bind(R.id.rl_record_show)
	RelativeLayout mRecordShow;
	@Bind(R.id.iv_record)
	ImageView mRecord;

	@Bind(R.id.tv_record_time)
	TextView mRecordTime;
	@Bind(R.id.tv_record_tip)
	TextView mRecordTip;

	@Bind(R.id.ll_bottom_record)
	LinearLayout mBottomRecord;

	@Bind(R.id.btn_facus)
	Button mBtnFacus;

	@Bind(R.id.rl_new)
	RelativeLayout mLayoutNew;
	@Bind(R.id.tv_new)
	TextView mTextNew;

	private LoadingHelper mLoadingHelper;
	private String userId;
	/**
	 * Guards against overlapping pull-to-refresh loads. It is set in onRefresh and cleared only in
	 * LoadMoreDataFromNet's onFinish, so a failed load also re-enables refresh.
	 */
	private boolean isLoading = false;

	private ChatOtherPresenter presenter;
	private MessageAudioBroadcastReceiver mBroadcastReceiver;

	/**
	 * Oldest-first message list shared with the adapter. It is the list object taken from the
	 * RecordDetail and reversed in place, and it stays null until the first detail load succeeds.
	 */
	private ArrayList<CallBean> mCallBeanList;
	private ChatOtherAdapter adapter;

	private CallDoctor mCallDoctor;
	public UserInfo mUserInfo;
	private DoctorRef doctorRef;
	// 是否关注
	private boolean isFavorite;
	/**
	 * True while mCountDownTimer is running, so the cancel and send paths stop the countdown only
	 * when it was actually started.
	 */
	private boolean mIsDownTime;
	/**
	 * Id of the user shown on this screen. It is set when the details load, cleared to "" in
	 * onDestroy, and compared by the receiver against the caller and callee of played messages.
	 */
	public static String currentId;
	private String mPhoneNum;
	private boolean appInstalled;

	private MP3RecorderManager mp3RecorderManager;
	private CallBean callBean;

	private boolean fromNoti;
	/**
	 * True from the moment the recorder starts until the recording is sent or cancelled. Back and
	 * top-left use it to decide whether to ask before discarding.
	 */
	private boolean recordStatus;

	private String adap;

	// 显示分享朋友圈
	private boolean isShowPublish;
	private Dialog inviteMomentDialog;

	// 点击判断 界面头部出现自动消失
	private CountDownTimer mHidenTimer;
	/**
	 * Only ever set to true, in onResume. Once set, the receiver reports every incoming order as
	 * viewed.
	 */
	private boolean isRead;

	private String mNoteName;

	private int requestCode = 13;
	private String[] permissions = { Manifest.permission.RECORD_AUDIO, };

	/**
	 * Locally added messages that are still pending. While it is non-empty, the back key asks for
	 * confirmation; it is cleared in onDestroy.
	 */
	public static List<CallBean> tempCallList = new ArrayList<>();
	public static boolean mInChatActivity;
	private String path = "";
	private File mp3File;
	/**
	 * second and minute are written by the recordTime timer thread and read on the main thread to
	 * show the elapsed time and compute the duration.
	 */
	private int second = 0;
	private int minute = 0;
	private int value = 0;
	private Timer timer;
	private Timer timerVolume;
	private File mPath;

	// 根据音量刷新录音动画
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int voiceValue = msg.arg1;
			soundEffect(voiceValue / 100);
			starttorec();
		}
	};

	public static Intent getStartIntent(Context context, String userId) {
		Intent intent = new Intent(context, ChatOtherActivity.class);
		intent.putExtra("doctorid", userId);
		return intent;
	}

	/**
	 * Used for notification taps. The CallBean is sent serialized and lets onCreate drop matching
	 * queued notifications.
	 */
	public static Intent getStartIntent(Context context, String userId,
			CallBean callBean, boolean fromNoti) {
		Intent intent = new Intent(context, ChatOtherActivity.class);
		intent.putExtra("doctorid", userId);
		Bundle bundle = new Bundle();
		bundle.putSerializable("callBean", callBean);
		intent.putExtras(bundle);
		intent.putExtra("fromNoti", fromNoti);
		return intent;
	}

	/**
	 * Starts the screen by phone number and note name with no "doctorid". userId stays null until
	 * initViewData copies it from the loaded user info.
	 */
	public static Intent getStartIntent(Context context, String phoneNum,
			String noteName) {
		Intent intent = new Intent(context, ChatOtherActivity.class);
		intent.putExtra("phoneNum", phoneNum);
		intent.putExtra("noteName", noteName);
		return intent;
	}

	public static Intent getStartIntent(Context context, String userId, boolean isShowPublish) {
		Intent intent = new Intent(context, ChatOtherActivity.class);
		intent.putExtra("doctorid", userId);
		intent.putExtra("showPublish", isShowPublish);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_other);
		setMode(MODE_LEFT_CENTER_RIGHT);
		setTopRightBg(R.drawable.home_leave_message);
		initLoadingHelper();
		presenter = new ChatOtherPresenter(this);
		mIndexSwiper.setColorSchemeResources(R.color.blue, R.color.text_green);
		setInitSwiper();
		mCallDoctor = new CallDoctor(this);
		userId = getIntent().getStringExtra("doctorid");
		mPhoneNum = getIntent().getStringExtra("phoneNum");
		mNoteName = getIntent().getStringExtra("noteName");

		callBean = (CallBean) getIntent().getSerializableExtra("callBean");
		fromNoti = getIntent().getBooleanExtra("fromNoti", false);
		// When opened from a notification, every queued JPushReceiver entry with the same caller
		// id is removed through the iterator, which avoids a concurrent-modification failure. The
		// cleared bean is then posted on EventBus.
		if (fromNoti) {
			Iterator<CallBean> it = JPushReceiver.callBeenList.iterator();
			while (it.hasNext()) {
				CallBean c = it.next();
				if (c != null && callBean != null) {
					if (c.getCallerId().equals(callBean.getCallerId()))
						it.remove();
				}
			}
			EventBus.getDefault().post(new event_cTrbean(callBean));
		}
		// First page load, with 0 as the time cursor. The result comes back through
		// getChatDetailSucc or getChatDetailFail.
		presenter.getChatDetail(userId, 0, mPhoneNum, mNoteName);
		// 广播接收接口
		mBroadcastReceiver = new MessageAudioBroadcastReceiver();
		// The filter registers two actions, but onReceive only acts on "com.hotline.message".
		IntentFilter intentFilter = new IntentFilter("com.hotline.message");
		intentFilter.addAction("com.hotline.update.message");
		registerReceiver(mBroadcastReceiver, intentFilter);

		// 录音文件保存地址
		path = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/Record";

		mPath = new File(path);
		if (!mPath.exists()) {
			mPath.mkdirs();

		}

		progressDialog = new ProgressDialog(this);

	}

	private void initLoadingHelper() {
		// The retry view reruns the same initial request that onCreate makes.
		mLoadingHelper = new LoadingHelper(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLoadingHelper.showLoadingView();
				presenter.getChatDetail(userId, 0, mPhoneNum, mNoteName);
			}
		});
		mLoadingHelper.onCreateView(LayoutInflater.from(this), mContentView);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The check matters because onStart runs on every return to the foreground, while the
		// unregister happens only in onDestroy.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isRead = true;
		mInChatActivity = true;
	}

	@Subscribe
	public void onEventChangeFa(is_favorite is_favorite) {
		if (is_favorite.isFavorite()) {
			mTopAttention.setVisibility(View.GONE);
		} else {
			mTopAttention.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		// The receiver registered in onCreate is released here, and the static flags are reset so
		// no later screen sees stale values.
		unregisterReceiver(mBroadcastReceiver);
		mInChatActivity = false;
		if (mHidenTimer != null)
			mHidenTimer.cancel();
		if (tempCallList != null) {
			tempCallList.clear();
		}
		currentId = "";
		super.onDestroy();
	}

	@OnClick({ R.id.rl_bottom_cancel, R.id.rl_bottom_send, R.id.top_right,
			R.id.tv_top_invite, R.id.tv_top_collect, R.id.rl_bottom_call,
			R.id.rl_bottom_record_send, R.id.top_left })
	public void onClick(View view) {
		// Every bound click arrives here and is routed by view id.
		switch (view.getId()) {
		// 取消
		case R.id.rl_bottom_cancel:
			if (mIsDownTime) {
				mCountDownTimer.cancel();
				mIsDownTime = false;
				mRecordTip.setText("60s秒后自动发送");
			}

			mBottomDial.setVisibility(View.VISIBLE);
			mBottomRecord.setVisibility(View.GONE);
			mRecordShow.setVisibility(View.GONE);
			mRecordTip.setVisibility(View.GONE);
			recordStatus = false;
			mListView.setEnabled(true);
			mBtnFacus.setVisibility(View.GONE);
			// changeUi stops the recorder and both timers before the file is deleted, so nothing
			// keeps writing to it.
			changeUi();
			mp3File.delete();
			break;
		// 开始录音
		case R.id.rl_bottom_send:
			mBottomDial.setVisibility(View.INVISIBLE);
			mBottomRecord.setVisibility(View.VISIBLE);
			mRecordShow.setVisibility(View.VISIBLE);
			mBtnFacus.setVisibility(View.VISIBLE);
			mListView.setEnabled(false);
			// Posted so the selection is applied after the list has laid out, which scrolls to the
			// newest message.
			mListView.post(new Runnable() {
				@Override
				public void run() {
					mListView.setSelection(mCallBeanList.size() - 1);
				}
			});
			startRecord();
			break;

		case R.id.top_right:
			startActivity(DoctorInfoActivity.getStartIntent(this, userId, mPhoneNum));
			break;

		case R.id.tv_top_collect:
			toCollectById();
			break;

		case R.id.tv_top_invite:
			showShareMoment();
			break;

		case R.id.rl_bottom_call:
			// Needs mUserInfo, which is set only after the details load.
			mCallDoctor.call(mUserInfo.getId(), this,
					mCallDoctor.getNetStatus(), mUserInfo.getPhoneNum(),
					mUserInfo.getName(), "", "", mUserInfo);
			break;
		case R.id.rl_bottom_record_send:
			sendVoice();
			break;

		case R.id.top_left:
			if (recordStatus) {
				showGiveUpDialog();
			} else {
				finish();
			}
			break;
		}

	}

	/**
	 * Back is handled in this order: pending sends ask first, then an active recording asks,
	 * otherwise the screen finishes. Returning true keeps the default back behaviour from also
	 * running.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (tempCallList.size() > 0) {
				showGiveLoadingDialog();
			} else {

				if (recordStatus) {
					showGiveUpDialog();
				} else {
					finish();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	private void showGiveLoadingDialog() {
		new CustomDialog(ChatOtherActivity.this)
				.setMessage("返回后，正在发送中的幻听有可能发送失败,确定要返回吗？")
				.setPositiveButton("返回", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {

						if (mp3RecorderManager != null) {
							mp3RecorderManager.pauseRecorder();
							timer.cancel();
							timerVolume.cancel();
							// Dropping queued volume messages stops mHandler from calling
							// starttorec again after the recorder is gone.
							mHandler.removeCallbacksAndMessages(null);
						}
						mp3RecorderManager = null;
						finish();

					}
				}).setPositiveButtonColor(getResources().getColor(R.color.black))
				.setNegativeButton(R.string.cancel, null)
				.setNegativeButtonColor(getResources().getColor(R.color.black))
				.show();
	}

	// 放弃录音
	private void showGiveUpDialog() {

		new CustomDialog(this).setTitle("放弃录音").setMessage("返回后录音将被删除")
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						mp3RecorderManager.pauseRecorder();
						mp3RecorderManager = null;
						timer.cancel();
						timerVolume.cancel();
						mHandler.removeCallbacksAndMessages(null);

						mp3File.delete();

						finish();

					}
				}).setPositiveButtonColor(getResources().getColor(R.color.text_blue))
				.setNegativeButton(R.string.cancel, null)
				.setNegativeButtonColor(getResources().getColor(R.color.black))
				.show();

	}

	/**
	 * Assumes a recording is running: the recorder and both timers must be non-null. It resets the
	 * elapsed counter to 0.
	 */
	private void changeUi() {
		mp3RecorderManager.pauseRecorder();
		mp3RecorderManager = null;
		minute = 0;
		second = 0;
		mRecordTime.setText("00:00");
		timer.cancel();
		timerVolume.cancel();
	}

	/**
	 * Same reset as the cancel button, but every step is null-checked, because it is reached from
	 * permission dialogs where recording may never have started.
	 */
	private void cancelToSeting() {
		if (mIsDownTime) {
			if (mCountDownTimer != null) {
				mCountDownTimer.cancel();
			}
			mIsDownTime = false;
			mRecordTip.setText("60s秒后自动发送");
		}

		mBottomDial.setVisibility(View.VISIBLE);
		mBottomRecord.setVisibility(View.GONE);
		mRecordShow.setVisibility(View.GONE);
		mRecordTip.setVisibility(View.GONE);
		recordStatus = false;
		mListView.setEnabled(true);
		mBtnFacus.setVisibility(View.GONE);
		mp3RecorderManager = null;
		minute = 0;
		second = 0;
		mRecordTime.setText("00:00");
		if (timer != null) {
			timer.cancel();
		}
		if (timerVolume != null) {
			timerVolume.cancel();
		}
		if (mp3File != null) {
			mp3File.delete();
		}
	}

	// 发送语音
	private void sendVoice() {
		// The first timer tick comes after 1000 ms, so releasing within the first second gives 0
		// and nothing is sent.
		if ((minute * 60 + second) <= 0) {
			return;
		}
		if (mIsDownTime) {
			mCountDownTimer.cancel();
			mIsDownTime = false;
		}
		mp3RecorderManager.pauseRecorder();
		mp3RecorderManager = null;
		mRecordTime.setText("00:00");
		timer.cancel();
		timerVolume.cancel();
		recordStatus = false;
		// 如果录音文件为无效值 默认提示无法录音
		if (getFileSize(mp3File) <= 0) {
			showFail();
		} else {
			mBottomDial.setVisibility(View.VISIBLE);
			mBottomRecord.setVisibility(View.GONE);
			mRecordShow.setVisibility(View.GONE);
			mRecordTip.setText("60s后自动前往微信好友列表");
			mRecordTip.setVisibility(View.GONE);
			mBtnFacus.setVisibility(View.GONE);
			mListView.setEnabled(true);
			// minute and second are still set at this point; addBeanToList reads the duration from
			// them and then resets them.
			addBeanToList();

		}
	}

	// 先添加到列表,视觉效果
	private void addBeanToList() {
		// Local placeholder that shows the recording at once. It is flagged as locally added and
		// still uploading, and it points at the local mp3 path.
		CallBean callBean = new CallBean();
		callBean.setCallerId(UserManager.getInstance().getUserId());
		// The duration is in seconds; for example, 1 minute 5 seconds gives 1*60+5 = 65.
		callBean.setNativeTime((minute * 60 + second));
		callBean.setNativeAdd(true);
		callBean.setMp3Url(mp3File.getAbsolutePath());
		callBean.setUpIng(true);
		callBean.setOtherNoteName(mNoteName);
		callBean.setOtherId(userId);
		callBean.setOtherPhoneNum(mPhoneNum);
		mCallBeanList.add(callBean);
		adapter.notifyDataSetChanged();
		minute = 0;
		second = 0;
		// Also queued in tempCallList, which makes the back key ask before leaving.
		tempCallList.add(callBean);

	}

	// 上传录音到七牛
	private void uploadMp3ToQi(String path) {
		// Uses the CDN token from UserManager, and IO.UNDEFINED_KEY lets the storage service
		// choose the key. On success, the returned key and the duration are passed to
		// uploadToOurServer.
		if (TextUtils.isEmpty(path)) {
			return;
		}
		UploadMp3Helper.uploadmp3(UserManager.getInstance().getCDN().getToken(),
				IO.UNDEFINED_KEY, new File(path), new PutExtra(),
				new JSONObjectRet() {
					@Override
					public void onProcess(long current, long total) {
						super.onProcess(current, total);
					}

					@Override
					public void onSuccess(JSONObject obj) {
						String mp3Key = obj.optString("key");
						// The duration is read from minute and second when the callback fires, not
						// when the upload started.
						uploadToOurServer(mp3Key, minute * 60 + second);
					}

					@Override
					public void onFailure(QiniuException ex) {
						showToast("上传失败");
						minute = 0;
						second = 0;
					}
				});
	}

	// 七牛返回的key与时长提交到服务器
	private void uploadToOurServer(String qiniuKey, int duration) {
		// On success, it deletes the local file, appends the server's bean at the end and scrolls
		// to it. If the bean asks for it, an invite prompt is offered. onFinish resets the
		// counters after success and after failure.
		new AccountTask().publishAudioToFriendInner(this, qiniuKey, duration,
				mPhoneNum, userId, mNoteName,
				new AsyncTaskListener<CallBean>() {
					@Override
					public void onSuccess(CallBean bean) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
						mp3File.delete();
						if (bean != null) {
							mCallBeanList.add(adapter.getCount(), bean);
							adapter.notifyDataSetChanged();
							mListView.setSelection(adapter.getCount() - 1);
							mBtnFacus.setVisibility(View.GONE);
							mListView.setEnabled(true);
							if (bean.isShowPublish()) {
								new CustomDialog(ChatOtherActivity.this)
										.setTitle(getString(R.string.invite_tip))
										.setMessage(getString(R.string.invite_messsage))
										.setPositiveButton(R.string.invite_now,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog, int which) {
														showShareMoment();
													}
												})
										.setPositiveButtonColor(getResources().getColor(R.color.text_blue))
										.setNegativeButton(R.string.invite_later, null)
										.setNegativeButtonColor(getResources().getColor(R.color.black))
										.show();
							}
						}
					}

					@Override
					public void onFailure(FailureBean bean) {
						super.onFailure(bean);
						showToast(bean.getMsg());
					}

					@Override
					public void onFinish() {
						super.onFinish();
						minute = 0;
						second = 0;
					}
				});
	}

	// 其他页面发送音频
	public class MessageAudioBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only acts on broadcasts that carry a non-empty contentType. orderInfo, when present,
			// is parsed by Gson into a CallBean.
			if ("com.hotline.message".equals(intent.getAction())) {
				if (intent.getExtras() != null) {
					if (intent.getExtras().containsKey("contentType")) {
						// 区别推送所需字段
						String contentType = intent
								.getStringExtra("contentType");
						// 当前语音消息的订单信息
						String jsonObject = intent.getStringExtra("orderInfo");
						CallBean callBean = null;

						if (StringUtil.isNullOrEmpty(contentType))
							return;
						if (!TextUtils.isEmpty(jsonObject)) {

							callBean = new Gson().fromJson(jsonObject,
									CallBean.class);
						}
						// "newCall" is accepted but has no effect.
						if (contentType.equals("newCall")) {
						} else if (contentType.equals("newAudio")) {

							if (callBean != null) {
								// Audio from the open conversation partner is appended and marked
								// viewed. Audio from anyone else shows the top banner for 2
								// seconds instead.
								if (callBean.getCallerId().equals(userId)) {
									mCallBeanList.add(adapter.getCount(),
											callBean);
									adapter.notifyDataSetChanged();
									mListView.setSelection(adapter.getCount() - 1);
									callBean.setViewed(true);
									// The EventBus event is posted only when audioFrom is empty.
									if (TextUtils.isEmpty(callBean.getAudioFrom())) {
										EventBus.getDefault().post(new event_callbean(callBean));
									}
								} else {
									if (mHidenTimer != null) {
										mHidenTimer.cancel();
										mHidenTimer = null;
									}
									mTextNew.setText(callBean.getCallerName()
											+ ":[幻听]"
											+ TimeUtils.secondToMinuteNew(callBean
													.getTime()));
									addAnimation();
									startCountDownTime(2);
									if (TextUtils.isEmpty(callBean.getAudioFrom())) {
										EventBus.getDefault().post(new event_callbean(callBean));
									}
								}
							}
						} else if (contentType.equals("playFriendAudio")) {

							// Finds the played message by orderId. If its row is on screen, the
							// icons are swapped for the fire animation, and handler message 2
							// removes the item 800 ms later. The child index is i minus the first
							// visible position; for example, item 12 with row 10 at the top is
							// child 2.
							for (int i = 0; i < mCallBeanList.size(); i++) {
								if (mCallBeanList.get(i).getOrderId()
										.equals(callBean.getOrderId())) {
									// removePos and holder are fields, so handler message 2 acts
									// on the last match stored here.
									removePos = i;
									if (mListView.getChildAt(i
											- mListView
													.getFirstVisiblePosition()) != null) {
										holder = (ChatOtherAdapter.ViewHolder) mListView
												.getChildAt(
														i
																- mListView
																		.getFirstVisiblePosition())
												.getTag();
										holder.mStartLogo
												.setVisibility(View.GONE);
										holder.mAudioImg
												.setVisibility(View.GONE);
										holder.mVoiceTip
												.setVisibility(View.GONE);
										holder.mFire.setVisibility(View.VISIBLE);
										fireAnim = (AnimationDrawable) holder.mFire
												.getBackground();
										if (fireAnim != null) {
											fireAnim.start();
										}
										handler.sendEmptyMessageDelayed(2, 800);
									}

								}
							}

							// 不属于当前聊天对象时 在头部提示
							if (TextUtils.isEmpty(currentId)
									|| !currentId.equals(callBean.getCallerId())
									&& !currentId.equals(callBean.getCalleeId())) {
								if (mHidenTimer != null) {
									mHidenTimer.cancel();
									mHidenTimer = null;
								}
								// A non-empty audioFrom selects one of two banner texts: "system"
								// gets one wording and any other value gets the other. An empty
								// audioFrom uses the wording chosen below.
								if (!TextUtils.isEmpty(callBean
										.getAudioFrom())) {
									// 漂流瓶
									if ("system".equals(callBean
											.getAudioFrom())) {
										mTextNew.setText("你收到"
												+ Tools.subName(callBean
														.getCallerName())
												+ "的漂流瓶（幻听"
												+ callBean.getTime() + "）秒");
									} else {
										// 漂流瓶 回执
										mTextNew.setText("收到"
												+ Tools.subName(callBean
														.getCallerName())
												+ "对漂流瓶的回复（幻听"
												+ callBean.getTime() + "秒）");
									}
								} else {
									// If the current user sent the audio, the text names the
									// callee as the listener; otherwise it names the caller.
									mTextNew.setText(UserManager
											.getInstance()
											.getCurrentUser()
											.getId()
											.equals(callBean.getCallerId()) ? callBean
											.getCalleeName()
											+ "已听(幻听"
											+ TimeUtils
													.secondToMinuteNewFormat(callBean
															.getTime())
											: "幻听已被"
													+ callBean.getCallerName()
													+ "自己听掉");
								}

								addAnimation();
								startCountDownTime(2);
							}
						} else if (contentType
								.equals("playFriendAudio")) {
						}

						// 无论消息是否属于当前条目,只要APP是处于运行状态,就进行已读未读状态处理
						if (isRead && callBean != null) {
							new AccountTask().updateOrderIsViewed(
									ChatOtherActivity.this,
									callBean.getOrderId(),
									new AsyncTaskListener<com.google.gson.JsonElement>() {
										@Override
										public void onSuccess(
												com.google.gson.JsonElement bean) {
										}
									});
						}
					}
				}
			}
		}
	}

	/**
	 * The size comes from available() on a freshly opened stream. It returns 0 when the file is
	 * missing or any exception occurs.
	 */
	public long getFileSize(File f) {
		long size = 0;
		try {
			if (f.exists()) {
				FileInputStream fis = new FileInputStream(f);
				size = fis.available();
				fis.close();
			} else {
				Log.e("获取文件大小", "文件不存在!");
			}
		} catch (Exception e) {

		}
		return size;
	}

	/**
	 * Both buttons call cancelToSeting to restore the bottom bar and delete the file; the positive
	 * button first opens the app's settings page.
	 */
	private void showFail() {
		new CustomDialog(ChatOtherActivity.this).setTitle("无法录音")
				.setMessage("在设置-应用-幻听语音-权限中开启录音权限，以保证正常录音")
				.setCanceledOnTouchOutside(false)
				.setPositiveButton("立即设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Tools.getAppDetailSettingIntent(ChatOtherActivity.this);
						cancelToSeting();
					}
				}).setPositiveButtonColor(getResources().getColor(R.color.text_blue))
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelToSeting();
					}
				})
				.setNegativeButtonColor(getResources().getColor(R.color.text_blue))
				.show();
	}

	/**
	 * Recording needs mounted external storage. On API 23 and above without RECORD_AUDIO, it
	 * requests the permission with code 3211 and stops here; onRequestPermissionsResult continues
	 * from that point.
	 */
	private void startRecord() {
		if (!Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED)) {
			ToastUtil.showToast(this, "SD卡状态异常，请检查后重试！");
			return;
		}
		if (Build.VERSION.SDK_INT >= 23) {

			int permissionState = ContextCompat.checkSelfPermission(this,
					permissions[0]/* Manifest.permission.RECORD_AUDIO */);
			if (permissionState != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, permissions, 3211);
				return;
			} else {
				// 执行录音操作
				checkPerssionNext();

			}

		} else {
			// 执行录音操作
			checkPerssionNext();
		}

	}

	private void checkPerssionNext() {
		// 创建新的voice 文件

		if (Build.VERSION.SDK_INT > 23) {
			// The file name is the current time in milliseconds followed by a UUID with its dashes
			// removed, so two recordings get different files.
			mp3File = new File(mPath.getPath(), System.currentTimeMillis() + UUID.randomUUID().toString().trim().replaceAll("-", "") + ".mp3");

		} else {
			mp3File = new File(mPath.getPath(), System.currentTimeMillis() + UUID.randomUUID().toString().trim().replaceAll("-", "") + ".mp3");
		}

		if (!mp3File.exists()) {
			try {
				mp3File.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// The recorder starts before the timers, so the first volume sample and the first tick
		// find it running.
		mp3RecorderManager = new MP3RecorderManager(this, mp3File);
		mp3RecorderManager.startRecorder();
		recordStatus = true;
		recordTime();
		starttorec();

	}

	/**
	 * Runs on a Timer thread, first after 1 s and then every second. It carries 60 seconds into a
	 * minute, so second 59 plus one becomes minute+1, second 0, and minutes wrap back to 0 at 60.
	 * Message 3 moves the display update onto the main thread.
	 */
	private void recordTime() {
		TimerTask t = new TimerTask() {
			@Override
			public void run() {
				second++;
				if (second >= 60) {
					second = 0;
					minute++;
					if (minute >= 60) {
						minute = 0;
					}
				}
				handler.sendEmptyMessage(3);
			}
		};
		timer = new Timer();
		timer.schedule(t, 1000, 1000);
	}

	public void starttorec() {

		// The previous volume timer is cancelled first, so only one sample is ever pending. Each
		// timer fires once, 100 ms after scheduling.
		if (timerVolume != null) {
			timerVolume.cancel();
		}
		timerVolume = new Timer();
		TimerTask t = new TimerTask() {
			@Override
			public void run() {
				// 返回音量大小
				try {
					// If getVolume throws, for example after the recorder has been nulled, the
					// previous value is sent again.
					value = mp3RecorderManager.getVolume();
				} catch (Exception e) {
				}
				Message msg = mHandler.obtainMessage();
				msg.arg1 = value;
				mHandler.sendMessage(msg);
			}
		};
		timerVolume.schedule(t, 100);
	}

	/**
	 * Maps the scaled volume to a level image in fixed bands: below 5 shows record_two, 40 to 46
	 * shows record_fourteen, and above 47 shows record_fifteen.
	 */
	private void soundEffect(int value) {

		if (value < 5) {

			mRecord.setImageDrawable(getResources().getDrawable(
					R.drawable.record_two));
		}

		if (5 <= value && value < 9) {
			mRecord.setImageDrawable(getResources().getDrawable(
					R.drawable.record_three));
		}

		if (9 <= value && value < 15) {
			mRecord.setImageDrawable(getResources().getDrawable(
					R.drawable.record_four));
		}
		if (15 <= value && value < 20) {
			mRecord.setImageDrawable(getResources().getDrawable(
					R.drawable.record_six));
		}

		if (20 <= value && value < 24) {
			mRecord.setImageDrawable(getResources().getDrawable(
					R.drawable.record_seven));
		}

		if (24 <= value && value < 27) {
			mRecord.setImageDrawable(getResources().getDrawable(
					R.drawable.record_eight));
		}

		if (27 <= value && value < 30) {
			mRecord.setImageDrawable(getResources().getDrawable(
					R.drawable.record_nine));
		}
		if (30 <= value && value < 34) {
			mRecord.setImageDrawable(getResources().getDrawable(
					R.drawable.record_ten));
		}

		if (34 <= value && value < 37) {
			mRecord.setImageDrawable(getResources().getDrawable(
					R.drawable.record_eleven));
		}

		if (37 <= value && value < 40) {
			mRecord.setImageDrawable(getResources().getDrawable(
					R.drawable.record_twelve));
		}
		if (40 <= value && value < 47) {
			mRecord.setImageDrawable(getResources().getDrawable(
					R.drawable.record_fourteen));
		}
		if (47 < value) {
			mRecord.setImageDrawable(getResources().getDrawable(
					R.drawable.record_fifteen));
		}

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				// Message 2 ends the burn animation, restores the row's icons and removes the
				// played item at removePos.
				holder.mFire.setVisibility(View.GONE);
				holder.mAudioImg.setVisibility(View.VISIBLE);
				holder.mStartLogo.setVisibility(View.VISIBLE);
				handler.removeMessages(2);
				mCallBeanList.remove(removePos);
				adapter.notifyDataSetChanged();
				break;

			case 3:

				// Formats the elapsed time as two-digit minutes and seconds; minute 1 and second 5
				// display as "01:05".
				mRecordTime.setText(String.format("%1$02d:%2$02d", minute,
						second));

				// When the label reads "06:00", the tip appears and a background thread waits 1 s
				// before starting the 60-second countdown.
				if (mRecordTime.getText().toString().equals("06:00")) {

					mRecordTip.setVisibility(View.VISIBLE);
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(1000);
								mCountDownTimer.start();
								mIsDownTime = true;

							} catch (InterruptedException e) {
								e.printStackTrace();
							}

						}
					}).start();

				}

				// At 7*60 = 420 elapsed seconds during an active recording, the recording is sent
				// automatically.
				if (recordStatus && minute * 60 + second >= 7 * 60) {
					sendVoice();
				}

				break;
			default:
				break;
			}
		}
	};
	private ProgressDialog progressDialog;
	private AnimationDrawable fireAnim;
	ChatOtherAdapter.ViewHolder holder;
	private int removePos;

	// 录音
	private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division; for example, 59400 ms left shows 59.
			long countDown = millisUntilFinished / 1000;
			SpannableStringBuilder builder = new SpannableStringBuilder(String.format(getString(R.string.send_voice_countdown), countDown));
			mRecordTip.setText(builder);

		}

		@Override
		public void onFinish() {

		}
	};

	private void initViewData() {
		mLoadingHelper.showContentView();
		// For a favorited user, the attention bar is hidden and the invite bar depends on whether
		// the other user has the app installed.
		if (isFavorite) {
			mTopAttention.setVisibility(View.GONE);
			appInstall(appInstalled);
		} else {
			mTopAttention.setVisibility(View.VISIBLE);
		}
		doctorRef = mUserInfo.getDoctorRef();
		if (mUserInfo != null && doctorRef != null && doctorRef.getCallPrice() != null) {

			// Shows the plain-call label only when both the initial payment and the per-minute
			// price are exactly 0.0. Any other value shows the paid-call label.
			if (doctorRef.getCallPrice().getInitiatePayment() == 0.0f
					&& doctorRef.getCallPrice().getPaymentPerMin() == 0.0f) {
				mCallTip.setText("打电话");
			} else {
				mCallTip.setText("付费电话");
			}
		} else {
			mCallTip.setText("打电话");
		}

		// Covers the phone-number start, where no doctor id was passed.
		if (TextUtils.isEmpty(userId)) {
			userId = mUserInfo.getId();
		}
		if (mUserInfo != null) {
			if (!TextUtils.isEmpty(mUserInfo.getName())) {
				setTitleText(mUserInfo.getName());
			} else {
				setTitleText(StringUtil.formatNum(mUserInfo.getPhoneNum()));
			}
		}

		// The adapter wraps the same list object, so later adds only need notifyDataSetChanged.
		adapter = new ChatOtherAdapter(this, mCallBeanList, userId, mListView);
		mListView.setAdapter(adapter);
		mListView.setSelection(adapter.getCount() - 1);

	}

	private void callFreePhone(String phoneNum) {
		// Requests a callback for the number. On success, it sets APIConstant.CALL_OUT and opens
		// the waiting screen; two failure codes lead to the purchase screen, one of them through a
		// confirmation dialog first.
		final ProgressDialog progressDialog = new ProgressDialog(this);
		new AccountTask().freePhoneBackId(ChatOtherActivity.this, null, phoneNum,
				new AsyncTaskListener<FreePhoneBack>() {
					@Override
					public void onStart() {
						super.onStart();
						progressDialog.show();
						progressDialog.setCanceledOnTouchOutside(false);
					}

					@Override
					public void onSuccess(FreePhoneBack bean) {
						APIConstant.CALL_OUT = true;
						startActivity(new Intent(ChatOtherActivity.this,
								CallDoctorWaitActivity.class));
					}

					@Override
					public void onFinish() {
						super.onFinish();
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}

					@Override
					public void onFailure(final FailureBean bean) {
						super.onFailure(bean);
						if (bean.getCode() == FailureBean.FREE_PHONE_TO_BUY) {

							new CustomDialog(ChatOtherActivity.this)
									.setMessage(
											getString(R.string.to_buy_free_phone))
									.setPositiveButton(
											R.string.to_buy_sure,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialogInterface,
														int i) {
													startActivity(PayFreePhoneActivity
															.getStartIntent(
																	ChatOtherActivity.this,
																	bean.getMsg()));

												}
											})
									.setPositiveButtonColor(
											getResources().getColor(
													R.color.text_blue))
									.setNegativeButton(R.string.to_buy_know,
											null)
									.setNegativeButtonColor(
											getResources().getColor(
													R.color.black)).show();

						} else if (bean.getCode() == FailureBean.FREE_PHONE_TIP) {
							startActivity(PayFreePhoneActivity.getStartIntent(
									ChatOtherActivity.this, bean.getMsg()));
						} else {
							ToastUtil.showToast(ChatOtherActivity.this,
									bean.getMsg());
						}
					}
				});

	}

	private void setInitSwiper() {
		mIndexSwiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh gesture during a running load only stops the spinner.
				if (!isLoading) {
					isLoading = true;
					LoadMoreDataFromNet();
				} else {
					mIndexSwiper.setRefreshing(false);

				}

			}
		});
	}

	private void appInstall(boolean isAppWx) {
		// The invite bar is shown only when the other user does not have the app installed.
		if (isAppWx) {
			mTopInvite.setVisibility(View.GONE);
		} else {
			mTopInvite.setVisibility(View.VISIBLE);

		}
	}

	private void LoadMoreDataFromNet() {
		// The cursor is the createdAt of the oldest loaded message, at index 0, or 0 when the list
		// is empty.
		new AccountTask().getCallRecordDetail(ChatOtherActivity.this, userId,
				mCallBeanList.size() > 0 ? mCallBeanList.get(0).getCreatedAt()
						: 0L, mPhoneNum, mNoteName,
				new AsyncTaskListener<RecordDetail>() {

					@Override
					public void onSuccess(RecordDetail bean) {
						if (bean != null) {
							ArrayList<CallBean> temp = bean.getContactsInfo();
							// Reversed to match the initial load and then prepended. For example,
							// with [c,d] already loaded and [b,a] returned, the list becomes
							// [a,b,c,d].
							Collections.reverse(temp);
							mCallBeanList.addAll(0, temp);
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(FailureBean bean) {
						super.onFailure(bean);
						showToast(bean.getMsg());
					}

					@Override
					public void onFinish() {
						// Runs after success or failure, so refresh is always re-enabled.
						isLoading = false;
						mIndexSwiper.setRefreshing(false);

					}

				});
	}

	private void toCollectById() {
		new AccountTask().favoriteById(this, userId,
				new AsyncTaskListener<JsonElement>() {
					// One progress dialog per request, shown in onStart and dismissed in onFinish.
					final ProgressDialog progressDialog = new ProgressDialog(
							ChatOtherActivity.this);

					@Override
					public void onStart() {
						super.onStart();
						progressDialog.setMessage("加载中…");
						progressDialog.show();
						progressDialog.setCanceledOnTouchOutside(false);
					}

					@Override
					public void onSuccess(JsonElement bean) {
						ToastUtil.showToast(ChatOtherActivity.this, "关注成功");
						mTopAttention.setVisibility(View.GONE);
						appInstall(mUserInfo.isAppInstalled());
						// Posting is_favorite(true) updates any subscriber, including this
						// screen's own onEventChangeFa.
						EventBus.getDefault().post(new is_favorite(true));

					}

					@Override
					public void onFailure(FailureBean bean) {
						super.onFailure(bean);
						ToastUtil.showToast(ChatOtherActivity.this,
								bean.getMsg());
					}

					@Override
					public void onFinish() {
						super.onFinish();
						progressDialog.dismiss();
					}
				});

	}

	@Override
	public void getChatDetailSucc(RecordDetail bean) {
		// A null bean leaves the loading view as it is.
		if (bean != null) {
			mUserInfo = bean.getUserInfo();
			currentId = mUserInfo.getId();
			mCallBeanList = bean.getContactsInfo();
			// Reversed in place so the oldest message comes first and the newest is last for the
			// adapter.
			Collections.reverse(mCallBeanList);

			isFavorite = mUserInfo.isFavorite();
			appInstalled = mUserInfo.isAppInstalled();
			initViewData();
		}

	}

	@Override
	public void getChatDetailFail(FailureBean bean) {
		mLoadingHelper.showRetryView(this, bean.getCode());

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches only on resultCode; the requestCode is not checked.
		switch (resultCode) {
		case RESULT_OK:

			CallBean callBean = (CallBean) data.getSerializableExtra("callBean");
			if (callBean != null) {
				mCallBeanList.add(adapter.getCount(), callBean);
				adapter.notifyDataSetChanged();
				mListView.setSelection(adapter.getCount() - 1);
			}
			break;
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == 3211) {
			// 录音权限
			if (Build.VERSION.SDK_INT >= 23 && grantResults.length > 0) {
				if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					new CustomDialog(ChatOtherActivity.this).setTitle("无法录音")
							.setMessage("在设置-应用-幻听语音-权限中开启录音权限，以保证正常录音")
							.setCanceledOnTouchOutside(false)
							.setPositiveButton("立即设置", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Tools.getAppDetailSettingIntent(ChatOtherActivity.this);
									cancelToSeting();
								}
							}).setPositiveButtonColor(getResources().getColor(R.color.text_blue))
							.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									cancelToSeting();
								}
							})
							.setNegativeButtonColor(getResources().getColor(R.color.text_blue))
							.show();
				} else {
					// 执行录音操作
					checkPerssionNext();
				}

			}

		}

	}

	private void startCountDownTime(long time) {
		// time is in seconds, so 2 gives a 2000 ms timer that hides the banner when it finishes.
		mHidenTimer = new CountDownTimer(time * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				subAnimation();
			}
		};
		mHidenTimer.start();
	}

	private void addAnimation() {
		if (mLayoutNew != null)
			mLayoutNew.setVisibility(View.VISIBLE);

	}

	public void subAnimation() {
		if (mLayoutNew != null)
			mLayoutNew.setVisibility(View.GONE);
	}

	private String shareTitle = "快来幻听语音和我聊天吧，聊天内容听后即焚";
	private String shareMess = "【幻听，听后即焚】只说一次,只听一次";


	// 分享到朋友圈
	public void showShareMoment() {
		// Bottom-anchored dialog as wide as the screen, offering a web-page share or an SMS
		// invite. Either choice dismisses it.
		inviteMomentDialog = new Dialog(this, R.style.loading_dialog);
		View addView = LayoutInflater.from(this).inflate(R.layout.invite_dialog_layout,
				null);
		inviteMomentDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		inviteMomentDialog.setContentView(addView);
		inviteMomentDialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams p = inviteMomentDialog.getWindow().getAttributes();
		p.width = getResources().getDisplayMetrics().widthPixels;
		inviteMomentDialog.getWindow().setAttributes(p);
		inviteMomentDialog.getWindow().setGravity(Gravity.BOTTOM);
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {

					case R.id.invite_friend:
						WXHelper.getInstance().shareWebPage(ChatOtherActivity.this,
								mUserInfo.getDownloadUrl(),
								shareTitle,
								shareMess,
								BitmapFactory.decodeResource(ChatOtherActivity.this.getResources(), R.drawable.icon),
								false);
						break;
					// Sends the smg text to the other user's phone number.
					case R.id.invite_message://发送短信
						ContentUtils.sendMessageWithSmsPhoneNum(ChatOtherActivity.this, mUserInfo.getPhoneNum(), smg);
						break;
				}
				inviteMomentDialog.dismiss();
			}
		};

		addView.findViewById(R.id.invite_friend).setOnClickListener(
				listener);
		addView.findViewById(R.id.invite_message).setOnClickListener(
				listener);
		if (inviteMomentDialog != null) {
			inviteMomentDialog.show();
		}

	}

	private String smg = "快来「幻听语音」和我聊天吧，聊天内容听后即焚。戳：http://invite.example/app";

}
