/*
 * Binds privatySetting's search-permission toggle. It stores the allow_be_search view in
 * mAllowBeSearchTv and sends its clicks, debounced, to the no-argument onClick(). unbind clears
 * the field after the parent binder's unbind.
 */
package com.lorriza.docchat.zs.ui.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;

public class privatySetting$$ViewBinder<T extends privatySetting> extends BaseTopActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // A missing allow_be_search view makes findRequiredView fail with a message naming both
        // the field and the onClick method.
        view = finder.findRequiredView(source, R.id.allow_be_search, "field 'mAllowBeSearchTv' and method 'onClick'");
        target.mAllowBeSearchTv = finder.castView(view, R.id.allow_be_search, "field 'mAllowBeSearchTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mAllowBeSearchTv = null;
    }
}
