/*
 * Fetches the bike behind a scanned number for an account through the scan model and shows it on
 * the view. The model reports through an rx Observer: a response goes to showScanActivity,
 * completion hides loading, and an error hides loading before reaching the view.
 */
package com.zaltetia.bike.presenter;

import android.content.Context;

import cn.wwah.basekit.base.presenter.BasePresenter;
import cn.wwah.common.Logger;

import com.zaltetia.bike.entity.BaseRequestEntity;
import com.zaltetia.bike.entity.scan.ScanActivityResponseEntity;
import com.zaltetia.bike.iview.ScanActivityIView;
import com.zaltetia.bike.model.ScanActivityModel;

import rx.Observer;

public class ScanActivityPersenter extends BasePresenter {

    private ScanActivityIView view;
    private ScanActivityModel model;
    public ScanActivityPersenter(Context context, ScanActivityIView view) {
        super(context);
        this.view = view;
        this.model = new ScanActivityModel(context);
    }

    @Override
    public Throwable handleError(Throwable error) {
        return null;
    }

    /**
     * Looks up the bike with this number for the account.
     */
    public void scanActivity(String bikeSn, String accountNo) {
        // The request entity is created for each call and is also captured by the Observer below.
        BaseRequestEntity request = new BaseRequestEntity();
        model.getBikeInfo(bikeSn, accountNo, request, new Observer<ScanActivityResponseEntity>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                // On error the view first gets null and then the throwable.
                Logger.error(e.getMessage());
                // onCompleted does not run after onError, so this is the only place loading ends
                // on a failed lookup.
                view.hideLoading();
                view.showScanActivity(null);
                view.showError(e);
            }

            @Override
            public void onNext(ScanActivityResponseEntity response) {
                handleResponse(response);
            }

            public void handleResponse(ScanActivityResponseEntity response) {
                if (request != null) {
                    view.showScanActivity(response);
                }
            }
        });
    }
}
