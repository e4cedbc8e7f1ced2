/*
 * Connects MeFragment to its inflated layout by looking up each annotated field's view by resource
 * ID and casting it to the field's type. It also attaches click listeners to twelve views, and all
 * of them forward to the fragment's single setOnClickListener(View) handler, which switches on the
 * view ID. bind has to run after the layout is inflated and before the fragment reads any bound
 * field. unbind nulls the eleven field references but leaves the click listeners attached to the
 * views.
 */
package com.lorriza.docchat.zs.ui.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;

public class MeFragment$$ViewBinder<T extends com.lorriza.docchat.zs.ui.index.MeFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call takes the view ID and a description string. Under ButterKnife's
   * required-view rule, a missing ID or a view of the wrong type fails immediately, and the error
   * message names the field or method given in that string. The fragment's fields must therefore
   * stay package-visible and keep the types cast here. Any layout used with this binder must
   * contain every ID listed below.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_title, "field 'mTopTitleTextView'");
    target.mTopTitleTextView = (TextView) finder.castView(view, R.id.top_title, "field 'mTopTitleTextView'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarImageView'");
    target.mAvatarImageView = (ImageView) finder.castView(view, R.id.avatar, "field 'mAvatarImageView'");
    view = finder.findRequiredView(source, R.id.name, "field 'mNameTextView'");
    target.mNameTextView = (TextView) finder.castView(view, R.id.name, "field 'mNameTextView'");
    view = finder.findRequiredView(source, R.id.hotlinenum, "field 'mHotLineNum'");
    target.mHotLineNum = (TextView) finder.castView(view, R.id.hotlinenum, "field 'mHotLineNum'");
    // register_hotline is the only view that is both stored in a field and used as a click target.
    // The same looked-up view is cast into mRegisterLayout and then given a listener, and its
    // description names both uses.
    view = finder.findRequiredView(source, R.id.register_hotline, "field 'mRegisterLayout' and method 'setOnClickListener'");
    target.mRegisterLayout = (LinearLayout) finder.castView(view, R.id.register_hotline, "field 'mRegisterLayout'");
    // The debouncing listener suppresses rapid repeat clicks, so a double tap does not start two
    // screens. It then hands the clicked view to the fragment, whose handler decides what to do
    // from its ID.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.hotline_layout, "field 'mHotlineLayout'");
    target.mHotlineLayout = (LinearLayout) finder.castView(view, R.id.hotline_layout, "field 'mHotlineLayout'");
    view = finder.findRequiredView(source, R.id.tv_focus, "field 'mFocus'");
    target.mFocus = (TextView) finder.castView(view, R.id.tv_focus, "field 'mFocus'");
    view = finder.findRequiredView(source, R.id.tv_fans, "field 'mFans'");
    target.mFans = (TextView) finder.castView(view, R.id.tv_fans, "field 'mFans'");
    view = finder.findRequiredView(source, R.id.tv_dynamic, "field 'mDynamic'");
    target.mDynamic = (TextView) finder.castView(view, R.id.tv_dynamic, "field 'mDynamic'");
    view = finder.findRequiredView(source, R.id.tv_my_voice, "field 'mVoice'");
    target.mVoice = (TextView) finder.castView(view, R.id.tv_my_voice, "field 'mVoice'");
    view = finder.findRequiredView(source, R.id.tv_hold, "field 'mHold'");
    target.mHold = (TextView) finder.castView(view, R.id.tv_hold, "field 'mHold'");
    // From doc_info down to rl_my_voice, the views are click targets only and no field holds them.
    // unbind therefore has nothing to clear for them, and each view keeps its listener for as long
    // as the view exists.
    view = finder.findRequiredView(source, R.id.doc_info, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.wallet, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.my_info, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.setting, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.card_share, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.change_price, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.contact_us, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_focus, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_fans, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_dynamic, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.setOnClickListener(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_my_voice, "method 'setOnClickListener'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.setOnClickListener(p0);
        }
      });
  }

  /**
   * Nulls every bound field, in the same order they were bound, so the fragment stops holding
   * references to the old view tree. Code that runs after this point, such as a late network
   * callback, sees null fields.
   */
  @Override public void unbind(T target) {
    target.mTopTitleTextView = null;
    target.mAvatarImageView = null;
    target.mNameTextView = null;
    target.mHotLineNum = null;
    target.mRegisterLayout = null;
    target.mHotlineLayout = null;
    target.mFocus = null;
    target.mFans = null;
    target.mDynamic = null;
    target.mVoice = null;
    target.mHold = null;
  }
}
