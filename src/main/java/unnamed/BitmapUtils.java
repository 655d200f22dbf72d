/*
 * Shares static bitmap fields and a loading flag across the app, and computes a power-of-two
 * sample size for downscaled bitmap decoding.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {
    public static Bitmap bitmap = null;
    public static Bitmap cachedBitmap;
    public static boolean isLoading;
    public static Bitmap textBitmap;

    /**
     * Reads outHeight and outWidth, so the options must already hold the image bounds, for example
     * from a decode with inJustDecodeBounds set; it returns 1 when the image already fits.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // E.g. 4000x3000 at 1000x750: the halves are 2000x1500, and the loop stops at 4
            // because 2000/4 is below 1000.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
}
