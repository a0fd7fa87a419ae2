/*
 * Re-encodes an image file as a JPEG at quality 80 after decoding it through BitmapUtil.
 */
package cn.wwah.common.image;

import android.graphics.Bitmap;

import com.zaltetia.bike.util.BitmapUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {

    /**
     * Writes a JPEG copy of the image at srcPath to destPath, scaled down to at most 1280 pixels
     * on its longer side. Returns false when the source can't be decoded or the copy written.
     */
    public static boolean compress(String srcPath, String destPath) {
        Bitmap bitmap = BitmapUtil.decodeFile(srcPath);
        if (bitmap == null) {
            return false;
        }
        // try-with-resources closes the stream before the finally block recycles the bitmap.
        // recycle runs whether the write succeeded, returned false or threw.
        try (OutputStream out = new FileOutputStream(destPath)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            // Reached when, for example, the destination folder does not exist and
            // FileOutputStream cannot open the file.
            return false;
        } finally {
            bitmap.recycle();
        }
    }
}
