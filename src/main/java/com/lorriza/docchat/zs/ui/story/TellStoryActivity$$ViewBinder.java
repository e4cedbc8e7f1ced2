/*
 * Connects TellStoryActivity's layout views to its fields and sends their clicks to its onClick.
 * bind lets the parent binder handle the base top-bar views first. It then looks up each required
 * view by id, casts it into the matching field, and gives the clickable ids a
 * DebouncingOnClickListener that forwards to target.onClick. unbind runs the parent's unbind and
 * then clears every field set here. bind must run after the activity's content view exists,
 * because findRequiredView throws when an id cannot be found under the source.
 */
package com.lorriza.docchat.zs.ui.story;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;

public class TellStoryActivity$$ViewBinder<T extends TellStoryActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The parent binding runs first, so views declared in the base activity are bound before this
    // class's own fields.
    super.bind(finder, target, source);

    View view;
    // The quoted description is only used in the exception message when the id is missing. It
    // names the field, and for clickable ids also the method.
    view = finder.findRequiredView(source, R.id.rl_no_voice, "field 'mNoVoice'");
    target.mNoVoice = finder.castView(view, R.id.rl_no_voice, "field 'mNoVoice'");
    view = finder.findRequiredView(source, R.id.tv_voice_tip, "field 'mVoiceTip'");
    target.mVoiceTip = finder.castView(view, R.id.tv_voice_tip, "field 'mVoiceTip'");
    view = finder.findRequiredView(source, R.id.rl_in_voice, "field 'mInVoice'");
    target.mInVoice = finder.castView(view, R.id.rl_in_voice, "field 'mInVoice'");
    view = finder.findRequiredView(source, R.id.iv_record, "field 'mVolume'");
    target.mVolume = finder.castView(view, R.id.iv_record, "field 'mVolume'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.tv_time, "field 'mTime'");
    // tv_stop both fills mStop and gets a click forwarder, so one view object serves as the field
    // and as the click source.
    view = finder.findRequiredView(source, R.id.tv_stop, "field 'mStop' and method 'onClick'");
    target.mStop = finder.castView(view, R.id.tv_stop, "field 'mStop'");
    // The debouncing listener ignores further clicks until the re-enable step it posts after each
    // handled click has run on the main looper, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_phote_num, "field 'mPhotoNum'");
    target.mPhotoNum = finder.castView(view, R.id.tv_phote_num, "field 'mPhotoNum'");
    view = finder.findRequiredView(source, R.id.tv_next_phote, "field 'mNextPic' and method 'onClick'");
    target.mNextPic = finder.castView(view, R.id.tv_next_phote, "field 'mNextPic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_choose_back_sur, "field 'mChooseSurTip'");
    target.mChooseSurTip = finder.castView(view, R.id.fl_choose_back_sur, "field 'mChooseSurTip'");
    view = finder.findRequiredView(source, R.id.fl_choose_back_music, "field 'mChooseMusicTip'");
    target.mChooseMusicTip = finder.castView(view, R.id.fl_choose_back_music, "field 'mChooseMusicTip'");
    view = finder.findRequiredView(source, R.id.fl_choose_back_title, "field 'mChooseTitleTip'");
    target.mChooseTitleTip = finder.castView(view, R.id.fl_choose_back_title, "field 'mChooseTitleTip'");
    view = finder.findRequiredView(source, R.id.iv_first, "field 'mFirstView'");
    target.mFirstView = finder.castView(view, R.id.iv_first, "field 'mFirstView'");
    view = finder.findRequiredView(source, R.id.iv_second, "field 'mSecondView'");
    target.mSecondView = finder.castView(view, R.id.iv_second, "field 'mSecondView'");
    view = finder.findRequiredView(source, R.id.iv_third, "field 'mThirdView'");
    target.mThirdView = finder.castView(view, R.id.iv_third, "field 'mThirdView'");
    // title_top_left and the ids after it have no field. They are looked up only to attach the
    // forwarder, and every route ends in the single onClick, which switches on the view id.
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
    view = finder.findRequiredView(source, R.id.iv_star_stop, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_set_surface, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_set_music, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_set_title, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields set in bind are cleared. Listeners attached to the views are not removed here.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mNoVoice = null;
    target.mVoiceTip = null;
    target.mInVoice = null;
    target.mVolume = null;
    target.mTime = null;
    target.mStop = null;
    target.mPhotoNum = null;
    target.mNextPic = null;
    target.mChooseSurTip = null;
    target.mChooseMusicTip = null;
    target.mChooseTitleTip = null;
    target.mFirstView = null;
    target.mSecondView = null;
    target.mThirdView = null;
  }
}
