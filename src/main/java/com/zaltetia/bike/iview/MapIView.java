/*
 * View callbacks for the map screen: the current order status, an upgrade response, and the nearby
 * bikes as a list of BikeAroundResponseEntity's nested Bike type, each delivered by its own call.
 */
package com.zaltetia.bike.iview;

import cn.wwah.basekit.base.view.BaseView;

import com.zaltetia.bike.entity.BikeAroundResponseEntity;
import com.zaltetia.bike.entity.UpgradeResponseEntity;
import com.zaltetia.bike.entity.order.OrderStatusResponseEntity;

import java.util.List;

public interface MapIView extends BaseView {
    void showOrderStatus(OrderStatusResponseEntity response);

    void showUpgrade(UpgradeResponseEntity upgradeResponse);

    void showBikes(List<BikeAroundResponseEntity.Bike> bikeList);
}
