/*
 * Binds the six row views of one search result item into a SearchDetailAdapter.ViewHolder by id.
 * Four views are cast to the holder's field types. The two divider views are stored as plain
 * Views, since their fields are declared as View. unbind nulls all six fields.
 */
package com.lorriza.docchat.zs.ui.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.zs.R;

public class SearchDetailAdapter$ViewHolder$$ViewBinder<T extends SearchDetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the row layout lacks the id, so back_up_item must contain each id
    // used here.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.num, "field 'num'");
    target.num = finder.castView(view, R.id.num, "field 'num'");
    view = finder.findRequiredView(source, R.id.message, "field 'message'");
    target.message = finder.castView(view, R.id.message, "field 'message'");
    view = finder.findRequiredView(source, R.id.bottom_line, "field 'mBottomView'");
    // No cast is needed because mBottomView is declared as a plain View.
    target.mBottomView = view;
    view = finder.findRequiredView(source, R.id.bottom_padding_line, "field 'mBottomPaddingView'");
    target.mBottomPaddingView = view;
  }

  @Override
  public void unbind(T target) {
    target.avatar = null;
    target.name = null;
    target.num = null;
    target.message = null;
    target.mBottomView = null;
    target.mBottomPaddingView = null;
  }
}
