package com.lorriza.docchat.zs.ui.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.view.CircleImageView;

/**
 * Fills the holder's eight views from one story_item row.
 */
public class StoryAdapter$ViewHolder$$ViewBinder<T extends StoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout, naming the field in the
    // message.
    view = finder.findRequiredView(source, R.id.left, "field 'mLeft'");
    target.mLeft = view;
    view = finder.findRequiredView(source, R.id.iv_back_left, "field 'mBGLeft'");
    // castView casts to the field's declared type, so the layout must use a matching view class.
    target.mBGLeft = finder.castView(view, R.id.iv_back_left, "field 'mBGLeft'");
    view = finder.findRequiredView(source, R.id.iv_head_left, "field 'mAvartLeft'");
    target.mAvartLeft = finder.castView(view, R.id.iv_head_left, "field 'mAvartLeft'");
    view = finder.findRequiredView(source, R.id.tv_left_time, "field 'mLeftTime'");
    target.mLeftTime = finder.castView(view, R.id.tv_left_time, "field 'mLeftTime'");
    view = finder.findRequiredView(source, R.id.right, "field 'mRight'");
    target.mRight = view;
    view = finder.findRequiredView(source, R.id.iv_back_right, "field 'mBGRight'");
    target.mBGRight = finder.castView(view, R.id.iv_back_right, "field 'mBGRight'");
    view = finder.findRequiredView(source, R.id.iv_head_right, "field 'mAvartRight'");
    target.mAvartRight = finder.castView(view, R.id.iv_head_right, "field 'mAvartRight'");
    view = finder.findRequiredView(source, R.id.tv_right_time, "field 'mRightTime'");
    target.mRightTime = finder.castView(view, R.id.tv_right_time, "field 'mRightTime'");
  }

  @Override
  public void unbind(T target) {
    // Drops the view references so the holder no longer keeps the row's views reachable.
    target.mLeft = null;
    target.mBGLeft = null;
    target.mAvartLeft = null;
    target.mLeftTime = null;
    target.mRight = null;
    target.mBGRight = null;
    target.mAvartRight = null;
    target.mRightTime = null;
  }
}
