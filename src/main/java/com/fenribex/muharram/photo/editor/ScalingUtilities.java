package com.fenribex.muharram.photo.editor;

/**
 * Scaling modes for bitmaps.
 */

public class ScalingUtilities
{
    /**
     * Passed to Constant.createScaledBitmap. FramesActivity uses FIT so each whole thumbnail stays
     * within the half-screen bounds.
     */
    public enum ScalingLogic
    {
        /**
         * Maintains the aspect ratio so the resulting bitmap fills the entire
         * destination rectangle where some of the original bitmap may fall
         * outside of it.
         */
        CROP,

        /**
         * Maintains the aspect ratio so the resulting bitmap does not fully
         * fill the requested destination rectangle, but is smaller and maintains
         * the original bitmaps aspect ratio.
         */
        FIT
    }
}
