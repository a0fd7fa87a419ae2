/*
 * View callback receiving one scan activity response entity per call.
 */
package com.zaltetia.bike.iview;

import cn.wwah.basekit.base.view.BaseView;

import com.zaltetia.bike.entity.scan.ScanActivityResponseEntity;

public interface ScanActivityIView extends BaseView {

    void showScanActivity(ScanActivityResponseEntity response);

}
