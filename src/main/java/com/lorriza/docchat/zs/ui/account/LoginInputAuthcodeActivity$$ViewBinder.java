/*
 * Connects LoginInputAuthcodeActivity to its layout: bind runs the base class binding first, then
 * looks up each required view by id, stores five of them in the activity's fields, and routes
 * clicks on the get-authcode, top-left and submit views to the activity's single
 * setOnClickListener method. unbind reverses the field assignments after the base class unbinds.
 */
package com.lorriza.docchat.zs.ui.account;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;

public class LoginInputAuthcodeActivity$$ViewBinder<T extends LoginInputAuthcodeActivity> extends BaseTopActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with the given description if the layout has no view with this
        // id, so a renamed id breaks binding at startup rather than later.
        view = finder.findRequiredView(source, R.id.tips, "field 'mTipsTextView'");
        target.mTipsTextView = finder.castView(view, R.id.tips, "field 'mTipsTextView'");
        view = finder.findRequiredView(source, R.id.authcode, "field 'mAuthCodeEditText'");
        target.mAuthCodeEditText = finder.castView(view, R.id.authcode, "field 'mAuthCodeEditText'");
        view = finder.findRequiredView(source, R.id.get_authcode, "field 'mGetAuthcodeBtn' and method 'setOnClickListener'");
        target.mGetAuthcodeBtn = finder.castView(view, R.id.get_authcode, "field 'mGetAuthcodeBtn'");
        // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding to the
        // activity, which then dispatches by view id.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.setOnClickListener(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.licence, "field 'mLicenceTextView'");
        target.mLicenceTextView = finder.castView(view, R.id.licence, "field 'mLicenceTextView'");
        view = finder.findRequiredView(source, R.id.login_layout, "field 'mLoginLayout'");
        target.mLoginLayout = finder.castView(view, R.id.login_layout, "field 'mLoginLayout'");
        // The top-left and submit views get click handlers only; the activity keeps no field for
        // them.
        view = finder.findRequiredView(source, R.id.top_left, "method 'setOnClickListener'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.setOnClickListener(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.submit, "method 'setOnClickListener'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View p0
                    ) {
                        target.setOnClickListener(p0);
                    }
                });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Only the field references are cleared; the click listeners stay attached to the views.
        target.mTipsTextView = null;
        target.mAuthCodeEditText = null;
        target.mGetAuthcodeBtn = null;
        target.mLicenceTextView = null;
        target.mLoginLayout = null;
    }
}
