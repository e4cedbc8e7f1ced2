/*
 * Wires the contacts list screen's views after the parent binder has bound its own. Three required
 * views are looked up by id and cast into the activity's fields, and the top-right view gets a
 * click listener that calls onClickAdd; unbind clears the same three fields after the parent's
 * unbind.
 */
package com.lorriza.docchat.zs.ui.addresslist;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;
import com.lorriza.docchat.zs.view.SideBar;

public class PhoneListActivity$$ViewBinder<T extends PhoneListActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The parent binding runs first, so inherited views are set before this screen's.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'mlistView'");
    target.mlistView = finder.castView(view, R.id.list_view, "field 'mlistView'");
    view = finder.findRequiredView(source, R.id.sidrbar, "field 'mSideBar'");
    target.mSideBar = finder.castView(view, R.id.sidrbar, "field 'mSideBar'");
    view = finder.findRequiredView(source, R.id.empty_tv, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_tv, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.top_right, "method 'onClickAdd'");
    // The debouncing listener ignores repeated clicks in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAdd();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the field references are cleared; the click listener stays on the view.
    target.mlistView = null;
    target.mSideBar = null;
    target.emptyView = null;
  }
}
