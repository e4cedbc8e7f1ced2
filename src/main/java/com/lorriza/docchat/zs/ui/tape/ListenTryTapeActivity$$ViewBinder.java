/*
 * Connects the views of ListenTryTapeActivity to its fields and click handler once the layout is
 * set. bind first lets the BaseTopActivity binder handle the inherited views, then looks up each
 * id in source, stores four of the views in fields and routes taps on four ids to target.onClick.
 * unbind also calls the parent first and then nulls those four fields.
 */
package com.lorriza.docchat.zs.ui.tape;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;

public class ListenTryTapeActivity$$ViewBinder<T extends ListenTryTapeActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is missing, and the quoted text names the field and
    // method being bound, for that error message.
    view = finder.findRequiredView(source, R.id.iv_play, "field 'mPlay' and method 'onClick'");
    target.mPlay = finder.castView(view, R.id.iv_play, "field 'mPlay'");
    // The debouncing listener keeps a quick double tap from reaching onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_listen_head, "field 'mHead' and method 'onClick'");
    target.mHead = finder.castView(view, R.id.iv_listen_head, "field 'mHead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_listen_time, "field 'mListenTime'");
    target.mListenTime = finder.castView(view, R.id.tv_listen_time, "field 'mListenTime'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    // tv_back and record_top_left only get a click listener; the activity keeps no field for them.
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.record_top_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Only the views stored in bind are cleared here; click listeners stay on the views.
    target.mPlay = null;
    target.mHead = null;
    target.mListenTime = null;
    target.mIvBack = null;
  }
}
