/*
 * Binds a ZalteTiaCreditActivity. bind casts the list, the swipe-to-load container and the score
 * text into their fields, and sets a click listener on txt_show that calls onViewClicked. unbind
 * nulls the three fields. txt_show gets no field, so unbind leaves its listener in place.
 */
package com.zaltetia.bike.activity.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.zaltetia.bike.R;

public class ZalteTiaCreditActivity$$ViewBinder<T extends ZalteTiaCreditActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'mSwipeTarget'");
    target.mSwipeTarget = finder.castView(view, R.id.swipe_target, "field 'mSwipeTarget'");
    view = finder.findRequiredView(source, R.id.swipeToLoad, "field 'mSwipeToLoad'");
    target.mSwipeToLoad = finder.castView(view, R.id.swipeToLoad, "field 'mSwipeToLoad'");
    view = finder.findRequiredView(source, R.id.txt_credit, "field 'mTxtCredit'");
    target.mTxtCredit = finder.castView(view, R.id.txt_credit, "field 'mTxtCredit'");
    view = finder.findRequiredView(source, R.id.txt_show, "method 'onViewClicked'");
    // DebouncingOnClickListener drops a second click that arrives before clicks are re-enabled on
    // the main thread, so a quick double tap opens the page once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mSwipeTarget = null;
    target.mSwipeToLoad = null;
    target.mTxtCredit = null;
  }
}
