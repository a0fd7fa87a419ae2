/*
 * Builds signed form requests for the map screen and sends them through a ViseApi client made with
 * the model. Each method turns a request entity into JSON with Gson and stores it as the data of a
 * BaseRequestEntity. It then signs version + data + app type + the salt shared from RegisterModel,
 * flattens the entity to a string map, and hands the resulting Observable and the caller's
 * observer to BaseModel's subscribe. loadNearbyBikes also maps the reply down to its bike list,
 * and uploadUnlockState builds its own ViseApi.
 */
package com.zaltetia.bike.model;

import android.content.Context;

import cn.wwah.basekit.base.model.BaseModel;
import cn.wwah.common.RequestParams;
import cn.wwah.common.crypto.Signer;
import cn.wwah.common.net.api.ViseApi;

import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.zaltetia.bike.MyApp;
import com.zaltetia.bike.entity.BaseRequestEntity;
import com.zaltetia.bike.entity.BikeAroundRequestEntity;
import com.zaltetia.bike.entity.BikeAroundResponseEntity;
import com.zaltetia.bike.entity.UpgradeRequestEntity;
import com.zaltetia.bike.entity.UpgradeResponseEntity;
import com.zaltetia.bike.entity.order.OrderStatusRequestEntity;
import com.zaltetia.bike.entity.order.OrderStatusResponseEntity;
import com.zaltetia.bike.entity.riding.UnlockRequestEntity;
import com.zaltetia.bike.entity.riding.UnlockResponseEntity;
import com.zaltetia.bike.util.UserPrefs;

import rx.Observable;
import rx.Observer;
import rx.functions.Func1;

import java.util.List;
import java.util.Map;

public class MapModel extends BaseModel {

    /**
     * Client built once in the constructor and shared by loadNearbyBikes, checkUpgrade and
     * loadOrderStatus.
     */
    private ViseApi viseApi;

    public MapModel(Context context) {
        super(context);
        viseApi = new ViseApi.Builder(this.context)
                .build();
    }

    public void loadNearbyBikes(LatLng latLng, Observer<List<BikeAroundResponseEntity.Bike>> subscriber) {
        BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
        BikeAroundRequestEntity bikeAroundRequestEntity = new BikeAroundRequestEntity();
        // The location goes out as "latitude,longitude" in Java's double-to-string form, e.g.
        // LatLng(30.5, 114.25) gives "30.5,114.25".
        bikeAroundRequestEntity.setLocation(latLng.latitude + "," + latLng.longitude);
        Gson gson = new Gson();
        // Data must be set before the signature is computed, because the signature source includes
        // it; setting data afterwards would leave a sign that no longer matches.
        baseRequestEntity.setData(gson.toJson(bikeAroundRequestEntity));

        // 设置签名哈希
        String signSrc = baseRequestEntity.getVersion() + baseRequestEntity.getData() + baseRequestEntity.getApp_type() + RegisterModel.SIGN_SALT;
        baseRequestEntity.setSign(Signer.sign(signSrc));

        Map<String, String> mapParams = null;
        try {
            // Conversion runs after the sign is set, so the map carries the sign field; if it
            // throws, the trace is printed, mapParams stays null, and that null is what post
            // receives.
            mapParams = RequestParams.toMap(baseRequestEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable<BikeAroundResponseEntity> responseObservable = viseApi.post("ph/bu/get_bikes.do", mapParams, BikeAroundResponseEntity.class);

        // Unwraps the reply so the observer receives only getData(), the list of bikes, not the
        // wrapper entity.
        Observable<List<BikeAroundResponseEntity.Bike>> bikesObservable = responseObservable.map(new Func1<BikeAroundResponseEntity, List<BikeAroundResponseEntity.Bike>>() {
            @Override
            public List<BikeAroundResponseEntity.Bike> call(BikeAroundResponseEntity bikeAroundResponseEntity) {
                return bikeAroundResponseEntity.getData();
            }
        });

        subscribe(bikesObservable, subscriber);
    }


    /**
     * The caller's BaseRequestEntity is filled in place: its data and sign are overwritten here,
     * while its own version and app type are what get signed.
     */
    public void checkUpgrade(BaseRequestEntity baseRequestEntity, Observer<UpgradeResponseEntity> subscriber) {


        UpgradeRequestEntity upgradeRequestEntity = new UpgradeRequestEntity();
        // App type 2 in the payload is set separately from the wrapper's app type, which still
        // comes from baseRequestEntity.
        upgradeRequestEntity.setApp_type(2);
        upgradeRequestEntity.setCurrent_version(MyApp.getInstance().getVersionCode());//当前版本


        Gson gson = new Gson();
        baseRequestEntity.setData(gson.toJson(upgradeRequestEntity));

        // 设置签名哈希
        String signSrc = baseRequestEntity.getVersion() + baseRequestEntity.getData() + baseRequestEntity.getApp_type() + RegisterModel.SIGN_SALT;
        baseRequestEntity.setSign(Signer.sign(signSrc));

        Map<String, String> mapParams = null;
        try {
            mapParams = RequestParams.toMap(baseRequestEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unlike loadNearbyBikes, this goes through apiPost and the observer receives the whole
        // UpgradeResponseEntity.
        Observable<UpgradeResponseEntity> responseObservable = viseApi.apiPost("ph/cm/update.do", mapParams, UpgradeResponseEntity.class);


        subscribe(responseObservable, subscriber);
    }


    //加载当前用户的订单状态
    public void loadOrderStatus(Observer<OrderStatusResponseEntity> subscriber) {
        OrderStatusRequestEntity orderStatusRequestEntity = new OrderStatusRequestEntity();
        // The account number is read from the stored user preferences at call time, so the query
        // is for whoever is stored when it runs.
        orderStatusRequestEntity.setAccount_no(UserPrefs.getAccountNo(context));


        BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
        Gson gson = new Gson();
        baseRequestEntity.setData(gson.toJson(orderStatusRequestEntity));

        // 设置签名哈希
        String signSrc = baseRequestEntity.getVersion() + baseRequestEntity.getData() + baseRequestEntity.getApp_type() + RegisterModel.SIGN_SALT;
        baseRequestEntity.setSign(Signer.sign(signSrc));

        Map<String, String> mapParams = null;
        try {
            mapParams = RequestParams.toMap(baseRequestEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }


        Observable<OrderStatusResponseEntity> responseObservable = viseApi.apiPost("ph/bu/query_order.do", mapParams, OrderStatusResponseEntity.class);
        subscribe(responseObservable, subscriber);
    }

    /**
     * 上传开锁状态
     */
    public void uploadUnlockState(UnlockRequestEntity unlockRequestEntity, Observer<UnlockResponseEntity> subscriber) {
        //解锁
        BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
        Gson gson = new Gson();
        baseRequestEntity.setData(gson.toJson(unlockRequestEntity));

        // 设置签名哈希
        String signSrc = baseRequestEntity.getVersion() + baseRequestEntity.getData() + baseRequestEntity.getApp_type() + RegisterModel.SIGN_SALT;
        baseRequestEntity.setSign(Signer.sign(signSrc));


        // This local client shadows the field, so the request uses a freshly built instance and
        // not the one from the constructor.
        ViseApi viseApi = new ViseApi.Builder(context)
                .build();


        Map<String, String> mapParams = null;
        try {
            mapParams = RequestParams.toMap(baseRequestEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Observable<UnlockResponseEntity> observable = viseApi.apiPost("ph/bu/upload_bikestate.do", mapParams, UnlockResponseEntity.class);
        subscribe(observable, subscriber);
    }
}
