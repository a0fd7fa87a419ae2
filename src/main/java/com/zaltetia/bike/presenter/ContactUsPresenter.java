/*
 * Submits feedback text and an image path through ContactUsModel and reports the outcome on
 * ContactUsIView. A response goes to showContactUsResult, loading is hidden on completion or
 * error, and an error also reaches showError.
 */
package com.zaltetia.bike.presenter;

import android.content.Context;

import cn.wwah.basekit.base.presenter.BasePresenter;

import com.zaltetia.bike.entity.BaseResponseEntity;
import com.zaltetia.bike.iview.ContactUsIView;
import com.zaltetia.bike.model.ContactUsModel;

import rx.Observer;

public class ContactUsPresenter extends BasePresenter {
    private ContactUsIView view;
    private ContactUsModel model;

    public ContactUsPresenter(Context context, ContactUsIView view) {
        super(context);
        this.view = view;
        model = new ContactUsModel(context);
    }

    /**
     * content and imagePath are passed on as they are; this method never shows loading, it only
     * hides it.
     */
    public void submitContact(String content, String imagePath) {
        model.submitContactUs(content, imagePath, new Observer<BaseResponseEntity>() {
            @Override
            public void onNext(BaseResponseEntity entity) {
                handleResponse(entity);
            }

            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            // On error the view gets both showError and a null result, so it should read null as
            // failure.
            @Override
            public void onError(Throwable throwable) {
                view.hideLoading();
                view.showError(throwable);
                view.showContactUsResult(null);
            }

            public void handleResponse(BaseResponseEntity entity) {
                // A null response is ignored, so only onError ever passes null to
                // showContactUsResult.
                if (entity != null) {
                    view.showContactUsResult(entity);
                }
            }
        });
    }

    /**
     * Returns null; failure handling is done in the observer.
     */
    @Override
    public Throwable handleError(Throwable throwable) {
        return null;
    }
}
