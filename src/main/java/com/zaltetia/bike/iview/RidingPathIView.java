/*
 * View callback receiving the full riding path response entity in one call.
 */
package com.zaltetia.bike.iview;

import cn.wwah.basekit.base.view.BaseView;

import com.zaltetia.bike.entity.RidingPathResponseEntity;

public interface RidingPathIView extends BaseView {
    void showRidingPath(RidingPathResponseEntity response);
}
