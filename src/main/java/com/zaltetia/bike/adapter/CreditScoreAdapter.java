/*
 * Shows credit score history, one credit_item row per Score, with its date, its event text and the
 * change in score.
 */
package com.zaltetia.bike.adapter;

import cn.wwah.common.TimeFormatHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltetia.bike.R;
import com.zaltetia.bike.entity.credit.CreditScoreResponseEntity;

import java.util.List;

public class CreditScoreAdapter extends BaseQuickAdapter<CreditScoreResponseEntity.Score, BaseViewHolder> {
    public CreditScoreAdapter(List<CreditScoreResponseEntity.Score> data) {
        super(R.layout.credit_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CreditScoreResponseEntity.Score item) {
        helper.setText(R.id.txt_date, TimeFormatHelper.formatDate(Long.valueOf(item.getCreate_time())));
        helper.setText(R.id.txt_get, item.getEvent());
        // The sign is read from the score's text. A negative value already carries its minus, so
        // only the others get an added plus: -5 shows the label followed by -5, while 3 and 0 show
        // +3 and +0.
        if (String.valueOf(item.getScore()).startsWith("-")) {
            helper.setText(R.id.txt_credit, "信用分"+item.getScore());
        } else {
            helper.setText(R.id.txt_credit, "信用分+"+item.getScore());
        }
    }
}
