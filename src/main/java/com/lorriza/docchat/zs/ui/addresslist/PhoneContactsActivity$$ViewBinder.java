/*
 * Binds the contacts screen's views for ButterKnife. bind lets the parent binder set its own views
 * first, then looks up each required view by layout id in source and casts it into the matching
 * field of the activity. unbind releases the parent's views and then sets those same fields to
 * null.
 */
package com.lorriza.docchat.zs.ui.addresslist;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;
import com.lorriza.docchat.zs.view.PinnedHeaderListView;
import com.lorriza.docchat.zs.view.SideBar;

public class PhoneContactsActivity$$ViewBinder<T extends PhoneContactsActivity> extends BaseTopActivity$$ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a missing id in the inflated layout stops
   * binding with an error that names the field from its description string, rather than leaving a
   * null field for later code.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    // The parent binder runs before this screen's own lookups, so the base activity's views are
    // set by the time these fields are filled.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.friends_display, "field 'mPinnedListView'");
    // castView converts the found view to the field's declared type, here the pinned-header list;
    // the id and description are passed again for its error message.
    target.mPinnedListView = finder.castView(view, R.id.friends_display, "field 'mPinnedListView'");
    view = finder.findRequiredView(source, R.id.friends_myletterlistview, "field 'mBladeView'");
    target.mBladeView = finder.castView(view, R.id.friends_myletterlistview, "field 'mBladeView'");
    view = finder.findRequiredView(source, R.id.empty_tv, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_tv, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.tv_sider_dialog, "field 'tvSiderDialog'");
    target.tvSiderDialog = finder.castView(view, R.id.tv_sider_dialog, "field 'tvSiderDialog'");
    view = finder.findRequiredView(source, R.id.goto_search, "field 'mGotoSearch'");
    target.mGotoSearch = finder.castView(view, R.id.goto_search, "field 'mGotoSearch'");
    view = finder.findRequiredView(source, R.id.tv_show_num, "field 'mShowNum'");
    target.mShowNum = finder.castView(view, R.id.tv_show_num, "field 'mShowNum'");
    view = finder.findRequiredView(source, R.id.tv_add_friends, "field 'mAddFriends'");
    target.mAddFriends = finder.castView(view, R.id.tv_add_friends, "field 'mAddFriends'");
    view = finder.findRequiredView(source, R.id.tv_attentions, "field 'mAttentions'");
    target.mAttentions = finder.castView(view, R.id.tv_attentions, "field 'mAttentions'");
    view = finder.findRequiredView(source, R.id.tv_send_wei, "field 'mSendWei'");
    target.mSendWei = finder.castView(view, R.id.tv_send_wei, "field 'mSendWei'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing the fields drops this activity's references to the views once unbinding is done.
    target.mPinnedListView = null;
    target.mBladeView = null;
    target.emptyView = null;
    target.tvSiderDialog = null;
    target.mGotoSearch = null;
    target.mShowNum = null;
    target.mAddFriends = null;
    target.mAttentions = null;
    target.mSendWei = null;
  }
}
