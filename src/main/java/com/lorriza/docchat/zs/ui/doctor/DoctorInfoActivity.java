/*
 * Shows a doctor's profile page. onCreate takes an id from the intent and asks
 * DoctorInfoNewPresenter for the user. getDoctorInfoSucc stores the result in mUser, and
 * initViewData fills the header, latest moment, audio list, profile and fan comments, showing or
 * hiding each section according to the data. All clicks arrive at onClick, which follows, shares,
 * calls presenter.setZan, pages the audio list through AccountTask or opens other screens; the
 * presenter and task callbacks then update mUser and the views in place. Follow state lives in
 * isFavorite, is kept in step through EventBus events, and is handed back to the caller by setPass
 * on leaving.
 */
package com.lorriza.docchat.zs.ui.doctor;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.bean.AudioList;
import com.lorriza.docchat.zs.bean.AudioRef;
import com.lorriza.docchat.zs.bean.FailureBean;
import com.lorriza.docchat.zs.bean.LittleUser;
import com.lorriza.docchat.zs.bean.MomentRef;
import com.lorriza.docchat.zs.bean.RecommendedUser;
import com.lorriza.docchat.zs.bean.RelevantDocMsg;
import com.lorriza.docchat.zs.bean.eventmsg.event_nick;
import com.lorriza.docchat.zs.bean.eventmsg.is_favorite;
import com.lorriza.docchat.zs.common.ImageLoaderHelper;
import com.lorriza.docchat.zs.common.LoadingHelper;
import com.lorriza.docchat.zs.common.SharedPreferencesManager;
import com.lorriza.docchat.zs.db.DoctorRef;
import com.lorriza.docchat.zs.db.User;
import com.lorriza.docchat.zs.http.APIConstant;
import com.lorriza.docchat.zs.http.AsyncTaskListener;
import com.lorriza.docchat.zs.task.AccountTask;
import com.lorriza.docchat.zs.ui.BrowsePicturesActivity;
import com.lorriza.docchat.zs.ui.CallDoctor;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity;
import com.lorriza.docchat.zs.ui.tape.ListenTapeActivity;
import com.lorriza.docchat.zs.ui.voip.DocCirImgsAdapter;
import com.lorriza.docchat.zs.utils.DateUtils;
import com.lorriza.docchat.zs.utils.LayoutUtil;
import com.lorriza.docchat.zs.utils.StringUtil;
import com.lorriza.docchat.zs.utils.TimeUtils;
import com.lorriza.docchat.zs.utils.ToastUtil;
import com.lorriza.docchat.zs.view.CircleImageView;
import com.lorriza.docchat.zs.view.CollapsibleTextView;
import com.lorriza.docchat.zs.view.CustomDialog;
import com.lorriza.docchat.zs.view.FlowLayout;
import com.lorriza.docchat.zs.view.ObservableScrollView;
import com.lorriza.docchat.zs.view.ScrollGridView;
import com.lorriza.docchat.zs.view.ScrollListView;
import com.lorriza.docchat.zs.view.ScrollViewListener;
import com.lorriza.docchat.zs.view.photoview.PicShowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Gets presenter results through the DoctorInfoNewView callbacks, and scroll positions through
 * ScrollViewListener, which onCreate registers on mScrollContent.
 */
