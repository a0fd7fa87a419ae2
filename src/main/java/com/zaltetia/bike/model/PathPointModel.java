/*
 * Keeps a ride's track points in the local database through a DAO from the app's session, and
 * later sends them for one order. uploadTripPoints reads the order's points on an IO thread,
 * ordered by record time. On the main thread it wraps their position strings in a signed request
 * and passes that to BaseModel's observe with the caller's observer. savePathPoint, getPathPoints
 * and deletePathPoints use the same DAO, so the points saved during a ride are what the upload
 * sends, until they are deleted.
 */
package com.zaltetia.bike.model;

import android.content.Context;

import cn.wwah.basekit.base.model.BaseModel;
import cn.wwah.common.Logger;
import cn.wwah.common.RequestParams;
import cn.wwah.common.crypto.Signer;
import cn.wwah.common.net.api.ViseApi;

import com.google.gson.Gson;
import com.zaltetia.bike.MyApp;
import com.zaltetia.bike.entity.BaseRequestEntity;
import com.zaltetia.bike.entity.BaseResponseEntity;
import com.zaltetia.bike.entity.PathPointEntity;
import com.zaltetia.bike.entity.PathPointEntityDao;
import com.zaltetia.bike.entity.PointUploadRequestEntity;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stores the recorded track points of a ride and uploads those of one order to the server.
 */
public class PathPointModel extends BaseModel {
    /**
     * Obtained once from the app-wide DAO session in the constructor; every read, insert and
     * delete in this class goes through it.
     */
    PathPointEntityDao pathPointDao;

    public PathPointModel(Context context) {
        super(context);
        pathPointDao = MyApp.getInstance().getDaoSession().getPathPointEntityDao();
    }

    /**
     * 从本地获取轨迹点
     *
     * @param orderNo 订单号
     */
    public void uploadTripPoints(final String orderNo, final Observer<BaseResponseEntity> subscriber) {
        // Created once per call and captured by the inner observer, which fills in its data and
        // sign only when points are found.
        final BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
        final PointUploadRequestEntity pointUploadRequestEntity = new PointUploadRequestEntity();
        pointUploadRequestEntity.setOrder_no(orderNo);


        // 输入
        Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                loadPoints(subscriber);
            }

            public void loadPoints(Subscriber<? super List<String>> subscriber) {
                Logger.log("PathPointModel", "=============读取轨迹点。");
                List<PathPointEntity> pathPointEntities = getPathPoints(orderNo);
                // Only the position string of each point is sent; list order follows the ascending
                // record time from getPathPoints.
                List<String> positionList = new ArrayList(pathPointEntities.size());
                for (PathPointEntity pathPointEntity : pathPointEntities) {
                    positionList.add(pathPointEntity.getPosition());
                }
                // A non-empty list is emitted without onCompleted, and an empty one completes
                // instead; e.g. zero stored points means no upload, and the caller is simply told
                // it is done.
                if (positionList.size() > 0) {
                    subscriber.onNext(positionList);
                } else {
                    subscriber.onCompleted();
                }
            }

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<String>>() {
                    @Override
                    public void onCompleted() {
                        Logger.log("PathPointModel", "Load point complete.");
                        // No points to send: the caller is told the upload is done.
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A read error is only logged; the caller's observer gets neither onError
                        // nor onCompleted.
                        Logger.d("PathPointModel", "读取轨迹点出错。");
                    }

                    @Override
                    public void onNext(List<String> tripPoints) {
                        Logger.log("PathPointModel", "准备上传轨迹点。");
                        pointUploadRequestEntity.setTrip(tripPoints);
                        Gson gson = new Gson();
                        // 设置表单所需参数主体
                        baseRequestEntity.setData(gson.toJson(pointUploadRequestEntity));

                        // 设置签名哈希
                        String signSrc = baseRequestEntity.getVersion() + baseRequestEntity.getData() + baseRequestEntity.getApp_type() + RegisterModel.SIGN_SALT;
                        baseRequestEntity.setSign(Signer.sign(signSrc));
                        ViseApi viseApi = new ViseApi.Builder(context).build();


                        Map<String, String> mapParams = null;

                        try {
                            mapParams = RequestParams.toMap(baseRequestEntity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // 表单请求实体
                        Observable<BaseResponseEntity> observable = viseApi.post("ph/bu/upload_trip.do", mapParams, BaseResponseEntity.class);
                        // Here subscriber is the caller's Observer parameter, not the source's
                        // Subscriber, so the upload result goes straight to the caller.
                        observe(observable, subscriber);
                    }
                });
    }

    /**
     * 保存轨迹点
     */
    public void savePathPoint(PathPointEntity point) {
        pathPointDao.insert(point);
    }

    /**
     * 获取点数据。
     */
    public List<PathPointEntity> getPathPoints(String orderNo) {
        List<PathPointEntity> result = pathPointDao.queryBuilder()
                .where(PathPointEntityDao.Properties.OrderNo.eq(orderNo))
                .orderAsc(PathPointEntityDao.Properties.RecordTime)
                .list();
        return result;
    }

    /**
     * 删除某订单的轨迹点
     */
    public void deletePathPoints(String orderNo) {
        List<PathPointEntity> points = getPathPoints(orderNo);
        // Deletes exactly the rows getPathPoints returns for the order, in one transaction; an
        // order with no points deletes nothing.
        pathPointDao.deleteInTx(points);
    }
}
