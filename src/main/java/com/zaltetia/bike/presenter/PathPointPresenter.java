package com.zaltetia.bike.presenter;

import android.content.Context;

import cn.wwah.basekit.base.presenter.BasePresenter;
import cn.wwah.common.Logger;

import com.zaltetia.bike.entity.BaseResponseEntity;
import com.zaltetia.bike.iview.PathPointIView;
import com.zaltetia.bike.model.PathPointModel;

import rx.Observer;

/**
 * Uploads the stored track points of one trip and removes the local copies once the server has
 * stored them.
 */
public class PathPointPresenter extends BasePresenter {

    private PathPointModel model;
    private PathPointIView view;

    public PathPointPresenter(Context context, PathPointIView view) {
        super(context);
        this.model = new PathPointModel(context);
        this.view = view;
    }

    @Override
    public Throwable handleError(Throwable error) {
        return null;
    }

    public void uploadPathPoint(String tripId) {
        // 上传轨迹点。
        model.uploadTripPoints(tripId, new Observer<BaseResponseEntity>() {
            @Override
            public void onCompleted() {
                Logger.log("PathPointPresenter", "upload path point completed.");
                view.onPathPointsLoaded();
            }

            @Override
            public void onError(Throwable e) {
                Logger.error("上传失败。。。" + e.getMessage());
                view.showError(e);
            }

            @Override
            public void onNext(BaseResponseEntity response) {
                handleResponse(response);
            }

            public void handleResponse(BaseResponseEntity response) {
                Logger.log("上传成功！code: " + response.getCode() + "; msg: " + response.getText());
                // Only code "0" means the server stored the points; otherwise they are kept.
                if (!"0".equals(response.getCode())) {
                    return;
                }
                // Deletion runs on its own thread, so the response callback returns without
                // waiting on local storage.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // 将上传成功的轨迹点删除
                        model.deletePathPoints(tripId);
                        Logger.log("移除已上传轨迹点。");
                    }
                }.start();
            }
        });
    }

}
