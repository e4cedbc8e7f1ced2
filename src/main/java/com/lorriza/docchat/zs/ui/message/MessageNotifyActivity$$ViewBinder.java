/*
 * Hooks the top-right view of a MessageNotifyActivity to its onClick(). This runs after the base
 * binder has bound the shared top-bar views, and a layout without R.id.top_right makes
 * findRequiredView fail.
 */
package com.lorriza.docchat.zs.ui.message;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;

public class MessageNotifyActivity$$ViewBinder<T extends MessageNotifyActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.top_right, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick();
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
