/*
 * Binds MyEvalDetailActivity's view fields to the views in its layout, and sends clicks on the
 * more-detail and submit views to the activity's onClick. bind fills the base class's views first
 * and then each field in turn. unbind clears the same fields after the base class has cleared its
 * own. bind needs the layout to be set already, because every lookup here is required.
 */
package com.lorriza.docchat.zs.ui.evaluate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;
import com.lorriza.docchat.zs.view.FlowLayout;
import com.lorriza.docchat.zs.view.KurtRatingBar;

public class MyEvalDetailActivity$$ViewBinder<T extends MyEvalDetailActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws an exception naming the field if the id is missing from the layout,
    // so the layout and this list must stay in step. castView then casts the view to the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatarIv'");
    target.mAvatarIv = finder.castView(view, R.id.avatar, "field 'mAvatarIv'");
    view = finder.findRequiredView(source, R.id.nameAndNum, "field 'mNameNumTv'");
    target.mNameNumTv = finder.castView(view, R.id.nameAndNum, "field 'mNameNumTv'");
    view = finder.findRequiredView(source, R.id.create_time, "field 'mCreateTimeTv'");
    target.mCreateTimeTv = finder.castView(view, R.id.create_time, "field 'mCreateTimeTv'");
    view = finder.findRequiredView(source, R.id.call_img, "field 'mCallImgIv'");
    target.mCallImgIv = finder.castView(view, R.id.call_img, "field 'mCallImgIv'");
    view = finder.findRequiredView(source, R.id.talk_time, "field 'mTalkTimeTv'");
    target.mTalkTimeTv = finder.castView(view, R.id.talk_time, "field 'mTalkTimeTv'");
    // The description names both a field and a method because this same view also gets the click
    // listener below.
    view = finder.findRequiredView(source, R.id.more_detail, "field 'mMoreDetailTv' and method 'onClick'");
    target.mMoreDetailTv = finder.castView(view, R.id.more_detail, "field 'mMoreDetailTv'");
    // The debouncing listener drops further clicks until its posted re-enable runs, so a quick
    // double tap reaches the activity's onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rating_bar, "field 'mRatingBar'");
    target.mRatingBar = finder.castView(view, R.id.rating_bar, "field 'mRatingBar'");
    view = finder.findRequiredView(source, R.id.flow_layout, "field 'mFlowLayout'");
    target.mFlowLayout = finder.castView(view, R.id.flow_layout, "field 'mFlowLayout'");
    view = finder.findRequiredView(source, R.id.reply_tv, "field 'mReplyTv'");
    target.mReplyTv = finder.castView(view, R.id.reply_tv, "field 'mReplyTv'");
    // The submit view follows the same pattern: field assignment, then a debounced listener that
    // forwards to the shared onClick, which tells the two views apart by id.
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmitTv' and method 'onClick'");
    target.mSubmitTv = finder.castView(view, R.id.submit, "field 'mSubmitTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // unbind must clear exactly the fields that bind sets, so the activity holds no views from the
    // layout once unbinding is done.
    target.mAvatarIv = null;
    target.mNameNumTv = null;
    target.mCreateTimeTv = null;
    target.mCallImgIv = null;
    target.mTalkTimeTv = null;
    target.mMoreDetailTv = null;
    target.mRatingBar = null;
    target.mFlowLayout = null;
    target.mReplyTv = null;
    target.mSubmitTv = null;
  }
}
