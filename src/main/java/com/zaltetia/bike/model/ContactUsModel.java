package com.zaltetia.bike.model;

import a.ac;
import a.w;

import android.content.Context;
import android.text.TextUtils;

import cn.wwah.basekit.base.model.BaseModel;
import cn.wwah.common.BeanMapUtils;
import cn.wwah.common.crypto.DigestUtils;
import cn.wwah.common.image.ImageUtils;
import cn.wwah.common.net.api.ViseApi;

import com.google.gson.Gson;
import com.zaltetia.bike.entity.BaseRequestEntity;
import com.zaltetia.bike.entity.BaseResponseEntity;
import com.zaltetia.bike.entity.riding.ContactUsRequestEntity;
import com.zaltetia.bike.utils.UserPrefs;

import d.e_2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ContactUsModel extends BaseModel {
    private ViseApi viseApi;
    public ContactUsModel(Context context) {
        super(context);
        viseApi  = new ViseApi.Builder(context).build();
    }

    public void submitContactUs(String content,String path,e_2<BaseResponseEntity> callBack){
        ContactUsRequestEntity contactUsRequestEntity = new ContactUsRequestEntity();
        contactUsRequestEntity.setContent(content);
        contactUsRequestEntity.setAccount_no(UserPrefs.getAccountNo(context));

        //设置json
        BaseRequestEntity baseRequestEntity = new BaseRequestEntity();
        baseRequestEntity.setData( new Gson().toJson(contactUsRequestEntity));
        //设置sign
        String sStr = baseRequestEntity.getVersion() + baseRequestEntity.getData() + baseRequestEntity.getApp_type() + "012345678901234567890123";
        baseRequestEntity.setSign(DigestUtils.digest(sStr));

        Map<String ,Object> objectHashMap = new HashMap<>();
        try {
            objectHashMap = BeanMapUtils.toObjectMap(baseRequestEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String tempPath = context.getExternalCacheDir().getPath() + File.separator+"temp.jpg";
        if(!TextUtils.isEmpty(path)) {
            ImageUtils.compress(path,tempPath);
            File temp = new File(tempPath);
            if(temp.exists()) {
                ac photo  = ac.create(w.a("image/*"), temp);
                objectHashMap.put("image\"; filename=\""+temp.getName(),photo);
            }
        }
        subscribe(viseApi.uploadFlies("ph/cm/servicefeed.do",objectHashMap,BaseResponseEntity.class),callBack);

    }
}
