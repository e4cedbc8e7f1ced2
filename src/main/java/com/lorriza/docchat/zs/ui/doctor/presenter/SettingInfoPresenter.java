/*
 * Presenter for a user profile settings screen that runs account requests through AccountTask and
 * reports their outcomes to a SettingInfoView. showWehatDialog builds a full-width bottom dialog
 * around the bitmap from a card view's drawing cache, which it reads once for the preview and
 * again on each click to share through WXHelper or pass as PNG bytes to MessageActivity. The
 * favorite, notification and blacklist methods each create a fresh AccountTask. On success they
 * call the matching view callback, and on failure they show the server message as a toast.
 * Favorite changes also set MyApplication.favouriteNeedRefresh so other screens can reload their
 * lists.
 */
package com.lorriza.docchat.zs.ui.doctor.presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.LittleUser;
import com.lorriza.docchat.zs.bean.setting;
import com.lorriza.docchat.zs.common.MyApplication;
import com.lorriza.docchat.zs.common.UserManager;
import com.lorriza.docchat.zs.common.WXHelper;
import com.lorriza.docchat.zs.db.DoctorRef;
import com.lorriza.docchat.zs.http.APIConstant;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.BridgeWebViewActivity;
import com.lorriza.docchat.zs.ui.account.MessageActivity;
import com.lorriza.docchat.zs.ui.base.BasePresenter;
import com.lorriza.docchat.zs.ui.base.IBaseView;
import com.lorriza.docchat.zs.utils.LayoutUtil;
import com.lorriza.docchat.zs.utils.StringUtil;
import com.lorriza.docchat.zs.utils.ToastUtil;
import com.lorriza.docchat.zs.view.CustomDialog;

import java.io.ByteArrayOutputStream;

public class SettingInfoPresenter extends BasePresenter<SettingInfoPresenter.SettingInfoView>{

	private static final int QR_IMAGE_SIZE = 97;
	private static final int CENTER_IMG_SIZE = 30;

	/**
	 * Holds the most recently built share dialog; the click listener dismisses it through this
	 * field, so a second call replaces the reference the earlier listener would dismiss.
	 */
	private Dialog mShareDialog;

	public SettingInfoPresenter(SettingInfoView view) {
		super(view);
	}

