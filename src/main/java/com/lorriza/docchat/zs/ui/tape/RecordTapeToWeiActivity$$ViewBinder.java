/*
 * Connects RecordTapeToWeiActivity's views and clicks to the activity after its layout is set.
 * bind first runs the parent binder, then looks up five views by id and stores them in the
 * activity's fields. It sends clicks from five more ids to the activity's single onClick, which
 * switches on the clicked view's id. unbind clears the five stored fields after the parent's
 * unbind.
 */
package com.lorriza.docchat.zs.ui.tape;

import android.view.View;

import com.lorriza.docchat.zs.R;

public class RecordTapeToWeiActivity$$ViewBinder<T extends com.lorriza.docchat.zs.ui.tape.RecordTapeToWeiActivity> extends com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // Lets the base activity's binder fill its own fields before the ones declared here.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the id is absent from the layout; the quoted text names the field
    // or method in that error.
    view = finder.findRequiredView(source, R.id.iv_record, "field 'mRecordVolume'");
    target.mRecordVolume = finder.castView(view, R.id.iv_record, "field 'mRecordVolume'");
    view = finder.findRequiredView(source, R.id.tv_record_time, "field 'mRecordTime'");
    target.mRecordTime = finder.castView(view, R.id.tv_record_time, "field 'mRecordTime'");
    view = finder.findRequiredView(source, R.id.tv_time_down, "field 'mTimeDown'");
    target.mTimeDown = finder.castView(view, R.id.tv_time_down, "field 'mTimeDown'");
    view = finder.findRequiredView(source, R.id.rl_status_start, "field 'mStatusStart'");
    target.mStatusStart = finder.castView(view, R.id.rl_status_start, "field 'mStatusStart'");
    view = finder.findRequiredView(source, R.id.ll_status_stop, "field 'mStatusStop'");
    target.mStatusStop = finder.castView(view, R.id.ll_status_stop, "field 'mStatusStop'");
    view = finder.findRequiredView(source, R.id.tv_start, "method 'onClick'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap on
    // send reaches onClick once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_bottom_cancel, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_bottom_record_send, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.top_left, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.top_right, "method 'onClick'");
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
   * Only the five view fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mRecordVolume = null;
    target.mRecordTime = null;
    target.mTimeDown = null;
    target.mStatusStart = null;
    target.mStatusStop = null;
  }
}
