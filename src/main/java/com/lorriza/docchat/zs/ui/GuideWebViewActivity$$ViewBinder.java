/*
 * Binds GuideWebViewActivity's annotated view fields to the inflated layout and wires the refresh
 * button to the activity's onClick. The base binder binds the top-bar views first. unbind reverses
 * this: it nulls the same five fields after the base class has cleared its own.
 */
package com.lorriza.docchat.zs.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;

public class GuideWebViewActivity$$ViewBinder<T extends com.lorriza.docchat.zs.ui.GuideWebViewActivity>
    extends BaseTopActivity$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView throws with the quoted description if the id is not in the layout, so a
        // mismatch fails at bind time rather than later as a null field.
        view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
        target.mWebView = finder.castView(view, R.id.web_view, "field 'mWebView'");
        view = finder.findRequiredView(source, R.id.progress_tv, "field 'mProgressTv'");
        target.mProgressTv = finder.castView(view, R.id.progress_tv, "field 'mProgressTv'");
        view = finder.findRequiredView(source, R.id.refresh_btn, "field 'mRefreshBtn' and method 'onClick'");
        target.mRefreshBtn = finder.castView(view, R.id.refresh_btn, "field 'mRefreshBtn'");
        // The debouncing listener drops clicks that arrive before the previous one has been
        // handled, so rapid taps on refresh don't rebuild the page twice.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            android.view.View p0
                    ) {
                        target.onClick(p0);
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.web_layout, "field 'mWebLayout'");
        target.mWebLayout = finder.castView(view, R.id.web_layout, "field 'mWebLayout'");
        view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
        target.topBar = finder.castView(view, R.id.top_bar, "field 'topBar'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Once cleared, the fields no longer hold the views for the activity, and any later use of
        // them fails with a null pointer.
        target.mWebView = null;
        target.mProgressTv = null;
        target.mRefreshBtn = null;
        target.mWebLayout = null;
        target.topBar = null;
    }
}
