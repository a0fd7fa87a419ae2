/*
 * View callback receiving one page of charge records, as ChargeModel's loadChargeList returns
 * them.
 */
package com.zaltetia.bike.iview;

import cn.wwah.basekit.base.view.BaseView;

import com.zaltetia.bike.entity.charge.ChargeListResponseEntity;

/**
 * 充值记录接口
 * */
public interface ChargeListIView extends BaseView {

    void showChargeList(ChargeListResponseEntity response);
}
