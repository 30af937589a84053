/*
 * Turns bitmaps into pure black and white through a stateless singleton, in two ways. binarize
 * rewrites the given bitmap in place with a fixed threshold on the red, green and blue sum, so it
 * needs a mutable bitmap for setPixels. dither only reads its input and returns a new ARGB_8888
 * bitmap built by error diffusion over weighted luminance. Both make fully transparent pixels
 * white.
 */
package util;

import android.graphics.Bitmap;
import android.graphics.Color;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapFilter {
    public static final BitmapFilter INSTANCE = new BitmapFilter();

    private BitmapFilter() {
    }

    // Fully transparent pixels count as white.
    private final double luminance(int pixel) {
        int red = Color.red(pixel);
        int green = Color.green(pixel);
        int blue = Color.blue(pixel);
        if (Color.alpha(pixel) == 0) {
            return 255.0d;
        }
        // The weights sum to 1, so results stay within 0 to 255; pure red 255 gives 76.245.
        return (red * 0.299d) + (green * 0.587d) + (blue * 0.114d);
    }

    public final Bitmap binarize(Bitmap bmp) {
        Intrinsics.checkNotNullParameter(bmp, "bmp");
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index = (y * width) + x;
                int pixel = pixels[index];
                // White when alpha is 0 or the channel sum exceeds 600 of a possible 765; a grey
                // of 200 per channel sums to exactly 600 and turns black.
                if ((pixel & 0xff000000) >> 24 == 0 || ((pixel & 16711680) >> 16) + ((pixel & 65280) >> 8) + (pixel & 255) > 600) {
                    pixels[index] = Color.WHITE;
                } else {
                    pixels[index] = Color.BLACK;
                }
            }
        }
        bmp.setPixels(pixels, 0, width, 0, 0, width, height);
        return bmp;
    }

    // Error diffusion to black and white; errors are kept per column, two columns of padding on each side.
    public final Bitmap dither(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size = width * height;
        int[] pixels = new int[size];
        // Column c holds errors for pixel x = c - 2, so the kernel can reach x - 2 and x + 2
        // without bounds checks; the extra row takes errors pushed below the last row.
        int columns = width + 4;
        double[][] errors = new double[columns][];
        for (int c = 0; c < columns; c++) {
            double[] column = new double[height + 1];
            for (int j = 0; j < height + 1; j++) {
                column[j] = 0.0d;
            }
            errors[c] = column;
        }
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int y = 0;
        while (y < height) {
            int x = 0;
            while (x < width) {
                int index = (y * width) + x;
                double value = luminance(pixels[index]) + errors[x + 2][y];
                if (value <= 127.0d) {
                    if (value < 0.0d) {
                        value = 0.0d;
                    }
                    pixels[index] = Color.BLACK;
                } else {
                    pixels[index] = Color.WHITE;
                    // Overshoot above 255 is dropped rather than carried, as is a value below 0 on
                    // the black branch; otherwise white carries value - 255, so 200 passes on -55.
                    if (value > 255.0d) {
                        value = 0.0d;
                    } else {
                        value -= 255.0d;
                    }
                }
                // Weights 4 and 3 to the right on this row plus 3, 2, 2, 1 and 1 on the next row
                // sum to 16, so the whole error is spread; an error of 32 sends 8 to x + 1.
                double error = value / 16.0d;
                double[] next = errors[x + 3];
                next[y] = next[y] + (error * 4);
                double[] afterNext = errors[x + 4];
                afterNext[y] = afterNext[y] + (error * 3);
                errors[x + 2][y + 1] = errors[x + 2][y + 1] + (error * 3);
                double[] previous = errors[x + 1];
                previous[y + 1] = previous[y + 1] + (error * 2);
                next[y + 1] = next[y + 1] + (error * 2);
                double[] beforePrevious = errors[x];
                beforePrevious[y + 1] = beforePrevious[y + 1] + (1 * error);
                afterNext[y + 1] = afterNext[y + 1] + (error * 1);
                x++;
            }
            y++;
        }
        Bitmap dithered = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(dithered, "createBitmap(...)");
        return dithered;
    }
}
