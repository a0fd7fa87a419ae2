/*
 * Sums straight-line distances between consecutive map points off the main thread and emits the
 * total once. One method reads stored path points and parses each position string into latitude
 * and longitude; the other takes ready LatLng points. Both run on the computation scheduler,
 * deliver on the Android main thread and stop delivering when the lifecycle reaches DESTROY. Fewer
 * than two points yields 1, not 0.
 */
package com.zaltetia.bike.model;

import android.content.Context;

import cn.wwah.basekit.base.model.BaseModel;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.zaltetia.bike.entity.PathPointEntity;

import rx.Observable;
import rx.Subscriber;

import java.util.List;

public class CalculateDistanceModel extends BaseModel {
    public CalculateDistanceModel(Context context) {
        super(context);
    }

    /**
     * Positions are split on commas and read as latitude then longitude, e.g. "30.5,114.3"; a null
     * position is skipped and one with fewer than two parts keeps the previous point, so it adds
     * no distance.
     */
    public Observable<Float> calculateDistanceByPath(final String path) {
        return Observable.create(new Observable.OnSubscribe<Float>() {
            @Override
            public void call(Subscriber<? super Float> subscriber) {

                float distance = 0f;
                LatLng lastLatLng = null;
                LatLng latLng;
                List<PathPointEntity> pathPointEntities = new PathPointModel(context).getPathPoints(path);

                // The entry count is checked before any parsing, so two entries that are both null
                // or malformed still total 0, not 1.
                if (pathPointEntities.size() < 2) {
                    distance = 1;
                } else {
                    //计算方式为逐点相加
                    for (PathPointEntity p : pathPointEntities) {
                        String st = p.getPosition();
                        if (null != st) {

                            String[] pointArray = st.split(",");
                            if (pointArray.length >= 2) {
                                if (lastLatLng == null) {
                                    latLng = new LatLng(Double.parseDouble(pointArray[0]), Double.parseDouble(pointArray[1]));

                                } else {
                                    latLng = new LatLng(Double.parseDouble(pointArray[0]), Double.parseDouble(pointArray[1]));
                                    // A point adds distance only once a previous point exists; for
                                    // A, B, C with 100 m from A to B and 50 m from B to C, the sum
                                    // is 150.
                                    distance += AMapUtils.calculateLineDistance(lastLatLng, latLng);
                                }
                            } else {
                                latLng = lastLatLng;
                            }

                            lastLatLng = latLng;
                        }
                    }
                }

                subscriber.onNext(distance);
            }
        })
                .subscribeOn(rx.schedulers.Schedulers.computation())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()) // 回调线程为主线程
                .compose(getLifecycleProvider().<Float>bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY)); //后面的回调需要和Activity/Fragment的生命周期进行绑定,在onDestroy结束

    }

    /**
     * 根据经纬点计算距离
     */
    public Observable<Float> calculateDistance(final List<LatLng> points) {
        return Observable.create(new Observable.OnSubscribe<Float>() {
            @Override
            public void call(Subscriber<? super Float> subscriber) {

                float distance = 0f;

                if (points.size() < 2) {
                    distance = 1;
                } else {
                    LatLng lastLatLng = null;
                    //计算方式为逐点相加
                    for (LatLng latLng : points) {


                            // The first point only seeds lastLatLng; each later point adds its
                            // distance from the one before it.
                            if (lastLatLng != null) {

                                distance += AMapUtils.calculateLineDistance(lastLatLng, latLng);
                            }
                            lastLatLng = latLng;
                        }
                }

                subscriber.onNext(distance);
            }
        })
                .subscribeOn(rx.schedulers.Schedulers.computation())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()) // 回调线程为主线程
                .compose(getLifecycleProvider().<Float>bindUntilEvent(com.trello.rxlifecycle.android.ActivityEvent.DESTROY)); //后面的回调需要和Activity/Fragment的生命周期进行绑定,在onDestroy结束

    }

}
