/*
 * Connects a RecentFragment to its inflated views: bind stores the title text and red-dot icon in
 * the fragment's fields and sends message-icon taps to onClick; unbind nulls those fields.
 */
package com.lorriza.docchat.zs.ui.index;

import android.view.View;

import com.lorriza.docchat.zs.R;

public class RecentFragment$$ViewBinder<T extends com.lorriza.docchat.zs.ui.index.RecentFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_title, "field 'mTopTitleTextView'");
    target.mTopTitleTextView = finder.castView(view, R.id.top_title, "field 'mTopTitleTextView'");
    view = finder.findRequiredView(source, R.id.iv_red_notify, "field 'mNotifyIcon'");
    target.mNotifyIcon = finder.castView(view, R.id.iv_red_notify, "field 'mNotifyIcon'");
    // The message icon gets only a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_message, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTopTitleTextView = null;
    target.mNotifyIcon = null;
  }
}
