/*
 * Connects PhoneListFragment's view fields to the views of its inflated layout. bind looks up each
 * field's view by resource id in the source and casts it to the field's type. unbind clears the
 * same fields. ButterKnife.bind calls bind right after inflation, so the fragment's fields are set
 * before initView and setListener use them.
 */
package com.lorriza.docchat.zs.ui.index;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.view.PinnedHeaderListView;
import com.lorriza.docchat.zs.view.SideBar;

/**
 * Works for PhoneListFragment or any subclass. It writes the target's fields directly, so those
 * fields must stay non-private and this class must stay in the fragment's package.
 */
public class PhoneListFragment$$ViewBinder<T extends PhoneListFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // Each pair of calls first finds the view by id, failing with the quoted field description
        // if the layout lacks it. It then casts the view, so a layout view of another type fails
        // at the cast.
        view = (View) finder.findRequiredView(source, R.id.friends_display, "field 'mPinnedListView'");
        target.mPinnedListView = (PinnedHeaderListView) finder.castView(view, R.id.friends_display, "field 'mPinnedListView'");
        view = (View) finder.findRequiredView(source, R.id.friends_myletterlistview, "field 'mBladeView'");
        target.mBladeView = (SideBar) finder.castView(view, R.id.friends_myletterlistview, "field 'mBladeView'");
        view = (View) finder.findRequiredView(source, R.id.empty_tv, "field 'emptyView'");
        target.emptyView = (TextView) finder.castView(view, R.id.empty_tv, "field 'emptyView'");
        view = (View) finder.findRequiredView(source, R.id.tv_sider_dialog, "field 'tvSiderDialog'");
        target.tvSiderDialog = (TextView) finder.castView(view, R.id.tv_sider_dialog, "field 'tvSiderDialog'");
        view = (View) finder.findRequiredView(source, R.id.goto_search, "field 'mGotoSearch'");
        target.mGotoSearch = (RelativeLayout) finder.castView(view, R.id.goto_search, "field 'mGotoSearch'");
        view = (View) finder.findRequiredView(source, R.id.tv_show_num, "field 'mShowNum'");
        target.mShowNum = (TextView) finder.castView(view, R.id.tv_show_num, "field 'mShowNum'");
        view = (View) finder.findRequiredView(source, R.id.tv_add_friends, "field 'mAddFriends'");
        target.mAddFriends = (TextView) finder.castView(view, R.id.tv_add_friends, "field 'mAddFriends'");
        view = (View) finder.findRequiredView(source, R.id.tv_attentions, "field 'mAttentions'");
        target.mAttentions = (TextView) finder.castView(view, R.id.tv_attentions, "field 'mAttentions'");
        view = (View) finder.findRequiredView(source, R.id.tv_send_wei, "field 'mSendWei'");
        target.mSendWei = (TextView) finder.castView(view, R.id.tv_send_wei, "field 'mSendWei'");
    }

    @Override
    public void unbind(T target) {

        // Nulls the same nine fields that bind set, so the fragment keeps no references to a
        // destroyed view hierarchy.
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