	public void showWehatDialog(final Context context, LittleUser mUser, final View mCardLayoutView){
		if (mUser!=null && mUser.getDoctorRef()==null){

		}
		// mUser is dereferenced here unconditionally, while mDoctor may be null; the share cases
		// check it before reporting the share.
		final DoctorRef mDoctor = mUser.getDoctorRef();


		LayoutUtil.GetPixelByDIP(getContext(),QR_IMAGE_SIZE);
		mShareDialog = new Dialog(context, R.style.loading_dialog);
		View addView = LayoutInflater.from(context).inflate(R.layout.share_items_new, null);
		mShareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mShareDialog.setContentView(addView);
		mShareDialog.setCanceledOnTouchOutside(true);
		WindowManager.LayoutParams p = mShareDialog.getWindow().getAttributes();
		// Setting the window width to the full screen width, together with bottom gravity below,
		// makes the dialog span the screen edge to edge along the bottom.
		p.width = context.getResources().getDisplayMetrics().widthPixels;
        mShareDialog.getWindow().setAttributes(p);

		mShareDialog.getWindow().setGravity(Gravity.BOTTOM);
		OnClickListener onClickListener = new OnClickListener(){
			@Override
			public void onClick(View v) {
				switch (v.getId()){
					case R.id.share_friend:
						// The card bitmap's pixel width and height are converted to dip before
						// being handed to WXHelper; the two share buttons differ only in the
						// boolean passed here and to shareDoctorTrace.
						WXHelper.getInstance().shareWebImg(context, mCardLayoutView.getDrawingCache(), false,
								LayoutUtil.px2dip(getContext(),mCardLayoutView.getDrawingCache().getWidth()), LayoutUtil.px2dip(getContext(),mCardLayoutView.getDrawingCache().getHeight()));
						// For a user with a doctor reference, the share is reported to the server
						// after handing off to WXHelper. The result is ignored either way.
						if (mDoctor != null) {
							shareDoctorTrace(mDoctor.getDoctorId(), false);
						}
						break;
					case R.id.share_timeline:
						WXHelper.getInstance().shareWebImg(context, mCardLayoutView.getDrawingCache(), true,
								LayoutUtil.px2dip(getContext(),mCardLayoutView.getDrawingCache().getWidth()), LayoutUtil.px2dip(getContext(),mCardLayoutView.getDrawingCache().getHeight()));
						if (mDoctor != null) {
							shareDoctorTrace(mDoctor.getDoctorId(), true);
						}
						break;
					case R.id.ll_share_to_own:
						// The check is on the logged-in user's hotline number, not on mUser's.
						// Without one, the user is asked to register and the break skips building
						// the message intent.
						if (StringUtil.isNullOrEmpty(UserManager.getInstance().getCurrentUser().getDocChatNum())){
							new CustomDialog(context).setMessage("您还未开通热线号，开通之后即可把Ta推荐给其他人")
									.setCanceledOnTouchOutside(false)
									.setPositiveButton(R.string.recent_register_ok, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();

											// Opens the hotline registration page in the bridge
											// web view, using the register_hotline string as its
											// title.
											context.startActivity(BridgeWebViewActivity.getStartIntent(context, APIConstant.TO_BE_DOCTOR,
													context.getString(R.string.register_hotline), true));
										}
									})
									.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).show();
							break;
						}
						// Forwards the viewed user's name, hotline number and id, plus the card
						// image, with "recommend" set so MessageActivity opens in recommend mode.
						Intent intent = new Intent(context,MessageActivity.class);
						intent.putExtra("name", mUser.getName());
						intent.putExtra("phone_number", mUser.getDocChatNum());
						intent.putExtra("user_id", mUser.getId());
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						// The drawing-cache bitmap is encoded as lossless PNG into a byte array
						// because an Intent extra cannot carry the Bitmap view state directly;
						// large cards produce large extras.
						mCardLayoutView.getDrawingCache().compress(Bitmap.CompressFormat.PNG, 100, baos);
						byte[] bitmapByte = baos.toByteArray();
						intent.putExtra("card_bitmap",bitmapByte);
						intent.putExtra("recommend",true);
						context.startActivity(intent);
						break;
					default:
						break;
				}
				// Runs after every click because each break only leaves the switch, so the share
				// dialog closes even when the no-hotline prompt is shown.
				mShareDialog.dismiss();
			}
		};

		addView.findViewById(R.id.share_friend).setOnClickListener(onClickListener);
		addView.findViewById(R.id.share_timeline).setOnClickListener(onClickListener);
		addView.findViewById(R.id.ll_share_to_own).setOnClickListener(onClickListener);

		ImageView mShareImgIv = (ImageView)addView.findViewById(R.id.shared_img);
		mShareImgIv.setImageBitmap(mCardLayoutView.getDrawingCache());
		mShareDialog.show();
	}

	/**
	 * Fetches the profile of otherUserId as seen by the current user. Success hands the setting
	 * bean to the view; failure first toasts the server message and then calls getUserFaile.
	 */
	public void getUserData(final String otherUserId){
		AccountTask accountTask = new AccountTask();
		accountTask.getUserData(getContext(), UserManager.getInstance().getUserId(), otherUserId, new AsyncTaskListener<setting>() {

			@Override
			public void onSuccess(setting t) {
				mView.getUserDataSuc(t);
			}

			@Override
			public void onFailure(FailureBean bean) {
				super.onFailure(bean);
				ToastUtil.showToast(getContext(), bean.getMsg());
				mView.getUserFaile(bean);
			}
		});
	}


	/**
	 * Reports a share to the server for docId, telling timeline and direct shares apart by
	 * isTimeline. Both callbacks do nothing beyond the base listener, so the caller gets no
	 * feedback.
	 */
	public void shareDoctorTrace(String docId, boolean isTimeline){
		AccountTask accountTask = new AccountTask();
		accountTask.shareDoctorTrace(getContext(), UserManager.getInstance().getUserId(),docId ,isTimeline, new AsyncTaskListener<JsonElement>() {
			@Override
			public void onSuccess(JsonElement bean) {
			}

			@Override
			public void onFailure(FailureBean bean) {
				super.onFailure(bean);
			}
		});

	}

	/**
	 *  关注医生
	 * @param name
	 * @param docChatNum
	 * @param isFavorite
	 */
	public void setFavorite(final String name, final String docChatNum, boolean isFavorite) {
		// Only the favorite path sends a request right away; unfavoriting first goes through a
		// confirmation dialog that sends the cancel request only after the user confirms.
		if (isFavorite) {
			AccountTask accountTask = new AccountTask();
			accountTask.favoriteDoc(getContext(), docChatNum, new AsyncTaskListener<JsonElement>() {
				@Override
				public void onSuccess(JsonElement bean) {
					mView.setFavoriteSucc();
					ToastUtil.showToast(getContext(),R.string.favorites_favorite_suc);

					//已有界面刷新列表
					MyApplication.favouriteNeedRefresh = true;
				}

				@Override
				public void onFailure(FailureBean bean) {
					super.onFailure(bean);
					ToastUtil.showToast(getContext(), bean.getMsg());
				}
			});
		}else {
			showCancelFavoriteDialog(name, docChatNum);
		}

	}

	/**
	 * 显示取消关注对话框
	 * @param name 医生姓名
	 * @param docChatNum
	 */
	private void showCancelFavoriteDialog(final String name, final String docChatNum) {
		// The doctor's name is substituted into the favorites_cancel_tips format string; negative
		// just closes the dialog without a request.
		new CustomDialog(getContext()).setTitle(getContext().getString(R.string.favorites_cancel_favorite))
                    .setMessage(String.format(getContext().getString(R.string.favorites_cancel_tips), name))
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,	int which) {
                                dialog.dismiss();
                                cancelFavoriteDoctorTask(docChatNum);
                            }
                    })
                    .setNegativeButton(R.string.cancel,  new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,int which) {
                                dialog.dismiss();
                            }
                    })
                    .show();
	}

	/**
	 * 取消关注
	 * @param docChatNum
	 */
	private void cancelFavoriteDoctorTask(final String docChatNum) {
		AccountTask accountTask = new AccountTask();
		// Mirrors the favorite request: success notifies the view, toasts, and sets the shared
		// refresh flag; failure only toasts.
		accountTask.cancelFavoriteDoc(getContext(), docChatNum, new AsyncTaskListener<JsonElement>() {
			@Override
			public void onSuccess(JsonElement bean) {
				mView.cancleFavoriteSucc();
				ToastUtil.showToast(getContext(), R.string.favorites_cancel_suc);

				//已有界面刷新列表
				MyApplication.favouriteNeedRefresh = true;
			}

			@Override
			public void onFailure(FailureBean bean) {
				super.onFailure(bean);
				ToastUtil.showToast(getContext(), bean.getMsg());
			}
		});
	}

	/**
	 *  设置屏蔽
	 * @param blockUserId
	 * @param isBlocked
	 */
	public void setNotify(final String blockUserId, final boolean isBlocked) {
		AccountTask accountTask = new AccountTask();
		// The isBlocked flag is sent through getDocPushState, and on success the view receives the
		// same requested value, not a state read back from the response.
		accountTask.getDocPushState(getContext(), blockUserId, isBlocked, new AsyncTaskListener<JsonElement>() {
			@Override
			public void onSuccess(JsonElement bean) {
				mView.setNotifySucc(isBlocked);
			}

			@Override
			public void onFailure(FailureBean bean) {
				super.onFailure(bean);
				ToastUtil.showToast(getContext(), bean.getMsg());
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * 设置黑名单
	 * @param blackId 用户Id
	 * @param isBlack 是否要拉入黑名单
	 */
	public void setBlack(final String blackId, final boolean isBlack) {
		AccountTask accountTask = new AccountTask();
		// As with setNotify, setBlackSucc echoes the requested isBlack; the success toast uses the
		// same remark_black_suc text whether adding to or removing from the blacklist.
		accountTask.setBlack(getContext(), blackId, isBlack, new AsyncTaskListener<JsonElement>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(JsonElement bean) {
				ToastUtil.showToast(getContext(), getContext().getString(R.string.remark_black_suc));
				mView.setBlackSucc(isBlack);
			}

			@Override
			public void onFailure(FailureBean bean) {
				super.onFailure(bean);
				ToastUtil.showToast(getContext(), bean.getMsg());
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * 分割字符串
	 * @param num 字符串
	 * @return 格式化后的字符串
	 */
	private String formatNum(String num){
		// Null or empty input returns "" and strings shorter than 6 come back unchanged. Longer
		// ones are split into length/3 groups of three joined by "-", and the last group takes the
		// remainder. For example, "123456" becomes "123-456" and "13812345678" (11 chars, 3
		// groups) becomes "138-123-45678".
		if(TextUtils.isEmpty(num)){
			num = "";
		}else{
			if(num.length() >= 6){
				StringBuffer sb = new StringBuffer();
				for(int i = 0; i < num.length()/3; i++){
					if(i == num.length()/3 - 1){
						sb.append(num.substring(i*3, num.length()));
					}else{
						sb.append(num.substring(i*3, (i+1) * 3) + "-");
					}
				}
				num = sb.toString();
			}
		}
		return num;
	}

	/**
	 * Callbacks the presenter invokes from AccountTask results; each success method is called only
	 * after the matching request succeeds.
	 */
	public interface SettingInfoView extends IBaseView {
		public void getUserDataSuc(setting t);

		public void getUserFaile(FailureBean bean);

		public void setFavoriteSucc();

		public void cancleFavoriteSucc();

		public void setNotifySucc(boolean isNotify);

		public void setBlackSucc(boolean isBlack);
	}

}
