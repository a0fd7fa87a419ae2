/*
 * Requests one page of the signed-in account's credit records: UserPrefs supplies the account
 * number, the caller the page, and the signed JSON goes out with apiPost to the credit endpoint.
 */
package com.zaltetia.bike.model;

import android.content.Context;

import cn.wwah.basekit.base.model.BaseModel;
import cn.wwah.common.RequestParams;
import cn.wwah.common.crypto.Signer;
import cn.wwah.common.net.api.ViseApi;

import com.google.gson.Gson;
import com.zaltetia.bike.entity.BaseRequestEntity;
import com.zaltetia.bike.entity.credit.CreditScoreRequestEntity;
import com.zaltetia.bike.entity.credit.CreditScoreResponseEntity;
import com.zaltetia.bike.util.UserPrefs;

import rx.Observer;

import java.util.Map;

public class CreditScoreModel extends BaseModel {

    public CreditScoreModel(Context context) {
        super(context);
    }

    public void loadCreditScore(int pageNo, Observer<CreditScoreResponseEntity> callBack) {

        BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
        CreditScoreRequestEntity creditScoreRequestEntity = new CreditScoreRequestEntity();
        creditScoreRequestEntity.setAccount_no(UserPrefs.getAccountNo(context));
        creditScoreRequestEntity.setPage_no(pageNo);

        baseRequestEntity.setData(new Gson().toJson(creditScoreRequestEntity));
        //设置sign
        String signStr = baseRequestEntity.getVersion() +
                baseRequestEntity.getData() + baseRequestEntity.getApp_type() + RegisterModel.SIGN_SALT;
        // The sign covers version, data, app type and salt in that order, so setData must come
        // first.
        baseRequestEntity.setSign(Signer.sign(signStr));
        ViseApi viseApi = new ViseApi.Builder(context).build();

        // Stays null if conversion throws; the trace is printed and the post still runs.
        Map<String, String> map = null;
        try {
            map = RequestParams.toMap(baseRequestEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The parsed credit response reaches callBack through BaseModel's subscribe.
        subscribe(viseApi.apiPost("ph/bu/get_credit.do", map, CreditScoreResponseEntity.class), callBack);
    }
}
