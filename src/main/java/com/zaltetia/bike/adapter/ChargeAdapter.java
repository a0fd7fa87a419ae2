/*
 * Shows charge records, one detail_item row per Charge, filling the row's type, amount, date and
 * payment method text from the record's getters.
 */
package com.zaltetia.bike.adapter;

import cn.wwah.common.TimeFormatHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltetia.bike.R;
import com.zaltetia.bike.entity.charge.ChargeListResponseEntity;

import java.util.List;

public class ChargeAdapter extends BaseQuickAdapter<ChargeListResponseEntity.Charge, BaseViewHolder> {
    public ChargeAdapter(List<ChargeListResponseEntity.Charge> data) {
        super(R.layout.detail_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeListResponseEntity.Charge item) {
        helper.setText(R.id.txt_status, item.getCharge_type());
        // Two decimals in the default locale, so a pay of 3.5 shows as 3.50.
        helper.setText(R.id.txt_money, String.format("%.2f", item.getPay()));
        // create_time goes through Long.valueOf before TimeFormatHelper.formatDate renders it.
        helper.setText(R.id.txt_date, TimeFormatHelper.formatDate(Long.valueOf(item.getCreate_time())));
        helper.setText(R.id.txt_payway, item.getPay_type());
    }
}
