/*
 * Binds the views of the contact detail screen to the activity's fields and attaches its click
 * handlers. bind first lets the base top-bar binder do its work, then looks up each required view
 * by id, casts it into the matching field, and routes clicks to the activity. Seven ids send short
 * clicks to the single onClick method, and the phone number text sends long presses to CopyMark.
 * unbind clears the same fields again after the base class has unbound.
 */
package com.lorriza.docchat.zs.ui.addresslist;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;

/**
 * The type bound T lets the code write the activity's package-private view fields and call its
 * onClick and CopyMark directly.
 */
public class NativeContactsActivity$$ViewBinder<T extends NativeContactsActivity> extends BaseTopActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so the base activity's top-bar views are in place before this
    // layout's views are looked up.
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails if the id is not in the layout. The quoted text names the field or
    // method in that error message.
    view = finder.findRequiredView(source, R.id.iv_contact_head, "field 'mContactHead'");
    target.mContactHead = finder.castView(view, R.id.iv_contact_head, "field 'mContactHead'");
    view = finder.findRequiredView(source, R.id.tv_contact_name, "field 'mContactName'");
    target.mContactName = finder.castView(view, R.id.tv_contact_name, "field 'mContactName'");
    view = finder.findRequiredView(source, R.id.tv_contact_phone, "field 'mContactPhone' and method 'CopyMark'");
    target.mContactPhone = finder.castView(view, R.id.tv_contact_phone, "field 'mContactPhone'");
    // The listener returns CopyMark's result, so a true return consumes the long press.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View view) {
        return target.CopyMark();
      }
    });
    view = finder.findRequiredView(source, R.id.father, "field 'mFLayout'");
    target.mFLayout = finder.castView(view, R.id.father, "field 'mFLayout'");
    view = finder.findRequiredView(source, R.id.rl_hot_line, "field 'mRlHotLine'");
    target.mRlHotLine = finder.castView(view, R.id.rl_hot_line, "field 'mRlHotLine'");
    view = finder.findRequiredView(source, R.id.ll_add_new, "field 'mLlAddNew'");
    target.mLlAddNew = finder.castView(view, R.id.ll_add_new, "field 'mLlAddNew'");
    view = finder.findRequiredView(source, R.id.tv_end_name, "field 'mEndName'");
    target.mEndName = finder.castView(view, R.id.tv_end_name, "field 'mEndName'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.top_base_line, "field 'mTopBaseLine'");
    // mTopBaseLine is declared as a plain View, so the found view is stored without a cast.
    target.mTopBaseLine = view;
    view = finder.findRequiredView(source, R.id.rl_list_view, "field 'mRlListView'");
    target.mRlListView = finder.castView(view, R.id.rl_list_view, "field 'mRlListView'");
    view = finder.findRequiredView(source, R.id.rl_sms, "field 'mRlSms' and method 'onClick'");
    target.mRlSms = finder.castView(view, R.id.rl_sms, "field 'mRlSms'");
    // DebouncingOnClickListener drops extra clicks that arrive while one click is still being
    // handled. Every click id shares target.onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    // Views that only need a click handler are looked up but not kept in a field.
    view = finder.findRequiredView(source, R.id.tv_native, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_message, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_add_contact, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_new_contact, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.top_right, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_send_voice, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Only views that were stored in fields are nulled. Click-only views need no cleanup here.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mContactHead = null;
    target.mContactName = null;
    target.mContactPhone = null;
    target.mFLayout = null;
    target.mRlHotLine = null;
    target.mLlAddNew = null;
    target.mEndName = null;
    target.mListView = null;
    target.mTopBaseLine = null;
    target.mRlListView = null;
    target.mRlSms = null;
  }
}
