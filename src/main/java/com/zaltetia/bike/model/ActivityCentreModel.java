/*
 * Model with no requests of its own; it only passes the context to BaseModel.
 */
package com.zaltetia.bike.model;

import android.content.Context;

import cn.wwah.basekit.base.model.BaseModel;

public class ActivityCentreModel extends BaseModel {

    public ActivityCentreModel(Context context) {
        super(context);
    }

}
