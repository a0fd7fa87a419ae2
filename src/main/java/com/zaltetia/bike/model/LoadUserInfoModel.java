/*
 * Loads a user's profile: wraps the account number in UserMapEntity, signs the JSON inside the
 * caller's request entity and posts it with apiPost, expecting a registration-shaped response.
 */
package com.zaltetia.bike.model;

import android.content.Context;

import cn.wwah.basekit.base.model.BaseModel;
import cn.wwah.common.RequestParams;
import cn.wwah.common.crypto.Signer;
import cn.wwah.common.net.api.ViseApi;

import com.google.gson.Gson;
import com.zaltetia.bike.entity.BaseRequestEntity;
import com.zaltetia.bike.entity.userentity.UserMapEntity;
import com.zaltetia.bike.entity.userentity.UserRegisterResponseEntity;

import rx.Observer;

import java.util.Map;

public class LoadUserInfoModel extends BaseModel {
    public LoadUserInfoModel(Context context) {
        super(context);
    }

    /**
     * The caller's baseRequestEntity keeps the data and sign written here after the call.
     */
    public void loadUserInfo(String accountNo, BaseRequestEntity baseRequestEntity, Observer<UserRegisterResponseEntity> callBack) {

        ViseApi viseApi = new ViseApi.Builder(context).build();

        UserMapEntity bean = new UserMapEntity();
        bean.setAccountNo(accountNo);

        //设置json
        baseRequestEntity.setData(new Gson().toJson(bean));
        //设置sign
        String sStr = baseRequestEntity.getVersion() +
                baseRequestEntity.getData() + baseRequestEntity.getApp_type() + RegisterModel.SIGN_SALT;
        // The sign order is version, data, app type, salt; setData must come before it.
        baseRequestEntity.setSign(Signer.sign(sStr));
        // Null if conversion throws; the post still runs with it.
        Map<String, String> map = null;
        try {
            map = RequestParams.toMap(baseRequestEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        subscribe(viseApi.apiPost("ph/cm/get_userinfo.do", map, UserRegisterResponseEntity.class), callBack);

    }
}
