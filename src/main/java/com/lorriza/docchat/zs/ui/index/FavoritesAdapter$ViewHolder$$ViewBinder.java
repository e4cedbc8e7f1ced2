/*
 * Wires the favorites row holder to its views: bind looks up each required id in the inflated row
 * and stores it in the matching holder field, and unbind clears the same seven fields so the row
 * views can be released.
 */
package com.lorriza.docchat.zs.ui.index;

import android.view.View;

import butterknife.ButterKnife;

import com.lorriza.docchat.zs.R;

public class FavoritesAdapter$ViewHolder$$ViewBinder<T extends FavoritesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field text is what the finder reports if this id is missing from the row layout.
    view = finder.findRequiredView(source, R.id.catalog, "field 'catalog'");
    target.catalog = finder.castView(view, R.id.catalog, "field 'catalog'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.num, "field 'num'");
    target.num = finder.castView(view, R.id.num, "field 'num'");
    view = finder.findRequiredView(source, R.id.message, "field 'message'");
    target.message = finder.castView(view, R.id.message, "field 'message'");
    // The two divider views are declared as plain View, so they are assigned without a cast.
    view = finder.findRequiredView(source, R.id.fav_title_line, "field 'mTitleLine'");
    target.mTitleLine = view;
    view = finder.findRequiredView(source, R.id.line1, "field 'mLine1'");
    target.mLine1 = view;
  }

  @Override public void unbind(T target) {
    target.catalog = null;
    target.avatar = null;
    target.name = null;
    target.num = null;
    target.message = null;
    target.mTitleLine = null;
    target.mLine1 = null;
  }
}
