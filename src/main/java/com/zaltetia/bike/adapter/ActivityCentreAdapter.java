/*
 * Binds a list of Integer items to image rows. Every row inflates the centre_item layout, whatever
 * layout id is passed in, and convert hands each item to the shared ImageLoader, with null as the
 * third argument, to fill the row's image view.
 */
package com.zaltetia.bike.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.wwah.common.image.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaltetia.bike.R;
import com.zaltetia.bike.presenter.ActivtyCentrePresenter;

import java.util.List;

public class ActivityCentreAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    ActivtyCentrePresenter presenter;
    Context context;
    public ActivityCentreAdapter(int layoutResId,Context context, List<Integer> data) {
        super(R.layout.centre_item, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        ImageView imgCentreItem = (ImageView) helper.getView(R.id.img_centre_item);
        ImageLoader.getInstance().load(imgCentreItem, item, null);
    }




}
