/*
 * Looks up each view MyFavoritesActivity needs by id, casts it to the field's type, and fails
 * through findRequiredView when any view is missing. It also routes clicks on the top-right view
 * to setOnClick through a debouncing listener, which ignores rapid repeat taps. unbind calls the
 * base unbind and then clears the four view fields, so the activity holds no views once it is
 * released.
 */
package com.lorriza.docchat.zs.ui.account;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;
import com.lorriza.docchat.zs.view.SideBar;

public class MyFavoritesActivity$$ViewBinder<T extends MyFavoritesActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = (ListView) finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    // mContentLayout is a plain View, so no cast is needed.
    target.mContentLayout = view;
    view = finder.findRequiredView(source, R.id.mswiper_layout, "field 'mSwiperLayout'");
    target.mSwiperLayout = (SwipeRefreshLayout) finder.castView(view, R.id.mswiper_layout, "field 'mSwiperLayout'");
    view = finder.findRequiredView(source, R.id.sidrbar, "field 'mSideBar'");
    target.mSideBar = (SideBar) finder.castView(view, R.id.sidrbar, "field 'mSideBar'");
    view = finder.findRequiredView(source, R.id.top_right, "method 'setOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mListView = null;
    target.mContentLayout = null;
    target.mSwiperLayout = null;
    target.mSideBar = null;
  }
}
