/*
 * Connects each view of a voice list row to the matching field of MyVoiceAdapter.ViewHolder, and
 * clears those fields again. ButterKnife calls bind with the row view as the source when the
 * holder is constructed. Later, unbind drops every reference so the holder no longer keeps the
 * views. Both methods cover the same thirteen fields, so a field added to the holder needs a line
 * in each.
 */
package com.lorriza.docchat.zs.ui.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.zs.R;

/**
 * Bounding T by ViewHolder lets the same binder fill that holder or any subclass of it, since only
 * its fields are touched.
 */
public class MyVoiceAdapter$ViewHolder$$ViewBinder<T extends com.lorriza.docchat.zs.ui.message.MyVoiceAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps: find the view by its id in the row, then cast it to the field's
    // declared type. The description string names the field, so a missing view or a wrong view
    // type in the layout fails with a message pointing at that field.
    view = finder.findRequiredView(source, R.id.iv_my_head, "field 'mMyHead'");
    target.mMyHead = finder.castView(view, R.id.iv_my_head, "field 'mMyHead'");
    view = finder.findRequiredView(source, R.id.tv_my_name, "field 'mMyName'");
    target.mMyName = finder.castView(view, R.id.tv_my_name, "field 'mMyName'");
    view = finder.findRequiredView(source, R.id.iv_audio_img, "field 'mMyVoiceImg'");
    target.mMyVoiceImg = finder.castView(view, R.id.iv_audio_img, "field 'mMyVoiceImg'");
    view = finder.findRequiredView(source, R.id.tv_audio_time, "field 'mMyVoiceTime'");
    target.mMyVoiceTime = finder.castView(view, R.id.tv_audio_time, "field 'mMyVoiceTime'");
    view = finder.findRequiredView(source, R.id.tv_audio_title, "field 'mMyVoiceTitle'");
    target.mMyVoiceTitle = finder.castView(view, R.id.tv_audio_title, "field 'mMyVoiceTitle'");
    view = finder.findRequiredView(source, R.id.tv_my_time, "field 'mMyTime'");
    target.mMyTime = finder.castView(view, R.id.tv_my_time, "field 'mMyTime'");
    view = finder.findRequiredView(source, R.id.iv_my_del, "field 'mDelVoice'");
    target.mDelVoice = finder.castView(view, R.id.iv_my_del, "field 'mDelVoice'");
    view = finder.findRequiredView(source, R.id.tv_time_out, "field 'mVoiceTime'");
    target.mVoiceTime = finder.castView(view, R.id.tv_time_out, "field 'mVoiceTime'");
    view = finder.findRequiredView(source, R.id.rl_my_voice, "field 'mVoice'");
    target.mVoice = finder.castView(view, R.id.rl_my_voice, "field 'mVoice'");
    view = finder.findRequiredView(source, R.id.tv_audio_status, "field 'mVoiceStatus'");
    target.mVoiceStatus = finder.castView(view, R.id.tv_audio_status, "field 'mVoiceStatus'");
    view = finder.findRequiredView(source, R.id.tv_voice_play_num, "field 'mPlayNum'");
    target.mPlayNum = finder.castView(view, R.id.tv_voice_play_num, "field 'mPlayNum'");
    view = finder.findRequiredView(source, R.id.tv_voice_bubble_num, "field 'mBubbleNum'");
    target.mBubbleNum = finder.castView(view, R.id.tv_voice_bubble_num, "field 'mBubbleNum'");
    view = finder.findRequiredView(source, R.id.iv_share, "field 'mShare'");
    target.mShare = finder.castView(view, R.id.iv_share, "field 'mShare'");
  }

  /**
   * Clears the same fields bind filled, in the same order, so the holder stops referencing the
   * row's views.
   */
  @Override public void unbind(T target) {
    target.mMyHead = null;
    target.mMyName = null;
    target.mMyVoiceImg = null;
    target.mMyVoiceTime = null;
    target.mMyVoiceTitle = null;
    target.mMyTime = null;
    target.mDelVoice = null;
    target.mVoiceTime = null;
    target.mVoice = null;
    target.mVoiceStatus = null;
    target.mPlayNum = null;
    target.mBubbleNum = null;
    target.mShare = null;
  }
}
