/*
 * Fills the nine view fields of a VoicesAdapter.ViewHolder from a row view, and clears them again.
 * bind looks up each id as a required view and casts it to the field's declared type. unbind sets
 * the same fields back to null, so the holder no longer refers to the views.
 */
package com.lorriza.docchat.zs.ui.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.view.CircleImageView;

/**
 * The type parameter lets one binder serve any subclass of the holder. The field names it writes
 * to directly must match those declared in VoicesAdapter.ViewHolder.
 */
public class VoicesAdapter$ViewHolder$$ViewBinder<T extends VoicesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each result is cast and stored before the next
        // lookup overwrites it. The quoted field name is the description the finder uses when a
        // required view is missing.
        View view;
        view = finder.findRequiredView(source, R.id.tv_from_time, "field 'mFromTime'");
        target.mFromTime = (TextView) finder.castView(view, R.id.tv_from_time, "field 'mFromTime'");
        view = finder.findRequiredView(source, R.id.tv_voice_from_name, "field 'mVoiceFrom'");
        target.mVoiceFrom = (TextView) finder.castView(view, R.id.tv_voice_from_name, "field 'mVoiceFrom'");
        view = finder.findRequiredView(source, R.id.tv_voice_time, "field 'mVoiceTime'");
        target.mVoiceTime = (TextView) finder.castView(view, R.id.tv_voice_time, "field 'mVoiceTime'");
        view = finder.findRequiredView(source, R.id.iv_voice_tip, "field 'mVoiceTip'");
        target.mVoiceTip = (ImageView) finder.castView(view, R.id.iv_voice_tip, "field 'mVoiceTip'");
        view = finder.findRequiredView(source, R.id.iv_voice_head, "field 'mVoiceHead'");
        target.mVoiceHead = (CircleImageView) finder.castView(view, R.id.iv_voice_head, "field 'mVoiceHead'");
        view = finder.findRequiredView(source, R.id.view_bottom, "field 'mBottomView'");
        // mBottomView is declared as a plain View, so it is stored without a cast.
        target.mBottomView = view;
        view = finder.findRequiredView(source, R.id.iv_fire, "field 'mFire'");
        target.mFire = (ImageView) finder.castView(view, R.id.iv_fire, "field 'mFire'");
        view = finder.findRequiredView(source, R.id.rl_audio_part, "field 'mAudioPart'");
        target.mAudioPart = (LinearLayout) finder.castView(view, R.id.rl_audio_part, "field 'mAudioPart'");
        view = finder.findRequiredView(source, R.id.rl_audio_info, "field 'mAudioPlay'");
        target.mAudioPlay = (RelativeLayout) finder.castView(view, R.id.rl_audio_info, "field 'mAudioPlay'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields that bind set; after this the holder must be bound again
        // before its fields are used.
        target.mFromTime = null;
        target.mVoiceFrom = null;
        target.mVoiceTime = null;
        target.mVoiceTip = null;
        target.mVoiceHead = null;
        target.mBottomView = null;
        target.mFire = null;
        target.mAudioPart = null;
        target.mAudioPlay = null;
    }
}
