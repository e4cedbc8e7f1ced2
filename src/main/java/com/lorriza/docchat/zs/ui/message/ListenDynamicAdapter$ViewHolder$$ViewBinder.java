/*
 * Finds each required child view of a list row by resource id and stores it in the matching
 * ViewHolder field, casting it to that field's declared type. Binding and clearing are paired:
 * bind fills the holder once when a row is inflated, and unbind sets the same fields back to null.
 */
package com.lorriza.docchat.zs.ui.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.view.MyTextView;
import com.lorriza.docchat.zs.view.ScrollGridView;

/**
 * Binds the view fields of ListenDynamicAdapter.ViewHolder. Any row whose layout lacks one of
 * these ids fails at bind time, because every lookup uses findRequiredView rather than an optional
 * variant.
 */
public class ListenDynamicAdapter$ViewHolder$$ViewBinder<T extends ListenDynamicAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per inflated row, through ButterKnife.bind(this, view) in the ViewHolder
   * constructor, with the row view as source. The quoted field name passed with each lookup is the
   * description ButterKnife reports if that view is absent or of the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_dynamic_image, "field 'mImageHead'");
    target.mImageHead = finder.castView(view, R.id.iv_dynamic_image, "field 'mImageHead'");
    view = finder.findRequiredView(source, R.id.tv_dynamic_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.tv_dynamic_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.iv_dynamic_arrow, "field 'mArrow'");
    target.mArrow = finder.castView(view, R.id.iv_dynamic_arrow, "field 'mArrow'");
    view = finder.findRequiredView(source, R.id.tv_dynamic_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.tv_dynamic_time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.tv_dynamic_first, "field 'mFirst'");
    target.mFirst = finder.castView(view, R.id.tv_dynamic_first, "field 'mFirst'");
    view = finder.findRequiredView(source, R.id.tv_dynamic_recommend, "field 'mRecommend'");
    target.mRecommend = finder.castView(view, R.id.tv_dynamic_recommend, "field 'mRecommend'");
    view = finder.findRequiredView(source, R.id.tv_dynamic_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_dynamic_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_my_content, "field 'mMyContent'");
    target.mMyContent = finder.castView(view, R.id.tv_my_content, "field 'mMyContent'");
    view = finder.findRequiredView(source, R.id.gv_dynamic, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gv_dynamic, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.ll_dynamic_title, "field 'mLinearLayoutTitle'");
    target.mLinearLayoutTitle = finder.castView(view, R.id.ll_dynamic_title, "field 'mLinearLayoutTitle'");
    view = finder.findRequiredView(source, R.id.rl_dynamic_tip, "field 'mDynamicTip'");
    target.mDynamicTip = finder.castView(view, R.id.rl_dynamic_tip, "field 'mDynamicTip'");
    view = finder.findRequiredView(source, R.id.single_iv, "field 'mSingleIv'");
    target.mSingleIv = finder.castView(view, R.id.single_iv, "field 'mSingleIv'");
    view = finder.findRequiredView(source, R.id.iv_red_logo_show, "field 'mIvRedShow'");
    target.mIvRedShow = finder.castView(view, R.id.iv_red_logo_show, "field 'mIvRedShow'");
    // The title, bottom and title-line fields are declared as plain View, so the found view is
    // assigned directly with no cast.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleView'");
    target.mTitleView = view;
    view = finder.findRequiredView(source, R.id.bottom, "field 'mBottomView'");
    target.mBottomView = view;
    view = finder.findRequiredView(source, R.id.v_title_line, "field 'titleLine'");
    target.titleLine = view;
    view = finder.findRequiredView(source, R.id.rl_audio, "field 'mRlAudio'");
    target.mRlAudio = finder.castView(view, R.id.rl_audio, "field 'mRlAudio'");
    view = finder.findRequiredView(source, R.id.iv_audio_img, "field 'mAudioImg'");
    target.mAudioImg = finder.castView(view, R.id.iv_audio_img, "field 'mAudioImg'");
    view = finder.findRequiredView(source, R.id.tv_audio_title, "field 'mAudioTitle'");
    target.mAudioTitle = finder.castView(view, R.id.tv_audio_title, "field 'mAudioTitle'");
    view = finder.findRequiredView(source, R.id.tv_audio_time, "field 'mAudioTime'");
    target.mAudioTime = finder.castView(view, R.id.tv_audio_time, "field 'mAudioTime'");
  }

  /**
   * Clears the same 20 fields that bind assigns. A field added to the holder needs a lookup in
   * bind and a matching null here, or it keeps its view after unbinding.
   */
  @Override public void unbind(T target) {
    target.mImageHead = null;
    target.mName = null;
    target.mArrow = null;
    target.mTime = null;
    target.mFirst = null;
    target.mRecommend = null;
    target.mTitle = null;
    target.mMyContent = null;
    target.mGridView = null;
    target.mLinearLayoutTitle = null;
    target.mDynamicTip = null;
    target.mSingleIv = null;
    target.mIvRedShow = null;
    target.mTitleView = null;
    target.mBottomView = null;
    target.titleLine = null;
    target.mRlAudio = null;
    target.mAudioImg = null;
    target.mAudioTitle = null;
    target.mAudioTime = null;
  }
}
