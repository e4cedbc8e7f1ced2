/*
 * Binds the search screen's views to the activity's fields and wires its clicks, reading each view
 * by resource id from the source. bind runs the base binder first and then looks up every view
 * this class needs. Each view is cast to its field type, and the three "more" buttons and the
 * cancel button route their clicks to the activity's single onClick. unbind reverses this by
 * clearing every field, so the activity must not touch these views after it runs.
 */
package com.lorriza.docchat.zs.ui.search;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.ui.base.BaseTopActivity$$ViewBinder;
import com.lorriza.docchat.zs.view.ObservableScrollView;

/**
 * The type bound T lets the same binder serve SearchAllActivity and any subclass, while the
 * inherited binder handles fields declared in BaseTopActivity.
 */
public class SearchAllActivity$$ViewBinder<T extends SearchAllActivity> extends BaseTopActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The base fields are bound first, so anything the base class sets up already sees its own
        // views.
        super.bind(finder, target, source);

        // One local is reused for every lookup; each findRequiredView fails with its description
        // string when the id is absent from the layout, so a layout missing any of these ids stops
        // binding.
        View view;
        view = (View) finder.findRequiredView(source, R.id.favorite_list, "field 'mFavoriteListView'");
        target.mFavoriteListView = (ListView) finder.castView(view, R.id.favorite_list, "field 'mFavoriteListView'");
        view = (View) finder.findRequiredView(source, R.id.customer_list, "field 'mCustomerListView'");
        target.mCustomerListView = (ListView) finder.castView(view, R.id.customer_list, "field 'mCustomerListView'");
        view = (View) finder.findRequiredView(source, R.id.other_list, "field 'mOtherListView'");
        target.mOtherListView = (ListView) finder.castView(view, R.id.other_list, "field 'mOtherListView'");
        view = (View) finder.findRequiredView(source, R.id.favorite_layout, "field 'mFavoriteLayout'");
        target.mFavoriteLayout = (LinearLayout) finder.castView(view, R.id.favorite_layout, "field 'mFavoriteLayout'");
        view = (View) finder.findRequiredView(source, R.id.customer_layout, "field 'mCustomerLayout'");
        target.mCustomerLayout = (LinearLayout) finder.castView(view, R.id.customer_layout, "field 'mCustomerLayout'");
        view = (View) finder.findRequiredView(source, R.id.other_layout, "field 'mOtherLayout'");
        target.mOtherLayout = (LinearLayout) finder.castView(view, R.id.other_layout, "field 'mOtherLayout'");
        // The description names both the field and the onClick method, so an error for a missing
        // favorite_more view points at both uses.
        view = (View) finder.findRequiredView(source, R.id.favorite_more, "field 'mFavoriteMoreTv' and method 'onClick'");
        target.mFavoriteMoreTv = (TextView) finder.castView(view, R.id.favorite_more, "field 'mFavoriteMoreTv'");
        // All the listeners forward the raw clicked view, so target.onClick tells the buttons
        // apart by view id; the debouncing base class drops repeated clicks that come in quick
        // succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.favorite_bottom_layout, "field 'mFavoriteBottomLayout'");
        target.mFavoriteBottomLayout = (LinearLayout) finder.castView(view, R.id.favorite_bottom_layout, "field 'mFavoriteBottomLayout'");
        view = (View) finder.findRequiredView(source, R.id.customer_bottom_layout, "field 'mCustomerBottomLayout'");
        target.mCustomerBottomLayout = (LinearLayout) finder.castView(view, R.id.customer_bottom_layout, "field 'mCustomerBottomLayout'");
        view = (View) finder.findRequiredView(source, R.id.other_bottom_layout, "field 'mOtherBottomLayout'");
        target.mOtherBottomLayout = (LinearLayout) finder.castView(view, R.id.other_bottom_layout, "field 'mOtherBottomLayout'");
        view = (View) finder.findRequiredView(source, R.id.customer_more, "field 'mCustomerMoreTv' and method 'onClick'");
        target.mCustomerMoreTv = (TextView) finder.castView(view, R.id.customer_more, "field 'mCustomerMoreTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.other_more, "field 'mOtherMoreTv' and method 'onClick'");
        target.mOtherMoreTv = (TextView) finder.castView(view, R.id.other_more, "field 'mOtherMoreTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
        target.mContentLayout = (ObservableScrollView) finder.castView(view, R.id.content_layout, "field 'mContentLayout'");
        // The divider lines are declared as plain View fields, so they are stored without a
        // castView step.
        view = (View) finder.findRequiredView(source, R.id.favorite_line, "field 'mFavoriteLine'");
        target.mFavoriteLine = view;
        view = (View) finder.findRequiredView(source, R.id.customer_line, "field 'mCustomerLine'");
        target.mCustomerLine = view;
        view = (View) finder.findRequiredView(source, R.id.other_line, "field 'mOtherLine'");
        target.mOtherLine = view;
        view = (View) finder.findRequiredView(source, R.id.search_et, "field 'mSearchEt'");
        target.mSearchEt = (EditText) finder.castView(view, R.id.search_et, "field 'mSearchEt'");
        view = (View) finder.findRequiredView(source, R.id.search_line, "field 'mSearchLine'");
        target.mSearchLine = view;
        // The cancel button has no field; it is looked up only to attach the click listener.
        view = (View) finder.findRequiredView(source, R.id.cancel, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The base fields are cleared first, and then each field set in bind is set to null. The
        // click listeners attached in bind stay on their views.
        super.unbind(target);

        // Every view field bound above is nulled here, and any later use of these fields in the
        // activity would throw a NullPointerException.
        target.mFavoriteListView = null;
        target.mCustomerListView = null;
        target.mOtherListView = null;
        target.mFavoriteLayout = null;
        target.mCustomerLayout = null;
        target.mOtherLayout = null;
        target.mFavoriteMoreTv = null;
        target.mFavoriteBottomLayout = null;
        target.mCustomerBottomLayout = null;
        target.mOtherBottomLayout = null;
        target.mCustomerMoreTv = null;
        target.mOtherMoreTv = null;
        target.mContentLayout = null;
        target.mFavoriteLine = null;
        target.mCustomerLine = null;
        target.mOtherLine = null;
        target.mSearchEt = null;
        target.mSearchLine = null;
    }
}
