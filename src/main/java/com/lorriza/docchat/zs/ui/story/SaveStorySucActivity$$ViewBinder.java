/*
 * Looks up the views of the story success screen, stores them in the activity's fields and
 * connects nine of them to the activity's single onClick, using ButterKnife's Finder. bind runs
 * the base binder first and then fills fifteen fields; unbind clears those same fifteen after the
 * base clears its own. The activity's onClick tells taps apart by view id, so every listener here
 * passes the tapped view straight through.
 */
package com.lorriza.docchat.zs.ui.story;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;

public class SaveStorySucActivity$$ViewBinder<T extends SaveStorySucActivity> extends BaseTopActivity$$ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout missing one of these ids fails here with an
   * exception that carries the quoted description, instead of leaving a null field that fails
   * later in the activity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder handles the views declared by BaseTopActivity; this subclass adds only the
    // ones that belong to the story screen.
    super.bind(finder, target, source);
    View view;
    // The picture is both a field and a click target. That is why the description names both, and
    // why castView and setOnClickListener act on the result of one lookup.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mBGImageView' and method 'onClick'");
    target.mBGImageView = (ImageView) finder.castView(view, R.id.iv_back, "field 'mBGImageView'");
    // The debouncing listener ignores further taps on any debouncing listener until the current
    // one has been handled. A quick double tap on the picture therefore toggles play once, not
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views bound only as fields get no listener. The activity reads or changes them, but taps on
    // them reach no handler set here.
    view = finder.findRequiredView(source, R.id.iv_to_play, "field 'mPlayView'");
    target.mPlayView = (ImageView) finder.castView(view, R.id.iv_to_play, "field 'mPlayView'");
    view = finder.findRequiredView(source, R.id.content_body, "field 'mContentView'");
    target.mContentView = (LinearLayout) finder.castView(view, R.id.content_body, "field 'mContentView'");
    view = finder.findRequiredView(source, R.id.ll_share, "field 'mLayoutShare'");
    target.mLayoutShare = (LinearLayout) finder.castView(view, R.id.ll_share, "field 'mLayoutShare'");
    view = finder.findRequiredView(source, R.id.tv_story_title, "field 'mStoryTitle'");
    target.mStoryTitle = (TextView) finder.castView(view, R.id.tv_story_title, "field 'mStoryTitle'");
    view = finder.findRequiredView(source, R.id.tv_publisher_titme, "field 'mStoryPublishTime'");
    target.mStoryPublishTime = (TextView) finder.castView(view, R.id.tv_publisher_titme, "field 'mStoryPublishTime'");
    view = finder.findRequiredView(source, R.id.tv_iv_publisher_name, "field 'mStoryPublishName' and method 'onClick'");
    target.mStoryPublishName = (TextView) finder.castView(view, R.id.tv_iv_publisher_name, "field 'mStoryPublishName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_publisher_head, "field 'mStoryPublishHead' and method 'onClick'");
    target.mStoryPublishHead = (ImageView) finder.castView(view, R.id.iv_publisher_head, "field 'mStoryPublishHead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_story_time, "field 'mStoryTimeView'");
    target.mStoryTimeView = (TextView) finder.castView(view, R.id.tv_story_time, "field 'mStoryTimeView'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'mTopTitle'");
    target.mTopTitle = (TextView) finder.castView(view, R.id.top_title, "field 'mTopTitle'");
    view = finder.findRequiredView(source, R.id.iv_share_one, "field 'mShareOne'");
    target.mShareOne = (ImageView) finder.castView(view, R.id.iv_share_one, "field 'mShareOne'");
    view = finder.findRequiredView(source, R.id.iv_share_two, "field 'mShareTwo'");
    target.mShareTwo = (ImageView) finder.castView(view, R.id.iv_share_two, "field 'mShareTwo'");
    view = finder.findRequiredView(source, R.id.iv_share_three, "field 'mShareThree'");
    target.mShareThree = (ImageView) finder.castView(view, R.id.iv_share_three, "field 'mShareThree'");
    view = finder.findRequiredView(source, R.id.iv_share_four, "field 'mShareFour'");
    target.mShareFour = (ImageView) finder.castView(view, R.id.iv_share_four, "field 'mShareFour'");
    view = finder.findRequiredView(source, R.id.iv_share_five, "field 'mShareFive'");
    target.mShareFive = (ImageView) finder.castView(view, R.id.iv_share_five, "field 'mShareFive'");
    // These six views only take taps. With no field to fill, the view is not cast and serves only
    // to attach the listener.
    view = finder.findRequiredView(source, R.id.rl_wei_friend, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_wei_line, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_message, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_app, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_top_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_top_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the fifteen fields set in bind so the activity holds no view references after
   * unbinding; the click listeners remain on the views themselves.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.mBGImageView = null;
    target.mPlayView = null;
    target.mContentView = null;
    target.mLayoutShare = null;
    target.mStoryTitle = null;
    target.mStoryPublishTime = null;
    target.mStoryPublishName = null;
    target.mStoryPublishHead = null;
    target.mStoryTimeView = null;
    target.mTopTitle = null;
    target.mShareOne = null;
    target.mShareTwo = null;
    target.mShareThree = null;
    target.mShareFour = null;
    target.mShareFive = null;
  }
}
