/*
 * Connects the views of a RechargeActivity layout to that activity's fields and releases them
 * again. bind finds each required view by its resource ID in the given source, casts it to the
 * field's type and stores it on the target. unbind sets the same thirteen fields back to null.
 * ButterKnife.bind and ButterKnife.unbind on the activity use this binder, so the fields hold
 * views only between those two calls.
 */
package com.zaltetia.bike.activity.personal;

import android.view.View;

import butterknife.ButterKnife;

import com.zaltetia.bike.R;

public class RechargeActivity$$ViewBinder<T extends RechargeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an ID is absent from source, and its message names the quoted
   * field, so every one of these views must exist in the layout. castView then casts to the
   * declared field type and reports the same field name if the cast fails. The single local view
   * is reused and only holds each lookup until its cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_recharge, "field 'btnRecharge'");
    target.btnRecharge = finder.castView(view, R.id.btn_recharge, "field 'btnRecharge'");
    view = finder.findRequiredView(source, R.id.rg_one, "field 'rgOne'");
    target.rgOne = finder.castView(view, R.id.rg_one, "field 'rgOne'");
    view = finder.findRequiredView(source, R.id.rg_two, "field 'rgTwo'");
    target.rgTwo = finder.castView(view, R.id.rg_two, "field 'rgTwo'");
    view = finder.findRequiredView(source, R.id.rg_three, "field 'rgThree'");
    target.rgThree = finder.castView(view, R.id.rg_three, "field 'rgThree'");
    view = finder.findRequiredView(source, R.id.pay_10, "field 'pay10'");
    target.pay10 = finder.castView(view, R.id.pay_10, "field 'pay10'");
    view = finder.findRequiredView(source, R.id.pay_20, "field 'pay20'");
    target.pay20 = finder.castView(view, R.id.pay_20, "field 'pay20'");
    view = finder.findRequiredView(source, R.id.pay_50, "field 'pay50'");
    target.pay50 = finder.castView(view, R.id.pay_50, "field 'pay50'");
    view = finder.findRequiredView(source, R.id.pay_100, "field 'pay100'");
    target.pay100 = finder.castView(view, R.id.pay_100, "field 'pay100'");
    view = finder.findRequiredView(source, R.id.pay_custom, "field 'payCustom'");
    target.payCustom = finder.castView(view, R.id.pay_custom, "field 'payCustom'");
    view = finder.findRequiredView(source, R.id.img_wechat_select, "field 'imgWechatSelect'");
    target.imgWechatSelect = finder.castView(view, R.id.img_wechat_select, "field 'imgWechatSelect'");
    view = finder.findRequiredView(source, R.id.rl_recharge_way_top, "field 'rlRechargeWayTop'");
    target.rlRechargeWayTop = finder.castView(view, R.id.rl_recharge_way_top, "field 'rlRechargeWayTop'");
    view = finder.findRequiredView(source, R.id.img_wechat_select1, "field 'imgWechatSelect1'");
    target.imgWechatSelect1 = finder.castView(view, R.id.img_wechat_select1, "field 'imgWechatSelect1'");
    view = finder.findRequiredView(source, R.id.rl_recharge_way_buttom, "field 'rlRechargeWayButtom'");
    target.rlRechargeWayButtom = finder.castView(view, R.id.rl_recharge_way_buttom, "field 'rlRechargeWayButtom'");
  }

  /**
   * Clears every field that bind set, so the target stops holding the view hierarchy; any use of
   * these fields after this point finds null.
   */
  @Override public void unbind(T target) {
    target.btnRecharge = null;
    target.rgOne = null;
    target.rgTwo = null;
    target.rgThree = null;
    target.pay10 = null;
    target.pay20 = null;
    target.pay50 = null;
    target.pay100 = null;
    target.payCustom = null;
    target.imgWechatSelect = null;
    target.rlRechargeWayTop = null;
    target.imgWechatSelect1 = null;
    target.rlRechargeWayButtom = null;
  }
}
