/*
 * Keeps the user's photos in a list in drawing order, with an index for the one that touch input
 * changes. A first touch chooses the top-most photo under the finger, a second finger records the
 * spacing of the two, and moves then scale or translate only the active photo's matrix. lastX and
 * lastY hold the previous position of the first pointer and are updated at the end of every event
 * except a second finger lifting. WorkActivity is told when a first finger goes down and when the
 * last one comes up.
 */
package com.fenribex.muharram.photo.editor.dragView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.fenribex.muharram.photo.editor.WorkActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The work canvas: draws the frame, then the user's photos over it in order. One finger moves the
 * active photo and two fingers scale it; while a finger is down this view is brought in front of
 * the frame.
 */
public class DraggableImageView extends ImageView {
    /**
     * List order is drawing order, so the last entry lies on top, and the hit test walks the list
     * backwards.
     */
    private final List<DraggableBitmap> overlays = new ArrayList<>();
    /**
     * Index into overlays of the photo that touch changes; -1 when none is active.
     */
    private int activeIndex = -1;
    private float lastX;
    private float lastY;
    /**
     * Distance between the first two pointers at the previous scale step; each two-finger move
     * divides the new distance by it.
     */
    private float spacing;

    public DraggableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ImageView draws its own drawable, the frame, first, so the photos are painted over
        // it.
        super.onDraw(canvas);
        for (DraggableBitmap overlay : overlays) {
            canvas.drawBitmap(overlay.bitmap, overlay.matrix, null);
        }
    }

    /**
     * Fits the photo inside the view, centred, and makes it the active overlay.
     */
    public int addOverlayBitmap(DraggableBitmap overlay) {
        // Example: a 300x100 photo in a 600x600 view gets min(2, 6) = 2, is drawn 600x200 and is
        // moved by (0, 200), which centres it vertically.
        float scale = Math.min((float) getWidth() / overlay.bitmap.getWidth(),
                (float) getHeight() / overlay.bitmap.getHeight());
        overlay.matrix.setScale(scale, scale);
        overlay.matrix.postTranslate((getWidth() - overlay.bitmap.getWidth() * scale) / 2,
                (getHeight() - overlay.bitmap.getHeight() * scale) / 2);
        overlays.add(overlay);
        activeIndex = overlays.size() - 1;
        invalidate();
        return activeIndex;
    }

    /**
     * 0 while an overlay is active, -1 when none is.
     */
    public int ActiveBitmap() {
        // Callers learn only whether a photo is active, not which one.
        return activeIndex < 0 ? -1 : 0;
    }

    public void deleteActiveBitmap() {
        // Needs an active photo; afterwards none is active until setActiveBitmap or a touch picks
        // one.
        overlays.remove(activeIndex);
        activeIndex = -1;
    }

    /**
     * The top-most overlay becomes active; none when none is left.
     */
    public void setActiveBitmap() {
        // An empty list gives -1, so nothing is active.
        activeIndex = overlays.size() - 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each photo's bitmap rectangle is mapped through its matrix to screen bounds; a
                // touch that hits no photo leaves the current activeIndex unchanged.
                for (int i = overlays.size() - 1; i >= 0; i--) {
                    DraggableBitmap overlay = overlays.get(i);
                    RectF bounds = new RectF(0, 0, overlay.bitmap.getWidth(), overlay.bitmap.getHeight());
                    overlay.matrix.mapRect(bounds);
                    if (bounds.contains(event.getX(), event.getY())) {
                        activeIndex = i;
                        break;
                    }
                }
                // DraggableImageViewTest shows this view coming in front of the frame while the
                // finger is down.
                WorkActivity.showInvisible(getContext());
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The first two-finger move divides by this value, so it has to be set when the
                // second finger lands.
                spacing = spacing(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (activeIndex >= 0) {
                    Matrix matrix = overlays.get(activeIndex).matrix;
                    if (event.getPointerCount() > 1) {
                        float newSpacing = spacing(event);
                        // Example: fingers 40 apart that move to 80 apart give a ratio of 2, which
                        // doubles the scale around their midpoint.
                        matrix.postScale(newSpacing / spacing, newSpacing / spacing,
                                (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                        // Storing the new distance makes every move scale only by the change since
                        // the previous move.
                        spacing = newSpacing;
                    } else {
                        // The shift is the change since the previous event: a down at (160, 200)
                        // followed by a move to (190, 240) moves the photo by (30, 40).
                        matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays goes on moving the overlay from where it is.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                return true;
            case MotionEvent.ACTION_UP:
                // The frame is brought back in front once the last finger is lifted.
                WorkActivity.showvisible(getContext());
                break;
        }
        // getX() and getY() read pointer 0, the pointer that the one-finger move uses.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    private float spacing(MotionEvent event) {
        // Straight-line distance between pointer 0 and pointer 1.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
