/*
 * View with two independent callbacks: one delivers a list of SearchM results, the other a list of
 * GankM results.
 */
package com.zaltetia.bike.iview;

import cn.wwah.basekit.base.view.BaseView;

import com.zaltetia.bike.entity.GankM;
import com.zaltetia.bike.entity.SearchM;

import java.util.List;

public interface GankSearchIView extends BaseView {

    void showSearchList(List<SearchM> results);

    void showGankList(List<GankM> results);
}
