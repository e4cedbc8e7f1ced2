/*
 * Binds the nine views of one message row to the matching MessageNotifyAdapter.ViewHolder fields,
 * and unbind clears them again. Each view is looked up with findRequiredView, so a layout missing
 * any of these ids fails at bind time instead of leaving a null field. castView then converts each
 * view to the field's declared type, which makes a view of the wrong class fail at bind time as
 * well.
 */
package com.lorriza.docchat.zs.ui.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.zs.R;

public class MessageNotifyAdapter$ViewHolder$$ViewBinder<T extends MessageNotifyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string on each lookup names the target field, and it appears in the error
   * raised for a missing or mistyped view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.notify_icon, "field 'notifyIcon'");
    target.notifyIcon = finder.castView(view, R.id.notify_icon, "field 'notifyIcon'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarImg'");
    target.mAvatarImg = finder.castView(view, R.id.avatar, "field 'mAvatarImg'");
    view = finder.findRequiredView(source, R.id.rl_audio, "field 'mRlAudio'");
    target.mRlAudio = finder.castView(view, R.id.rl_audio, "field 'mRlAudio'");
    view = finder.findRequiredView(source, R.id.tv_audio_title, "field 'mAudioTitle'");
    target.mAudioTitle = finder.castView(view, R.id.tv_audio_title, "field 'mAudioTitle'");
    view = finder.findRequiredView(source, R.id.tv_audio_time, "field 'mAudioTime'");
    target.mAudioTime = finder.castView(view, R.id.tv_audio_time, "field 'mAudioTime'");
    view = finder.findRequiredView(source, R.id.iv_audio_img, "field 'mAudioImg'");
    target.mAudioImg = finder.castView(view, R.id.iv_audio_img, "field 'mAudioImg'");
  }

  /**
   * Drops every view reference the holder got from bind, so the holder stops pointing at the row's
   * views.
   */
  @Override public void unbind(T target) {
    target.time = null;
    target.notifyIcon = null;
    target.title = null;
    target.content = null;
    target.mAvatarImg = null;
    target.mRlAudio = null;
    target.mAudioTitle = null;
    target.mAudioTime = null;
    target.mAudioImg = null;
  }
}
