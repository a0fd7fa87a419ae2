/*
 * Lists AMap place search results as tappable suggestion rows. Each row shows the place title and,
 * when there is one, its district. Tapping a row passes the place to SearchPresenter.selectPoi,
 * returns its coordinates to the hosting activity as a result, and finishes that activity. A mode
 * flag set through setHistoryMode picks the icon for every row bound after the change.
 */
package com.zaltetia.bike.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltetia.bike.R;
import com.zaltetia.bike.activity.map.MapActivity;
import com.zaltetia.bike.presenter.SearchPresenter;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<PoiItem,BaseViewHolder> {

    private Activity activity;
    private SearchPresenter presenter;

    /**
     * Read on every bind, so changing it does not redraw rows already on screen until they are
     * bound again.
     */
    private boolean recordMode = false;

    public SearchAdapter(List<PoiItem> data, Activity activity, SearchPresenter presenter) {
        super(R.layout.item_suggestion, data);
        this.activity = activity;
        this.presenter = presenter;
    }

    @Override
    protected void convert(BaseViewHolder helper, final PoiItem poiItem) {
       helper.setText(R.id.tv_address_loc, poiItem.getTitle() );
        String name = poiItem.getAdName();
        // A null or empty district name hides the city line instead of showing blank text; a
        // recycled row shows it again for a place with one.
        if (TextUtils.isEmpty(name)){
            helper.getView(R.id.tv_address_city).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.tv_address_city).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_address_city, name);
        }

        // The listener is set on each bind, so a recycled row always acts on the item it now
        // shows.
        helper.getView(R.id.ll_item_suggestion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.selectPoi(poiItem);
                Intent intent = new Intent();
                intent.putExtra("SelectPlace", poiItem.getLatLonPoint());
                // The caller must check for RESULT_PLACE_SELECTED and read the LatLonPoint from the
                // "SelectPlace" extra.
                activity.setResult(MapActivity.RESULT_PLACE_SELECTED, intent);
                activity.finish();
            }
        });

        // Both branches set the icon, so a recycled row never keeps the previous mode's image.
        if (recordMode){
            helper.setImageResource(R.id.iv_address_icon,R.mipmap.record);
        }else {
            helper.setImageResource(R.id.iv_address_icon,R.mipmap.position);
        }
    }

    public void setHistoryMode(boolean recordMode){
       this.recordMode = recordMode;
    }
}
