/*
 * Lists past rides, one route_item row per Trip, and opens the ride's path screen when a row is
 * tapped.
 */
package com.zaltetia.bike.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.wwah.common.TimeFormatHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltetia.bike.R;
import com.zaltetia.bike.activity.map.RidingPathActivity;
import com.zaltetia.bike.entity.riding.TripListResponseEntity;

import java.util.List;

public class TripsAdapter extends BaseQuickAdapter<TripListResponseEntity.Trip, BaseViewHolder> {
    public TripsAdapter(List<TripListResponseEntity.Trip> data) {
        super(R.layout.route_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TripListResponseEntity.Trip trip) {
        helper.setText(R.id.txt_date, TimeFormatHelper.formatTime(Long.valueOf(trip.getCreate_time())));
        // Duration is shown as it is, with a minutes suffix, so 12 becomes 12分钟.
        helper.setText(R.id.txt_riding_time, trip.getDuration() + "分钟");
        // Yuan sign, a space, then two decimals: a charge of 2.5 shows as ¥ 2.50.
        helper.setText(R.id.txt_pay, String.format("¥ %.2f", trip.getCharge()));
        helper.setText(R.id.txt_bike_no,trip.getBike_sn());
        // A null or empty description falls back to a fixed consumption label. Both forms end in
        // two spaces.
        if (!TextUtils.isEmpty(trip.getDesc()))
            helper.setText(R.id.txt_consume,trip.getDesc() + "  ");
        else
            helper.setText(R.id.txt_consume,"行程消费  ");
        helper.getView(R.id.route_list_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext is the context held by BaseQuickAdapter. The order number is passed
                // under intent_riding_path_id for RidingPathActivity to read.
                Intent ridingPathIntent = new Intent(mContext, RidingPathActivity.class);
                ridingPathIntent.putExtra("intent_riding_path_id", trip.getOrder_no());
                mContext.startActivity(ridingPathIntent);
            }
        });
    }
}
