/*
 * Connects the user-info screen's views to the activity's fields and to its single click handler.
 * bind first lets the superclass bind its own views. It then looks up each required view by id in
 * the source, casts it into the matching target field, and attaches debounced listeners that
 * forward taps to target.onClick. unbind runs the superclass first and then nulls the same fields.
 * bind must therefore run before any field is read, and unbind clears the fields without detaching
 * the listeners.
 */
package com.lorriza.docchat.zs.ui.doctormessage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;

public class UserInfoActivity$$ViewBinder<T extends com.lorriza.docchat.zs.ui.doctormessage.UserInfoActivity> extends com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder<T> {
  /**
   * findRequiredView fails with an error that quotes the description string when the id is absent.
   * A missing layout id therefore stops binding rather than leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // mIsDocChatLayout is declared as a plain View, so this is the only lookup stored without a
    // castView step.
    view = finder.findRequiredView(source, R.id.is_docchat, "field 'mIsDocChatLayout'");
    target.mIsDocChatLayout = view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarIv'");
    target.mAvatarIv = finder.castView(view, R.id.avatar, "field 'mAvatarIv'");
    view = finder.findRequiredView(source, R.id.person_name, "field 'mPersonNameTv'");
    target.mPersonNameTv = finder.castView(view, R.id.person_name, "field 'mPersonNameTv'");
    view = finder.findRequiredView(source, R.id.phone_num, "field 'mPhoneNumTv'");
    target.mPhoneNumTv = finder.castView(view, R.id.phone_num, "field 'mPhoneNumTv'");
    view = finder.findRequiredView(source, R.id.gender, "field 'mGenderTv'");
    target.mGenderTv = finder.castView(view, R.id.gender, "field 'mGenderTv'");
    view = finder.findRequiredView(source, R.id.single_msg, "field 'mSingleMsgTv'");
    target.mSingleMsgTv = finder.castView(view, R.id.single_msg, "field 'mSingleMsgTv'");
    view = finder.findRequiredView(source, R.id.invitecode, "field 'mChannelCodeTv'");
    target.mChannelCodeTv = finder.castView(view, R.id.invitecode, "field 'mChannelCodeTv'");
    view = finder.findRequiredView(source, R.id.hot_line, "field 'mHotLineTv'");
    target.mHotLineTv = finder.castView(view, R.id.hot_line, "field 'mHotLineTv'");
    view = finder.findRequiredView(source, R.id.career_msg, "field 'mCareerMsgTv'");
    target.mCareerMsgTv = finder.castView(view, R.id.career_msg, "field 'mCareerMsgTv'");
    view = finder.findRequiredView(source, R.id.iv1, "field 'mIv1'");
    target.mIv1 = finder.castView(view, R.id.iv1, "field 'mIv1'");
    // This id is both a field and a click source. The same view is cast into mInviteLayout and
    // then given a listener, and the description names both uses.
    view = finder.findRequiredView(source, R.id.invitecode_layout, "field 'mInviteLayout' and method 'onClick'");
    target.mInviteLayout = finder.castView(view, R.id.invitecode_layout, "field 'mInviteLayout'");
    // DebouncingOnClickListener collapses rapid repeated taps, so one gesture reaches onClick
    // once. This matters here because several targets start activities for a result.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.back_ground, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back_ground, "field 'mBack'");
    // change_avatar and the ids bound below it serve only as click sources. The activity keeps no
    // field for them, so unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.change_avatar, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.career_msg_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.person_detail, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.change_gender, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.change_name, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_change_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields assigned in bind are nulled here. The click listeners stay on the views, still
   * holding the target.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mIsDocChatLayout = null;
    target.mAvatarIv = null;
    target.mPersonNameTv = null;
    target.mPhoneNumTv = null;
    target.mGenderTv = null;
    target.mSingleMsgTv = null;
    target.mChannelCodeTv = null;
    target.mHotLineTv = null;
    target.mCareerMsgTv = null;
    target.mIv1 = null;
    target.mInviteLayout = null;
    target.mBack = null;
  }
}
