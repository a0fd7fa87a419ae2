/*
 * A started service that refuses binding. Each start spawns a thread that streams the URL into the
 * app's external files directory and opens the package installer on the result. The thread then
 * stops the service with that start's id. A failure is logged, and no installer opens.
 */
package cn.wwah.common.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import cn.wwah.common.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the file at the URL in extra "fileurl" into the app's files and offers to install it.
 */
public class DownloadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String fileUrl = intent == null ? null : intent.getStringExtra("fileurl");
        // A missing or empty URL ends this start at once, without a thread.
        if (fileUrl == null || fileUrl.isEmpty()) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = download(fileUrl);
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(install);
                } catch (Exception e) {
                    Logger.error("DownloadService", "download failed: " + fileUrl, e);
                } finally {
                    // stopSelf(startId) stops the service only if no later start has arrived, so
                    // concurrent downloads do not end each other's service.
                    stopSelf(startId);
                }
            }
        }).start();
        // NOT_STICKY: if the process is killed mid-download, the system does not restart the
        // service, and the download is not resumed.
        return START_NOT_STICKY;
    }

    private File download(String fileUrl) throws Exception {
        String name = Uri.parse(fileUrl).getLastPathSegment();
        File file = new File(getExternalFilesDir(null), name == null || name.isEmpty() ? "update.apk" : name);
        try (InputStream in = new URL(fileUrl).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            // try-with-resources closes both streams even when the copy fails.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
        return file;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind; the service works only through startService.
        return null;
    }
}
