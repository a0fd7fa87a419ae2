/*
 * Holds a context through BaseModel and has updatePersonInfo, which takes a nickname, profession
 * and mode.
 */
package com.zaltetia.bike.model;

import android.content.Context;

import cn.wwah.basekit.base.model.BaseModel;

public class PersonInforModel extends BaseModel {


    public PersonInforModel(Context context) {
        super(context);
    }

    public void updatePersonInfo(String nickName, String profession, String mode) {
    }
}
