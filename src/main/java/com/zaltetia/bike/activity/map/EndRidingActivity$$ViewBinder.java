/*
 * Connects the end-of-ride screen's views to its activity. The ride-time text view goes into the
 * target's field. The three fixed reward buttons each get a click listener that forwards to one
 * shared handler, which tells them apart by view id. Each lookup fails when its id is absent from
 * the layout.
 */
package com.zaltetia.bike.activity.map;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zaltetia.bike.R;

public class EndRidingActivity$$ViewBinder<T extends EndRidingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_show_time, "field 'txtShowTime'");
    target.txtShowTime = finder.castView(view, R.id.txt_show_time, "field 'txtShowTime'");
    // The quoted description only feeds the error raised for a missing view. The three buttons
    // share it because they share one handler.
    view = finder.findRequiredView(source, R.id.pay2, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.pay3, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.pay4, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field is cleared; the click listeners stay on their views.
    target.txtShowTime = null;
  }
}
