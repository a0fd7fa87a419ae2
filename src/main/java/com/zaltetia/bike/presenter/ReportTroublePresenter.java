/*
 * Sends a fault report and its photo path to the report-trouble model and shows the server's
 * answer on the view. The model reports back through an rx Observer; a non-null response reaches
 * showReportResult and an error reaches showError.
 */
package com.zaltetia.bike.presenter;

import android.content.Context;

import cn.wwah.basekit.base.presenter.BasePresenter;

import com.zaltetia.bike.entity.BaseResponseEntity;
import com.zaltetia.bike.entity.bike.ReportTroubleRequestEntity;
import com.zaltetia.bike.iview.ReportTroubleIView;
import com.zaltetia.bike.model.ReportTroubleModel;

import rx.Observer;

/**
 * 报告故障
 */
public class ReportTroublePresenter extends BasePresenter {


    private ReportTroubleModel model;
    private ReportTroubleIView view;
    public ReportTroublePresenter(Context context, ReportTroubleIView view) {
        super(context);
        model = new ReportTroubleModel(context);
        this.view = view;
    }

    @Override
    public Throwable handleError(Throwable error) {
        return null;
    }

    /**
     * Submits a fault report with its photo. Loading is hidden when it completes or fails.
     */
    public void reportTrouble(ReportTroubleRequestEntity request, String imagePath) {
        // The request entity and imagePath are passed on exactly as the caller gave them; this
        // presenter checks neither before the call.
        model.submitReport(request, imagePath, new Observer<BaseResponseEntity>() {
            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                view.hideLoading();
                view.showError(e);
            }

            @Override
            public void onNext(BaseResponseEntity response) {
                handleResponse(response);
            }

            public void handleResponse(BaseResponseEntity response) {
                // A null response is skipped, so on that path the view only sees the hideLoading
                // from onCompleted.
                if (response != null) {
                    view.showReportResult(response);
                }
            }
        });
    }
}
