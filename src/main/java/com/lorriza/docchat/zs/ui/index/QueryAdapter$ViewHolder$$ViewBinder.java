/*
 * Connects a QueryAdapter.ViewHolder to the views of one list row. bind looks up each of the five
 * ids in the source view and fails if any is missing. It stores the views in the holder's fields
 * and casts the name, phone and call views to their field types. unbind clears the same five
 * fields so the holder no longer points at the row.
 */
package com.lorriza.docchat.zs.ui.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.zs.R;

public class QueryAdapter$ViewHolder$$ViewBinder<T extends QueryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.tv_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'mPhone'");
    target.mPhone = finder.castView(view, R.id.tv_phone, "field 'mPhone'");
    view = finder.findRequiredView(source, R.id.call_img, "field 'mCall'");
    target.mCall = finder.castView(view, R.id.call_img, "field 'mCall'");
    view = finder.findRequiredView(source, R.id.bottom_line, "field 'mBottom'");
    target.mBottom = view;
    view = finder.findRequiredView(source, R.id.last_line, "field 'mLastLine'");
    target.mLastLine = view;
  }

  @Override public void unbind(T target) {
    target.mName = null;
    target.mPhone = null;
    target.mCall = null;
    target.mBottom = null;
    target.mLastLine = null;
  }
}
