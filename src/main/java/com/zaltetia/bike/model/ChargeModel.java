/*
 * Requests one page of the signed-in account's charge records: the account number comes from
 * UserPrefs, the page from the caller, and the JSON is signed and posted with apiPost.
 */
package com.zaltetia.bike.model;

import android.content.Context;

import cn.wwah.basekit.base.model.BaseModel;
import cn.wwah.common.RequestParams;
import cn.wwah.common.crypto.Signer;
import cn.wwah.common.net.api.ViseApi;

import com.google.gson.Gson;
import com.zaltetia.bike.entity.BaseRequestEntity;
import com.zaltetia.bike.entity.charge.ChargeListRequestEntity;
import com.zaltetia.bike.entity.charge.ChargeListResponseEntity;
import com.zaltetia.bike.util.UserPrefs;

import rx.Observer;

import java.util.Map;

/**
 * 充值记录model
 * */
public class ChargeModel extends BaseModel {

    public ChargeModel(Context context) {
        super(context);

    }

    public void loadChargeList(int pageNo, Observer<ChargeListResponseEntity> callBack) {

        // A fresh request entity per call, so no state carries over between pages.
        BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
        ChargeListRequestEntity chargeListRequestEntity = new ChargeListRequestEntity();
        chargeListRequestEntity.setAccount_no(UserPrefs.getAccountNo(context));
        chargeListRequestEntity.setPage_no(pageNo);

        baseRequestEntity.setData(new Gson().toJson(chargeListRequestEntity));
        //设置sign
        String signStr = baseRequestEntity.getVersion() + baseRequestEntity.getData() + baseRequestEntity.getApp_type() + RegisterModel.SIGN_SALT;
        // The sign is built from version, data, app type and salt, so it must follow setData.
        baseRequestEntity.setSign(Signer.sign(signStr));
        ViseApi viseApi = new ViseApi.Builder(context).build();

        // A conversion failure only prints its trace, leaving map null for the post; the parsed
        // page arrives in callBack.
        Map<String, String> map = null;
        try {
            map = RequestParams.toMap(baseRequestEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        subscribe(viseApi.apiPost("ph/bu/get_chargelist.do", map, ChargeListResponseEntity.class), callBack);
    }
}
