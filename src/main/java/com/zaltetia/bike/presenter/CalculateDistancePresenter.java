/*
 * Asks CalculateDistanceModel for a path length, given either as a path string or as a list of map
 * LatLng points, and forwards it to the view. Each call shows loading and subscribes directly to
 * the model's Observable<Float>. Every emitted distance goes to showDistance, completion hides
 * loading, and any error is handed to showError.
 */
package com.zaltetia.bike.presenter;

import android.content.Context;

import cn.wwah.basekit.base.presenter.BasePresenter;

import com.amap.api.maps.model.LatLng;
import com.zaltetia.bike.iview.CalculateDistanceIView;
import com.zaltetia.bike.model.CalculateDistanceModel;

import rx.Subscriber;

import java.util.List;

public class CalculateDistancePresenter extends BasePresenter {
    private CalculateDistanceIView view;
    private CalculateDistanceModel model;

    public CalculateDistancePresenter(Context context, CalculateDistanceIView view) {
        super(context);
        this.view = view;
        model = new CalculateDistanceModel(context);
    }

    /**
     * The string form of the path is passed to the model unchanged; parsing it is left to the
     * model.
     */
    public void calculateDistanceByPath(String path) {
        view.showLoading();
        // Subscribing here is what starts the model's work; no scheduler is set in this method, so
        // threading is whatever the returned Observable already uses.
        model.calculateDistanceByPath(path).subscribe(new Subscriber<Float>() {
            @Override
            public void onNext(Float distance) {
                handleDistance(distance);
            }

            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable throwable) {
                view.showError(throwable);
            }

            // This is only reachable from onNext inside this anonymous subscriber; it is not a
            // presenter method.
            public void handleDistance(Float aFloat) {
                view.showDistance(aFloat);
            }
        });
    }

    /**
     * Follows the same flow as calculateDistanceByPath but takes a list of points; an emitted
     * distance reaches showDistance before onCompleted hides loading.
     */
    public void calculateDistance(List<LatLng> path) {
        view.showLoading();
        model.calculateDistance(path).subscribe(new Subscriber<Float>() {
            @Override
            public void onNext(Float distance) {
                handleDistance(distance);
            }

            @Override
            public void onCompleted() {
                view.hideLoading();
            }

            @Override
            public void onError(Throwable throwable) {
                view.showError(throwable);
            }

            public void handleDistance(Float aFloat) {
                view.showDistance(aFloat);
            }
        });
    }

    /**
     * Returns null for every throwable; errors from both requests reach view.showError through
     * their subscribers.
     */
    @Override
    public Throwable handleError(Throwable e) {
        return null;
    }
}
