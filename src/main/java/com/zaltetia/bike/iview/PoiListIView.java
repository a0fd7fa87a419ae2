/*
 * Callback receiving AMap POI search items; unlike the other views it does not extend BaseView.
 */
package com.zaltetia.bike.iview;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public interface PoiListIView {
    void showPoiItems(List<PoiItem> poiItemList);
}
