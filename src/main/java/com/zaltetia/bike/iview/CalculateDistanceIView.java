/*
 * View callback that receives one distance as a float, the type CalculateDistanceModel emits.
 */
package com.zaltetia.bike.iview;

import cn.wwah.basekit.base.view.BaseView;

public interface CalculateDistanceIView extends BaseView {

    void showDistance(float distance);
}
