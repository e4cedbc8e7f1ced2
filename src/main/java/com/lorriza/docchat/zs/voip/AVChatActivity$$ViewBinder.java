/*
 * Binds AVChatActivity's layout views into its fields and routes its button clicks. bind first
 * lets the base binder attach the views it handles. It then looks up each required view in the
 * source by id and casts it into the matching field. For six controls it installs a debouncing
 * listener that forwards to the activity's single onClick, which dispatches on the view id. unbind
 * later clears the fields that bind set.
 */
package com.lorriza.docchat.zs.voip;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;

/**
 * T is a type parameter, so subclasses of AVChatActivity can reuse this binder; the base binder
 * handles the fields that BaseTopActivity declares.
 */
public class AVChatActivity$$ViewBinder<T extends AVChatActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so the base activity's views are bound before this class's own fields.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error naming the quoted field when the id is missing from the
    // layout, so every id used here must exist there. castView checks the found view against the
    // field's type.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'mHead'");
    target.mHead = finder.castView(view, R.id.iv_head, "field 'mHead'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.tv_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mStatus'");
    target.mStatus = finder.castView(view, R.id.tv_status, "field 'mStatus'");
    view = finder.findRequiredView(source, R.id.avchat_time, "field 'mTimeChron'");
    target.mTimeChron = finder.castView(view, R.id.avchat_time, "field 'mTimeChron'");
    view = finder.findRequiredView(source, R.id.ll_calling, "field 'mCallingLayout'");
    target.mCallingLayout = finder.castView(view, R.id.ll_calling, "field 'mCallingLayout'");
    view = finder.findRequiredView(source, R.id.ll_incoming, "field 'mIncominglayout'");
    target.mIncominglayout = finder.castView(view, R.id.ll_incoming, "field 'mIncominglayout'");
    view = finder.findRequiredView(source, R.id.tv_mute, "field 'mMute' and method 'onClick'");
    target.mMute = finder.castView(view, R.id.tv_mute, "field 'mMute'");
    // DebouncingOnClickListener drops a click that arrives before the main thread clears its flag
    // from the previous click, so a rapid double tap toggles mute only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_hands_free, "field 'mHandsFree' and method 'onClick'");
    target.mHandsFree = finder.castView(view, R.id.tv_hands_free, "field 'mHandsFree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_transform, "field 'mTransform' and method 'onClick'");
    target.mTransform = finder.castView(view, R.id.iv_transform, "field 'mTransform'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mImageBack'");
    target.mImageBack = finder.castView(view, R.id.iv_back, "field 'mImageBack'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'mCancle' and method 'onClick'");
    target.mCancle = finder.castView(view, R.id.tv_cancel, "field 'mCancle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The answer and refuse buttons have no field; only their clicks are wired, into the same
    // onClick as the others.
    view = finder.findRequiredView(source, R.id.tv_answer, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_refuse, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // Clears only the fields this class set; super clears the base activity's fields. The click
    // listeners stay attached to the views.
    super.unbind(target);

    target.mHead = null;
    target.mName = null;
    target.mStatus = null;
    target.mTimeChron = null;
    target.mCallingLayout = null;
    target.mIncominglayout = null;
    target.mMute = null;
    target.mHandsFree = null;
    target.mTransform = null;
    target.mImageBack = null;
    target.mCancle = null;
  }
}
