/*
 * Binds SetSurfaceActivity's views through ButterKnife. The grid is required and stored in
 * mGridView, and both title-bar buttons send debounced clicks to the activity's onClick, which
 * tells them apart by view id. The title views are not kept in fields, so unbind only clears
 * mGridView.
 */
package com.lorriza.docchat.zs.ui.story;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;

public class SetSurfaceActivity$$ViewBinder<T extends SetSurfaceActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.gv_view, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gv_view, "field 'mGridView'");
    // Only a click listener is attached here and no field is filled, so this view needs no
    // clearing in unbind.
    view = finder.findRequiredView(source, R.id.title_top_left, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title_top_right, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mGridView = null;
  }
}
