/*
 * View callbacks that show a list of AMap POI search results or hide them again.
 */
package com.zaltetia.bike.iview;

import cn.wwah.basekit.base.view.BaseView;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public interface SearchIVIew extends BaseView {

    void showSearchResults(List<PoiItem> results);
    void hideResults();
}
