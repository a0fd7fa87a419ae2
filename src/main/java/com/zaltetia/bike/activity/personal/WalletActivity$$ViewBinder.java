/*
 * Connects WalletActivity's balance TextView to its layout view for ButterKnife.bind and clears it
 * again on unbind.
 */
package com.zaltetia.bike.activity.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.zaltetia.bike.R;

public class WalletActivity$$ViewBinder<T extends WalletActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if txt_balance_no is missing from the layout, instead of leaving the
    // field null.
    view = finder.findRequiredView(source, R.id.txt_balance_no, "field 'mTxtBalanceNo'");
    target.mTxtBalanceNo = finder.castView(view, R.id.txt_balance_no, "field 'mTxtBalanceNo'");
  }

  @Override public void unbind(T target) {
    // Clearing the field lets the view be released after unbinding.
    target.mTxtBalanceNo = null;
  }
}
