/*
 * Pairs one photo bitmap with its own Matrix; DraggableImageView sets the matrix when the photo is
 * added, changes it on touch and draws with it.
 */
package com.fenribex.muharram.photo.editor.dragView;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * One photo over the frame: its bitmap and where it stands on the canvas.
 */
public class DraggableBitmap {
    final Bitmap bitmap;
    final Matrix matrix = new Matrix();

    public DraggableBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
