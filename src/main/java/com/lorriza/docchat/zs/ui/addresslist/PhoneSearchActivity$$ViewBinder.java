/*
 * Connects PhoneSearchActivity's layout views to its fields, after the parent binder has handled
 * the shared top-bar views. It also sends search-box edits and cancel taps back into the
 * activity's methods. bind must finish before the activity touches searchEt, cancel or mlistview.
 * unbind lets the parent clear its views and then nulls exactly those three fields.
 */
package com.lorriza.docchat.zs.ui.addresslist;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;

public class PhoneSearchActivity$$ViewBinder<T extends PhoneSearchActivity> extends BaseTopActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with the quoted description if the layout lacks this id, so the
        // search box, cancel button and list must all exist in the layout.
        view = finder.findRequiredView(source, R.id.search_et, "field 'searchEt' and method 'setNumberChangeListener'");
        target.searchEt = finder.castView(view, R.id.search_et, "field 'searchEt'");
        ((TextView) view).addTextChangedListener(new TextWatcher() {
        /**
         * Unused.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Every edit, including one that empties the box, passes the whole current text to
        // setNumberChangeListener, which either filters or clears the results.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          target.setNumberChangeListener(s);
        }

        /**
         * Unused.
         */
        @Override
        public void afterTextChanged(Editable s) {
        }
      });
        view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
        target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
        // The debouncing listener drops a second tap that arrives before the first one has been
        // handled, so cancel cannot call onClick twice in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.onClick();
          }
        });
        view = finder.findRequiredView(source, R.id.mlistview, "field 'mlistview'");
        target.mlistview = finder.castView(view, R.id.mlistview, "field 'mlistview'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.searchEt = null;
        target.cancel = null;
        target.mlistview = null;
    }
}
