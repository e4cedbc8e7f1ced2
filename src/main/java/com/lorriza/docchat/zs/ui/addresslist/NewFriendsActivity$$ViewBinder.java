/*
 * Connects NewFriendsActivity's layout to its fields and handlers. bind first lets the base binder
 * handle its own views, then looks up each required id in source and casts it into the matching
 * field of target. It also attaches listeners that forward clicks to setOnClick, the long press on
 * the delete key to onLongClick, and edits of the number display to setNumberChangeListener.
 * unbind clears only the field assignments, after the base binder's own unbind. bind has to run
 * before any handler fires, because the handlers read the fields it sets.
 */
package com.lorriza.docchat.zs.ui.addresslist;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;

/**
 * Type parameter T lets the same binder serve NewFriendsActivity and its subclasses, while the
 * base binder handles the fields declared in BaseTopActivity.
 */
public class NewFriendsActivity$$ViewBinder<T extends NewFriendsActivity> extends BaseTopActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so base views are bound before this activity's views and
        // listeners.
        super.bind(finder, target, source);

        // One local is reused for every lookup, because each view is needed only long enough to
        // store it or attach its listener.
        View view;
        // findRequiredView fails with an error that quotes this description when the id is missing
        // from the layout, so every id below must exist in activity_new_friends.
        view = finder.findRequiredView(source, R.id.delete_btn, "field 'mDelete', method 'setOnClick', and method 'onLongClick'");
        target.mDelete = finder.castView(view, R.id.delete_btn, "field 'mDelete'");
        // The debouncing listener drops clicks that come in quick succession until the main thread
        // re-enables clicking, so a fast double tap on delete removes only one digit.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
        // The long press returns whatever target.onLongClick returns; that method returns true,
        // which consumes the press so no click follows it.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View p0) {
                return target.onLongClick(p0);
            }
        });
        // The same view is stored as mTextNum and also gets the text watcher below, so every
        // setText done by the click handler reaches setNumberChangeListener.
        view = finder.findRequiredView(source, R.id.tv_text_num, "field 'mTextNum' and method 'setNumberChangeListener'");
        target.mTextNum = finder.castView(view, R.id.tv_text_num, "field 'mTextNum'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
            // Only onTextChanged forwards, passing just the new text; the start, count and after
            // values are ignored.
            @Override public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.setNumberChangeListener(p0);
            }
            // beforeTextChanged and afterTextChanged are empty, because the activity handles only
            // the text-changed callback.
            @Override public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }
            @Override public void afterTextChanged(Editable p0) {
            }
        });
        // The talk-to row shares setOnClick with every other clickable view, so that method tells
        // them apart by view id.
        view = finder.findRequiredView(source, R.id.rl_talk_to, "field 'mTalkTo' and method 'setOnClick'");
        target.mTalkTo = finder.castView(view, R.id.rl_talk_to, "field 'mTalkTo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
        // The doctor card views up to mKeyDial get fields but no listeners; the card's click is
        // bound separately through rl_doc_item.
        view = finder.findRequiredView(source, R.id.ll_doc_item, "field 'mDocItem'");
        target.mDocItem = finder.castView(view, R.id.ll_doc_item, "field 'mDocItem'");
        view = finder.findRequiredView(source, R.id.tv_doc_name, "field 'mDocName'");
        target.mDocName = finder.castView(view, R.id.tv_doc_name, "field 'mDocName'");
        view = finder.findRequiredView(source, R.id.tv_doc_dep, "field 'mDocDep'");
        target.mDocDep = finder.castView(view, R.id.tv_doc_dep, "field 'mDocDep'");
        view = finder.findRequiredView(source, R.id.fl_key_dial, "field 'mKeyDial'");
        target.mKeyDial = finder.castView(view, R.id.fl_key_dial, "field 'mKeyDial'");
        // The active and inactive call buttons both route to setOnClick, but only call_layout has
        // a case there.
        view = finder.findRequiredView(source, R.id.call_layout, "field 'mCallLayout' and method 'setOnClick'");
        target.mCallLayout = finder.castView(view, R.id.call_layout, "field 'mCallLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_to_listen, "field 'mCallLayoutNot' and method 'setOnClick'");
        target.mCallLayoutNot = finder.castView(view, R.id.iv_to_listen, "field 'mCallLayoutNot'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.loading_rel, "field 'mLoadingLayout'");
        // mLoadingLayout is declared as a plain View, so no cast is needed.
        target.mLoadingLayout = view;
        view = finder.findRequiredView(source, R.id.loading_img, "field 'mLoadingIv'");
        target.mLoadingIv = finder.castView(view, R.id.loading_img, "field 'mLoadingIv'");
        view = finder.findRequiredView(source, R.id.rl_no_hotine_tip, "field 'mNoHotlinTip'");
        target.mNoHotlinTip = finder.castView(view, R.id.rl_no_hotine_tip, "field 'mNoHotlinTip'");
        view = finder.findRequiredView(source, R.id.iv_doc_head, "field 'mDocHead'");
        target.mDocHead = finder.castView(view, R.id.iv_doc_head, "field 'mDocHead'");
        // From here on, the views have no field and only get a listener, so unbind leaves them
        // untouched.
        view = finder.findRequiredView(source, R.id.iv_back_finish, "method 'setOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_doc_item, "method 'setOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
        // The twelve keypad keys share the same handler, which reads each key's view tag to learn
        // which character to append.
        view = finder.findRequiredView(source, R.id.keyboard_one, "method 'setOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.keyboard_two, "method 'setOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.keyboard_three, "method 'setOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.keyboard_four, "method 'setOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.keyboard_five, "method 'setOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.keyboard_six, "method 'setOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.keyboard_seven, "method 'setOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.keyboard_eight, "method 'setOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.keyboard_nine, "method 'setOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.keyboard_zero, "method 'setOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.keyboard_jing, "method 'setOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.keyboard_star, "method 'setOnClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.setOnClick(p0);
            }
        });
    }

    /**
     * Calls super first, then nulls the thirteen fields set in bind; the listeners attached in
     * bind stay on their views.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.mDelete = null;
        target.mTextNum = null;
        target.mTalkTo = null;
        target.mDocItem = null;
        target.mDocName = null;
        target.mDocDep = null;
        target.mKeyDial = null;
        target.mCallLayout = null;
        target.mCallLayoutNot = null;
        target.mLoadingLayout = null;
        target.mLoadingIv = null;
        target.mNoHotlinTip = null;
        target.mDocHead = null;
    }
}
