/*
 * Wires MyFansActivity's top-right view to its setOnClick method through a debouncing listener,
 * after the base binder has bound the shared top-bar views. No fields are bound here, so unbind
 * only delegates to the base.
 */
package com.lorriza.docchat.zs.ui.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;

public class MyFansActivity$$ViewBinder<T extends MyFansActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.top_right, "method 'setOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

  }
}
