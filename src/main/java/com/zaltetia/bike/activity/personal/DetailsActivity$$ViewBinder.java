/*
 * Fills a DetailsActivity's list, swipe-to-load container and empty-state layout from the source
 * by resource id in bind, failing if any of them is missing. unbind nulls the same three fields so
 * the activity no longer holds the views.
 */
package com.zaltetia.bike.activity.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.zaltetia.bike.R;

public class DetailsActivity$$ViewBinder<T extends DetailsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'mSwipeTarget'");
    target.mSwipeTarget = finder.castView(view, R.id.swipe_target, "field 'mSwipeTarget'");
    view = finder.findRequiredView(source, R.id.swipeToLoad, "field 'mSwipeToLoad'");
    target.mSwipeToLoad = finder.castView(view, R.id.swipeToLoad, "field 'mSwipeToLoad'");
    view = finder.findRequiredView(source, R.id.ll_null, "field 'mLlNull'");
    target.mLlNull = finder.castView(view, R.id.ll_null, "field 'mLlNull'");
  }

  /**
   * unbind does not touch the views themselves; it only drops the activity's references to them.
   */
  @Override
  public void unbind(T target) {
    target.mSwipeTarget = null;
    target.mSwipeToLoad = null;
    target.mLlNull = null;
  }
}