public class DoctorInfoActivity extends BaseTopActivity implements
		DoctorInfoNewPresenter.DoctorInfoNewView, ScrollViewListener {

	@Bind(R.id.content_body)
	RelativeLayout mContentView;

	@Bind(R.id.rl_all)
	RelativeLayout mShowAll;
	@Bind(R.id.tv_bottom_collect)
	TextView mCollect;
	@Bind(R.id.tv_bottom_call)
	TextView mCall;

	/**
	 * Placeholder options used only for the single-picture view in the moment section.
	 */
	private DisplayImageOptions mLoadingDisplayImageOptions = ImageLoaderHelper
			.getInstance().getDisplayOptions(R.drawable.none_img);

	private CallDoctor mCallDoctor;

	@Bind(R.id.iv_head)
	CircleImageView mHead;
	@Bind(R.id.tv_name)
	TextView mName;
	@Bind(R.id.tv_depart)
	TextView mDepart;
	@Bind(R.id.tv_num)
	TextView mNum;
	@Bind(R.id.tv_company)
	TextView mCompany;

	@Bind(R.id.ll_info)
	LinearLayout mLlInfo;
	@Bind(R.id.tv_zone)
	TextView mZone;
	@Bind(R.id.tv_info)
	TextView mInfo;
	@Bind(R.id.tv_profile_title)
	TextView mProfileTitle;
	@Bind(R.id.view_profile)
	View mProfileView;
	@Bind(R.id.tv_up_down)
	TextView mUpDown;
	@Bind(R.id.view_up_down)
	View mViewUpDown;
	@Bind(R.id.ll_fans)
	LinearLayout mFans;
	@Bind(R.id.reply_num)
	TextView mReplayNum;
	@Bind(R.id.zan_num)
	TextView mZanNum;

	@Bind(R.id.ll_listen)
	LinearLayout mAudio;
	@Bind(R.id.listview_audio)
	ScrollListView mListView;
	private AudioListAdapter audioListAdapter;
	/**
	 * mList is the same list object handed to audioListAdapter, so changing mList and then calling
	 * notifyDataSetChanged refreshes the rows.
	 */
	private ArrayList<AudioList> mList;
	private DisplayImageOptions mAudioDisplayImageOptions;

	@Bind(R.id.ll_no_dynamic)
	LinearLayout mNoDynamic;
	@Bind(R.id.ll_new_dynamic)
	LinearLayout mNewDynamic;
	@Bind(R.id.iv_head_little)
	ImageView mHeadLittle;
	@Bind(R.id.tv_name_little)
	TextView mNameLittle;
	@Bind(R.id.tv_time_little)
	TextView mTimeLittle;
	@Bind(R.id.first_by)
	TextView mFirstTv;
	@Bind(R.id.iv_red_logo_show)
	ImageView mRedLogoShow;
	@Bind(R.id.tv_my_content)
	CollapsibleTextView mMyTextContent;
	@Bind(R.id.rl_dynamic_current)
	RelativeLayout mDynamicCurrent;
	@Bind(R.id.zan)
	TextView mZan;
	@Bind(R.id.gv_dynamic)
	ScrollGridView mGridView;
	@Bind(R.id.single_iv)
	ImageView mSingleIv;
	@Bind(R.id.send)
	TextView mSend;
	@Bind(R.id.tv_tape_more)
	TextView mTapeMore;
	@Bind(R.id.view_more_line)
	View mViewMoreLine;

	@Bind(R.id.tv_top_title)
	TextView mTopTitle;

	@Bind(R.id.head_flow)
	FlowLayout mFlowLayout;

	private DisplayImageOptions mDisplayImageOptions;
	private LoadingHelper mLoadingHelper;
	private String mDoctorId;
	private DoctorInfoNewPresenter presenter;
	/**
	 * Set in initViewData when the user's hongbao total count is positive. It changes the share
	 * description, image and icon built in onClick.
	 */
	private boolean isRedPacketMoment = false;
	@Bind(R.id.rl_audio)
	RelativeLayout mRlAudio;
	@Bind(R.id.tv_audio_title)
	TextView mAudioTitle;
	@Bind(R.id.tv_audio_time)
	TextView mAudioTime;
	@Bind(R.id.iv_audio_img)
	ImageView mAudioImg;
	@Bind(R.id.iv_head_back)
	ImageView mHeadBack;
	@Bind(R.id.scroll_content)
	ObservableScrollView mScrollContent;
	/**
	 * Last avatar bitmap delivered to setHead's listener and passed to PicShowDialog. It stays
	 * null until a load completes.
	 */
	Bitmap bitmap;

	private DisplayImageOptions mBackImageOptions;

	private User mUser;

	private DoctorRef doctorRef;
	@Bind(R.id.iv_call)
	ImageView mBottomCallLogo;
	/**
	 * true means the profile text is collapsed; upAndDownProfile flips it on each toggle.
	 */
	private boolean flag = true;
	@Bind(R.id.iv_sex)
	ImageView mSex;
	/**
	 * true means the tape-more link fetches another page; false means it trims the list back to
	 * three entries.
	 */
	private boolean isMore = true;

	private ArrayList<AudioList> mListTemp = new ArrayList<>();

	/**
	 * Cached mUser.getMomentRef(), set only when a moment exists; the picture listeners and the
	 * share branch read it.
	 */
	private MomentRef momentRef;
	private String mPhoneNum;

	/**
	 * The "doctorid" extra, or the id of the "user" extra, triggers a load in onCreate.
	 */
	public static Intent getStartIntent(Context context, String id) {
		Intent mIntent = new Intent(context, DoctorInfoActivity.class);
		mIntent.putExtra("doctorid", id);
		return mIntent;
	}

	/**
	 * Also passes phoneNum, which onCreate stores in mPhoneNum.
	 */
	public static Intent getStartIntent(Context context, String id,
			String phoneNum) {
		Intent mIntent = new Intent(context, DoctorInfoActivity.class);
		mIntent.putExtra("doctorid", id);
		mIntent.putExtra("phoneNum", phoneNum);
		return mIntent;
	}

	/**
	 * onCreate reads only the id from this user; the page is still filled from the presenter's
	 * response.
	 */
	public static Intent getStartIntent(Context context, User user) {
		Intent mIntent = new Intent(context, DoctorInfoActivity.class);
		mIntent.putExtra("user", user);
		return mIntent;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs on every return to the foreground, and EventBus throws if the same
		// subscriber registers twice, hence the check.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onDestroy() {
		// Registration lasts until onDestroy rather than onStop, so follow changes made on other
		// screens reach this one while it sits in the back stack.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	/**
	 * Follow state shown by mCollect. The server value is set in getDoctorInfoSucc, and it is
	 * changed by events and by the follow tasks.
	 */
	private boolean isFavorite;

	@Subscribe
	public void onEventChangeFa(is_favorite event) {
		if (event.isFavorite()) {
			changeCollectStatus(true);
		} else {
			changeCollectStatus(false);
		}
		isFavorite = event.isFavorite();
	}

	@Subscribe
	public void onEventChangeName(event_nick event) {
		if (!TextUtils.isEmpty(event.getNickName())) {
			mName.setText(event.getNickName());
		} else {
			mName.setText(mUser.getNickName());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doctor_info_new);
		setMode(MODE_NONE);
		// These come after setContentView because initLoadingHelper wraps mContentView and the
		// next line uses mScrollContent, so both must already be bound.
		presenter = new DoctorInfoNewPresenter(this);
		initLoadingHelper();
		mScrollContent.setScrollViewListener(this);
		mCallDoctor = new CallDoctor(DoctorInfoActivity.this);
		// The doctorid extra wins. The user extra is used only when doctorid is missing or empty
		// and the extras actually hold a User.
		mDoctorId = getIntent().getStringExtra("doctorid");
		if (TextUtils.isEmpty(mDoctorId) && getIntent().getExtras() != null
				&& getIntent().getExtras().get("user") instanceof User) {
			mDoctorId = ((User) getIntent().getExtras().get("user")).getId();
		}
		mPhoneNum = getIntent().getStringExtra("phoneNum");
		// Without a "doctorid" or "user" extra no request is made here; the retry listener then
		// uses mUser's id.
		if (!TextUtils.isEmpty(mDoctorId)) {
			presenter.getDoctorInfo(mDoctorId);
		}
	}

	private void initViewData() {
		// Called only from getDoctorInfoSucc, after mUser is set; getDoctorRef() is dereferenced
		// throughout, so it must not be null. mDoctorId is replaced by the server id, which
		// follow, call and retry then use.
		mLoadingHelper.showContentView();
		doctorRef = mUser.getDoctorRef();
		mDoctorId = mUser.getId();
		setHead(mHead);
		if (!TextUtils.isEmpty(mUser.getName())) {
			mName.setText(mUser.getName());
		} else {
			mName.setText(mUser.getPhoneNum());
		}

		// 性别
		if (TextUtils.isEmpty(mUser.getSex())) {
			mSex.setVisibility(View.GONE);
		} else {
			mSex.setVisibility(View.VISIBLE);
			// One specific sex value picks the boy drawable; any other non-empty value picks the
			// girl drawable.
			if ("男".equals(mUser.getSex())) {
				mSex.setImageResource(R.drawable.boy);
			} else {
				mSex.setImageResource(R.drawable.girl);
			}
		}

		// title
		mTopTitle.setText(mUser.getName());

		// A department "A" with position "B" gives "A | B", and the hotline goes in mNum. Without
		// a department, the hotline moves up into mDepart and mNum is hidden. With neither,
		// mDepart is emptied and loses its background so none of it shows.
		if (!TextUtils.isEmpty(doctorRef.getDepartment())) {
			if (!TextUtils.isEmpty(doctorRef.getPosition())) {
				mDepart.setText(doctorRef.getDepartment() + " | "
						+ doctorRef.getPosition());
			} else {
				mDepart.setText(doctorRef.getDepartment());
			}
			mNum.setText("热线号：" + StringUtil.formatNum(mUser.getDocChatNum()));
		} else {
			if (!TextUtils.isEmpty(mUser.getDocChatNum())) {
				mDepart.setText("热线号：" + StringUtil.formatNum(mUser.getDocChatNum()));
			} else {
				mDepart.setText("");
				mDepart.setBackgroundDrawable(null);
			}
			mNum.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(doctorRef.getHospital())) {
			mCompany.setText(doctorRef.getHospital());
		} else {
			mCompany.setVisibility(View.GONE);
		}

		mBackImageOptions = ImageLoaderHelper.getInstance().getDisplayOptions(
				R.drawable.bg_dengta);
		ImageLoaderHelper.getInstance().displayImage(
				ImageLoaderHelper.addCDN(this, mUser.getBackgroundImg(), true),
				mHeadBack, mBackImageOptions);

		// Without a moment, the placeholder block replaces the whole moment section.
		if (mUser.getMomentRef() == null) {
			mNoDynamic.setVisibility(View.VISIBLE);
			mNewDynamic.setVisibility(View.GONE);

		} else {
			momentRef = mUser.getMomentRef();
			// A count above zero shows the number, so 0 shows the text label and 7 shows "7"; the
			// share count below follows the same rule.
			mZan.setText(mUser.getMomentRef().getZanCount() > 0 ? ""
					+ mUser.getMomentRef().getZanCount() : "点赞");
			mZan.setSelected(mUser.isZaned());
			mSend.setText(mUser.getMomentRef().getSharedCount() > 0 ? ""
					+ mUser.getMomentRef().getSharedCount() : "转发");
			mNoDynamic.setVisibility(View.GONE);
			mNewDynamic.setVisibility(View.VISIBLE);
			mNameLittle.setText(mUser.getName());
			mTimeLittle.setText(DateUtils.getDocTimeFormatText(momentRef
					.getCreatedAt()));
			setHead(mHeadLittle);

			// 转发或推荐的动态显示来源
			if (momentRef.isOriginal() || momentRef.getOriginalUser() != null) {
				initFirstTv(mUser.getMomentRef());
			} else {
				mFirstTv.setVisibility(View.GONE);
			}

			// A positive red-packet count puts the red icon on mSend and shows mRedLogoShow.
			// Otherwise, an empty moment text hides the whole mDynamicCurrent block.
			if (mUser.getHongbaoTotalCount() > 0) {
				isRedPacketMoment = true;
				mSend.setCompoundDrawablesWithIntrinsicBounds(
						getResources().getDrawable(R.drawable.red_money_logo),
						null, null, null);
				mRedLogoShow.setVisibility(View.VISIBLE);
				mMyTextContent.setDesc(
						"      " + mUser.getCurrentMoment(), null);
			} else {
				mRedLogoShow.setVisibility(View.GONE);
				if (TextUtils.isEmpty((mUser.getCurrentMoment()))) {
					mDynamicCurrent.setVisibility(View.GONE);
				} else {
					mMyTextContent.setDesc(
							mUser.getCurrentMoment(), null);
				}
			}

			mMyTextContent
					.setOnLongClickListener(new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							// Copies the full moment text from mUser to the system clipboard.
							ClipboardManager cmb = (ClipboardManager) DoctorInfoActivity.this
									.getSystemService(Context.CLIPBOARD_SERVICE);
							cmb.setText(mUser.getCurrentMoment());
							ToastUtil.showToast(DoctorInfoActivity.this,
									"成功复制Ta的动态信息");
							return true;
						}
					});

			// 处理图片
			if (momentRef.getPics().size() > 1) {
				// Two or more pictures use the grid, and tapping an item opens the browser at that
				// position. getPics() must not be null here.
				mGridView.setVisibility(View.VISIBLE);
				mGridView.setAdapter(new DocCirImgsAdapter(
						DoctorInfoActivity.this, momentRef.getPics(), false));
				mGridView
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								startActivity(BrowsePicturesActivity
										.getStartActivity(
												DoctorInfoActivity.this,
												momentRef.getPics(), position,
												false, true));
							}

						});
			} else {
				mGridView.setVisibility(View.GONE);
			}

			// Exactly one picture gets a square a third of the screen width wide, so 1080 px gives
			// 360 by 360, with a 12 dp bottom margin. none_img shows until the load finishes. With
			// no pictures, neither branch shows an image.
			if (momentRef.getPics().size() == 1) {
				mSingleIv.setImageResource(R.drawable.none_img);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						getScreenWidth() / 3, getScreenWidth() / 3);
				lp.setMargins(LayoutUtil.GetPixelByDIP(DoctorInfoActivity.this, 0),
						0, 0, LayoutUtil.GetPixelByDIP(DoctorInfoActivity.this, 12));
				mSingleIv.setLayoutParams(lp);
				ImageLoaderHelper.getInstance().displayImage(
						ImageLoaderHelper.addCDN(DoctorInfoActivity.this,
								momentRef.getPics().get(0), true), mSingleIv,
						mLoadingDisplayImageOptions);
				mSingleIv.setVisibility(View.VISIBLE);
				mSingleIv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(BrowsePicturesActivity.getStartActivity(
								DoctorInfoActivity.this, momentRef.getPics(), 0,
								false, true));
					}
				});
			}

			// The audio row is visible only when an audioRef exists, and its click case in onClick
			// relies on that. The stored time is turned into minutes by TimeUtils.
			if (momentRef.getAudioRef() != null) {
				mRlAudio.setVisibility(View.VISIBLE);
				mAudioDisplayImageOptions = ImageLoaderHelper.getInstance()
						.getCircleImageOptions(R.drawable.listen_normal_back);
				AudioRef ref = mUser.getMomentRef().getAudioRef();
				mAudioTitle.setText(ref.getTitle());
				mAudioTime.setText(TimeUtils.secondToMinute(ref.getTime()));
				ImageLoaderHelper.getInstance().displayImage(
						ImageLoaderHelper.addCDN(this, ref.getImg()),
						mAudioImg, mAudioDisplayImageOptions);
			} else {
				mRlAudio.setVisibility(View.GONE);
			}
		}
		// 他的耳朵
		if (mUser.getAudioList() != null) {
			// An empty list hides the section; a null list leaves it as laid out.
			if (mUser.getAudioList().size() == 0) {
				mAudio.setVisibility(View.GONE);
			} else {
				mList = mUser.getAudioList();
				// The more link needs at least three entries and an isMore flag on the last one.
				// For example, two entries hide it, and three entries whose last has isMore set
				// show it.
				if (mList.size() < 3) {
					mTapeMore.setVisibility(View.GONE);
					mViewMoreLine.setVisibility(View.GONE);
				} else {
					if (!mList.get(mList.size() - 1).isMore()) {
						mTapeMore.setVisibility(View.GONE);
						mViewMoreLine.setVisibility(View.GONE);
					} else {
						mTapeMore.setVisibility(View.VISIBLE);
						mViewMoreLine.setVisibility(View.VISIBLE);
					}
				}
				audioListAdapter = new AudioListAdapter(this, mList);
				mAudio.setVisibility(View.VISIBLE);
				mListView.setAdapter(audioListAdapter);

			}
		}

		// The listener is set even when no adapter was attached. It reads mList at click time, so
		// rows appended by toGetMoreAudio map to the right ids.
		mListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						startActivity(ListenTapeActivity.getStartIntent(
								DoctorInfoActivity.this, mList.get(position).getId()));
					}
				});
		// 个人简介
		if (TextUtils.isEmpty(doctorRef.getCity())
				|| TextUtils.isEmpty(doctorRef.getProvince())) {
			// Both city and province are needed. Otherwise the whole block, profile included, is
			// hidden and toCheckProfileMore is not run.
			mLlInfo.setVisibility(View.GONE);
		} else {
			mLlInfo.setVisibility(View.VISIBLE);
			mZone.setText("所在地：" + doctorRef.getProvince() + "  "
					+ doctorRef.getCity());
			if (TextUtils.isEmpty(mUser.getProfile())) {
				mProfileView.setVisibility(View.GONE);
				mProfileTitle.setVisibility(View.GONE);
				mInfo.setVisibility(View.GONE);
			} else {
				mInfo.setText(mUser.getProfile());
			}
			toCheckProfileMore();
		}

		// 粉丝点评
		if (mUser.getComment() != null && mUser.getComment().getZanNum() == 0
				&& mUser.getComment().getCommentNum() == 0) {
			mFans.setVisibility(View.GONE);
		} else {
			mFans.setVisibility(View.VISIBLE);
			if (mUser.getComment() != null) {
				mZanNum.setText("点赞：" + mUser.getComment().getZanNum());
				mReplayNum.setText("评价 ：" + mUser.getComment().getCommentNum());
				// Each key and value becomes one chip. Values go through JsonElement.toString, so
				// a number 3 prints as 3 and string values keep their quotes. removeAllViews runs
				// first so a reload does not add the chips twice.
				JsonObject obj = mUser.getComment().getCommentedTags()
						.getAsJsonObject();
				if (obj != null) {
					mFlowLayout.removeAllViews();
					for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
						View view = LayoutInflater.from(this).inflate(
								R.layout.head_flow_item, mFlowLayout, false);
						TextView mTagTv = (TextView) view
								.findViewById(R.id.head_tag);
						TextView mTagNumTv = (TextView) view
								.findViewById(R.id.head_tagnum);
						mTagTv.setText(entry.getKey());
						mTagNumTv.setText(entry.getValue().toString());
						mFlowLayout.addView(view);
					}
				}
			}
		}
		// top收藏状态
		changeCollectStatus(isFavorite);

		// The pronoun in the call label follows the same sex check as the icon above. INVISIBLE
		// keeps the call icon's space in the row, unlike GONE.
		if (doctorRef.getCallPrice() != null) {
			String ta;
			if (TextUtils.isEmpty(mUser.getSex())) {
				ta = "Ta";
			} else {
				if ("男".equals(mUser.getSex())) {
					ta = "他";
				} else {
					ta = "她";
				}
			}
			if (doctorRef.getCallPrice().getInitiatePayment() == 0
					&& doctorRef.getCallPrice().getPaymentPerMin() == 0) {
				mCall.setText("跟" + ta + "聊聊");
			} else {
				mCall.setText("跟" + ta + "聊聊");
			}
			mBottomCallLogo.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Expanding removes the ellipsis and allows up to 100 lines; collapsing restores a 5-line
	 * limit with an end ellipsis.
	 */
	private void upAndDownProfile() {
		if (flag) {
			flag = false;
			mInfo.setEllipsize(null);
			mInfo.setMaxLines(100);
			mUpDown.setText("收起");
		} else {
			flag = true;
			mInfo.setEllipsize(TextUtils.TruncateAt.END);
			mInfo.setMaxLines(5);
			mUpDown.setText("展开查看更多");
		}
	}

	private void toCheckProfileMore() {
		// Posted so it runs after the TextView is laid out, since getLayout() is null before then.
		// An eight-line text capped at five lines has an ellipsis on its last line, so the toggle
		// is shown. With zero lines, the toggles are left as they were.
		mInfo.post(new Runnable() {
			@Override
			public void run() {
				Layout layout = mInfo.getLayout();
				if (layout != null) {
					int lines = layout.getLineCount();
					if (lines > 0) {
						if (layout.getEllipsisCount(lines - 1) > 0) {
							mUpDown.setVisibility(View.VISIBLE);
							mViewUpDown.setVisibility(View.VISIBLE);
						} else {
							mUpDown.setVisibility(View.GONE);
							mViewUpDown.setVisibility(View.GONE);
						}
					}
				} else {
					mUpDown.setVisibility(View.GONE);
					mViewUpDown.setVisibility(View.GONE);
				}

			}
		});
	}

	/**
	 * The parameter shadows the mHead field, and the method is called for both the large and the
	 * small head. An empty sex gives the generic placeholder, one value gives the woman avatar,
	 * and anything else the man avatar. Each call overwrites bitmap with the same avatar URL.
	 */
	private void setHead(ImageView mHead) {

		mDisplayImageOptions = ImageLoaderHelper
				.getInstance()
				.getCircleImageOptions(
						StringUtil.isNullOrEmpty(mUser.getSex()) ? R.drawable.avatar
								: ("女".equals(mUser.getSex()) ? R.drawable.doctor_avatar_woman
										: R.drawable.doctor_avatar_man));
		mHead.setDrawingCacheEnabled(true);

		ImageLoaderHelper.getInstance().displayImage(
				ImageLoaderHelper.addCDN(this, mUser.getAvatar(), true), mHead,
				mDisplayImageOptions, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						bitmap = loadedImage;
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
	}

	private boolean isFirstShare(MomentRef mMomentRef) {
		return (mMomentRef.isOriginal() && mMomentRef.getRecommendedUser() != null);
	}

	private boolean isNotFirstMoment(MomentRef mMomentRef) {
		return (!mMomentRef.isOriginal());
	}

	/**
	 * Does nothing for an original moment without a recommended user, leaving mFirstTv as it was.
	 * Truncation writes back into the model: a 10-character name becomes 8 characters plus "...",
	 * and a repeat call gives the same result.
	 */
	private void initFirstTv(final MomentRef mMomentRef) {
		String userName = "";
		String name = "";
		if (isFirstShare(mMomentRef) || isNotFirstMoment(mMomentRef)) {
			mFirstTv.setVisibility(View.VISIBLE);
			if (mMomentRef.isOriginal()
					&& mMomentRef.getRecommendedUser() != null) {
				if (mMomentRef.getRecommendedUser().getUserName().length() > 8) {
					mMomentRef.getRecommendedUser().setUserName(
							mMomentRef.getRecommendedUser().getUserName()
									.substring(0, 8)
									+ "...");
				}
				RecommendedUser mRecommendedUser = mMomentRef
						.getRecommendedUser();
				userName = mRecommendedUser.getUserName();
				StringUtil.formatNum(mRecommendedUser.getDocChatNum());

			} else if (mMomentRef.getOriginalUser() != null) {
				if (mMomentRef.getOriginalUser().getUserName().length() > 8) {
					mMomentRef.getOriginalUser().setUserName(
							mMomentRef.getOriginalUser().getUserName()
									.substring(0, 8)
									+ "...");
				}
				MomentRef.originalUser mOriginalUser = mMomentRef.getOriginalUser();
				userName = mOriginalUser.getUserName();
				StringUtil.formatNum(mOriginalUser.getDocChatNum());
			}
			if (mMomentRef.isOriginal()
					&& mMomentRef.getRecommendedUser() != null) {
				name = "为你推荐";
			} else {
				name = "首发于";
			}
			// The span covers "@" plus the user name. With a 4-character label and user name
			// "abc", it spans 4 to 8. Its onClick is empty; taps are handled by the first_by case
			// in onClick.
			String text = name + "@" + userName;
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			// 高亮 "@用户名" 部分
			style.setSpan(new ClickableSpan() {
				@Override
				public void onClick(View widget) {
				}

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setColor(getResources().getColor(R.color.blue_call));
					ds.setUnderlineText(false);
				}

			}, name.length(), name.length() + 1 + userName.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			mFirstTv.setText(style);
		}
	}

	@OnClick({ R.id.iv_head, R.id.rl_audio, R.id.message_top_leftt,
			R.id.message_top_rightt, R.id.message_top_left,
			R.id.message_top_right, R.id.first_by, R.id.send, R.id.zan,
			R.id.tv_tape_more, R.id.tv_up_down, R.id.tv_fans_more,
			R.id.tv_bottom_collect, R.id.rl_call })
	public void onClick(View v) {
		// One handler for every id listed in @OnClick, told apart by the clicked view's id.
		switch (v.getId()) {
		case R.id.tv_bottom_collect:
			setFavorite(mDoctorId);
			break;
		case R.id.rl_call:
			startActivity(ChatOtherActivity.getStartIntent(this, mDoctorId));
			break;
		case R.id.iv_head:
			// Needs mUser, so taps before loading are ignored. bitmap may still be null if the
			// avatar has not loaded.
			if (mUser != null) {
				PicShowDialog myDialog = new PicShowDialog(mActivity, bitmap,
						mUser.getSex(), ImageLoaderHelper.addCDN(this,
								mUser.getAvatar(), true));
				myDialog.show();
			}
			break;
		case R.id.rl_audio:
			// Reachable only while mRlAudio is visible, which requires a moment with an audioRef.
			startActivity(ListenTapeActivity.getStartIntent(this, mUser
					.getMomentRef().getAudioRef().getAudioId()));
			break;
		case R.id.message_top_left:
		case R.id.message_top_leftt:
			// setPass runs before finish so the result reaches the caller.
			setPass();
			finish();
			break;
		case R.id.message_top_right:
		case R.id.message_top_rightt:
			if (mUser != null) {
				LittleUser littleBean = new LittleUser(mUser.getId(),
						mUser.getNickName(), mUser.getDocChatNum(),
						mUser.getDoctorRef(), mUser.getName());
				startActivity(SettingInfoActivity.getStartIntent(this,
						littleBean));
			}
			break;
		case R.id.first_by:
			// Opens this same activity for the recommended or original author, in the same order
			// of preference as initFirstTv's label.
			if (mUser != null && mUser.getMomentRef() != null) {
				if (mUser.getMomentRef().isOriginal()
						&& mUser.getMomentRef().getRecommendedUser() != null) {
					startActivity(getStartIntent(this, mUser.getMomentRef()
							.getRecommendedUser().getId()));
				} else if (mUser.getMomentRef().getOriginalUser() != null) {
					startActivity(getStartIntent(this, mUser.getMomentRef()
							.getOriginalUser().getUserId()));
				}
			}
			break;
		case R.id.send:
			if (mUser != null && mUser.getMomentRef() != null) {
				// The title is the moment text up to 20 characters; a 25-character text becomes
				// its first 20 plus "...". The description follows the same rule, except that an
				// empty text outside red-packet moments gets a placeholder that is replaced below.
				String url = String.format(APIConstant.SHARE_DOCTOR_MOMENT,
						mUser.getMomentRef().getId());
				String title;
				if (TextUtils.isEmpty(mUser.getCurrentMoment())) {
					title = "";
				} else if (mUser.getCurrentMoment().length() > 20) {
					title = mUser.getCurrentMoment().substring(0, 20) + "...";
				} else {
					title = mUser.getCurrentMoment();
				}
				String description;
				if (isRedPacketMoment) {
					if (TextUtils.isEmpty(mUser.getCurrentMoment())) {
						description = "";
					} else if (mUser.getCurrentMoment().length() > 20) {
						description = mUser.getCurrentMoment().substring(0, 20)
								+ "...";
					} else {
						description = mUser.getCurrentMoment();
					}
				} else {
					if (TextUtils.isEmpty(mUser.getCurrentMoment())) {
						description = "暂无动态";
					} else {
						if (mUser.getCurrentMoment().length() > 20) {
							description = mUser.getCurrentMoment().substring(0,
									20)
									+ "...";
						} else {
							description = mUser.getCurrentMoment();
						}
					}
				}
				String imgUrl;
				SharedPreferencesManager.getInstance().getCdn();
				if (mUser.getMomentRef().getPics() == null
						|| mUser.getMomentRef().getPics().size() == 0) {
					imgUrl = "";
				} else {
					imgUrl = ImageLoaderHelper.addCDN(this, mUser
							.getMomentRef().getPics().get(0));
				}

				// The placeholder is replaced by the audio tag if there is audio, then by the
				// recommend tag if mFirstTv shows the recommend label, and by the picture tag
				// otherwise. momentRef is set here because initViewData stored it whenever a
				// moment exists.
				if(description.equals("暂无动态")){
					if(momentRef.getAudioRef() != null){
						description = "[幻听]";
					}else if(mFirstTv.getText().toString().contains("为你推荐")){
						description = "[推荐]";
					}else{
						description = "[图片]";
					}
				}

				// Red-packet moments send no image and the red icon; other moments send the first
				// picture's URL and the normal share icon.
				presenter
						.showShareMoment(
								url,
								title,
								description,
								isRedPacketMoment ? "" : imgUrl,
								isRedPacketMoment ? R.drawable.red_p_icon
										: R.drawable.share_icon, mUser
										.getMomentRef().getId(), mUser
										.getName() + "发布的新动态",
								momentRef.getAudioRef());

			} else {
				showToast("分享失败");
			}

			break;
		case R.id.zan:
			if (mUser != null && mUser.getMomentRef() != null) {
				// Requests the opposite of the current state; zanDoctorSucc flips the local state
				// once the request succeeds.
				presenter.setZan(mUser.getMomentRef().getId(),
						!mUser.isZaned());
			}
			break;
		case R.id.tv_tape_more:
			// true passes the last entry's createdAt as the paging cursor. false trims the same
			// list object back to its first three entries, which exist because the link only shows
			// with three or more.
			if (isMore) {
				toGetMoreAudio(mList.get(mList.size() - 1).getCreatedAt());
			} else {
				ArrayList<AudioList> mListT = new ArrayList<>();
				mListT.add(mList.get(0));
				mListT.add(mList.get(1));
				mListT.add(mList.get(2));
				mList.clear();
				mList.addAll(mListT);
				audioListAdapter.notifyDataSetChanged();
				isMore = true;
				mTapeMore.setText("展开查看更多");
			}
			break;
		case R.id.tv_up_down:
			upAndDownProfile();
			break;
		case R.id.tv_fans_more:
			if (mUser != null && mUser.getDoctorRef() != null) {
				startActivity(FansCommentActivity.getStartIntent(this, mUser
						.getDoctorRef().getDoctorId()));
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Appends the returned page to mList. isMore comes from the page's last entry; an empty page
	 * sets it false and switches the label to collapse. A failure leaves mList and isMore
	 * unchanged.
	 */
	private void toGetMoreAudio(long cretedAt) {
		AccountTask task = new AccountTask();
		task.getPublicAudioList(DoctorInfoActivity.this, mUser.getId(),
				cretedAt, new AsyncTaskListener<ArrayList<AudioList>>() {

					@Override
					public void onSuccess(ArrayList<AudioList> bean) {
						mList.addAll(bean);
						isMore = !bean.isEmpty() && bean.get(bean.size() - 1).isMore();
						if (isMore) {
							mTapeMore.setText("展开查看更多");
						} else {
							mTapeMore.setText("收起");
						}

						audioListAdapter.notifyDataSetChanged();
					}

					@Override
					public void onFailure(FailureBean failure) {
						super.onFailure(failure);
					}
				});
	}

	/**
	 * Only unfollowing asks for confirmation; following runs at once in setFavorite.
	 */
	private void showCancelFavoriteDialog() {
		CustomDialog dlg = new CustomDialog(this);
		dlg.setTitle(getString(R.string.favorites_cancel_favorite))
				.setMessage(
						String.format(
								getString(R.string.favorites_cancel_tips),
								mUser.getName()))
				.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								cancelFavoriteDoctorTask(mDoctorId);
							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * Receives mDoctorId from the dialog. On success it clears isFavorite, updates mCollect and
	 * posts false so other screens follow.
	 */
	private void cancelFavoriteDoctorTask(String docChatNumber) {
		AccountTask task = new AccountTask();
		task.cancelMainFavoriteDoc(this, docChatNumber,
				new AsyncTaskListener<JsonElement>() {

					@Override
					public void onSuccess(JsonElement bean) {
						isFavorite = false;
						changeCollectStatus(isFavorite);

						ToastUtil.showToast(DoctorInfoActivity.this,
								R.string.favorites_cancel_suc);
						EventBus.getDefault().post(new is_favorite(false));
					}

					@Override
					public void onFailure(FailureBean failure) {
						super.onFailure(failure);
						ToastUtil.showToast(DoctorInfoActivity.this,
								failure.getMsg());
					}
				});
	}

	/**
	 * isFavorite picks the path: confirm and unfollow, or follow immediately and post true.
	 */
	private void setFavorite(String docChatNumber) {
		if (isFavorite) {
			showCancelFavoriteDialog();
		} else {
			AccountTask task = new AccountTask();
			task.favoriteById(this, docChatNumber,
					new AsyncTaskListener<JsonElement>() {

						@Override
						public void onSuccess(JsonElement bean) {

							isFavorite = true;
							changeCollectStatus(isFavorite);
							ToastUtil.showToast(DoctorInfoActivity.this,
									R.string.favorites_favorite_suc);
							EventBus.getDefault().post(new is_favorite(true));
						}

						@Override
						public void onFailure(FailureBean failure) {
							super.onFailure(failure);
							ToastUtil.showToast(DoctorInfoActivity.this,
									failure.getMsg());
						}
					});
		}
	}

	/**
	 * The parameter shadows the field, so the caller's value decides the label and the gray or
	 * black color.
	 */
	private void changeCollectStatus(boolean isFavorite) {
		mCollect.setText(isFavorite ? "已关注" : "+关注");
		if (isFavorite) {
			mCollect.setTextColor(getResources().getColor(R.color.text_gray));
		} else {
			mCollect.setTextColor(getResources().getColor(R.color.black));
		}
	}

	private void initLoadingHelper() {
		// Retry shows the loading view and requests again, falling back to mUser's id when
		// mDoctorId is empty.
		mLoadingHelper = new LoadingHelper(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mLoadingHelper.showLoadingView();
				if (TextUtils.isEmpty(mDoctorId)) {
					mDoctorId = mUser.getId();
				}
				presenter.getDoctorInfo(mDoctorId);
			}
		});

		// The helper works on mContentView, which must already be bound.
		mLoadingHelper.onCreateView(LayoutInflater.from(DoctorInfoActivity.this),
				mContentView);
	}

	/**
	 * Part of the view interface; nothing is shown for related doctors here.
	 */
	@Override
	public void getRelevantDocSucc(List<RelevantDocMsg> data) {

	}

	@Override
	public void getRelevantDocFinish() {

	}

	@Override
	public void getDoctorInfoSucc(User user) {
		// A null user leaves the screen as it is. isFavorite is set before initViewData so the
		// changeCollectStatus call near its end shows the server state.
		if (user != null) {
			mUser = user;
			isFavorite = mUser.isFavorite();
			initViewData();
		}
	}

	@Override
	public void getDoctorInfoFail(FailureBean failure) {
		// Swaps in the retry view, whose listener comes from initLoadingHelper.
		mLoadingHelper.showRetryView(this, failure.getCode());
	}

	@Override
	public void zanDoctorSucc() {
		// Flips the local state to match the request that succeeded: liked with a count of 5
		// becomes unliked with 4. The label follows the same rule as in initViewData.
		if (mUser.isZaned()) {
			mUser.setZaned(false);
			if (mUser.getMomentRef() != null) {
				mUser.getMomentRef().setZanCount(
						mUser.getMomentRef().getZanCount() - 1);
			}
		} else {
			mUser.setZaned(true);
			if (mUser.getMomentRef() != null) {
				mUser.getMomentRef().setZanCount(
						mUser.getMomentRef().getZanCount() + 1);
			}
		}
		if (mUser.getMomentRef() != null) {
			mZan.setText(mUser.getMomentRef().getZanCount() > 0 ? ""
					+ mUser.getMomentRef().getZanCount() : "点赞");
		}
		mZan.setSelected(mUser.isZaned());
	}

	@Override
	public void shareMomentTransferSucc(int nums) {
		if (mUser.getMomentRef() != null) {
			// -1 means the count is raised locally, so 4 becomes 5; any other value is taken as
			// the new total.
			if (nums == -1) {
				mUser.getMomentRef().setSharedCount(
						mUser.getMomentRef().getSharedCount() + 1);
				mSend.setText("" + mUser.getMomentRef().getSharedCount());
			} else {
				mUser.getMomentRef().setSharedCount(nums);
				mSend.setText("" + nums);
			}
			showToast(R.string.toast_resend_succ);
		}
	}

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		// mShowAll appears once the scroll passes 202 dp; at density 3 that is 606 px.
		if (y >= dip2px(this, 202)) {
			mShowAll.setVisibility(View.VISIBLE);
		} else {
			mShowAll.setVisibility(View.GONE);
		}
	}

	public int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 202 at density 2.75 is 555.5, which becomes 556.
		return (int) (dpValue * scale + 0.5f);
	}

	private void setPass() {
		Intent intent = new Intent();
		intent.putExtra("isFavorite", isFavorite);
		// Result code 90 carries isFavorite back to the caller.
		setResult(90, intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// setPass runs before onBackPressed so the result is set first. Returning true consumes
		// the key, so super.onKeyDown is not called for back.
		case KeyEvent.KEYCODE_BACK:
			setPass();
			onBackPressed();
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
