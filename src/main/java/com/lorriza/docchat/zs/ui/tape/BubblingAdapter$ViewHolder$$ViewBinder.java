/*
 * Connects a BubblingAdapter.ViewHolder to the views of one inflated row. bind looks up each
 * required view by resource id in the source and casts it into the matching holder field. unbind
 * sets those same eight fields back to null. ButterKnife.bind in the holder's constructor leads
 * here, so bind runs once for each newly inflated row.
 */
package com.lorriza.docchat.zs.ui.tape;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.zs.R;

public class BubblingAdapter$ViewHolder$$ViewBinder<T extends BubblingAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source layout. The quoted field name
    // is the text used in that failure, so an item layout missing any of these eight ids cannot be
    // bound.
    view = finder.findRequiredView(source, R.id.iv_head_b, "field 'mHead'");
    target.mHead = finder.castView(view, R.id.iv_head_b, "field 'mHead'");
    view = finder.findRequiredView(source, R.id.tv_name_b, "field 'mName'");
    target.mName = finder.castView(view, R.id.tv_name_b, "field 'mName'");
    view = finder.findRequiredView(source, R.id.tv_time_b, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.tv_time_b, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.tv_content_b, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.tv_content_b, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.tv_force_times, "field 'mTimes'");
    target.mTimes = finder.castView(view, R.id.tv_force_times, "field 'mTimes'");
    view = finder.findRequiredView(source, R.id.iv_force, "field 'mForce'");
    target.mForce = finder.castView(view, R.id.iv_force, "field 'mForce'");
    view = finder.findRequiredView(source, R.id.iv_foot, "field 'mFoot'");
    target.mFoot = finder.castView(view, R.id.iv_foot, "field 'mFoot'");
    view = finder.findRequiredView(source, R.id.rl_rl_show, "field 'mRlShow'");
    target.mRlShow = finder.castView(view, R.id.rl_rl_show, "field 'mRlShow'");
  }

  @Override public void unbind(T target) {
    target.mHead = null;
    target.mName = null;
    target.mTime = null;
    target.mContent = null;
    target.mTimes = null;
    target.mForce = null;
    target.mFoot = null;
    target.mRlShow = null;
  }
}
