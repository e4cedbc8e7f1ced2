/*
 * Binds DoctorInfoTitleActivity's views for ButterKnife. The base class binding runs first. Then
 * the title EditText and the send TextView are looked up by id, and the send view forwards clicks
 * to the activity's onClick through a debouncing listener. unbind clears both fields after the
 * base unbind.
 */
package com.lorriza.docchat.zs.ui.doctor;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;

public class DoctorInfoTitleActivity$$ViewBinder<T extends DoctorInfoTitleActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the view is not found, so the bound layout must contain both
    // info_title_content and info_title_send.
    view = finder.findRequiredView(source, R.id.info_title_content, "field 'mContentEdit'");
    target.mContentEdit = finder.castView(view, R.id.info_title_content, "field 'mContentEdit'");
    view = finder.findRequiredView(source, R.id.info_title_send, "field 'mSendBtn' and method 'onClick'");
    target.mSendBtn = finder.castView(view, R.id.info_title_send, "field 'mSendBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mContentEdit = null;
    target.mSendBtn = null;
  }
}
