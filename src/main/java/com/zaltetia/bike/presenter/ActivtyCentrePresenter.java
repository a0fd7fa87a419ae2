/*
 * Pairs a PoiListIView with a new ActivityCentreModel for the given context but sends no requests;
 * its only behaviour is handleError, which returns null.
 */
package com.zaltetia.bike.presenter;

import android.content.Context;

import cn.wwah.basekit.base.presenter.BasePresenter;

import com.zaltetia.bike.iview.PoiListIView;
import com.zaltetia.bike.model.ActivityCentreModel;

public class ActivtyCentrePresenter extends BasePresenter {
    PoiListIView view;
    ActivityCentreModel model;

    public ActivtyCentrePresenter(Context context, PoiListIView view) {
        super(context);
        this.view = view;
        model = new ActivityCentreModel(context);
    }

    @Override
    public Throwable handleError(Throwable throwable) {
        return null;
    }
}
