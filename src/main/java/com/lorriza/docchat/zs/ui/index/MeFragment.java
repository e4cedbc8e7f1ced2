/*
 * Drives the "Me" screen, which shows the current user's profile header, follow, fan, moment and
 * audio counters, a hotline-number or registration block, and an on-call label. onCreateView binds
 * the views, fills the counters from the cached user and subscribes to EventBus. Each onResume
 * re-reads the cached user into the header and asks the server for fresh counters. Clicks fan out
 * from one ID switch to other screens. Results with request code 2 reload the header, code 31
 * refreshes user info, and event_hold events update the on-call label until onDestroy
 * unsubscribes.
 */
package com.lorriza.docchat.zs.ui.index;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.MyCounts;
import com.lorriza.docchat.zs.bean.eventmsg.event_hold;
import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.db.DoctorRef;
import com.lorriza.docchat.zs.http.APIConstant;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.BridgeWebViewActivity;
import com.lorriza.docchat.zs.ui.account.MyFansActivity;
import com.lorriza.docchat.zs.ui.account.MyFavoritesActivity;
import com.lorriza.docchat.zs.ui.account.MyVoiceActivity;
import com.lorriza.docchat.zs.ui.doctor.DoctorInfoActivity;
import com.lorriza.docchat.zs.ui.doctormessage.CallingCardActivity;
import com.lorriza.docchat.zs.ui.doctormessage.UserInfoActivity;
import com.lorriza.docchat.zs.ui.feedback.FeedBackActivity;
import com.lorriza.docchat.zs.ui.jsview.InfoWebViewActivity;
import com.lorriza.docchat.zs.ui.jsview.MessageHistoryWebViewActivity;
import com.lorriza.docchat.zs.ui.setting.SettingActivity;
import com.lorriza.docchat.zs.ui.wallet.ChangePriceActivity;
import com.lorriza.docchat.zs.ui.wallet.MyWalletActivity;
import com.lorriza.docchat.zs.utils.StringUtil;
import com.lorriza.docchat.zs.utils.ToastUtil;
import com.lorriza.docchat.zs.view.CustomDialog;

