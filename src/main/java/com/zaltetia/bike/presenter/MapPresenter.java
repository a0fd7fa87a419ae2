/*
 * Connects the map screen to MapModel through three independent requests: bikes near a LatLng, a
 * check for a newer app version, and the current order status. Each call passes an anonymous
 * Observer to the model, and successful results go straight to the matching MapIView method
 * (showBikes, showUpgrade, showOrderStatus). On failure the bike request gives the view a null
 * list, the order request passes the error to showError, and the version check only logs.
 */
package com.zaltetia.bike.presenter;

import android.content.Context;

import cn.wwah.basekit.base.presenter.BasePresenter;
import cn.wwah.common.Logger;
import cn.wwah.common.net.exception.ApiException;

import com.amap.api.maps.model.LatLng;
import com.zaltetia.bike.entity.BaseRequestEntity;
import com.zaltetia.bike.entity.BikeAroundResponseEntity;
import com.zaltetia.bike.entity.UpgradeResponseEntity;
import com.zaltetia.bike.entity.order.OrderStatusResponseEntity;
import com.zaltetia.bike.iview.MapIView;
import com.zaltetia.bike.model.MapModel;

import rx.Observer;

import java.util.List;

public class MapPresenter extends BasePresenter {
    private MapModel model;
    private MapIView view;

    public MapPresenter(Context context, MapIView view) {
        super(context);
        model = new MapModel(context);
        this.view = view;
    }

    /**
     * The LatLng is handed to the model, which emits a list of Bike entries.
     */
    public void loadBikesAround(LatLng latLng) {
        model.loadNearbyBikes(latLng, new Observer<List<BikeAroundResponseEntity.Bike>>() {
            @Override
            public void onNext(List<BikeAroundResponseEntity.Bike> bikes) {
                handleBikes(bikes);
            }

            @Override
            public void onCompleted() {
                Logger.info("================loadBike complete.");
            }

            @Override
            public void onError(Throwable throwable) {
                // The view gets a null bike list before the error is logged, so showBikes has to
                // accept null as a failed load.
                view.showBikes(null);
                Logger.error("================loadBike onError. Code: " +
                        ((ApiException) throwable).getCode() + ". Msg: " + throwable.getMessage());
            }

            public void handleBikes(List<BikeAroundResponseEntity.Bike> bikes) {
                view.showBikes(bikes);
            }
        });
    }

    /**
     * 检查软件新版本
     */
    public void checkNewVersion() {
        // A fresh envelope is built for the version check.
        BaseRequestEntity baseEntity = new BaseRequestEntity();
        model.checkUpgrade(baseEntity, new Observer<UpgradeResponseEntity>() {
            @Override
            public void onNext(UpgradeResponseEntity entity) {
                handleUpgrade(entity);
            }

            @Override
            public void onCompleted() {
                Logger.info("================get new version complete.");
            }

            @Override
            public void onError(Throwable throwable) {
                // Only ApiException carries a code, so any other throwable is logged with its
                // message alone.
                if (throwable instanceof ApiException) {
                    Logger.error("================get new version onError. Code: "
                            + ((ApiException) throwable).getCode() + ", msg: " + throwable.getMessage());
                } else {
                    Logger.error("================get new version onError. msg: " + throwable.getMessage());
                }
            }

            public void handleUpgrade(UpgradeResponseEntity entity) {
                Logger.info("================get new version onNext.");
                // The entity is passed on as is, with no null check or version comparison here.
                view.showUpgrade(entity);
            }
        });
    }

    public void loadOrderStatus() {
        // No arguments are passed; the model builds the request itself.
        model.loadOrderStatus(new Observer<OrderStatusResponseEntity>() {
            @Override
            public void onNext(OrderStatusResponseEntity entity) {
                handleOrderStatus(entity);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                // Unlike the other two requests, a failure here reaches the view through
                // showError.
                view.showError(throwable);
            }

            public void handleOrderStatus(OrderStatusResponseEntity entity) {
                view.showOrderStatus(entity);
            }
        });
    }

    /**
     * Returns null; each request's observer handles its own errors.
     */
    @Override
    public Throwable handleError(Throwable throwable) {
        return null;
    }
}
