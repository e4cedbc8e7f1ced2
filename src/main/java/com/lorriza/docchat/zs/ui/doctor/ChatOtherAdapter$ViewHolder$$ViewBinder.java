/*
 * Wires the views of one chat_other_item row into the fields of a ChatOtherAdapter.ViewHolder, and
 * clears them again. bind asks the finder for each of the nineteen ids in the given source view
 * and casts the result to the field's declared type. Every lookup is required, so a missing id
 * makes binding fail, with the quoted field description used in the error. unbind sets the same
 * nineteen fields back to null. The holder's constructor calls ButterKnife.bind, which reaches
 * bind here, so each holder is filled once, when its row layout is first inflated.
 */
package com.lorriza.docchat.zs.ui.doctor;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.view.CircleImageBlueView;
import com.lorriza.docchat.zs.view.CircleImageView;

/**
 * T may be ViewHolder or a subclass of it. source is the row's root view, passed in by
 * ButterKnife.bind from the holder's constructor.
 */
public class ChatOtherAdapter$ViewHolder$$ViewBinder<T extends ChatOtherAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step is a required lookup followed by a typed cast into the matching field. The id and
   * the description string must name the same field, so that any failure points at the right one.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_from_time, "field 'mFromTime'");
    target.mFromTime = finder.castView(view, R.id.tv_from_time, "field 'mFromTime'");
    view = finder.findRequiredView(source, R.id.rl_audio_part, "field 'mAudioPart'");
    target.mAudioPart = finder.castView(view, R.id.rl_audio_part, "field 'mAudioPart'");
    view = finder.findRequiredView(source, R.id.rl_other_me, "field 'mOtherMe'");
    target.mOtherMe = finder.castView(view, R.id.rl_other_me, "field 'mOtherMe'");
    view = finder.findRequiredView(source, R.id.tv_voice_time, "field 'mAudioTime'");
    target.mAudioTime = finder.castView(view, R.id.tv_voice_time, "field 'mAudioTime'");
    view = finder.findRequiredView(source, R.id.tv_voice_from_name, "field 'mAudioFromName'");
    target.mAudioFromName = finder.castView(view, R.id.tv_voice_from_name, "field 'mAudioFromName'");
    view = finder.findRequiredView(source, R.id.rl_image_info, "field 'mAudioPlay'");
    target.mAudioPlay = finder.castView(view, R.id.rl_image_info, "field 'mAudioPlay'");
    view = finder.findRequiredView(source, R.id.iv_voice_head, "field 'mAudioImg'");
    target.mAudioImg = finder.castView(view, R.id.iv_voice_head, "field 'mAudioImg'");
    view = finder.findRequiredView(source, R.id.iv_voice_head_blue, "field 'mAudioImgeBlue'");
    target.mAudioImgeBlue = finder.castView(view, R.id.iv_voice_head_blue, "field 'mAudioImgeBlue'");
    view = finder.findRequiredView(source, R.id.iv_voice_tip, "field 'mVoiceTip'");
    target.mVoiceTip = finder.castView(view, R.id.iv_voice_tip, "field 'mVoiceTip'");
    view = finder.findRequiredView(source, R.id.rl_call_part, "field 'mCallPart'");
    target.mCallPart = finder.castView(view, R.id.rl_call_part, "field 'mCallPart'");
    view = finder.findRequiredView(source, R.id.iv_call_logo, "field 'mCallLogo'");
    target.mCallLogo = finder.castView(view, R.id.iv_call_logo, "field 'mCallLogo'");
    view = finder.findRequiredView(source, R.id.tv_call_time, "field 'mCallTime'");
    target.mCallTime = finder.castView(view, R.id.tv_call_time, "field 'mCallTime'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'mCallTip'");
    target.mCallTip = finder.castView(view, R.id.tv_tip, "field 'mCallTip'");
    view = finder.findRequiredView(source, R.id.tv_times, "field 'mCallCreatTime'");
    target.mCallCreatTime = finder.castView(view, R.id.tv_times, "field 'mCallCreatTime'");
    // mBottomView and mViewLine are declared as plain View, so the found view is assigned directly
    // without castView.
    view = finder.findRequiredView(source, R.id.view_bottom, "field 'mBottomView'");
    target.mBottomView = view;
    view = finder.findRequiredView(source, R.id.iv_start_logo, "field 'mStartLogo'");
    target.mStartLogo = finder.castView(view, R.id.iv_start_logo, "field 'mStartLogo'");
    view = finder.findRequiredView(source, R.id.iv_fire, "field 'mFire'");
    target.mFire = finder.castView(view, R.id.iv_fire, "field 'mFire'");
    view = finder.findRequiredView(source, R.id.iv_up_status, "field 'mUpStatus'");
    target.mUpStatus = finder.castView(view, R.id.iv_up_status, "field 'mUpStatus'");
    view = finder.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
    target.mViewLine = view;
  }

  /**
   * Drops every reference that bind set, so the holder no longer keeps the row's views. The order
   * of the assignments does not matter.
   */
  @Override public void unbind(T target) {
    target.mFromTime = null;
    target.mAudioPart = null;
    target.mOtherMe = null;
    target.mAudioTime = null;
    target.mAudioFromName = null;
    target.mAudioPlay = null;
    target.mAudioImg = null;
    target.mAudioImgeBlue = null;
    target.mVoiceTip = null;
    target.mCallPart = null;
    target.mCallLogo = null;
    target.mCallTime = null;
    target.mCallTip = null;
    target.mCallCreatTime = null;
    target.mBottomView = null;
    target.mStartLogo = null;
    target.mFire = null;
    target.mUpStatus = null;
    target.mViewLine = null;
  }
}
