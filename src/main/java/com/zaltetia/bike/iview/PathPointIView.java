/*
 * View callback with no payload, signalling that path points have loaded.
 */
package com.zaltetia.bike.iview;

import cn.wwah.basekit.base.view.BaseView;

public interface PathPointIView extends BaseView {
    void onPathPointsLoaded();
}
