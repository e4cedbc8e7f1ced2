/*
 * Wires DoctorInfoActivity's views to its fields and click handler. bind first lets the parent
 * binder attach the shared top-bar views. It then looks up each view under source by id, casts it
 * to the field's declared type and stores it on target. Fourteen ids also get a listener that
 * forwards to target.onClick, the one switch-based handler. unbind runs the parent's cleanup and
 * then nulls every field bind set in this class. bind must run only after a layout holding all
 * these ids is inflated, because every lookup is required.
 */
package com.lorriza.docchat.zs.ui.doctor;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;
import com.lorriza.docchat.zs.view.CircleImageView;
import com.lorriza.docchat.zs.view.CollapsibleTextView;
import com.lorriza.docchat.zs.view.FlowLayout;
import com.lorriza.docchat.zs.view.ObservableScrollView;
import com.lorriza.docchat.zs.view.ScrollGridView;
import com.lorriza.docchat.zs.view.ScrollListView;

/**
 * Generic over T so the same binder serves any subclass of DoctorInfoActivity. The direct field
 * writes on target need package access, which holds because the binder and the activity share a
 * package and the fields have no access modifier.
 */
public class DoctorInfoActivity$$ViewBinder<T extends DoctorInfoActivity>
    extends BaseTopActivity$$ViewBinder<T> {
  /**
   * Finder hides where views are searched (an activity, a view or a dialog). source is the object
   * handed to it, and target is the activity whose fields are filled.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first so the base activity's fields are set before this class's. If
    // any of its required views is missing, the exception stops binding here.
    super.bind(finder, target, source);

    // One local is reused for every lookup. Each listener is therefore attached right after its
    // own lookup, before the local is pointed at the next view.
    View view;
    // findRequiredView throws when the id is not found under source. The quoted text only names
    // the field in that error message, so the layout must contain every id used below.
    view = finder.findRequiredView(source, R.id.content_body, "field 'mContentView'");
    // castView throws when the found view is not of the field's type. For example, content_body
    // must be a RelativeLayout or a subclass of it, or binding stops at this line.
    target.mContentView = (RelativeLayout) finder.castView(view, R.id.content_body, "field 'mContentView'");
    view = finder.findRequiredView(source, R.id.rl_all, "field 'mShowAll'");
    target.mShowAll = (RelativeLayout) finder.castView(view, R.id.rl_all, "field 'mShowAll'");
    // The description names both the field and the method because this one view is stored and also
    // gets a click listener.
    view = finder.findRequiredView(source, R.id.tv_bottom_collect, "field 'mCollect' and method 'onClick'");
    target.mCollect = (TextView) finder.castView(view, R.id.tv_bottom_collect, "field 'mCollect'");
    // DebouncingOnClickListener drops further clicks until the current one has been handled, so a
    // quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on so onClick can switch on its id; every listener in this
        // method forwards to that same handler.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_bottom_call, "field 'mCall'");
    target.mCall = (TextView) finder.castView(view, R.id.tv_bottom_call, "field 'mCall'");
    // The head avatar is both stored and clickable; its click opens the picture dialog in the
    // activity.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'mHead' and method 'onClick'");
    target.mHead = (CircleImageView) finder.castView(view, R.id.iv_head, "field 'mHead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mName'");
    target.mName = (TextView) finder.castView(view, R.id.tv_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.tv_depart, "field 'mDepart'");
    target.mDepart = (TextView) finder.castView(view, R.id.tv_depart, "field 'mDepart'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'mNum'");
    target.mNum = (TextView) finder.castView(view, R.id.tv_num, "field 'mNum'");
    view = finder.findRequiredView(source, R.id.tv_company, "field 'mCompany'");
    target.mCompany = (TextView) finder.castView(view, R.id.tv_company, "field 'mCompany'");
    view = finder.findRequiredView(source, R.id.ll_info, "field 'mLlInfo'");
    target.mLlInfo = (LinearLayout) finder.castView(view, R.id.ll_info, "field 'mLlInfo'");
    view = finder.findRequiredView(source, R.id.tv_zone, "field 'mZone'");
    target.mZone = (TextView) finder.castView(view, R.id.tv_zone, "field 'mZone'");
    view = finder.findRequiredView(source, R.id.tv_info, "field 'mInfo'");
    target.mInfo = (TextView) finder.castView(view, R.id.tv_info, "field 'mInfo'");
    view = finder.findRequiredView(source, R.id.tv_profile_title, "field 'mProfileTitle'");
    target.mProfileTitle = (TextView) finder.castView(view, R.id.tv_profile_title, "field 'mProfileTitle'");
    // view_profile is stored as a plain View without a cast, so any widget type in the layout is
    // accepted; view_up_down and view_more_line are handled the same way.
    view = finder.findRequiredView(source, R.id.view_profile, "field 'mProfileView'");
    target.mProfileView = view;
    view = finder.findRequiredView(source, R.id.tv_up_down, "field 'mUpDown' and method 'onClick'");
    target.mUpDown = (TextView) finder.castView(view, R.id.tv_up_down, "field 'mUpDown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_up_down, "field 'mViewUpDown'");
    target.mViewUpDown = view;
    view = finder.findRequiredView(source, R.id.ll_fans, "field 'mFans'");
    target.mFans = (LinearLayout) finder.castView(view, R.id.ll_fans, "field 'mFans'");
    view = finder.findRequiredView(source, R.id.reply_num, "field 'mReplayNum'");
    target.mReplayNum = (TextView) finder.castView(view, R.id.reply_num, "field 'mReplayNum'");
    view = finder.findRequiredView(source, R.id.zan_num, "field 'mZanNum'");
    target.mZanNum = (TextView) finder.castView(view, R.id.zan_num, "field 'mZanNum'");
    view = finder.findRequiredView(source, R.id.ll_listen, "field 'mAudio'");
    target.mAudio = (LinearLayout) finder.castView(view, R.id.ll_listen, "field 'mAudio'");
    view = finder.findRequiredView(source, R.id.listview_audio, "field 'mListView'");
    target.mListView = (ScrollListView) finder.castView(view, R.id.listview_audio, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.ll_no_dynamic, "field 'mNoDynamic'");
    target.mNoDynamic = (LinearLayout) finder.castView(view, R.id.ll_no_dynamic, "field 'mNoDynamic'");
    view = finder.findRequiredView(source, R.id.ll_new_dynamic, "field 'mNewDynamic'");
    target.mNewDynamic = (LinearLayout) finder.castView(view, R.id.ll_new_dynamic, "field 'mNewDynamic'");
    view = finder.findRequiredView(source, R.id.iv_head_little, "field 'mHeadLittle'");
    target.mHeadLittle = (ImageView) finder.castView(view, R.id.iv_head_little, "field 'mHeadLittle'");
    view = finder.findRequiredView(source, R.id.tv_name_little, "field 'mNameLittle'");
    target.mNameLittle = (TextView) finder.castView(view, R.id.tv_name_little, "field 'mNameLittle'");
    view = finder.findRequiredView(source, R.id.tv_time_little, "field 'mTimeLittle'");
    target.mTimeLittle = (TextView) finder.castView(view, R.id.tv_time_little, "field 'mTimeLittle'");
    // first_by is both stored, for setting its text, and clickable, for opening the linked user's
    // page.
    view = finder.findRequiredView(source, R.id.first_by, "field 'mFirstTv' and method 'onClick'");
    target.mFirstTv = (TextView) finder.castView(view, R.id.first_by, "field 'mFirstTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_red_logo_show, "field 'mRedLogoShow'");
    target.mRedLogoShow = (ImageView) finder.castView(view, R.id.iv_red_logo_show, "field 'mRedLogoShow'");
    view = finder.findRequiredView(source, R.id.tv_my_content, "field 'mMyTextContent'");
    target.mMyTextContent = (CollapsibleTextView) finder.castView(view, R.id.tv_my_content, "field 'mMyTextContent'");
    view = finder.findRequiredView(source, R.id.rl_dynamic_current, "field 'mDynamicCurrent'");
    target.mDynamicCurrent = (RelativeLayout) finder.castView(view, R.id.rl_dynamic_current, "field 'mDynamicCurrent'");
    view = finder.findRequiredView(source, R.id.zan, "field 'mZan' and method 'onClick'");
    target.mZan = (TextView) finder.castView(view, R.id.zan, "field 'mZan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.gv_dynamic, "field 'mGridView'");
    target.mGridView = (ScrollGridView) finder.castView(view, R.id.gv_dynamic, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.single_iv, "field 'mSingleIv'");
    target.mSingleIv = (ImageView) finder.castView(view, R.id.single_iv, "field 'mSingleIv'");
    view = finder.findRequiredView(source, R.id.send, "field 'mSend' and method 'onClick'");
    target.mSend = (TextView) finder.castView(view, R.id.send, "field 'mSend'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tape_more, "field 'mTapeMore' and method 'onClick'");
    target.mTapeMore = (TextView) finder.castView(view, R.id.tv_tape_more, "field 'mTapeMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_more_line, "field 'mViewMoreLine'");
    target.mViewMoreLine = view;
    view = finder.findRequiredView(source, R.id.tv_top_title, "field 'mTopTitle'");
    target.mTopTitle = (TextView) finder.castView(view, R.id.tv_top_title, "field 'mTopTitle'");
    view = finder.findRequiredView(source, R.id.head_flow, "field 'mFlowLayout'");
    target.mFlowLayout = (FlowLayout) finder.castView(view, R.id.head_flow, "field 'mFlowLayout'");
    // The audio row is stored so it can be shown or hidden, and it is clickable to open the tape
    // screen.
    view = finder.findRequiredView(source, R.id.rl_audio, "field 'mRlAudio' and method 'onClick'");
    target.mRlAudio = (RelativeLayout) finder.castView(view, R.id.rl_audio, "field 'mRlAudio'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_audio_title, "field 'mAudioTitle'");
    target.mAudioTitle = (TextView) finder.castView(view, R.id.tv_audio_title, "field 'mAudioTitle'");
    view = finder.findRequiredView(source, R.id.tv_audio_time, "field 'mAudioTime'");
    target.mAudioTime = (TextView) finder.castView(view, R.id.tv_audio_time, "field 'mAudioTime'");
    view = finder.findRequiredView(source, R.id.iv_audio_img, "field 'mAudioImg'");
    target.mAudioImg = (ImageView) finder.castView(view, R.id.iv_audio_img, "field 'mAudioImg'");
    view = finder.findRequiredView(source, R.id.iv_head_back, "field 'mHeadBack'");
    target.mHeadBack = (ImageView) finder.castView(view, R.id.iv_head_back, "field 'mHeadBack'");
    view = finder.findRequiredView(source, R.id.scroll_content, "field 'mScrollContent'");
    target.mScrollContent = (ObservableScrollView) finder.castView(view, R.id.scroll_content, "field 'mScrollContent'");
    view = finder.findRequiredView(source, R.id.iv_call, "field 'mBottomCallLogo'");
    target.mBottomCallLogo = (ImageView) finder.castView(view, R.id.iv_call, "field 'mBottomCallLogo'");
    view = finder.findRequiredView(source, R.id.iv_sex, "field 'mSex'");
    target.mSex = (ImageView) finder.castView(view, R.id.iv_sex, "field 'mSex'");
    // rl_call gets only a listener and no field. The view is still required, so the layout must
    // contain it.
    view = finder.findRequiredView(source, R.id.rl_call, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_fans_more, like the four top-bar ids below, is bound only for clicks.
    view = finder.findRequiredView(source, R.id.tv_fans_more, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.message_top_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.message_top_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The ids ending in "leftt" and "rightt" are views separate from message_top_left and
    // message_top_right, but onClick handles them in the same cases.
    view = finder.findRequiredView(source, R.id.message_top_leftt, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.message_top_rightt, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Undoes bind for the fields of this class only; the parent's fields are cleared by
   * super.unbind.
   */
  @Override
  public void unbind(T target) {
    // Parent cleanup runs first, in the same order as bind.
    super.unbind(target);
    // After unbind, activity code that reaches these fields gets null, so callbacks arriving after
    // this point must not touch them.
    target.mContentView = null;
    target.mShowAll = null;
    target.mCollect = null;
    target.mCall = null;
    target.mHead = null;
    target.mName = null;
    target.mDepart = null;
    target.mNum = null;
    target.mCompany = null;
    target.mLlInfo = null;
    target.mZone = null;
    target.mInfo = null;
    target.mProfileTitle = null;
    target.mProfileView = null;
    target.mUpDown = null;
    target.mViewUpDown = null;
    target.mFans = null;
    target.mReplayNum = null;
    target.mZanNum = null;
    target.mAudio = null;
    target.mListView = null;
    target.mNoDynamic = null;
    target.mNewDynamic = null;
    target.mHeadLittle = null;
    target.mNameLittle = null;
    target.mTimeLittle = null;
    target.mFirstTv = null;
    target.mRedLogoShow = null;
    target.mMyTextContent = null;
    target.mDynamicCurrent = null;
    target.mZan = null;
    target.mGridView = null;
    target.mSingleIv = null;
    target.mSend = null;
    target.mTapeMore = null;
    target.mViewMoreLine = null;
    target.mTopTitle = null;
    target.mFlowLayout = null;
    target.mRlAudio = null;
    target.mAudioTitle = null;
    target.mAudioTime = null;
    target.mAudioImg = null;
    target.mHeadBack = null;
    target.mScrollContent = null;
    target.mBottomCallLogo = null;
    target.mSex = null;
  }
}
