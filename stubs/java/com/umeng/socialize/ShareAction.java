// Stand-in for the Umeng share SDK's com.umeng.socialize.ShareAction (not served here). The apps
// it shares through (WeChat, QQ, Weibo) are absent, so open() ends as the SDK does when the chosen
// platform's app is not installed: onStart, then onError for the first platform offered.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public void open() {
        // RxPermissions' counterpart aside, the Umeng open() shows a share board of the display
        // list; here nothing shows, and with no callback or no platforms nothing happens at all.
        if (callback == null || displayList.length == 0) {
            return;
        }
        callback.onStart(displayList[0]);
        callback.onError(displayList[0], new Throwable("没有安装应用"));
    }
}
