/*
 * Fills reused ListView rows from a shared list of ListenDynamicDetail items. Each row shows the
 * author, an optional repost or recommendation header, text with an optional red-packet marker,
 * pictures as one sized image or a grid, and an audio card. Taps open profile, picture-browser or
 * audio screens. The expanded or collapsed state of each row's text is kept on the list item
 * itself, so it survives view recycling. Deletions and collapses are reported to the caller's
 * Handler with what = position, and arg1 set to 1 for a delete or 2 for a collapse; the caller
 * must act on those messages.
 */
package com.lorriza.docchat.zs.ui.message;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.AudioRef;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.ListenDynamicDetail;
import com.lorriza.docchat.zs.bean.ListenDynamicMoment;
import com.lorriza.docchat.zs.bean.RecommendedUser;
import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.BrowsePicturesActivity;
import com.lorriza.docchat.zs.ui.doctor.DoctorInfoActivity;
import com.lorriza.docchat.zs.ui.tape.ListenTapeActivity;
import com.lorriza.docchat.zs.ui.voip.DocCirImgsAdapter;
import com.lorriza.docchat.zs.utils.DateUtils;
import com.lorriza.docchat.zs.utils.LayoutUtil;
import com.lorriza.docchat.zs.utils.StringUtil;
import com.lorriza.docchat.zs.utils.TimeUtils;
import com.lorriza.docchat.zs.utils.ToastUtil;
import com.lorriza.docchat.zs.view.MyTextView;
import com.lorriza.docchat.zs.view.ScrollGridView;

import java.util.List;

