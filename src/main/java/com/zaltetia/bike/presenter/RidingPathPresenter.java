/*
 * Loads the ridden path of one order and shows it on the view, showing loading before the call and
 * hiding it when the model's Observer completes.
 */
package com.zaltetia.bike.presenter;

import android.content.Context;

import cn.wwah.basekit.base.presenter.BasePresenter;

import com.zaltetia.bike.entity.RidingPathResponseEntity;
import com.zaltetia.bike.iview.RidingPathIView;
import com.zaltetia.bike.model.RidingPathModel;

import rx.Observer;

public class RidingPathPresenter extends BasePresenter {

    private RidingPathIView view;
    private RidingPathModel model;
    public RidingPathPresenter(Context context, RidingPathIView view) {
        super(context);
        this.view = view;
        model = new RidingPathModel(context);
    }

    @Override
    public Throwable handleError(Throwable error) {
        return null;
    }

    public void loadRidingPath(String orderId) {
        view.showLoading();
        model.loadRidingPath(orderId, new Observer<RidingPathResponseEntity>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                // Only showError is called here; since onCompleted does not follow onError,
                // hideLoading is not reached on this path.
                view.showError(e);
            }

            @Override
            public void onNext(RidingPathResponseEntity response) {
                handleResponse(response);
            }

            public void handleResponse(RidingPathResponseEntity response) {
                // Each response, null included, goes straight to the view without a check.
                view.showRidingPath(response);
            }
        });
    }
}
