/*
 * Wires SettingInfoActivity's fields and click handling to views found by ID in the given source,
 * and clears those fields again on unbind. bind first lets the BaseTopActivity binder attach its
 * own views. It then looks up each view in turn, casting it to the field's declared type where
 * needed, and gives four views a debouncing listener that forwards to target.onClick. unbind runs
 * the base binder's unbind and then sets every field assigned here back to null.
 */
package com.lorriza.docchat.zs.ui.doctor;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;

public class SettingInfoActivity$$ViewBinder<T extends SettingInfoActivity> extends BaseTopActivity$$ViewBinder<T> {
    /**
     * Each lookup is required: if an ID is missing from the layout, findRequiredView fails using
     * the quoted description, so every ID here must exist in whatever layout the target inflated.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The superclass runs first so the inherited views are bound before this class's own
        // fields.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.hotline_layout, "field 'mHoteLineLayout'");
        target.mHoteLineLayout = finder.castView(view, R.id.hotline_layout, "field 'mHoteLineLayout'");
        // share_tv both fills a field and receives clicks, and the description names both uses so
        // a failure message points at either one.
        view = finder.findRequiredView(source, R.id.share_tv, "field 'mShareTv' and method 'onClick'");
        target.mShareTv = finder.castView(view, R.id.share_tv, "field 'mShareTv'");
        // DebouncingOnClickListener suppresses rapid repeated clicks before they reach the
        // activity.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        // All four clickable views share the activity's single onClick, which
                        // tells them apart by view ID.
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.notify_layout, "field 'mNotifyLayout'");
        target.mNotifyLayout = finder.castView(view, R.id.notify_layout, "field 'mNotifyLayout'");
        view = finder.findRequiredView(source, R.id.notify_line, "field 'mNotifyLine'");
        // mNotifyLine is declared as a plain View, so it is assigned without castView; mDetailView
        // and mShareBgFatherView below are handled the same way.
        target.mNotifyLine = view;
        view = finder.findRequiredView(source, R.id.notify_status, "field 'mNotifyBtn' and method 'onClick'");
        target.mNotifyBtn = finder.castView(view, R.id.notify_status, "field 'mNotifyBtn'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.remark_tv, "field 'mRemarkTv'");
        target.mRemarkTv = finder.castView(view, R.id.remark_tv, "field 'mRemarkTv'");
        view = finder.findRequiredView(source, R.id.black_status, "field 'mBlackBtn' and method 'onClick'");
        target.mBlackBtn = finder.castView(view, R.id.black_status, "field 'mBlackBtn'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.setting_info, "field 'mSettingLayout'");
        target.mSettingLayout = finder.castView(view, R.id.setting_info, "field 'mSettingLayout'");
        view = finder.findRequiredView(source, R.id.is_ucom, "field 'BackgroundLayout'");
        target.BackgroundLayout = finder.castView(view, R.id.is_ucom, "field 'BackgroundLayout'");
        view = finder.findRequiredView(source, R.id.name, "field 'mNameTv'");
        target.mNameTv = finder.castView(view, R.id.name, "field 'mNameTv'");
        view = finder.findRequiredView(source, R.id.tel, "field 'mTelTv'");
        target.mTelTv = finder.castView(view, R.id.tel, "field 'mTelTv'");
        view = finder.findRequiredView(source, R.id.position, "field 'mPositionTv'");
        target.mPositionTv = finder.castView(view, R.id.position, "field 'mPositionTv'");
        view = finder.findRequiredView(source, R.id.hospital, "field 'mHospitalTv'");
        target.mHospitalTv = finder.castView(view, R.id.hospital, "field 'mHospitalTv'");
        view = finder.findRequiredView(source, R.id.department, "field 'mDepartTv'");
        target.mDepartTv = finder.castView(view, R.id.department, "field 'mDepartTv'");
        view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
        target.line1 = finder.castView(view, R.id.line1, "field 'line1'");
        view = finder.findRequiredView(source, R.id.tv_2, "field 'mTv2'");
        target.mTv2 = finder.castView(view, R.id.tv_2, "field 'mTv2'");
        view = finder.findRequiredView(source, R.id.rq, "field 'mRqImg'");
        target.mRqImg = finder.castView(view, R.id.rq, "field 'mRqImg'");
        view = finder.findRequiredView(source, R.id.rel_detail, "field 'mDetailView'");
        target.mDetailView = view;
        view = finder.findRequiredView(source, R.id.card_layout, "field 'mShareBgFatherView'");
        target.mShareBgFatherView = view;
        // remark_layout has no field in the activity; it is looked up only to attach the click
        // listener, so unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.remark_layout, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // Only fields are cleared here; the click listeners set in bind stay attached to their
        // views.
        super.unbind(target);

        target.mHoteLineLayout = null;
        target.mShareTv = null;
        target.mNotifyLayout = null;
        target.mNotifyLine = null;
        target.mNotifyBtn = null;
        target.mRemarkTv = null;
        target.mBlackBtn = null;
        target.mSettingLayout = null;
        target.BackgroundLayout = null;
        target.mNameTv = null;
        target.mTelTv = null;
        target.mPositionTv = null;
        target.mHospitalTv = null;
        target.mDepartTv = null;
        target.line1 = null;
        target.mTv2 = null;
        target.mRqImg = null;
        target.mDetailView = null;
        target.mShareBgFatherView = null;
    }
}
