/*
 * Binds the five top-bar views of a BaseTopActivity by id and sends clicks on the left, right and
 * title views to the target's onTopClick through debouncing listeners. bind must run after a
 * layout containing these ids has been set. unbind only nulls the fields and leaves the click
 * listeners on the views.
 */
package com.lorriza.docchat.zs.ui.base;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;

public class BaseTopActivity$$ViewBinder<T extends BaseTopActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and the method, so the error raised by the required
    // lookup says which binding failed.
    view = finder.findRequiredView(source, R.id.top_left, "field 'topLeft' and method 'onTopClick'");
    target.topLeft = finder.castView(view, R.id.top_left, "field 'topLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.top_right, "field 'topRight' and method 'onTopClick'");
    target.topRight = finder.castView(view, R.id.top_right, "field 'topRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.top_title, "field 'topTitle' and method 'onTopClick'");
    target.topTitle = finder.castView(view, R.id.top_title, "field 'topTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
    target.topBar = finder.castView(view, R.id.top_bar, "field 'topBar'");
    // The base line is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.top_base_line, "field 'mTopBaseLine'");
    target.mTopBaseLine = view;
  }

  @Override public void unbind(T target) {
    // Cleared in the same order they were bound; ListActivity and ListFragment call
    // ButterKnife.unbind when they are torn down.
    target.topLeft = null;
    target.topRight = null;
    target.topTitle = null;
    target.topBar = null;
    target.mTopBaseLine = null;
  }
}
