/*
 * View callback receiving a whole trip list response entity in one call.
 */
package com.zaltetia.bike.iview;

import cn.wwah.basekit.base.view.BaseView;

import com.zaltetia.bike.entity.riding.TripListResponseEntity;

public interface TripListIView extends BaseView {

    void showTripList(TripListResponseEntity responseEntity);
}
