/*
 * Connects a KeyBoardFragment to its inflated layout. bind looks up each required view by id in
 * source, casts it into the matching field on target, and attaches listeners that forward clicks,
 * long clicks and text changes to the fragment's handler methods. unbind nulls the same fields
 * again. bind must run after the layout is inflated and before the fragment reads any bound field.
 * unbind clears only the field references and leaves every listener attached to its view.
 */
package com.lorriza.docchat.zs.ui.index;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;

/**
 * Typed on T so the same binder serves KeyBoardFragment and any subclass of it. ButterKnife.bind
 * finds this class by its name and calls bind and unbind through the ViewBinder interface.
 */
public class KeyBoardFragment$$ViewBinder<T extends KeyBoardFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through finder, which resolves ids against source (a view, activity or
   * dialog), so the same code binds from any of these roots. The quoted description strings only
   * name the field or method in the error raised when an id is absent, which makes every id listed
   * here mandatory in the layout.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Pattern used for each field: find the view, then castView converts it to the field's
    // declared type and reports the field name if the layout's view has an incompatible class.
    view = finder.findRequiredView(source, R.id.my_doctor_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.my_doctor_viewpager, "field 'mViewPager'");
    // Each keypad key gets both a field and a click listener. DebouncingOnClickListener collapses
    // rapid repeated clicks into one before doClick forwards to the fragment's single onClick,
    // which dispatches on the view id.
    view = finder.findRequiredView(source, R.id.keyboard_one, "field 'mOne' and method 'onClick'");
    target.mOne = finder.castView(view, R.id.keyboard_one, "field 'mOne'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.keyboard_two, "field 'mTwo' and method 'onClick'");
    target.mTwo = finder.castView(view, R.id.keyboard_two, "field 'mTwo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.keyboard_three, "field 'mThree' and method 'onClick'");
    target.mThree = finder.castView(view, R.id.keyboard_three, "field 'mThree'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.keyboard_four, "field 'mFour' and method 'onClick'");
    target.mFour = finder.castView(view, R.id.keyboard_four, "field 'mFour'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.keyboard_five, "field 'mFive' and method 'onClick'");
    target.mFive = finder.castView(view, R.id.keyboard_five, "field 'mFive'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.keyboard_six, "field 'mSix' and method 'onClick'");
    target.mSix = finder.castView(view, R.id.keyboard_six, "field 'mSix'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.keyboard_seven, "field 'mSeven' and method 'onClick'");
    target.mSeven = finder.castView(view, R.id.keyboard_seven, "field 'mSeven'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.keyboard_eight, "field 'mEight' and method 'onClick'");
    target.mEight = finder.castView(view, R.id.keyboard_eight, "field 'mEight'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.keyboard_nine, "field 'mNine' and method 'onClick'");
    target.mNine = finder.castView(view, R.id.keyboard_nine, "field 'mNine'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.keyboard_zero, "field 'mZero' and method 'onClick'");
    target.mZero = finder.castView(view, R.id.keyboard_zero, "field 'mZero'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // mJing and mStar are bound like the digit keys. The character each key appends comes from the
    // view's tag, which onClick reads; this binder does not set it.
    view = finder.findRequiredView(source, R.id.keyboard_jing, "field 'mJing' and method 'onClick'");
    target.mJing = finder.castView(view, R.id.keyboard_jing, "field 'mJing'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.keyboard_star, "field 'mStar' and method 'onClick'");
    target.mStar = finder.castView(view, R.id.keyboard_star, "field 'mStar'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // Containers whose only job is to be shown or hidden get a field and no listener.
    view = finder.findRequiredView(source, R.id.rl_key_board_tab, "field 'mKeyBoardTab'");
    target.mKeyBoardTab = finder.castView(view, R.id.rl_key_board_tab, "field 'mKeyBoardTab'");
    view = finder.findRequiredView(source, R.id.ll_key_board_input, "field 'mKeyBoardInput'");
    target.mKeyBoardInput = finder.castView(view, R.id.ll_key_board_input, "field 'mKeyBoardInput'");
    // The number display carries three bindings: the field, a long-click handler that opens the
    // copy/paste popup, and a text watcher.
    view = finder.findRequiredView(source, R.id.phone_number, "field 'mKeyBoardInputPhone', method 'onPhoneNumLongClick', and method 'setNumberChangeListener'");
    target.mKeyBoardInputPhone = finder.castView(view, R.id.phone_number, "field 'mKeyBoardInputPhone'");
    // The fragment's boolean is passed straight back, and returning true consumes the long press
    // so the view's default long-press handling does not also run.
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View p0) {
          return target.onPhoneNumLongClick(p0);
        }
      });
    ((TextView) view).addTextChangedListener(new TextWatcher() {
      @Override
      public void afterTextChanged(Editable p0) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      // Only onTextChanged forwards; the before and after callbacks are empty.
      // setNumberChangeListener therefore runs on every change, including each setText made by a
      // key tap, a delete, a paste or a clear.
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.setNumberChangeListener(p0);
      }
    });
    // The favorite star also routes through onClick, where its selected state chooses between
    // favoriting and the cancel dialog.
    view = finder.findRequiredView(source, R.id.collect_btn, "field 'mKeyBoardInputCollect' and method 'onClick'");
    target.mKeyBoardInputCollect = finder.castView(view, R.id.collect_btn, "field 'mKeyBoardInputCollect'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The delete key is bound twice. A tap goes through the debounced onClick and removes one
    // character, while a long press goes to onLongClick and clears the whole number.
    view = finder.findRequiredView(source, R.id.delete_btn, "field 'mKeyBoardInputDelete', method 'onClick', and method 'onLongClick'");
    target.mKeyBoardInputDelete = finder.castView(view, R.id.delete_btn, "field 'mKeyBoardInputDelete'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view.setOnLongClickListener(
      new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View p0) {
          return target.onLongClick(p0);
        }
      });
    // Tapping the doctor card or the audio-room card also reaches onClick, which opens the
    // doctor's info page or the room's player depending on the id.
    view = finder.findRequiredView(source, R.id.ll_doc_item, "field 'mDocItem' and method 'onClick'");
    target.mDocItem = finder.castView(view, R.id.ll_doc_item, "field 'mDocItem'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_room_result, "field 'mRoomResult' and method 'onClick'");
    target.mRoomResult = finder.castView(view, R.id.ll_room_result, "field 'mRoomResult'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // mLoadingLayout is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.loading_rel, "field 'mLoadingLayout'");
    target.mLoadingLayout = view;
    // The spinner image, doctor avatar, name and department views are bound as fields only. The
    // fragment fills them after network replies arrive.
    view = finder.findRequiredView(source, R.id.loading_img, "field 'mLoadingIv'");
    target.mLoadingIv = finder.castView(view, R.id.loading_img, "field 'mLoadingIv'");
    view = finder.findRequiredView(source, R.id.iv_doc_head, "field 'mDocHead'");
    target.mDocHead = finder.castView(view, R.id.iv_doc_head, "field 'mDocHead'");
    view = finder.findRequiredView(source, R.id.tv_doc_name, "field 'mDocName'");
    target.mDocName = finder.castView(view, R.id.tv_doc_name, "field 'mDocName'");
    view = finder.findRequiredView(source, R.id.tv_doc_dep, "field 'mDocDep'");
    target.mDocDep = finder.castView(view, R.id.tv_doc_dep, "field 'mDocDep'");
    view = finder.findRequiredView(source, R.id.fl_key_dial, "field 'mKeyDial'");
    target.mKeyDial = finder.castView(view, R.id.fl_key_dial, "field 'mKeyDial'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListview'");
    target.mListview = finder.castView(view, R.id.list_view, "field 'mListview'");
    view = finder.findRequiredView(source, R.id.ll_no_result, "field 'mNoResult'");
    target.mNoResult = finder.castView(view, R.id.ll_no_result, "field 'mNoResult'");
    view = finder.findRequiredView(source, R.id.sl_choose, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.sl_choose, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.rl_doc_content, "field 'mDocContent'");
    target.mDocContent = finder.castView(view, R.id.rl_doc_content, "field 'mDocContent'");
    view = finder.findRequiredView(source, R.id.tv_no_hotine_tip, "field 'mNoHotLine'");
    target.mNoHotLine = finder.castView(view, R.id.tv_no_hotine_tip, "field 'mNoHotLine'");
    view = finder.findRequiredView(source, R.id.tv_room_title, "field 'mRoomTitle'");
    target.mRoomTitle = finder.castView(view, R.id.tv_room_title, "field 'mRoomTitle'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.top_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.iv_red_notify, "field 'mNotifyIcon'");
    target.mNotifyIcon = finder.castView(view, R.id.iv_red_notify, "field 'mNotifyIcon'");
    // From here on the views have no field in the fragment; only their click listeners are bound.
    // findRequiredView still fails if any of them is missing from the layout.
    view = finder.findRequiredView(source, R.id.tv_contacts, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.call_layout, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_free_phone, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_call_native, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_send_message, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_add_new, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_add_have, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_send_voice, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears every field set in bind so the fragment keeps no reference to a destroyed view tree.
   * Listeners stay on their views, and views bound without a field need no clearing.
   */
  @Override
  public void unbind(T target) {
    target.mViewPager = null;
    target.mOne = null;
    target.mTwo = null;
    target.mThree = null;
    target.mFour = null;
    target.mFive = null;
    target.mSix = null;
    target.mSeven = null;
    target.mEight = null;
    target.mNine = null;
    target.mZero = null;
    target.mJing = null;
    target.mStar = null;
    target.mKeyBoardTab = null;
    target.mKeyBoardInput = null;
    target.mKeyBoardInputPhone = null;
    target.mKeyBoardInputCollect = null;
    target.mKeyBoardInputDelete = null;
    target.mDocItem = null;
    target.mRoomResult = null;
    target.mLoadingLayout = null;
    target.mLoadingIv = null;
    target.mDocHead = null;
    target.mDocName = null;
    target.mDocDep = null;
    target.mKeyDial = null;
    target.mListview = null;
    target.mNoResult = null;
    target.mScrollView = null;
    target.mDocContent = null;
    target.mNoHotLine = null;
    target.mRoomTitle = null;
    target.mTitle = null;
    target.mNotifyIcon = null;
  }
}
