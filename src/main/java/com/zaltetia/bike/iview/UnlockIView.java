/*
 * View callback receiving the unlock response entity once the unlock request returns.
 */
package com.zaltetia.bike.iview;

import cn.wwah.basekit.base.view.BaseView;

import com.zaltetia.bike.entity.riding.UnlockResponseEntity;

public interface UnlockIView extends BaseView {

    void showUnlockResult(UnlockResponseEntity responseEntity);
}
