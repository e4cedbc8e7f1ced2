/*
 * Copies the views of ListenTapeActivity's layout into its fields and attaches its listeners,
 * after the base class binder has bound the fields it owns; unbind reverses this by clearing each
 * field again. Edits in the bubble input go to getContentNumListener, and clicks on the publish
 * button and on the three top bar views all go to the one onClick, which tells them apart by view
 * id.
 */
package com.lorriza.docchat.zs.ui.tape;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;

public class ListenTapeActivity$$ViewBinder<T extends com.lorriza.docchat.zs.ui.tape.ListenTapeActivity> extends BaseTopActivity$$ViewBinder<T> {

  /**
   * Each findRequiredView call looks up its id in source and throws with the quoted description
   * when the id is absent, so the layout must contain every id looked up here before any field is
   * set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.rl_listen_all, "field 'mContentView'");
    target.mContentView = view;
    view = finder.findRequiredView(source, R.id.list_bubble, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_bubble, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.iv_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.iv_burst, "field 'mImageViewBurst'");
    target.mImageViewBurst = finder.castView(view, R.id.iv_burst, "field 'mImageViewBurst'");
    view = finder.findRequiredView(source, R.id.tv_listen_bar, "field 'mListenBar'");
    target.mListenBar = finder.castView(view, R.id.tv_listen_bar, "field 'mListenBar'");
    view = finder.findRequiredView(source, R.id.rl_input_bubble, "field 'mLlInput'");
    target.mLlInput = finder.castView(view, R.id.rl_input_bubble, "field 'mLlInput'");
    // The input view gets both a field and a watcher; only onTextChanged forwards, so the publish
    // button's enabled state follows each edit as it happens rather than after it.
    view = finder.findRequiredView(source, R.id.et_input_bubble, "field 'mInputBubble' and method 'getContentNumListener'");
    target.mInputBubble = finder.castView(view, R.id.et_input_bubble, "field 'mInputBubble'");
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override public void onTextChanged(
          CharSequence s, int start, int before, int count) {
        target.getContentNumListener(s);
      }

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void afterTextChanged(Editable s) {
      }
    });
    view = finder.findRequiredView(source, R.id.tv_publish_bubble, "field 'mTvBubble' and method 'onClick'");
    target.mTvBubble = finder.castView(view, R.id.tv_publish_bubble, "field 'mTvBubble'");
    // DebouncingOnClickListener ignores further clicks until the main thread has finished with the
    // current one, so a quick double tap on publish reaches onClick once and sends one comment.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // These three views are looked up only for their clicks and keep no field, so unbind has
    // nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.record_top_right, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.record_top_left, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.record_top_share, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls each field bound above; the listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mContentView = null;
    target.mListView = null;
    target.mIvBack = null;
    target.mImageViewBurst = null;
    target.mListenBar = null;
    target.mLlInput = null;
    target.mInputBubble = null;
    target.mTvBubble = null;
  }
}