import java.net.URLEncoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MeFragment extends Fragment  {

	@Bind(R.id.top_title)
	TextView mTopTitleTextView;;

	@Bind(R.id.avatar)
	ImageView mAvatarImageView;
	@Bind(R.id.name)
	TextView mNameTextView;
	//未注册
	@Bind(R.id.hotlinenum)
	TextView mHotLineNum;
	/**
	 * Exactly one of these two layouts is visible at a time. mRegisterLayout shows when the user
	 * has no hotline number, and mHotlineLayout shows when one exists, as set in initViewData.
	 */
	@Bind(R.id.register_hotline)
	LinearLayout mRegisterLayout;
	@Bind(R.id.hotline_layout)
	LinearLayout mHotlineLayout;

	//四个纵向线的所有数
	@Bind(R.id.tv_focus)
	TextView mFocus;
	@Bind(R.id.tv_fans)
	TextView mFans;
	@Bind(R.id.tv_dynamic)
	TextView mDynamic;
	@Bind(R.id.tv_my_voice)
	TextView mVoice;
	/**
	 * Its text comes only from updataHoldOrRefuse, which is fed by the cached DoctorRef or by an
	 * event_hold event.
	 */
	@Bind(R.id.tv_hold)
	TextView mHold;

	/**
	 * Rebuilt on every initViewData call, because the placeholder avatar depends on the user's
	 * current gender.
	 */
	private DisplayImageOptions mDisplayImageOptions;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.me, container, false);
		ButterKnife.bind(this, rootView);
		mTopTitleTextView.setText(R.string.me_title);

		// Reads counters from the locally cached user so they appear before the network refresh.
		// With no logged-in user, mc is null and the counter views keep their layout defaults.
		MyCounts mc = UserManager.getInstance().getCurrentUser() != null
				? UserManager.getInstance().getCurrentUser().getMyCounts() : null;
		if(null != mc){
			mFocus.setText(mc.getFavorite());
			mFans.setText(mc.getFans());
			mDynamic.setText(mc.getMoment());
			mVoice.setText(mc.getAudio());
		}

		// onCreateView can run again for the same fragment instance when its view is recreated.
		// Registration is only undone in onDestroy, and EventBus rejects registering the same
		// subscriber twice, so this check is required.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so edits made on screens opened from here show up when the user
		// returns.
		initViewData() ;
	}

	private void initViewData(){
		if(UserManager.getInstance().getCurrentUser() != null) {
			String gender = UserManager.getInstance().getCurrentUser().getSex();
			// Chooses the placeholder image from gender. An empty or null gender gives the generic
			// avatar, "女" (female) gives the woman avatar, and any other value, such as "男", gives
			// the man avatar.
			mDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(
					StringUtil.isNullOrEmpty(gender) ? R.drawable.avatar : "女".equals(gender) ?
							R.drawable.doctor_avatar_woman : R.drawable.doctor_avatar_man);
			String num = UserManager.getInstance().getCurrentUser().getDocChatNum();
			if (UserManager.getInstance().getCurrentUser() != null) {
				ImageLoaderHelper.getInstance().displayImage(
						ImageLoaderHelper.addCDN(getActivity(), UserManager.getInstance().getCurrentUser().getAvatar()),
						mAvatarImageView, mDisplayImageOptions);
				mNameTextView.setText(UserManager.getInstance().getCurrentUser().getName());
				if (!StringUtil.isNullOrEmpty(num)) {
					// Fills the me_hotline format string with the number after
					// StringUtil.formatNum. The label is left unchanged when the number is empty.
					mHotLineNum.setText(String.format(getString(R.string.me_hotline), StringUtil.formatNum(num)));
				}
				// With no DoctorRef, mHold keeps its previous text rather than being reset.
				if (UserManager.getInstance().getCurrentUser().getDoctorRef() != null) {
					updataHoldOrRefuse(UserManager.getInstance().getCurrentUser().getDoctorRef().isOnline());
				}
				mHotlineLayout.setVisibility(StringUtil.isNullOrEmpty(num) ? View.GONE : View.VISIBLE);
				mRegisterLayout.setVisibility(StringUtil.isNullOrEmpty(num) ? View.VISIBLE : View.GONE);
			}
			// Starts a server request on every resume, even though onCreateView already showed the
			// cached counts.
			toGetNewMyCounts();
		}
	}

	/**
	 * The callback writes straight into the counter views. A null bean leaves the shown values as
	 * they are. No failure override exists here, so errors get whatever AsyncTaskListener does by
	 * default.
	 */
	private void toGetNewMyCounts(){
		new AccountTask().getMyCounts(getActivity() , new AsyncTaskListener<MyCounts>(){
			@Override
			public void onSuccess(MyCounts bean) {
				if(null != bean){
					mFocus.setText(bean.getFavorite());
					mFans.setText(bean.getFans());
					mDynamic.setText(bean.getMoment());
					mVoice.setText(bean.getAudio());
				}
			}
		});
	}

	/**
	 * Handles every click target in the binder and dispatches on view ID. Each case starts another
	 * screen, apart from change_price when no occupation is set.
	 */
	@OnClick({R.id.wallet,R.id.my_info,R.id.setting,R.id.card_share,R.id.change_price, R.id.doc_info,R.id.register_hotline,R.id.contact_us,
			R.id.rl_focus,R.id.rl_fans,R.id.rl_dynamic,R.id.rl_my_voice})
	void setOnClickListener(View view) {
		switch (view.getId()) {
			case R.id.change_price: //修改接诊费用
				//判断是否设置了职位,没有则要求设置
				if(UserManager.getInstance().getCurrentUser().isOccupationSet()){
					startActivity(new Intent(getActivity() , ChangePriceActivity.class));
				}else{
					updatePositionInfo();
				}
				break;
			case R.id.doc_info: //签名等个人信息
				Intent d = new Intent(getActivity(), UserInfoActivity.class);
				// Request code 2 is matched in onActivityResult, where a successful result reloads
				// the header.
				startActivityForResult(d, 2);
				break;
			case R.id.card_share: //分享名片
				startActivity(new Intent(getActivity(), CallingCardActivity.class));
				break;
			case R.id.rl_focus: //我的关注
				startActivity(new Intent(getActivity() , MyFavoritesActivity.class));
				break;
			case R.id.rl_fans: //我的粉丝
				startActivity(new Intent(getActivity() , MyFansActivity.class));
				break;
			case R.id.rl_dynamic: //我的寄语历史
				startActivity(MessageHistoryWebViewActivity.getStartIntent(getActivity() , APIConstant.MESSAGE_HISTORY ,
						getString(R.string.my_message_publish_history)));
				break;
			case R.id.rl_my_voice: //我的语音
				startActivity(new Intent(getActivity() , MyVoiceActivity.class));
				break;
			// Opens the TO_BE_DOCTOR page in a web view titled with the register_hotline string.
			case R.id.register_hotline:
				Intent hIntent = BridgeWebViewActivity.getStartIntent(getActivity(), APIConstant.TO_BE_DOCTOR,
						getString(R.string.register_hotline), true);
				startActivity(hIntent);
				break;
			case R.id.my_info:
				startActivity(DoctorInfoActivity.getStartIntent(getActivity(), UserManager.getInstance().getCurrentUser().getId()));
				break;
			case R.id.wallet:
				startActivity(new Intent(getActivity(), MyWalletActivity.class));
				break;
			case R.id.contact_us:
				startActivity(new Intent(getActivity(), FeedBackActivity.class));
				break;
			case R.id.setting:
				startActivity(new Intent(getActivity(), SettingActivity.class));
				break;
		}
	}

	/**
	 * Shown when a user without an occupation tries to change the consultation fee. The positive
	 * button fills CHANGE_JOB_MSG with the UTF-8 URL-encoded current occupation (or "" when there
	 * is no DoctorRef), the user id and the session token, then opens that page with request code
	 * 31. URLEncoder.encode declares a checked encoding exception, which is why the call is
	 * wrapped in try, and any exception is only printed.
	 */
	private void updatePositionInfo() {
		new CustomDialog(getActivity())
				.setTitle(getString(R.string.modify_name_title))
				.setMessage(getString(R.string.me_modify_dialog_message))
				.setPositiveButton(R.string.modify_submit, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							DoctorRef doctorRef = UserManager.getInstance().getCurrentUser().getDoctorRef();
							startActivityForResult(InfoWebViewActivity.getStartIntent(getActivity(),
									String.format(APIConstant.CHANGE_JOB_MSG ,
											doctorRef != null? URLEncoder.encode(doctorRef.getOccupation() , "UTF-8") : "" ,
											UserManager.getInstance().getUserId() , UserManager.getInstance().getCurrentUser().getSessionToken()),
									getString(R.string.me_update_job), false) , 31);
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				})
				.setPositiveButtonColor(getResources().getColor(R.color.text_blue))
				.setNegativeButton(R.string.cancel, null)
				.setNegativeButtonColor(getResources().getColor(R.color.black))
				.show();
	}

	/**
	 * Only RESULT_OK results are handled, and cancelled screens change nothing. Code 2 comes from
	 * the doc_info screen and reloads the header. Code 31 comes from the occupation page and asks
	 * UserManager to refresh the cached user info.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){
			if (requestCode == 2){
				initViewData();
			}else if(requestCode == 31){ //选择修改职位后
				UserManager.getInstance().updateUserInfo();
			}
		}
	}

	/**
	 * An online doctor gets "接听来电，获得收入" (answer calls, earn income), and an offline one gets
	 * "当前不接听来电" (not currently taking calls).
	 */
	private void updataHoldOrRefuse(boolean isOnLine){
		if (isOnLine){
			mHold.setText("接听来电，获得收入");
		}else{
			mHold.setText("当前不接听来电");
		}
	}

	/**
	 * Uses EventBus's default thread mode, so it runs on whichever thread posted the event. A null
	 * event is ignored.
	 */
	@Subscribe
	public void onEventOnLine(event_hold event){
		if(null != event) {
			updataHoldOrRefuse(event.ismOnLine());
		}
	}

	private void updateOnlineView(final boolean isOnline) {
	}

	/**
	 * Asks for confirmation before changing online status. The message depends on the requested
	 * state, and only the positive button goes on to switchOnline with the same flag.
	 */
	private void showSwitchOnlineDialog(final boolean isOnline) {
		new CustomDialog(getActivity())
				.setMessage(isOnline ? getString(R.string.main_online_tips)
						: getString(R.string.main_offline_tips))
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switchOnline(isOnline);
					}
				})
				.setPositiveButtonColor(getResources().getColor(R.color.text_blue))
				.setNegativeButton(R.string.cancel, null)
				.setNegativeButtonColor(getResources().getColor(R.color.black))
				.show();
	}

	/**
	 * Sends the status change for the current doctor id. onStart shows a progress dialog that
	 * cannot be dismissed by touching outside it. onSuccess records the new status in UserManager
	 * before showing the matching toast. onFailure shows the server's message, and onFinish
	 * dismisses the dialog only if it is still showing.
	 */
	private void switchOnline(final boolean isOnline) {
		final ProgressDialog progressDialog = new ProgressDialog(getActivity());
		new AccountTask().switchOnline(getActivity(), UserManager.getInstance().getDoctorId(), isOnline, new AsyncTaskListener<JsonElement>() {
			@Override
			public void onStart() {
				progressDialog.setMessage(getString(R.string.main_switch_online_waiting));
				progressDialog.show();
				progressDialog.setCanceledOnTouchOutside(false);
			}

			@Override
			public void onSuccess(JsonElement bean) {
				UserManager.getInstance().updateOnlineStatus(isOnline);
				updateOnlineView(isOnline);
				if (isOnline) {
					ToastUtil.showToast(getActivity(), R.string.main_online_success);
				} else {
					ToastUtil.showToast(getActivity(), R.string.main_offline_success);
				}
			}

			@Override
			public void onFailure(FailureBean bean) {
				super.onFailure(bean);
				ToastUtil.showToast(getActivity(), bean.getMsg());
			}

			@Override
			public void onFinish() {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		// Unregisters in onDestroy rather than onDestroyView, so the subscription spans view
		// recreation, which matches the isRegistered guard in onCreateView.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
