/*
 * Wires SettingActivity's views after the parent binder has bound its own. It stores the version
 * label and the password row in the activity's fields. It sends clicks on the password row, the
 * logout view and the privacy view to the one onClick(View), which switches on the view id. unbind
 * clears the two stored fields.
 */
package com.lorriza.docchat.zs.ui.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;

public class SettingActivity$$ViewBinder<T extends SettingActivity> extends BaseTopActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with an error naming the quoted field or method when the layout
        // lacks this id, so every id listed here must exist in the inflated layout.
        view = finder.findRequiredView(source, R.id.current_version, "field 'mVersionTextView'");
        target.mVersionTextView = finder.castView(view, R.id.current_version, "field 'mVersionTextView'");
        // This view both fills a field and takes a click, so the one lookup serves both.
        view = finder.findRequiredView(source, R.id.tv_set_change_pwd, "field 'mSetChangeShow' and method 'onClick'");
        target.mSetChangeShow = finder.castView(view, R.id.tv_set_change_pwd, "field 'mSetChangeShow'");
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // cleared, so a quick double tap opens one screen, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.logout, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = finder.findRequiredView(source, R.id.set_private, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mVersionTextView = null;
        target.mSetChangeShow = null;
    }
}
