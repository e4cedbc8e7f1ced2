/*
 * Connects the favorites screen fields to its layout: bind finds the list, content area,
 * swipe-refresh container and side letter bar by id, casting where the field type needs it, and
 * unbind sets all four back to null.
 */
package com.lorriza.docchat.zs.ui.index;

import android.view.View;

import butterknife.ButterKnife;

import com.lorriza.docchat.zs.R;

public class FavoritesFragment$$ViewBinder<T extends FavoritesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    // The content area is a plain View, so no cast is done.
    target.mContentLayout = view;
    view = finder.findRequiredView(source, R.id.mswiper_layout, "field 'mSwiperLayout'");
    target.mSwiperLayout = finder.castView(view, R.id.mswiper_layout, "field 'mSwiperLayout'");
    view = finder.findRequiredView(source, R.id.sidrbar, "field 'mSideBar'");
    target.mSideBar = finder.castView(view, R.id.sidrbar, "field 'mSideBar'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.mContentLayout = null;
    target.mSwiperLayout = null;
    target.mSideBar = null;
  }
}
