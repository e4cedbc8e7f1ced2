/*
 * Binds TestWebViewActivity's WebView and top bar from the layout after the base binder's views,
 * and unbind nulls both once the base class has cleared its fields.
 */
package com.lorriza.docchat.zs.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;

public class TestWebViewActivity$$ViewBinder<T extends com.lorriza.docchat.zs.ui.TestWebViewActivity>
    extends BaseTopActivity$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // Throws with the quoted description if the id is missing, so a layout mismatch fails as
        // soon as the activity binds.
        view = finder.findRequiredView(source, R.id.test_web_view, "field 'mWebView'");
        target.mWebView = finder.castView(view, R.id.test_web_view, "field 'mWebView'");
        view = finder.findRequiredView(source, R.id.top_bar, "field 'topBar'");
        target.topBar = finder.castView(view, R.id.top_bar, "field 'topBar'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.mWebView = null;
        target.topBar = null;
    }
}
