/*
 * Wires the views of a VoicesFrgment layout into its fields, routes taps on two views to its
 * onClick, and clears those fields again in unbind. bind looks up each id in source through the
 * Finder, casts the view to the field's declared type and assigns it. unbind nulls the same seven
 * fields so the fragment keeps no view references. The fields can only be read after bind has run.
 */
package com.lorriza.docchat.zs.ui.index;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorriza.docchat.zs.R;
import com.lorriza.docchat.zs.view.IndexSwipeRefreshLayout;

public class VoicesFrgment$$ViewBinder<T extends com.lorriza.docchat.zs.ui.index.VoicesFrgment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text passed with each lookup names the target member and is used only in the error
    // raised when the id is not found in source.
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.index_swiper, "field 'mIndexSwiper'");
    target.mIndexSwiper = finder.castView(view, R.id.index_swiper, "field 'mIndexSwiper'");
    view = finder.findRequiredView(source, R.id.loading_tv, "field 'mLoadingTv'");
    target.mLoadingTv = finder.castView(view, R.id.loading_tv, "field 'mLoadingTv'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    // mLoadingView is declared as a plain View, so it needs no cast.
    target.mLoadingView = view;
    view = finder.findRequiredView(source, R.id.rl_new, "field 'mLayoutNew'");
    target.mLayoutNew = finder.castView(view, R.id.rl_new, "field 'mLayoutNew'");
    view = finder.findRequiredView(source, R.id.tv_new, "field 'mTextNew'");
    target.mTextNew = finder.castView(view, R.id.tv_new, "field 'mTextNew'");
    view = finder.findRequiredView(source, R.id.top_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.top_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_contacts, "method 'onClick'");
    // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a rapid double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // Both click targets share the fragment's single onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.iv_to_bottle, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the seven fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mListView = null;
    target.mIndexSwiper = null;
    target.mLoadingTv = null;
    target.mLoadingView = null;
    target.mLayoutNew = null;
    target.mTextNew = null;
    target.mTitle = null;
  }
}
