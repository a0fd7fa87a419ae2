/*
 * Binds the search screen's seven views to the activity's fields. The clear-history text and the
 * delete icon also get click listeners that call clickToClearHistory and deleteSearchKey. unbind
 * nulls the fields.
 */
package com.zaltetia.bike.activity.map;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaltetia.bike.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_search, "field 'etSearchPlace'");
    target.etSearchPlace = finder.castView(view, R.id.edt_search, "field 'etSearchPlace'");
    view = finder.findRequiredView(source, R.id.rv_address_list, "field 'rvAddressList'");
    target.rvAddressList = finder.castView(view, R.id.rv_address_list, "field 'rvAddressList'");
    view = finder.findRequiredView(source, R.id.toolbar_search, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar_search, "field 'toolbar'");
    // The message names both the field and the click method, so a missing view reports what each
    // was for.
    view = finder.findRequiredView(source, R.id.tv_clear, "field 'mTvClear' and method 'clickToClearHistory'");
    target.mTvClear = finder.castView(view, R.id.tv_clear, "field 'mTvClear'");
    // A debouncing listener drops a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickToClearHistory();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_search_history_control, "field 'mRlSearchHistoryControl'");
    target.mRlSearchHistoryControl = finder.castView(view, R.id.rl_search_history_control, "field 'mRlSearchHistoryControl'");
    view = finder.findRequiredView(source, R.id.img_delete, "field 'mImgDelete' and method 'deleteSearchKey'");
    target.mImgDelete = finder.castView(view, R.id.img_delete, "field 'mImgDelete'");
    // Calls deleteSearchKey, which empties the search box.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.deleteSearchKey();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_search_no_result, "field 'mLlSearchNoResult'");
    target.mLlSearchNoResult = finder.castView(view, R.id.ll_search_no_result, "field 'mLlSearchNoResult'");
  }

  /**
   * The click listeners set in bind stay on the views. Only the activity's references are cleared.
   */
  @Override public void unbind(T target) {
    target.etSearchPlace = null;
    target.rvAddressList = null;
    target.toolbar = null;
    target.mTvClear = null;
    target.mRlSearchHistoryControl = null;
    target.mImgDelete = null;
    target.mLlSearchNoResult = null;
  }
}
