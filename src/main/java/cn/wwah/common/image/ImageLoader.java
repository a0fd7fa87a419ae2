/*
 * One shared instance chooses the source kind in load. An Integer is set as a resource. An http or
 * https string is fetched on a new thread and posted back to the view. Anything else is decoded as
 * a file on the calling thread. show and showError choose between the bitmap and the error image.
 */
package cn.wwah.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import cn.wwah.common.Logger;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads an image into an ImageView from a drawable resource id, a local file path or an http(s) URL.
 * A null or empty source, or one that cannot be decoded, shows the error image.
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(final ImageView view, Object source, DisplayOptions.Placeholder options) {
        // With null options both ids are 0. Then neither a placeholder nor an error image is set,
        // and the view keeps what it showed before.
        final int placeholderRes = options == null ? 0 : options.placeholderRes;
        final int errorRes = options == null ? 0 : options.errorRes;
        final String path = source == null ? "" : source.toString();
        // Checked first, so a null source never reaches the type and prefix checks below.
        if (path.isEmpty()) {
            showError(view, errorRes);
        } else if (source instanceof Integer) {
            view.setImageResource((Integer) source);
        } else if (path.startsWith("http://") || path.startsWith("https://")) {
            // The placeholder is set only for downloads, because the resource and file branches
            // finish before load returns.
            if (placeholderRes != 0) {
                view.setImageResource(placeholderRes);
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = download(path);
                    // view.post hands the bitmap to the UI thread, because the ImageView must not
                    // be touched from the download thread.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            show(view, bitmap, errorRes);
                        }
                    });
                }
            }).start();
        } else {
            // decodeFile returns null for a missing or unreadable file, which leads to the error
            // image.
            show(view, BitmapFactory.decodeFile(path), errorRes);
        }
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status other than 200, such as 204 or 404, yields null and so the error image.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                // decodeStream returns null for bytes it cannot decode.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // With two arguments, Logger uses ImageLoader as the tag.
            Logger.log("ImageLoader", "load failed: " + url + " " + e);
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early return for a non-200 status.
                connection.disconnect();
            }
        }
    }

    private static void show(ImageView view, Bitmap bitmap, int errorRes) {
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            showError(view, errorRes);
        }
    }

    private static void showError(ImageView view, int errorRes) {
        // An errorRes of 0 leaves the view unchanged, so a placeholder set before a failed
        // download stays.
        if (errorRes != 0) {
            view.setImageResource(errorRes);
        }
    }
}
