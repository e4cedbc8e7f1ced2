/*
 * Binds BackUpDocActivity's hint text and header background on top of the shared top-bar views.
 * Taps on the hint text go to the activity's onClick through a debounced listener. Both ids are
 * required in the layout. unbind lets the parent clear its views first and then nulls both fields.
 */
package com.lorriza.docchat.zs.ui.backupdoc;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;

public class BackUpDocActivity$$ViewBinder<T extends BackUpDocActivity> extends BaseTopActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;

        view = finder.findRequiredView(source, R.id.top_tv, "field 'mTopTv' and method 'onClick'");
        target.mTopTv = finder.castView(view, R.id.top_tv, "field 'mTopTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    View p0
            ) {
                target.onClick();
            }
        });
        view = finder.findRequiredView(source, R.id.top_bg, "field 'mTopBgView'");
        target.mTopBgView = view;
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.mTopTv = null;
        target.mTopBgView = null;
    }
}
