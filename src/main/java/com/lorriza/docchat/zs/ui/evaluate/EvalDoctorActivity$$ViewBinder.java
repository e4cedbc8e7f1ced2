/*
 * Binds EvalDoctorActivity's annotated fields to views in its layout and wires their listeners,
 * after the parent binder has bound the base activity. bind() looks up each view by id as required
 * and casts it into the matching field. For more_detail and submit it attaches a debouncing
 * listener that forwards to onClick. Each text change in reply_et goes to setNumberChangeListener.
 * unbind() calls the parent first and then clears all twelve fields that bind() set.
 */
package com.lorriza.docchat.zs.ui.evaluate;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;

public class EvalDoctorActivity$$ViewBinder<T extends com.lorriza.docchat.zs.ui.evaluate.EvalDoctorActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // These lookups are required: a missing id makes binding fail, and the quoted text names the
    // field in that error, so every id here must exist in the layout.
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
    view = finder.findRequiredView(source, R.id.more_detail, "field 'mMoreDetailTv' and method 'onClick'");
    target.mMoreDetailTv = finder.castView(view, R.id.more_detail, "field 'mMoreDetailTv'");
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap reaches onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rating_bar, "field 'mRatingBar'");
    target.mRatingBar = finder.castView(view, R.id.rating_bar, "field 'mRatingBar'");
    view = finder.findRequiredView(source, R.id.flow_layout, "field 'mFlowLayout'");
    target.mFlowLayout = finder.castView(view, R.id.flow_layout, "field 'mFlowLayout'");
    view = finder.findRequiredView(source, R.id.et_num, "field 'mComeInNumTv'");
    target.mComeInNumTv = finder.castView(view, R.id.et_num, "field 'mComeInNumTv'");
    view = finder.findRequiredView(source, R.id.reply_et, "field 'mReplyEt' and method 'setNumberChangeListener'");
    target.mReplyEt = finder.castView(view, R.id.reply_et, "field 'mReplyEt'");
    ((TextView) view).addTextChangedListener(
      new TextWatcher() {
        // Only onTextChanged is forwarded, passing the full current text; the before and after
        // callbacks do nothing.
        @Override public void onTextChanged(
          CharSequence p0, 
          int p1, 
          int p2, 
          int p3
        ) {
          target.setNumberChangeListener(p0);
        }
        @Override public void beforeTextChanged(
          CharSequence p0, 
          int p1, 
          int p2, 
          int p3
        ) {
        }
        @Override public void afterTextChanged(
          Editable p0
        ) {
        }
      });
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmitTv' and method 'onClick'");
    target.mSubmitTv = finder.castView(view, R.id.submit, "field 'mSubmitTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_eval_doctor, "field 'activityEvalDoctor'");
    target.activityEvalDoctor = finder.castView(view, R.id.activity_eval_doctor, "field 'activityEvalDoctor'");
  }

  /**
   * Nulls the same fields that bind() set, after the parent's unbind; the listeners stay attached
   * to the views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mAvatarIv = null;
    target.mNameNumTv = null;
    target.mCreateTimeTv = null;
    target.mCallImgIv = null;
    target.mTalkTimeTv = null;
    target.mMoreDetailTv = null;
    target.mRatingBar = null;
    target.mFlowLayout = null;
    target.mComeInNumTv = null;
    target.mReplyEt = null;
    target.mSubmitTv = null;
    target.activityEvalDoctor = null;
  }
}
