/*
 * Binds WebActivity's title, WebView, toolbar and progress bar from its layout, and wires the
 * rl_back view to onViewClicked. Lookups use findRequiredView and then castView, so a missing or
 * wrongly typed view fails during bind.
 */
package com.zaltetia.bike.activity.webView;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaltetia.bike.R;

public class WebActivity$$ViewBinder<T extends com.zaltetia.bike.activity.webView.WebActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_tb, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.txt_tb, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.wb_infor, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.wb_infor, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.tb_bar, "field 'mAutoToolbar'");
    target.mAutoToolbar = finder.castView(view, R.id.tb_bar, "field 'mAutoToolbar'");
    view = finder.findRequiredView(source, R.id.pb_loading, "field 'mPbLoading'");
    target.mPbLoading = finder.castView(view, R.id.pb_loading, "field 'mPbLoading'");
    view = finder.findRequiredView(source, R.id.rl_back, "method 'onViewClicked'");
    // DebouncingOnClickListener drops clicks that come in quick succession, so rapid repeated taps
    // trigger onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the four fields are cleared here; the click listener stays on rl_back, which has no
    // field.
    target.mTvTitle = null;
    target.mWebView = null;
    target.mAutoToolbar = null;
    target.mPbLoading = null;
  }
}
