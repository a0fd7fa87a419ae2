/*
 * View callback that receives one URL string to display.
 */
package com.zaltetia.bike.iview;

import cn.wwah.basekit.base.view.BaseView;

/**
 * 通用url
 */
public interface HtmlUrlIView extends BaseView {

    void showHtmlUrl(String url);
}
