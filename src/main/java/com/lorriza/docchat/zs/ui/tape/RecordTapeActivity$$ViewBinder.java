/*
 * Binds the views of RecordTapeActivity's layout to its fields and routes its clicks to its
 * onClick, on top of the bindings the BaseTopActivity binder makes. bind looks up each view by id,
 * casts the ones kept as fields into those fields, and wraps each click target in a
 * DebouncingOnClickListener. unbind first runs the parent's unbind and then clears the same six
 * fields that bind set.
 */
package com.lorriza.docchat.zs.ui.tape;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;

public class RecordTapeActivity$$ViewBinder<T extends RecordTapeActivity> extends BaseTopActivity$$ViewBinder<T>{


    /**
     * findRequiredView fails when an id is absent from the layout, so the layout must hold all ten
     * ids. The description string names the field or method for that failure message. iv_star_stop
     * is both stored and clickable, while the last four ids only get listeners.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.iv_star_stop, "field 'mStartStop' and method 'onClick'");
        target.mStartStop = finder.castView(view, R.id.iv_star_stop, "field 'mStartStop'");
        // Every listener forwards to the same onClick, which tells the views apart by id.
        // Debouncing drops rapid repeat taps, so one tap cannot start and then immediately pause a
        // recording.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.tv_start_stop_tip, "field 'mTip'");
        target.mTip = finder.castView(view, R.id.tv_start_stop_tip, "field 'mTip'");

        view = finder.findRequiredView(source, R.id.tv_max_time_tip, "field 'mMaxTimeTip'");
        target.mMaxTimeTip = finder.castView(view, R.id.tv_max_time_tip, "field 'mMaxTimeTip'");

        view = finder.findRequiredView(source, R.id.tv_count_time, "field 'mCountTime'");
        target.mCountTime = finder.castView(view, R.id.tv_count_time, "field 'mCountTime'");

        view = finder.findRequiredView(source, R.id.ll_bottom, "field 'mBottom'");
        target.mBottom = finder.castView(view, R.id.ll_bottom, "field 'mBottom'");

        view = finder.findRequiredView(source, R.id.iv_volume, "field 'mVolume'");
        target.mVolume = finder.castView(view, R.id.iv_volume, "field 'mVolume'");

        view = finder.findRequiredView(source, R.id.tv_try_listen, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.tv_retape, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.tv_publish, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


        view = finder.findRequiredView(source, R.id.record_top_left, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The parent's fields are cleared first, then the six fields set in bind, so the activity
        // keeps no view references after unbinding.
        super.unbind(target);
        target.mStartStop = null;
        target.mTip = null;
        target.mMaxTimeTip = null;
        target.mCountTime = null;
        target.mBottom = null;
        target.mVolume = null;
    }
}
