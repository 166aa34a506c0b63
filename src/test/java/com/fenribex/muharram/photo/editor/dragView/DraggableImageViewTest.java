/*
 * Builds WorkActivity and sends synthetic touches through its window, so the events reach the
 * canvas the way real touches do. Each test adds photos straight to the canvas and then reads
 * their matrix values to see how touches moved or scaled them. It also checks which child of the
 * canvas layout lies on top while a finger is down and after it is lifted.
 */
package com.fenribex.muharram.photo.editor.dragView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.fenribex.muharram.photo.editor.R;
import com.fenribex.muharram.photo.editor.WorkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DraggableImageViewTest {
    /**
     * The tests rely on the canvas having a size after setup, since addOverlayBitmap scales each
     * photo by it.
     */
    private final WorkActivity work = Robolectric.buildActivity(WorkActivity.class).setup().get();
    private final DraggableImageView canvas = (DraggableImageView) work.findViewById(R.id.canvasImage);
    private final ViewGroup canvasLayout = (ViewGroup) work.findViewById(R.id.canvasLayout);

    private DraggableBitmap add(int width, int height) {
        DraggableBitmap photo = new DraggableBitmap(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        canvas.addOverlayBitmap(photo);
        return photo;
    }

    /** A touch through the activity's window, with a pointer at each x, y pair. */
    private void touch(int action, float... xy) {
        // Each x, y pair is one pointer, and pointer ids run 0, 1 and so on, so index and id are
        // the same.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // Dispatching through the activity lets the view tree route the event to the canvas.
        work.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private static float value(DraggableBitmap photo, int index) {
        float[] values = new float[9];
        // getValues fills the nine matrix entries; the Matrix index constants pick one of them.
        photo.matrix.getValues(values);
        return values[index];
    }

    private Object topOfCanvas() {
        // The last child is drawn on top, so this shows which view is in front.
        return canvasLayout.getChildAt(canvasLayout.getChildCount() - 1);
    }

    @Test
    public void oneFingerMovesThePhotoInFrontOfTheFrameUntilLifted() {
        DraggableBitmap photo = add(100, 100);
        float x = value(photo, Matrix.MTRANS_X);
        float y = value(photo, Matrix.MTRANS_Y);
        // The move of (30, 40) from this point is the shift expected below; the down also brings
        // the canvas in front until the up.
        touch(MotionEvent.ACTION_DOWN, 160, 200);
        assertSame(canvas, topOfCanvas());
        touch(MotionEvent.ACTION_MOVE, 190, 240);
        touch(MotionEvent.ACTION_UP, 190, 240);
        assertSame(work.findViewById(R.id.bgImageView), topOfCanvas());
        assertEquals(x + 30, value(photo, Matrix.MTRANS_X), 0.01);
        assertEquals(y + 40, value(photo, Matrix.MTRANS_Y), 0.01);
    }

    @Test
    public void twoFingersScaleThePhotoByTheirSpacing() {
        DraggableBitmap photo = add(100, 100);
        float scale = value(photo, Matrix.MSCALE_X);
        touch(MotionEvent.ACTION_DOWN, 140, 200);
        // The pointer index 1 in the action bits marks the second finger landing 40 pixels from
        // the first.
        touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 140, 200, 180, 200);
        // The fingers are now 80 apart, a ratio of 2, so the scale doubles.
        touch(MotionEvent.ACTION_MOVE, 120, 200, 200, 200);
        assertEquals(2 * scale, value(photo, Matrix.MSCALE_X), 0.001);
        assertEquals(2 * scale, value(photo, Matrix.MSCALE_Y), 0.001);
    }

    @Test
    public void aTouchPicksTheTopMostPhotoUnderItAndElsewhereKeepsTheActiveOne() {
        // Both are fitted and centred: the wide one spans the width, the tall one the height.
        DraggableBitmap wide = add(300, 100);
        DraggableBitmap tall = add(100, 300);
        float wideX = value(wide, Matrix.MTRANS_X);
        float tallX = value(tall, Matrix.MTRANS_X);
        float middle = canvas.getHeight() / 2f;
        // At the left edge, halfway down, only the wide photo is under the finger, so it becomes
        // active although the tall one is on top.
        touch(MotionEvent.ACTION_DOWN, 5, middle);
        touch(MotionEvent.ACTION_MOVE, 15, middle);
        touch(MotionEvent.ACTION_UP, 15, middle);
        // A touch at (2, 2) is outside the tall photo, so the wide one stays active; its second
        // move of 10 makes 20 in total, while the tall one never moves.
        touch(MotionEvent.ACTION_DOWN, 2, 2);
        touch(MotionEvent.ACTION_MOVE, 12, 2);
        assertEquals(wideX + 20, value(wide, Matrix.MTRANS_X), 0.01);
        assertEquals(tallX, value(tall, Matrix.MTRANS_X), 0.01);
    }
}
