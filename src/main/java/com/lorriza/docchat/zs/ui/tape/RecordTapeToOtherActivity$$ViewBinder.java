/*
 * Connects the recording screen's views to the target activity's fields and routes its button taps
 * to the activity's click handler. bind first runs the parent binder, then looks up each view by
 * id, casts it into the matching field and attaches a debouncing listener that forwards to
 * target.onClick. unbind runs the parent's unbind and then nulls the same six fields that bind
 * filled.
 */
package com.lorriza.docchat.zs.ui.tape;

import android.view.View;

import com.lorriza.docchat.zs.R;

public class RecordTapeToOtherActivity$$ViewBinder<T extends com.lorriza.docchat.zs.ui.tape.RecordTapeToOtherActivity> extends com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder<T> {

  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so views bound by the base class are in place before this
    // class's own lookups.
    super.bind(finder, target, source);

    View view;
    // findRequiredView reports the description string in its error when the id is absent from the
    // layout. This start/stop view is stored in a field and also gets a listener.
    view = finder.findRequiredView(source, R.id.iv_star_stop, "field 'mStartStop' and method 'onClick'");
    target.mStartStop = finder.castView(view, R.id.iv_star_stop, "field 'mStartStop'");
    // DebouncingOnClickListener drops taps that arrive too close together, so a fast double tap
    // reaches onClick only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_start_stop_tip, "field 'mTip'");
    target.mTip = finder.castView(view, R.id.tv_start_stop_tip, "field 'mTip'");
    view = finder.findRequiredView(source, R.id.tv_max_time_tip, "field 'mMaxTimeTip'");
    target.mMaxTimeTip = finder.castView(view, R.id.tv_max_time_tip, "field 'mMaxTimeTip'");
    view = finder.findRequiredView(source, R.id.tv_count_time, "field 'mCountTime'");
    target.mCountTime = finder.castView(view, R.id.tv_count_time, "field 'mCountTime'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'mBottom'");
    target.mBottom = finder.castView(view, R.id.ll_bottom, "field 'mBottom'");
    view = finder.findRequiredView(source, R.id.iv_volume, "field 'mVolume'");
    target.mVolume = finder.castView(view, R.id.iv_volume, "field 'mVolume'");
    // The preview, re-record, publish and top-left back views get a listener but no field, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_try_listen, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_retape, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_publish, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.record_top_left, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the fields are cleared. The listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mStartStop = null;
    target.mTip = null;
    target.mMaxTimeTip = null;
    target.mCountTime = null;
    target.mBottom = null;
    target.mVolume = null;
  }
}
