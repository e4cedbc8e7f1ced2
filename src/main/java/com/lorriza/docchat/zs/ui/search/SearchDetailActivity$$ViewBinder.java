/*
 * Binds SearchDetailActivity's views to its fields after the base binder has run. The list, swipe
 * layout and search field are looked up by id and cast into the activity's fields. Clicks on the
 * back and cancel views both go to the activity's single onClick, which switches on the view id.
 * unbind clears only the three fields, after the base unbind.
 */
package com.lorriza.docchat.zs.ui.search;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;

public class SearchDetailActivity$$ViewBinder<T extends SearchDetailActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Lets the base binder set up whatever it owns before the fields below are filled.
    super.bind(finder, target, source);
    View view;
    // findRequiredView throws, with the quoted description in the message, when the id is missing
    // from the inflated layout, so the search_detail layout must contain every id used here.
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.mswiper_layout, "field 'mSwiperLayout'");
    target.mSwiperLayout = finder.castView(view, R.id.mswiper_layout, "field 'mSwiperLayout'");
    view = finder.findRequiredView(source, R.id.search_et, "field 'mSearchEdit'");
    target.mSearchEdit = finder.castView(view, R.id.search_et, "field 'mSearchEdit'");
    view = finder.findRequiredView(source, R.id.left_back, "method 'onClick'");
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cancel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    // The click listeners stay on the views; only the field references are dropped.
    target.mListView = null;
    target.mSwiperLayout = null;
    target.mSearchEdit = null;
  }
}
