/*
 * Requests one page of the signed-in account's trip list. Account number and page number are
 * serialized to JSON and wrapped in a BaseRequestEntity, which is signed over version, data, app
 * type and RegisterModel.SIGN_SALT. The envelope is flattened to a string map and posted to
 * ph/bu/getTripList.do, and the typed result reaches the caller's observer through
 * BaseModel.subscribe.
 */
package com.zaltetia.bike.model;

import android.content.Context;

import cn.wwah.basekit.base.model.BaseModel;
import cn.wwah.common.RequestParams;
import cn.wwah.common.net.api.ViseApi;
import cn.wwah.common.crypto.Signer;

import com.google.gson.Gson;
import com.zaltetia.bike.entity.BaseRequestEntity;
import com.zaltetia.bike.entity.riding.TripListRequestEntity;
import com.zaltetia.bike.entity.riding.TripListResponseEntity;
import com.zaltetia.bike.util.UserPrefs;

import rx.Observable;
import rx.Observer;

import java.util.Map;

/**
 * @Describe: 行程列表接口
 */

public class TripListModel extends BaseModel {
    public TripListModel(Context context) {
        super(context);
    }

    public void getTripList(String pageNo, Observer<TripListResponseEntity> subscriber) {
        BaseRequestEntity entity = new BaseRequestEntity();
        TripListRequestEntity tripEntity = new TripListRequestEntity();
        // The account number is read from UserPrefs for this context rather than passed in by the
        // caller.
        tripEntity.setAccount_no(UserPrefs.getAccountNo(context));
        tripEntity.setPage_no(pageNo);
        String dataStr = new Gson().toJson(tripEntity);
        entity.setData(dataStr);
        // This must follow setData, since the signed string includes the data JSON; the parts are
        // joined in exactly this order with no separator.
        String sourceString = entity.getVersion() + entity.getData() + entity.getApp_type() + RegisterModel.SIGN_SALT;
        String signed = Signer.sign(sourceString);
        entity.setSign(signed);

        // If toMap throws, the stack trace is printed and params stays null, and that null map is
        // what gets posted.
        Map<String, String> params = null;
        try {
            params = RequestParams.toMap(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Observable<TripListResponseEntity> observable = new ViseApi.Builder(context)
                .build()
                .apiPost("ph/bu/getTripList.do", params, TripListResponseEntity.class);

        subscribe(observable, subscriber);
    }
}
