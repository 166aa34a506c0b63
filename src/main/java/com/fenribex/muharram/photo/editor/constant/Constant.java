/*
 * Holds the static data that several screens share, plus one scaling helper. The two resource
 * arrays are read by position: a frame picked by index in the thumbnail grid is looked up at the
 * same index in the frame array. createScaledBitmap picks one scale factor from the target box,
 * resizes once and, for CROP only, cuts a centred box out of the result.
 */
package com.fenribex.muharram.photo.editor.constant;

import android.graphics.Bitmap;

import com.fenribex.muharram.photo.editor.R;
import com.fenribex.muharram.photo.editor.ScalingUtilities;

/**
 * Values shared by the screens: the save folder, the store page, and the frames with their
 * thumbnails in the same order.
 */
public class Constant {
    /** Appended to the storage path that WorkActivity saves into and MyGallery reads. */
    public static final String DEV_FOLDER = "/MuharramPhotoEditor";
    /**
     * The share action puts this text into its message; MainActivityTest checks that the text
     * contains it.
     */
    public static final String AppUrl = "https://play.google.com/store/apps/details?id=com.fenribex.muharram.photo.editor";

    /**
     * Index i here must be the frame whose thumbnail is at index i of thumbGallery; the picker
     * returns that position as a string, such as "5", and WorkActivityTest reads imageGallery[5]
     * for it.
     */
    public static final int[] imageGallery = {
            R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4, R.drawable.frame5,
            R.drawable.frame6, R.drawable.frame7, R.drawable.frame8, R.drawable.frame9, R.drawable.frame10,
            R.drawable.frame11, R.drawable.frame12, R.drawable.frame13, R.drawable.frame14, R.drawable.frame15,
            R.drawable.frame16, R.drawable.frame17, R.drawable.frame18, R.drawable.frame19, R.drawable.frame20,
            R.drawable.frame21, R.drawable.frame22, R.drawable.frame23, R.drawable.frame24, R.drawable.frame25,
            R.drawable.frame26, R.drawable.frame27, R.drawable.frame28, R.drawable.frame29, R.drawable.frame30,
            R.drawable.frame31, R.drawable.frame32, R.drawable.frame33, R.drawable.frame34, R.drawable.frame35,
            R.drawable.frame36, R.drawable.frame37, R.drawable.frame38, R.drawable.frame39, R.drawable.frame40
    };

    /**
     * Its length sets how many cells the frame picker's grid shows, so it must stay as long as
     * imageGallery.
     */
    public static final int[] thumbGallery = {
            R.drawable.thumb1, R.drawable.thumb2, R.drawable.thumb3, R.drawable.thumb4, R.drawable.thumb5,
            R.drawable.thumb6, R.drawable.thumb7, R.drawable.thumb8, R.drawable.thumb9, R.drawable.thumb10,
            R.drawable.thumb11, R.drawable.thumb12, R.drawable.thumb13, R.drawable.thumb14, R.drawable.thumb15,
            R.drawable.thumb16, R.drawable.thumb17, R.drawable.thumb18, R.drawable.thumb19, R.drawable.thumb20,
            R.drawable.thumb21, R.drawable.thumb22, R.drawable.thumb23, R.drawable.thumb24, R.drawable.thumb25,
            R.drawable.thumb26, R.drawable.thumb27, R.drawable.thumb28, R.drawable.thumb29, R.drawable.thumb30,
            R.drawable.thumb31, R.drawable.thumb32, R.drawable.thumb33, R.drawable.thumb34, R.drawable.thumb35,
            R.drawable.thumb36, R.drawable.thumb37, R.drawable.thumb38, R.drawable.thumb39, R.drawable.thumb40
    };

    /**
     * FIT scales the whole bitmap to lie within dstWidth x dstHeight; CROP fills dstWidth x
     * dstHeight exactly and cuts off the centred overflow. Both keep the aspect ratio.
     */
    public static Bitmap createScaledBitmap(Bitmap src, ScalingUtilities.ScalingLogic logic,
                                            int dstWidth, int dstHeight) {
        // Example: for 300x200 into 120x60, FIT takes min(0.4, 0.3) = 0.3 and gives 90x60, while
        // CROP takes max(0.4, 0.3) = 0.4 and gives 120x80.
        float scale = logic == ScalingUtilities.ScalingLogic.FIT
                ? Math.min((float) dstWidth / src.getWidth(), (float) dstHeight / src.getHeight())
                : Math.max((float) dstWidth / src.getWidth(), (float) dstHeight / src.getHeight());
        // One factor is used for both sides, which keeps the aspect ratio; the filter flag smooths
        // the resize.
        Bitmap scaled = Bitmap.createScaledBitmap(src, Math.round(src.getWidth() * scale),
                Math.round(src.getHeight() * scale), true);
        if (logic == ScalingUtilities.ScalingLogic.FIT) {
            return scaled;
        }
        // The offsets centre the box: a 300x200 source cropped to 100x100 is scaled by 0.5 to
        // 150x100 and cut from x = 25, so columns 25 to 124 of the scaled picture remain.
        return Bitmap.createBitmap(scaled, (scaled.getWidth() - dstWidth) / 2,
                (scaled.getHeight() - dstHeight) / 2, dstWidth, dstHeight);
    }
}
