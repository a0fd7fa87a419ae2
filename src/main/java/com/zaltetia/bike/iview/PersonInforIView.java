/*
 * View callback with no payload, signalling that personal information has loaded.
 */
package com.zaltetia.bike.iview;

import cn.wwah.basekit.base.view.BaseView;

public interface PersonInforIView extends BaseView {
    void onPersonInfoLoaded();
}
