/*
 * Binds the profile-update screen's six fields after the base binding. Clicks on the add_channel,
 * submit and sex_layout views all go to the activity's single setOnClickListener method, each
 * through its own debouncing listener. unbind nulls the six fields after the base unbind.
 */
package com.lorriza.docchat.zs.ui.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;

public class UpdateUserInfoActivity$$ViewBinder<T extends com.lorriza.docchat.zs.ui.account.UpdateUserInfoActivity> extends com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mNameEditText'");
    target.mNameEditText = finder.castView(view, R.id.name, "field 'mNameEditText'");
    view = finder.findRequiredView(source, R.id.channel_code, "field 'mChannelCodeEditText'");
    target.mChannelCodeEditText = finder.castView(view, R.id.channel_code, "field 'mChannelCodeEditText'");
    view = finder.findRequiredView(source, R.id.channel_code_layout, "field 'mChannelLayout'");
    // The channel layout field is typed as a plain View, so it is assigned without a cast.
    target.mChannelLayout = view;
    view = finder.findRequiredView(source, R.id.update_layout, "field 'mUpdateLayout'");
    target.mUpdateLayout = finder.castView(view, R.id.update_layout, "field 'mUpdateLayout'");
    view = finder.findRequiredView(source, R.id.gender, "field 'mGenderTv'");
    target.mGenderTv = finder.castView(view, R.id.gender, "field 'mGenderTv'");
    view = finder.findRequiredView(source, R.id.add_channel, "field 'mAddChanel' and method 'setOnClickListener'");
    target.mAddChanel = finder.castView(view, R.id.add_channel, "field 'mAddChanel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
    // The submit and sex_layout views are not stored; only their click listeners are set.
    view = finder.findRequiredView(source, R.id.submit, "method 'setOnClickListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sex_layout, "method 'setOnClickListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the fields are cleared; the click listeners remain on the views.
    target.mNameEditText = null;
    target.mChannelCodeEditText = null;
    target.mChannelLayout = null;
    target.mUpdateLayout = null;
    target.mGenderTv = null;
    target.mAddChanel = null;
  }
}
