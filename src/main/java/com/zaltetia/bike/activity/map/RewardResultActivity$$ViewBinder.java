/*
 * Binds the two result panels of the reward screen. bind finds rl_reward and rl_order_end by id,
 * throws if either is missing and stores them on the activity's fields, while unbind sets both
 * back to null.
 */
package com.zaltetia.bike.activity.map;

import android.view.View;

import butterknife.ButterKnife;

import com.zaltetia.bike.R;

public class RewardResultActivity$$ViewBinder<T extends com.zaltetia.bike.activity.map.RewardResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_reward, "field 'rlReward'");
    target.rlReward = finder.castView(view, R.id.rl_reward, "field 'rlReward'");
    view = finder.findRequiredView(source, R.id.rl_order_end, "field 'rlOrderEnd'");
    target.rlOrderEnd = finder.castView(view, R.id.rl_order_end, "field 'rlOrderEnd'");
  }

  @Override
  public void unbind(T target) {
    target.rlReward = null;
    target.rlOrderEnd = null;
  }
}
