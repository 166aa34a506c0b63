/*
 * Checks Constant.createScaledBitmap on small bitmaps built in memory: the output sizes for FIT
 * and CROP, and, for one CROP, which coloured third of the source lands where. Each expected
 * number follows from the scale factor that the method chooses.
 */
package com.fenribex.muharram.photo.editor.constant;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.fenribex.muharram.photo.editor.ScalingUtilities.ScalingLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConstantTest {

    private static void assertSize(int width, int height, Bitmap bitmap) {
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
    }

    @Test
    public void fitKeepsTheWholePictureAndCropFillsTheBoxFromItsCentre() {
        // 300x200, its thirds red, green and blue from left to right
        int[] colors = new int[300 * 200];
        for (int i = 0; i < colors.length; i++) {
            // i % 300 is the column and dividing it by 100 gives the third, 0, 1 or 2, which picks
            // red, green or blue.
            colors[i] = new int[]{0xffff0000, 0xff00ff00, 0xff0000ff}[i % 300 / 100];
        }
        Bitmap wide = Bitmap.createBitmap(colors, 300, 200, Bitmap.Config.ARGB_8888);
        Bitmap tall = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);

        // FIT into 120x60: min(0.4, 0.3) = 0.3 turns 300x200 into 90x60.
        assertSize(90, 60, Constant.createScaledBitmap(wide, ScalingLogic.FIT, 120, 60));
        // The tall picture gets min(0.6, 0.2) = 0.2 and becomes 40x60.
        assertSize(40, 60, Constant.createScaledBitmap(tall, ScalingLogic.FIT, 120, 60));
        // CROP takes max(0.6, 0.2) = 0.6, which gives 120x180, and then cuts the centred 120x60.
        assertSize(120, 60, Constant.createScaledBitmap(tall, ScalingLogic.CROP, 120, 60));
        // Scale 0.5 gives 150x100, cut from x = 25: red keeps columns 0 to 24, green 25 to 74 and
        // blue 75 to 99.
        Bitmap cropped = Constant.createScaledBitmap(wide, ScalingLogic.CROP, 100, 100);
        assertSize(100, 100, cropped);
        // Sampled away from the borders between colours, where filtering blends them.
        assertEquals(0xffff0000, cropped.getPixel(2, 50));
        assertEquals(0xff00ff00, cropped.getPixel(50, 50));
        assertEquals(0xff0000ff, cropped.getPixel(97, 50));
    }
}
