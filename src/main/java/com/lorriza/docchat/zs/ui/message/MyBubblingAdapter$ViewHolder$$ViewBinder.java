/*
 * Connects each view of a bubbling list row to the fields of MyBubblingAdapter.ViewHolder. bind
 * looks up each id in source through the ButterKnife finder and casts the view to the field's
 * type. unbind clears the same fields so the holder stops referencing the row's views. bind has to
 * run before any holder field is read. The quoted field names only label the error raised when a
 * lookup or cast fails.
 */
package com.lorriza.docchat.zs.ui.message;

import android.view.View;

import butterknife.ButterKnife;

import com.lorriza.docchat.zs.R;

public class MyBubblingAdapter$ViewHolder$$ViewBinder<T extends MyBubblingAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails instead of returning null, so a row layout without one of these
		// ids stops binding at the first missing id.
		view = finder.findRequiredView(source, R.id.iv_my_head, "field 'mHead'");
		// castView casts to the declared field type, so changing a view type in the layout without
		// changing the field makes binding fail here.
		target.mHead = finder.castView(view, R.id.iv_my_head, "field 'mHead'");
		view = finder.findRequiredView(source, R.id.tv_my_name, "field 'mName'");
		target.mName = finder.castView(view, R.id.tv_my_name, "field 'mName'");
		view = finder.findRequiredView(source, R.id.tv_my_time, "field 'mTime'");
		target.mTime = finder.castView(view, R.id.tv_my_time, "field 'mTime'");
		view = finder.findRequiredView(source, R.id.iv_my_del, "field 'mDel'");
		target.mDel = finder.castView(view, R.id.iv_my_del, "field 'mDel'");
		view = finder.findRequiredView(source, R.id.tv_bubbling_content, "field 'mContent'");
		target.mContent = finder.castView(view, R.id.tv_bubbling_content, "field 'mContent'");
		view = finder.findRequiredView(source, R.id.iv_audio_img, "field 'mMyVoiceImg'");
		target.mMyVoiceImg = finder.castView(view, R.id.iv_audio_img, "field 'mMyVoiceImg'");
		view = finder.findRequiredView(source, R.id.tv_audio_time, "field 'mMyVoiceTime'");
		target.mMyVoiceTime = finder.castView(view, R.id.tv_audio_time, "field 'mMyVoiceTime'");
		view = finder.findRequiredView(source, R.id.tv_audio_title, "field 'mMyVoiceTitle'");
		target.mMyVoiceTitle = finder.castView(view, R.id.tv_audio_title, "field 'mMyVoiceTitle'");
		view = finder.findRequiredView(source, R.id.tv_force_num, "field 'mForceNum'");
		target.mForceNum = finder.castView(view, R.id.tv_force_num, "field 'mForceNum'");
		view = finder.findRequiredView(source, R.id.tv_foot_num, "field 'mFootNum'");
		target.mFootNum = finder.castView(view, R.id.tv_foot_num, "field 'mFootNum'");
		view = finder.findRequiredView(source, R.id.rl_my_voice, "field 'mRlVoice'");
		target.mRlVoice = finder.castView(view, R.id.rl_my_voice, "field 'mRlVoice'");
		view = finder.findRequiredView(source, R.id.rl_info, "field 'mRlInfo'");
		target.mRlInfo = finder.castView(view, R.id.rl_info, "field 'mRlInfo'");
		view = finder.findRequiredView(source, R.id.tv_time_out, "field 'mTimeOut'");
		target.mTimeOut = finder.castView(view, R.id.tv_time_out, "field 'mTimeOut'");
	}

	@Override
	public void unbind(T target) {
		// Clears the same thirteen fields that bind assigns, so a field added to bind has to be
		// cleared here as well.
		target.mHead = null;
		target.mName = null;
		target.mTime = null;
		target.mDel = null;
		target.mContent = null;
		target.mMyVoiceImg = null;
		target.mMyVoiceTime = null;
		target.mMyVoiceTitle = null;
		target.mForceNum = null;
		target.mFootNum = null;
		target.mRlVoice = null;
		target.mRlInfo = null;
		target.mTimeOut = null;
	}
}
