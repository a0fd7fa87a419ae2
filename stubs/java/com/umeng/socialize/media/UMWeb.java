// Stand-in for the Umeng share SDK's com.umeng.socialize.media.UMWeb (not served here): a web page
// to share. Nothing is ever sent (see ShareAction), so it keeps nothing.
package com.umeng.socialize.media;

public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
