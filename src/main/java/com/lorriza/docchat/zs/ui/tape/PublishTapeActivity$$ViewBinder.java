/*
 * Binds the publish screen's layout views to the fields of a PublishTapeActivity and routes their
 * events back into it. bind first lets the parent binder handle the shared top-bar views, then
 * looks up each id in source and stores it in the matching field. Edits to the title box go to
 * setNumberChangeListener, and seven clickable views all go to the single onClick method, which
 * tells them apart by view id. unbind reverses the field assignments, so bind must run before the
 * activity touches these fields.
 */
package com.lorriza.docchat.zs.ui.tape;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;

/**
 * Extending the base binder means the views declared in BaseTopActivity are bound and cleared by
 * the super calls rather than here.
 */
public class PublishTapeActivity$$ViewBinder<T extends PublishTapeActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Binds the inherited views before this screen's own ones.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error naming the field or method in its description string
    // when the id is absent from source; castView then casts the view to the field's declared
    // type.
    view = finder.findRequiredView(source, R.id.et_input_title, "field 'mInputTitle' and method 'setNumberChangeListener'");
    target.mInputTitle = finder.castView(view, R.id.et_input_title, "field 'mInputTitle'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3) {
        // Passes the whole current text, not the changed range, so the receiver can save it as-is.
        target.setNumberChangeListener(p0);
      }

      @Override
      public void beforeTextChanged(
          CharSequence p0,
          int p1,
          int p2,
          int p3) {

      }

      @Override
      public void afterTextChanged(Editable p0) {

      }
    });
    view = finder.findRequiredView(source, R.id.iv_hide, "field 'mIvHide'");
    target.mIvHide = finder.castView(view, R.id.iv_hide, "field 'mIvHide'");
    view = finder.findRequiredView(source, R.id.tv_hide, "field 'mTvHide'");
    target.mTvHide = finder.castView(view, R.id.tv_hide, "field 'mTvHide'");
    view = finder.findRequiredView(source, R.id.iv_publish_head, "field 'mHead'");
    target.mHead = finder.castView(view, R.id.iv_publish_head, "field 'mHead'");
    view = finder.findRequiredView(source, R.id.iv_to_our, "field 'mToOur'");
    target.mToOur = finder.castView(view, R.id.iv_to_our, "field 'mToOur'");
    // tv_activity is both kept in a field and made clickable, unlike the views further down, which
    // are click targets only.
    view = finder.findRequiredView(source, R.id.tv_activity, "field 'mActivity' and method 'onClick'");
    target.mActivity = finder.castView(view, R.id.tv_activity, "field 'mActivity'");
    // The debouncing listener drops a second click that arrives before the next frame, so a double
    // tap does not run onClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_back_record, "field 'mRlBackRecord' and method 'onClick'");
    target.mRlBackRecord = finder.castView(view, R.id.rl_back_record, "field 'mRlBackRecord'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mShowTime'");
    target.mShowTime = finder.castView(view, R.id.tv_time, "field 'mShowTime'");
    // These five views get no field, so unbind has nothing to clear for them; only their listeners
    // are attached.
    view = finder.findRequiredView(source, R.id.rl_hide_publish, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fr_publish_head, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rl_to_our, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.message_top_right, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.message_top_left, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls the eight fields set in bind so the views are no longer held through the activity; the
   * listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mInputTitle = null;
    target.mIvHide = null;
    target.mTvHide = null;
    target.mHead = null;
    target.mToOur = null;
    target.mActivity = null;
    target.mRlBackRecord = null;
    target.mShowTime = null;
  }
}
