/*
 * Updates member information through ModifyInfoModel in two ways. One overload uploads an avatar
 * image from a file path and passes the server response to showModifyResult. The other sends a
 * list of DetailInfo changes and calls onModifyComplete when a response arrives. In both, errors
 * are only logged and completion does nothing, so the view hears nothing on failure.
 */
package com.zaltetia.bike.presenter;

import android.content.Context;

import cn.wwah.basekit.base.presenter.BasePresenter;
import cn.wwah.common.Logger;

import com.zaltetia.bike.entity.BaseResponseEntity;
import com.zaltetia.bike.entity.userentity.ModifyInfoRequestEntity;
import com.zaltetia.bike.iview.ModifyInfoIView;
import com.zaltetia.bike.model.ModifyInfoModel;

import rx.Observer;

import java.util.List;

/**
 * @Describe:修改会员信息
 */

public class ModifyInfoPresenter extends BasePresenter {
    private ModifyInfoIView view;
    private ModifyInfoModel model;

    public ModifyInfoPresenter(Context context, ModifyInfoIView view) {
        super(context);
        this.view = view;
        model = new ModifyInfoModel(context);
    }

    /**
     * This overload sends path to model.uploadAvatar; the String parameter type is what selects it
     * over the list overload.
     */
    public void modifyUserInfo(String path) {
        model.uploadAvatar(path, new Observer<BaseResponseEntity>() {
            @Override
            public void onNext(BaseResponseEntity entity) {
                handleResponse(entity);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                Logger.error("Modify user info error, msg: " + throwable.getMessage());
            }

            public void handleResponse(BaseResponseEntity entity) {
                // The response is passed on as received, without a null check.
                view.showModifyResult(entity);
            }
        });
    }

    /**
     * 修改信息
     *
     * @param params 参数列表
     */
    public void modifyUserInfo(List<ModifyInfoRequestEntity.DetailInfo> params) {
        model.modifyUserInfo(params, new Observer<BaseResponseEntity>() {
            @Override
            public void onNext(BaseResponseEntity entity) {
                handleResponse(entity);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                // Only a fixed marker is logged; neither the throwable nor its message is
                // recorded.
                Logger.error("---Modify user info---", "==============================onError.");

            }

            public void handleResponse(BaseResponseEntity entity) {
                Logger.log("---Modify user info---", "==============================onNext.");

                // The response contents are not inspected: any onNext counts as completion for the
                // view.
                view.onModifyComplete();
            }
        });
    }

    /**
     * Returns null for every throwable.
     */
    @Override
    public Throwable handleError(Throwable throwable) {
        return null;
    }
}
