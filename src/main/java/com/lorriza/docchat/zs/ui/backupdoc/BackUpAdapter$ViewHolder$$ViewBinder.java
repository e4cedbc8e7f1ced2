/*
 * Fills a BackUpAdapter row holder from an inflated back_up_item view. Avatar, name, number and
 * message are cast to their field types; the three divider views are stored as plain Views. unbind
 * nulls all seven fields so the holder no longer references the row's views.
 */
package com.lorriza.docchat.zs.ui.backupdoc;

import android.view.View;

import butterknife.ButterKnife;

import com.lorriza.docchat.zs.R;

public class BackUpAdapter$ViewHolder$$ViewBinder<T extends com.lorriza.docchat.zs.ui.backupdoc.BackUpAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // Each id is required: findRequiredView fails with the quoted field description when the
        // row layout lacks it. Renaming an id therefore means changing it here and in the layout
        // together.
        view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
        target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.num, "field 'num'");
        target.num = finder.castView(view, R.id.num, "field 'num'");
        view = finder.findRequiredView(source, R.id.message, "field 'message'");
        target.message = finder.castView(view, R.id.message, "field 'message'");
        view = finder.findRequiredView(source, R.id.bottom_line, "field 'mBottomView'");
        target.mBottomView = view;
        view = finder.findRequiredView(source, R.id.bottom_padding_line, "field 'mHasPaddingLineView'");
        target.mHasPaddingLineView = view;
        view = finder.findRequiredView(source, R.id.top_line, "field 'mTopLine'");
        target.mTopLine = view;
    }

    @Override public void unbind(T target) {
        target.avatar = null;
        target.name = null;
        target.num = null;
        target.message = null;
        target.mBottomView = null;
        target.mHasPaddingLineView = null;
        target.mTopLine = null;
    }
}
