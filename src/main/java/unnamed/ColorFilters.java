/*
 * Builds 4x5 matrices for ColorMatrixColorFilter and sets each on an ImageView, replacing any
 * filter set before, so an effect also drops the brightness matrix. Each effect passes fifteen
 * numbers to apply, which pads them to twenty and fixes the alpha row. Only applyOriginal uses the
 * shared colorMatrix instead. Every output channel is a weighted sum of the input channels plus an
 * offset in 0 to 255 units, clamped to that range.
 */
package unnamed;

import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The photo effects, each a colour matrix filter set on the given ImageView. Each matrix is given
 * by its red, green and blue rows (four factors and an offset each); alpha is kept as it is.
 */
public class ColorFilters {

    /**
     * Shared with the editor, whose brightness seek bar writes its offsets.
     */
    public static float[] colorMatrix;

    /**
     * rgbRows must hold at least fifteen values.
     */
    private static void apply(ImageView imageView, float... rgbRows) {
        float[] matrix = new float[20];
        System.arraycopy(rgbRows, 0, matrix, 0, 15);
        // Index 18 is the alpha row's own factor, so alpha passes through unchanged while the
        // other alpha entries stay 0.
        matrix[18] = 1;
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /**
     * No effect: only the current brightness matrix.
     */
    public static void applyOriginal(ImageView imageView) {
        // colorMatrix must hold a twenty-entry array before this is called.
        imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }

    public static void applyGrey(ImageView imageView) {
        // Every channel gets the same luma mix, so the output is grey. For example, pure red
        // (255,0,0) becomes about (76,76,76).
        apply(imageView, 0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0,
                0.299f, 0.587f, 0.114f, 0, 0);
    }

    public static void applySepia(ImageView imageView) {
        // The red and green weights each add up to more than 1, so white becomes (255,255,239)
        // after clamping.
        apply(imageView, 0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0);
    }

    public static void applyBloom(ImageView imageView) {
        // Each channel is scaled by 1.2 and raised by 25: 100 becomes 145, and values from about
        // 192 up reach 255.
        apply(imageView, 1.2f, 0, 0, 0, 25,
                0, 1.2f, 0, 0, 25,
                0, 0, 1.2f, 0, 25);
    }

    public static void applyAkkao(ImageView imageView) {
        // Contrast is stretched around 80. A value of 80 stays 80, 100 becomes 110 and 40 becomes
        // 20.
        apply(imageView, 1.5f, 0, 0, 0, -40,
                0, 1.5f, 0, 0, -40,
                0, 0, 1.5f, 0, -40);
    }

    public static void applyOld(ImageView imageView) {
        apply(imageView, 0.5f, 0.3f, 0.1f, 0, 40,
                0.2f, 0.5f, 0.1f, 0, 35,
                0.2f, 0.2f, 0.3f, 0, 30);
    }

    public static void applyMoon(ImageView imageView) {
        apply(imageView, 0.3f, 0.59f, 0.11f, 0, 0,
                0.3f, 0.59f, 0.11f, 0, 10,
                0.3f, 0.59f, 0.11f, 0, 40);
    }

    public static void applyNight(ImageView imageView) {
        apply(imageView, 0.5f, 0, 0, 0, 0,
                0, 0.6f, 0, 0, 0,
                0, 0, 0.9f, 0, 20);
    }

    public static void applyGold(ImageView imageView) {
        apply(imageView, 1.3f, 0, 0, 0, 20,
                0, 1.1f, 0, 0, 10,
                0, 0, 0.7f, 0, 0);
    }

    public static void applyBlue(ImageView imageView) {
        apply(imageView, 0.8f, 0, 0, 0, 0,
                0, 0.9f, 0, 0, 0,
                0, 0, 1.3f, 0, 40);
    }

    public static void applyCharm(ImageView imageView) {
        apply(imageView, 1.1f, 0, 0, 0, 30,
                0, 0.9f, 0, 0, 0,
                0, 0, 1.1f, 0, 30);
    }

    public static void applyHappy(ImageView imageView) {
        // A grey pixel only rises by 10, while differences between channels grow 1.6 times.
        apply(imageView, 1.4f, -0.2f, -0.2f, 0, 10,
                -0.2f, 1.4f, -0.2f, 0, 10,
                -0.2f, -0.2f, 1.4f, 0, 10);
    }

    public static void applyCandy(ImageView imageView) {
        apply(imageView, 1.2f, 0.1f, 0, 0, 20,
                0, 1, 0.2f, 0, 0,
                0.2f, 0, 1.2f, 0, 30);
    }

    public static void applySmoky(ImageView imageView) {
        apply(imageView, 0.5f, 0.2f, 0.1f, 0, 50,
                0.2f, 0.5f, 0.1f, 0, 50,
                0.2f, 0.2f, 0.4f, 0, 50);
    }

    public static void applyGreen(ImageView imageView) {
        apply(imageView, 0.8f, 0, 0, 0, 0,
                0, 1.3f, 0, 0, 30,
                0, 0, 0.8f, 0, 0);
    }

    public static void applyToon(ImageView imageView) {
        // A grey pixel only darkens by 60, so 128 becomes 68, while differences between channels
        // grow 2.5 times.
        apply(imageView, 2, -0.5f, -0.5f, 0, -60,
                -0.5f, 2, -0.5f, 0, -60,
                -0.5f, -0.5f, 2, 0, -60);
    }

    public static void applyMoonrise(ImageView imageView) {
        apply(imageView, 0.9f, 0.1f, 0, 0, 10,
                0.1f, 0.7f, 0, 0, 0,
                0, 0.1f, 0.6f, 0, 0);
    }

    public static void applyMidnight(ImageView imageView) {
        apply(imageView, 0.3f, 0, 0, 0, 0,
                0, 0.3f, 0, 0, 0,
                0, 0, 0.6f, 0, 30);
    }

    /**
     * The negative of the photo.
     */
    public static void applyEffect18(ImageView imageView) {
        // Each channel becomes 255 minus itself, so (255,200,0) becomes (0,55,255).
        apply(imageView, -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255);
    }
}
