/*
 * Loads, turns, shrinks and stores images as independent static helpers that share only the two
 * size caps. decodeFile samples a file down while decoding. readDegree gives the angle that
 * rotateBitmap applies. compressBitmap makes a small display bitmap. saveBitmap writes a JPEG and
 * returns its path. Every bitmap-taking method returns null for a null bitmap, so a failed decode
 * can be passed through rotate and save and ends as a null path.
 */
package com.zaltetia.bike.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.zaltetia.bike.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtil {

    private static final int MAX_SIDE = 1280;
    private static final int PREVIEW_SIDE = 480;

    /**
     * Decodes the image at path, sampled down to at most 1280 pixels on its longer side. Null
     * when it can't be decoded.
     */
    public static Bitmap decodeFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight and allocates no pixels, so the sample
        // size can be chosen before any memory is used.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // The sample size doubles until the longer side, divided by it with integer division,
        // fits. For example, 4000x3000 gives 4000, then 2000, then 1000 (at most 1280), so
        // inSampleSize is 4 and the decoded image is about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        // Without this reset the second call would again return only bounds and no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The rotation in degrees that the image's EXIF orientation asks for.
     */
    public static int readDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable EXIF block is treated the same as no rotation.
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Passing true filters the pixels while rotating; a 90 or 270 degree turn swaps the width
        // and height of the result.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Saves the bitmap as a JPEG in the app's files and returns its path, or null when it can't.
     */
    public static String saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The millisecond timestamp gives each save its own file name; this class never removes
        // earlier files.
        File file = new File(MyApp.getInstance().getFilesDir(), "head_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG quality is 90; if compress reports failure the path is withheld, even though
            // the file was already opened.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out) ? file.getPath() : null;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * A copy scaled down to at most 480 pixels on its longer side, for display.
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side <= PREVIEW_SIDE) {
            // An image already within the cap comes back as the same instance, not a copy.
            return bitmap;
        }
        // The scale keeps the aspect ratio; for example, 1280x960 gives 480/1280 = 0.375 and a
        // result of 480x360.
        float scale = (float) PREVIEW_SIDE / side;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }
}
