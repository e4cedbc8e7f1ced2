/*
 * Connects the activity's layout to its fields and click handlers. bind looks up each view by id
 * through the finder and casts it into the matching field of the target. It sends clicks on the
 * title and on the own-bubble row to target.onClick. unbind clears the same fields. The superclass
 * binder runs first in both directions, so base views are handled before these.
 */
package com.lorriza.docchat.zs.ui.message;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;

public class CommentBurstActivity$$ViewBinder<T extends com.lorriza.docchat.zs.ui.message.CommentBurstActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first so the base activity's views are bound before this activity's
    // own.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails when the id is missing from the layout instead of returning null. The
    // description string names the field in that error.
    view = finder.findRequiredView(source, R.id.content_body, "field 'mContentView'");
    target.mContentView = finder.castView(view, R.id.content_body, "field 'mContentView'");
    // A single lookup feeds both the field and the click handler, which is why the description
    // mentions both.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mAudioTitle' and method 'onClick'");
    target.mAudioTitle = finder.castView(view, R.id.tv_title, "field 'mAudioTitle'");
    // DebouncingOnClickListener filters rapid repeat clicks. Both listeners call the same onClick,
    // which tells the views apart by id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_comment, "field 'mComment'");
    target.mComment = finder.castView(view, R.id.tv_comment, "field 'mComment'");
    view = finder.findRequiredView(source, R.id.tv_force_num, "field 'mForceNum'");
    target.mForceNum = finder.castView(view, R.id.tv_force_num, "field 'mForceNum'");
    view = finder.findRequiredView(source, R.id.tv_foot_num, "field 'mFootNum'");
    target.mFootNum = finder.castView(view, R.id.tv_foot_num, "field 'mFootNum'");
    view = finder.findRequiredView(source, R.id.tv_foot_all_num, "field 'mAllFootNum'");
    target.mAllFootNum = finder.castView(view, R.id.tv_foot_all_num, "field 'mAllFootNum'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.iv_my_head, "field 'mMyHead'");
    target.mMyHead = finder.castView(view, R.id.iv_my_head, "field 'mMyHead'");
    view = finder.findRequiredView(source, R.id.tv_my_name, "field 'mMyName'");
    target.mMyName = finder.castView(view, R.id.tv_my_name, "field 'mMyName'");
    view = finder.findRequiredView(source, R.id.tv_my_time, "field 'mMyTime'");
    target.mMyTime = finder.castView(view, R.id.tv_my_time, "field 'mMyTime'");
    // rl_My gets only a click handler and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.rl_My, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields drops the target's references to the views; the click listeners set in
    // bind stay on the views.
    target.mContentView = null;
    target.mAudioTitle = null;
    target.mComment = null;
    target.mForceNum = null;
    target.mFootNum = null;
    target.mAllFootNum = null;
    target.mListView = null;
    target.mMyHead = null;
    target.mMyName = null;
    target.mMyTime = null;
  }
}
