/*
 * Asks the server for a page address by business code: the code goes into a signed JSON request
 * posted with post, and the reply arrives as a base response.
 */
package com.zaltetia.bike.model;

import android.content.Context;

import cn.wwah.basekit.base.model.BaseModel;
import cn.wwah.common.RequestParams;
import cn.wwah.common.crypto.Signer;
import cn.wwah.common.net.api.ViseApi;

import com.google.gson.Gson;
import com.zaltetia.bike.entity.BaseRequestEntity;
import com.zaltetia.bike.entity.BaseResponseEntity;
import com.zaltetia.bike.entity.html.HtmlUrlReqeustEntity;

import rx.Observer;

import java.util.Map;

public class HtmlUrlModel extends BaseModel {

    public HtmlUrlModel(Context context) {
        super(context);
    }

    /**
     * biz_code is sent as given; null or empty values are not checked here.
     */
    public void loadHtmlUrl(String biz_code, Observer<BaseResponseEntity> callBack) {

        HtmlUrlReqeustEntity requestEntity = new HtmlUrlReqeustEntity();
        requestEntity.setBiz_code(biz_code);

        //设置json
        BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
        baseRequestEntity.setData(new Gson().toJson(requestEntity));
        //设置sign
        String sStr = baseRequestEntity.getVersion() +
                baseRequestEntity.getData() + baseRequestEntity.getApp_type() + RegisterModel.SIGN_SALT;
        // The sign is over version, data, app type and salt, computed after setData so it covers
        // the code.
        baseRequestEntity.setSign(Signer.sign(sStr));
        ViseApi viseApi = new ViseApi.Builder(context).build();

        // A failed conversion leaves map null and is only printed.
        Map<String, String> map = null;
        try {
            map = RequestParams.toMap(baseRequestEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        subscribe(viseApi.post("ph/cm/get_html.do", map, BaseResponseEntity.class), callBack);
    }
}
