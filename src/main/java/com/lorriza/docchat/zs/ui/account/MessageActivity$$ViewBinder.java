/*
 * Connects MessageActivity to its layout through ButterKnife. bind finds each required view by its
 * ID, casts it to the field's widget type and stores it on the activity. It also attaches
 * listeners: grid item clicks go to onItemClick, and clicks on five views go to the single
 * setOnClickListener method, which switches on the view ID. The base binder runs first in both
 * bind and unbind. unbind clears only the view fields; the listeners set here stay attached to the
 * views.
 */
package com.lorriza.docchat.zs.ui.account;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;

public class MessageActivity$$ViewBinder<T extends com.lorriza.docchat.zs.ui.account.MessageActivity>
		extends
			BaseTopActivity$$ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// Runs the parent binder first, so the base activity's views are in place before this
		// class's fields are filled; unbind follows the same order.
		super.bind(finder, target, source);

		View view;
		// findRequiredView fails with the quoted description when the ID is absent from the
		// activity's content view, so every view looked up here must exist in that layout.
		view = finder.findRequiredView(source, R.id.message,
				"field 'mMessageEditText'");
		target.mMessageEditText = (EditText) finder.castView(view, R.id.message,
				"field 'mMessageEditText'");
		view = finder.findRequiredView(source, R.id.message_layout,
				"field 'mMessageLayout'");
		target.mMessageLayout = (LinearLayout) finder.castView(view, R.id.message_layout,
				"field 'mMessageLayout'");
		// The same view is both the mGridView field and the item-click source. Only the clicked
		// position p2 is forwarded, so onItemClick never sees the clicked view or the row ID.
		view = finder.findRequiredView(source, R.id.my_gridview,
				"field 'mGridView' and method 'onItemClick'");
		target.mGridView = (GridView) finder.castView(view, R.id.my_gridview,
				"field 'mGridView'");
		((AdapterView<?>) view)
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> p0, View p1, int p2,
							long p3) {
						target.onItemClick(p2);
					}
				});
		view = finder.findRequiredView(source, R.id.tv_is_red_packet_tip,
				"field 'mRedPacketTip'");
		target.mRedPacketTip = (TextView) finder.castView(view,
				R.id.tv_is_red_packet_tip, "field 'mRedPacketTip'");
		view = finder.findRequiredView(source, R.id.ll_recommend,
				"field 'mRecommendLayout'");
		target.mRecommendLayout = (LinearLayout) finder.castView(view, R.id.ll_recommend,
				"field 'mRecommendLayout'");
		view = finder.findRequiredView(source, R.id.tv_name, "field 'mName'");
		target.mName = (TextView) finder.castView(view, R.id.tv_name, "field 'mName'");
		view = finder.findRequiredView(source, R.id.tv_name_phone,
				"field 'mNamePhone'");
		target.mNamePhone = (TextView) finder.castView(view, R.id.tv_name_phone,
				"field 'mNamePhone'");
		// DebouncingOnClickListener suppresses repeated clicks in quick succession, so a fast
		// double tap on the card reaches setOnClickListener once instead of opening two dialogs.
		view = finder.findRequiredView(source, R.id.iv_calling_card,
				"field 'mCallingCard' and method 'setOnClickListener'");
		target.mCallingCard = (ImageView) finder.castView(view, R.id.iv_calling_card,
				"field 'mCallingCard'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.setOnClickListener(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.rl_audio,
				"field 'mRlAudio' and method 'setOnClickListener'");
		target.mRlAudio = (RelativeLayout) finder.castView(view, R.id.rl_audio, "field 'mRlAudio'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.setOnClickListener(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.iv_audio_img,
				"field 'mAudioImg'");
		target.mAudioImg = (ImageView) finder.castView(view, R.id.iv_audio_img,
				"field 'mAudioImg'");
		view = finder.findRequiredView(source, R.id.tv_audio_title,
				"field 'mAudioTitle'");
		target.mAudioTitle = (TextView) finder.castView(view, R.id.tv_audio_title,
				"field 'mAudioTitle'");
		view = finder.findRequiredView(source, R.id.tv_audio_time,
				"field 'mAudioTime'");
		target.mAudioTime = (TextView) finder.castView(view, R.id.tv_audio_time,
				"field 'mAudioTime'");
		// The top-left, top-right and publish-money views get a click handler but no field, which
		// is why unbind has nothing to clear for them.
		view = finder.findRequiredView(source, R.id.message_top_left,
				"method 'setOnClickListener'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.setOnClickListener(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.message_top_right,
				"method 'setOnClickListener'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.setOnClickListener(p0);
			}
		});
		view = finder.findRequiredView(source, R.id.rl_publish_money,
				"method 'setOnClickListener'");
		((View) view).setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.setOnClickListener(p0);
			}
		});
	}

	@Override
	public void unbind(T target) {
		super.unbind(target);

		// Nulling the fields drops the activity's references to its views; nothing here depends on
		// the order of these assignments.
		target.mMessageEditText = null;
		target.mMessageLayout = null;
		target.mGridView = null;
		target.mRedPacketTip = null;
		target.mRecommendLayout = null;
		target.mName = null;
		target.mNamePhone = null;
		target.mCallingCard = null;
		target.mRlAudio = null;
		target.mAudioImg = null;
		target.mAudioTitle = null;
		target.mAudioTime = null;

	}
}