public class ListenDynamicAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	/**
	 * Holds the caller's list reference. getView changes items' open flags in place, and the
	 * delete callback reads moments from it by position.
	 */
	private List<ListenDynamicDetail> mListenList;
	/**
	 * Screen width in pixels, used only to make a single picture a square a third of the screen
	 * wide.
	 */
	private int screenWidth;
	private Context mContext;
	/**
	 * Replaced by a new popup on every call to showDeletePopupWindow.
	 */
	private PopupWindow mPopupWindow ;
	private Handler handler;
	/**
	 * Placeholder options for post pictures. Avatar options are chosen per row in getView, and
	 * audio cover options are built in the constructor.
	 */
	private DisplayImageOptions mLoadingDisplayImageOptions = ImageLoaderHelper.getInstance().getDisplayOptions(R.drawable.none_img);
	private DisplayImageOptions mAudioDisplayImageOptions;
	private DisplayImageOptions mManDisplayImageOptions;

	public ListenDynamicAdapter(Context context , List<ListenDynamicDetail> listenList , Handler handler,int screenWidth) {
		this.mContext = context;
		this.handler = handler;
		this.mListenList = listenList;
		mInflater = LayoutInflater.from(context);
		this.screenWidth = screenWidth;
		mAudioDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(R.drawable.listen_normal_back);
	}

	@Override
	public int getCount() {
		return mListenList.size();
	}

	@Override
	public Object getItem(int position) {
		return mListenList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids are not stable across deletions.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listen_dynamic_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// These header and footer settings run before the null checks below, so even a row with
		// missing data gets them right: the header and line appear only on row 0, and the bottom
		// view is hidden only on the last row.
		if (position==0) {
			holder.mTitleView.setVisibility(View.VISIBLE);
			holder.titleLine.setVisibility(View.VISIBLE);
		} else {
			holder.mTitleView.setVisibility(View.GONE);
			holder.titleLine.setVisibility(View.GONE);
		}
		
		if (position == mListenList.size()-1) {
			holder.mBottomView.setVisibility(View.GONE);
		} else {
			holder.mBottomView.setVisibility(View.VISIBLE);
		}
		
		final ListenDynamicDetail listenDynamicDetail = mListenList.get(position);
		// When the detail, moment or author is missing, the row is returned with only the header
		// and footer set.
		if (listenDynamicDetail == null) {
			return convertView;
		}
		
		final ListenDynamicMoment moment = listenDynamicDetail.getMoment();
		
		if (moment == null) {
			return convertView;
		}
		
		final ListenDynamicDetail.momentUser momentUser = listenDynamicDetail.getMomentUser();
		if (momentUser == null) {
			return convertView;
		}
		// Picks the avatar placeholder: an empty sex gives the generic avatar, "男" gives the male
		// doctor avatar, and any other value gives the female one.
		mManDisplayImageOptions = ImageLoaderHelper.getInstance().getCircleImageOptions(StringUtil.isNullOrEmpty(momentUser.getSex())?
			        R.drawable.avatar:"男".equals(momentUser.getSex())?R.drawable.doctor_avatar_man:R.drawable.doctor_avatar_woman);
		ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, momentUser.getAvatar()), holder.mImageHead,mManDisplayImageOptions);
		final RecommendedUser recommendedUser = listenDynamicDetail.getMoment().getRecommendedUser();
		final ListenDynamicMoment.originalUserDynamic originalUser = listenDynamicDetail.getMoment().getOriginalUser();
		holder.mName.setText(momentUser.getName());
		holder.mTime.setText(DateUtils.getDocTimeFormatText(listenDynamicDetail.getMsgCreatedAt()));
		
		// A non-original moment shows the first-post label and "@name ". A name longer than 10
		// characters is cut to its first 10 plus "...", so a 12-character name shows 10 characters
		// and "...".
		if (!moment.isOriginal()) {
			holder.mLinearLayoutTitle.setVisibility(View.VISIBLE);
			holder.mFirst.setVisibility(View.VISIBLE);
			holder.mRecommend.setVisibility(View.GONE);
			if (originalUser!=null) {
				holder.mTitle.setText("@"+(originalUser.getUserName().length()>10?originalUser.getUserName().substring(0, 10)+"...":originalUser.getUserName())+" ");
			}
		} else if (moment.isOriginal()) {
			// An original moment shows the recommend label only when a recommended user with a
			// non-empty name exists; otherwise the whole header is hidden.
			if (moment.getRecommendedUser()!=null&&!StringUtil.isNullOrEmpty(moment.getRecommendedUser().getUserName())) {
				holder.mLinearLayoutTitle.setVisibility(View.VISIBLE);
				holder.mFirst.setVisibility(View.GONE);
				holder.mRecommend.setVisibility(View.VISIBLE);
				holder.mTitle.setText("@"+(recommendedUser.getUserName().length()>10?recommendedUser.getUserName().substring(0, 10)+"...":recommendedUser.getUserName())+" ");
			} else {
				holder.mLinearLayoutTitle.setVisibility(View.GONE); 
				holder.mFirst.setVisibility(View.GONE);
				holder.mRecommend.setVisibility(View.GONE);
			}
		}
		
		// With no red packets the tip area is hidden when the text is empty. With one or more red
		// packets it is always shown, and six spaces are put before the text to make room for the
		// logo.
		if (moment.getHongbaoTotalCount()<=0) {
			if (TextUtils.isEmpty(moment.getDisplayContent())) {
				holder.mDynamicTip.setVisibility(View.GONE);
			} else {
				holder.mDynamicTip.setVisibility(View.VISIBLE);
				holder.mMyContent.getContentTextView().setText(moment.getDisplayContent());
				holder.mIvRedShow.setVisibility(View.GONE);
			}
		} else {
			holder.mDynamicTip.setVisibility(View.VISIBLE);
			holder.mIvRedShow.setVisibility(View.VISIBLE);
			// leading spaces leave room for the red packet logo
			holder.mMyContent.getContentTextView().setText("      "+moment.getDisplayContent());
		}
		
		
		// More than one picture uses the grid, with a new DocCirImgsAdapter on each bind. Exactly
		// one uses the single image view, and zero hides both.
		if (moment.getPics().size()>1) {
			holder.mGridView.setVisibility(View.VISIBLE);
			holder.mGridView.setAdapter(new DocCirImgsAdapter(mContext, moment.getPics(), false));
		}else {
			holder.mGridView.setVisibility(View.GONE);
		}
		
		if (moment.getPics().size()==1) {
			// The placeholder is set first so a recycled row does not show its old picture while
			// the new one loads. The size is screenWidth/3 square, so a width of 1080 gives 360
			// px, with 12 dp left and bottom margins.
			holder.mSingleIv.setImageResource(R.drawable.none_img);
			LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(screenWidth/3, screenWidth/3); 
			l.setMargins(LayoutUtil.GetPixelByDIP(mContext, 12),0,0,LayoutUtil.GetPixelByDIP(mContext, 12));  
			holder.mSingleIv.setLayoutParams(l);
			ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, moment.getPics().get(0),true), holder.mSingleIv, mLoadingDisplayImageOptions);
			holder.mSingleIv.setVisibility(View.VISIBLE);
			holder.mSingleIv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mContext.startActivity( BrowsePicturesActivity.getStartActivity(mContext,moment.getPics(),0, false, true));
				}
			});
		} else {
			holder.mSingleIv.setVisibility(View.GONE);
		}
		
		// The audio card is shown only when the moment has an audio reference, and its duration in
		// seconds is shown through TimeUtils.secondToMinute.
		if (moment.getAudio()!=null) {
			holder.mRlAudio.setVisibility(View.VISIBLE);
			AudioRef audioSys = moment.getAudio();
			holder.mAudioTitle.setText(audioSys.getTitle());
			holder.mAudioTime.setText(TimeUtils.secondToMinute(audioSys.getTime()));
			ImageLoaderHelper.getInstance().displayImage(ImageLoaderHelper.addCDN(mContext, audioSys.getImg()), holder.mAudioImg,mAudioDisplayImageOptions);
		} else {
			holder.mRlAudio.setVisibility(View.GONE);
		}
		// The listener is set on every row, but it checks for audio again, so tapping a row with
		// no audio does nothing.
		holder.mRlAudio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (moment.getAudio()!=null) {
					mContext.startActivity(ListenTapeActivity.getStartIntent(mContext, moment.getAudio().getAudioId()));
				}
			}
		});
		
		// One listener serves both the avatar and the name, and opens the author's profile.
		View.OnClickListener IntentListener = new View.OnClickListener() {
			public void onClick(View v) {
				mContext.startActivity(DoctorInfoActivity.getStartIntent(mContext, momentUser.getUserId()));
			}
		};
		
		holder.mImageHead.setOnClickListener(IntentListener);
		holder.mName.setOnClickListener(IntentListener);
		
		// The position passed to the picture browser is the tapped grid index, not the list row
		// position.
		holder.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mContext.startActivity(BrowsePicturesActivity.getStartActivity(mContext, moment.getPics(),position, false, true));
			}
		});
		
		// Uses the same original flag as the header. A repost opens the original user's profile,
		// an original opens the recommended user's profile by id, and nothing happens when the
		// matching id is empty.
		holder.mTitle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!moment.isOriginal() && originalUser!=null && !StringUtil.isNullOrEmpty(originalUser.getUserId())) {
					mContext.startActivity(DoctorInfoActivity.getStartIntent(mContext, originalUser.getUserId()));
				} else if (moment.isOriginal() && recommendedUser!=null&&!StringUtil.isNullOrEmpty(recommendedUser.getId())) {
					mContext.startActivity(DoctorInfoActivity.getStartIntent(mContext, recommendedUser.getId()));
				}
			}
		});
		
		
		
		holder.mArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDeletePopupWindow(v,position);
			}
		});
		
		// Copies the display text without the red-packet padding. Returning true consumes the long
		// press.
		holder.mMyContent.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(moment.getDisplayContent());
				ToastUtil.showToast(mContext, "成功复制Ta的动态信息");
				return true;
			}
		});
		
		final ViewHolder clickHolder = holder;
		// The toggle flips the open flag on the data item, not on the view, so the state is
		// restored when the row is rebound. Only collapsing notifies the Handler, sending arg1 = 2
		// and the arrow's on-screen y in arg2.
		holder.mMyContent.setDemoListener(new MyTextView.demo() {
			@Override
			public void click() {
				mListenList.get(position).setOpen(!mListenList.get(position).isOpen());
				if (mListenList.get(position).isOpen()) {
					clickHolder.mMyContent.setFlag(clickHolder.mMyContent.SEE_ALL);
				} else {
					clickHolder.mMyContent.setFlag(clickHolder.mMyContent.PICK_UP);
					// arg1 = 2: item collapsed, arg2 carries the arrow's on-screen y position
					Message msg = Message.obtain();
					msg.what = position;
					msg.arg1=2;
					int[] location = new int[2];
					clickHolder.mArrow.getLocationOnScreen(location);
					msg.arg2= location[1];
					handler.sendMessage(msg);
				}
			}
		});
		
		// Applies the stored state on every bind, because a recycled row may still show another
		// item's state.
		if (mListenList.get(position).isOpen()) {
			holder.mMyContent.setFlag(holder.mMyContent.SEE_ALL);
		} else {
			holder.mMyContent.setFlag(holder.mMyContent.PICK_UP);
		}
		
		return convertView;
	}
	
	
	/**
	 * Builds a focusable popup 100 dp wide each time, which closes on an outside touch, with a
	 * delete entry for the row at the given position. A successful delete shows a toast, closes
	 * the popup and sends what = position with arg1 = 1. A failure shows the server message and
	 * leaves the popup open.
	 */
	public void showDeletePopupWindow(View v,final int position) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		
		View popupView = View.inflate(mContext, R.layout.pop_windows_dynamic, null);
		mPopupWindow = new PopupWindow(popupView,LayoutUtil.GetPixelByDIP(mContext, 100), ViewGroup.LayoutParams.WRAP_CONTENT,true);
		final PopupWindow popupWindow = mPopupWindow;
		mPopupWindow.setOutsideTouchable(true);
		
		mPopupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pop_windows_dynamic));
		
		popupView.findViewById(R.id.tv_dynamic_delete).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The moment id is read from the list when tapped, not when the popup opens, so it
				// uses whatever item is at this position at that time.
				new AccountTask().deleteListenDynamic(mContext, mListenList.get(position).getMoment().getId(), new AsyncTaskListener<JsonElement>() {
					@Override
					public void onSuccess(JsonElement bean) {
						ToastUtil.showToast(mContext, "删除成功");
						popupWindow.dismiss();
						// arg1 = 1: item deleted
						Message msg = Message.obtain();
						msg.what = position;
						msg.arg1 = 1;
						handler.sendMessage(msg);
					}
					@Override
					public void onFailure(FailureBean bean) {
						super.onFailure(bean);
						ToastUtil.showToast(mContext, bean.getMsg());
					}
				});
			}
		});
		
		// The popup height is WRAP_CONTENT, so the content is measured before showing to learn its
		// height. With the anchor at (900, 500), anchor height 60, popup width 300 and measured
		// height 180, it is placed at (694, 380), with its bottom level with the anchor's bottom.
		popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0]-mPopupWindow.getWidth()+94, location[1]-popupView.getMeasuredHeight()+v.getHeight());
	}
	

	
	class ViewHolder {
		
		@Bind(R.id.iv_dynamic_image)
		ImageView mImageHead;
		
		@Bind(R.id.tv_dynamic_name)
		TextView mName;
		
		@Bind(R.id.iv_dynamic_arrow)
		ImageView mArrow;
		
		@Bind(R.id.tv_dynamic_time)
		TextView mTime;
		
		@Bind(R.id.tv_dynamic_first)
		TextView mFirst;

		@Bind(R.id.tv_dynamic_recommend)
		TextView mRecommend;
		
		@Bind(R.id.tv_dynamic_title)
		TextView mTitle;
		
		@Bind(R.id.tv_my_content)
		MyTextView mMyContent;
		
		@Bind(R.id.gv_dynamic)
		ScrollGridView mGridView;
		
		@Bind(R.id.ll_dynamic_title)
		LinearLayout mLinearLayoutTitle;
		
		@Bind(R.id.rl_dynamic_tip)
		RelativeLayout mDynamicTip;
		
		@Bind(R.id.single_iv)
		ImageView mSingleIv;
		
		@Bind(R.id.iv_red_logo_show)
		ImageView mIvRedShow;
		
		@Bind(R.id.title)
		View mTitleView;
		
		@Bind(R.id.bottom)
		View mBottomView;
		
		@Bind(R.id.v_title_line)
		View titleLine;
		
		@Bind(R.id.rl_audio)
		RelativeLayout mRlAudio;
		
		@Bind(R.id.iv_audio_img)
		ImageView mAudioImg;
		
		@Bind(R.id.tv_audio_title)
		TextView mAudioTitle;
		
		@Bind(R.id.tv_audio_time)
		TextView mAudioTime;
		
		/**
		 * Binding here means the fields are set before getView reads them; a missing id fails at
		 * construction.
		 */
		ViewHolder (View view) {
			ButterKnife.bind(this, view);
		}
	}


	
}
