/*
 * Loads one page of the user's trip list through the trip-list model and shows each response on
 * the view.
 */
package com.zaltetia.bike.presenter;

import android.content.Context;

import cn.wwah.basekit.base.presenter.BasePresenter;
import cn.wwah.common.Logger;

import com.zaltetia.bike.entity.riding.TripListResponseEntity;
import com.zaltetia.bike.iview.TripListIView;
import com.zaltetia.bike.model.TripListModel;

import rx.Observer;

public class TripListPresenter extends BasePresenter {

    private TripListModel model;
    private TripListIView view;
    public TripListPresenter(Context context, TripListIView view) {
        super(context);
        this.model = new TripListModel(context);
        this.view = view;
    }

    @Override
    public Throwable handleError(Throwable error) {
        return null;
    }

    /**
     * Loads one page of trips. Loading is hidden on completion, and on error after a log line is
     * written.
     */
    public void loadTripList(String pageNo) {
        // pageNo is a string handed to the model unchanged; which page to ask for next is decided
        // by the caller, not this presenter.
        model.getTripList(pageNo, new Observer<TripListResponseEntity>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("TripListPresenter onError: " + e.getMessage());
                // The error is not passed to the view; it only sees loading end, with no list
                // update.
                view.hideLoading();
            }

            @Override
            public void onNext(TripListResponseEntity response) {
                handleResponse(response);
            }

            public void handleResponse(TripListResponseEntity response) {
                // No null check: every onNext value goes to showTripList.
                view.showTripList(response);
            }
        });
    }
}
