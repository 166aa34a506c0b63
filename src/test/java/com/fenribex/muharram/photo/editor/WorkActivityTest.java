/*
 * Runs WorkActivity under Robolectric and follows each path that ends on the canvas: the frame
 * picker, the camera, the image picker through the crop screen, the remove action and the save
 * action. Each test starts the target activity with a click, reads the intent and request code
 * that were started, and returns a result through receiveResult, which matches the pending request
 * by its intent. The crop screen is built from the intent that WorkActivity started, so the Uri is
 * handed on just as on a device. Photos are also put directly onto the canvas through
 * addOverlayBitmap, which skips the pick and crop steps.
 */
package com.fenribex.muharram.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import com.fenribex.muharram.photo.editor.constant.Constant;
import com.fenribex.muharram.photo.editor.dragView.DraggableBitmap;
import com.fenribex.muharram.photo.editor.dragView.DraggableImageView;
import com.photo.common.MenuActivityHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class WorkActivityTest {
    /**
     * Every test gets a newly built and set-up activity; canvas is its DraggableImageView.
     */
    private final WorkActivity work = Robolectric.buildActivity(WorkActivity.class).setup().get();
    private final DraggableImageView canvas = (DraggableImageView) work.findViewById(R.id.canvasImage);

    private static ShadowActivity.IntentForResult click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Returns null when the click started nothing.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private static Bitmap shown(Activity activity, int id) {
        // Expects the ImageView's drawable to be a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    @Test
    public void pickedFrameIsShownAtCanvasSize() {
        ShadowActivity.IntentForResult picker = click(work, R.id.categoryBtn);
        // The frame picker is started with request code 4.
        assertEquals(4, picker.requestCode);
        FramesActivity frames = Robolectric.buildActivity(FramesActivity.class, picker.intent).setup().get();
        GridView grid = (GridView) frames.findViewById(R.id.gridView);
        assertEquals(Constant.thumbGallery.length, grid.getAdapter().getCount());
        // Clicking position 5 returns the string "5" in the "result" extra.
        grid.performItemClick(null, 5, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(frames).getResultCode());
        Intent result = shadowOf(frames).getResultIntent();
        assertEquals("5", result.getStringExtra("result"));

        shadowOf(work).receiveResult(picker.intent, Activity.RESULT_OK, result);
        Bitmap frame = shown(work, R.id.canvasImage);
        // WorkActivity shows the chosen frame at 2500x2500.
        assertEquals(2500, frame.getWidth());
        assertEquals(2500, frame.getHeight());
        // Assumes the frame's corner area has one colour, so the source pixel at (0, 0) matches
        // the scaled pixel at (3, 3).
        int ring = BitmapFactory.decodeResource(work.getResources(), Constant.imageGallery[5]).getPixel(0, 0);
        assertEquals(ring, frame.getPixel(3, 3));
        // The background view shows the same frame as the canvas.
        assertEquals(ring, shown(work, R.id.bgImageView).getPixel(3, 3));
    }

    /**
     * The device's media store, which Android asks to scan a file:// EXTRA_OUTPUT; it answers with
     * the Uri of the file it was asked to scan.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Answers any method with the file Uri of the path it was given.
         */
        public Bundle call(String method, String path, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return scanned;
        }

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void cameraPhotoGoesToTheCropScreen() {
        // Installed under the media store authority only for this test; the other tests run
        // without it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        ShadowActivity.IntentForResult camera = click(work, R.id.cameraBtn);
        // The path is fixed, so this Uri equals the one that the click put into the camera intent.
        Uri temp = MenuActivityHelper.getCameraTempFile(work);
        assertEquals(200, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(temp, camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        // The camera returns no data; WorkActivity takes the picture from the temp file.
        shadowOf(work).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(work).getNextStartedActivityForResult();
        assertEquals(202, crop.requestCode);
        assertEquals(CropRotateActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop screen gets the temp file's Uri as its data.
        assertEquals(temp, crop.intent.getData());
    }

    @Test
    public void galleryPhotoIsCroppedAndLaidOnTheCanvas() throws InterruptedException {
        ShadowActivity.IntentForResult pick = click(work, R.id.phonegalleryBtn);
        assertEquals(201, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 300x200 JPEG kept in memory and registered under the picked Uri, so the content
        // resolver returns it when the crop screen opens that Uri.
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(work.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(work).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(work).getNextStartedActivityForResult();
        assertEquals(202, crop.requestCode);
        assertEquals(picked, crop.intent.getData());

        CropRotateActivity cropRotate = Robolectric.buildActivity(CropRotateActivity.class, crop.intent).setup().get();
        click(cropRotate, R.id.rotateBtn);
        // Rotating turns 300x200 into 200x300.
        assertEquals(200, shown(cropRotate, R.id.cropImage).getWidth());
        assertEquals(300, shown(cropRotate, R.id.cropImage).getHeight());
        click(cropRotate, R.id.cropBtn);
        // Cropping 200x300 to its centred square leaves 200x200.
        assertEquals(200, shown(cropRotate, R.id.cropImage).getHeight());
        click(cropRotate, R.id.doneBtn);
        assertEquals(Activity.RESULT_OK, shadowOf(cropRotate).getResultCode());
        // Done wrote the JPEG into the camera temp file.
        assertTrue(new File(MenuActivityHelper.getCameraTempFile(work).getPath()).length() > 0);

        // No photo is on the canvas before the crop result arrives.
        assertEquals(-1, canvas.ActiveBitmap());
        shadowOf(work).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // Universal Image Loader decodes on its own threads, then answers on the main looper.
        for (int i = 0; i < 200 && canvas.ActiveBitmap() != 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, canvas.ActiveBitmap());
    }

    @Test
    public void unreadablePhotoShowsTheErrorAlert() {
        // The path does not exist, so opening it fails and the crop screen has no bitmap.
        Intent intent = new Intent(work, CropRotateActivity.class).setData(Uri.fromFile(new File("/no/such.jpg")));
        Robolectric.buildActivity(CropRotateActivity.class, intent).setup();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void clearRemovesTheOverlayOnlyWhenThereIsOne() {
        click(work, R.id.clearBtn);
        // With no photo, the remove action shows a toast and opens no dialog.
        assertEquals("First select image", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        canvas.addOverlayBitmap(new DraggableBitmap(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)));
        click(work, R.id.clearBtn);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Remove Image!", shadowOf(dialog).getTitle().toString());
        // Confirming removes the photo; idling the main looper runs the work queued by the click.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, canvas.ActiveBitmap());
    }

    @Test
    public void saveWritesTheCanvasOnlyWhenThereIsAnOverlay() {
        // The folder under getFilesDir is where saves go when external storage is not mounted, the
        // same rule that MyGallery reads by.
        File folder = new File(work.getFilesDir() + Constant.DEV_FOLDER);
        click(work, R.id.saveBtn);
        assertEquals("First Set Image", ShadowToast.getTextOfLatestToast());
        // Without a photo, saving creates nothing, not even the folder.
        assertFalse(folder.exists());

        canvas.addOverlayBitmap(new DraggableBitmap(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)));
        click(work, R.id.saveBtn);
        assertEquals("Successfully saved", ShadowToast.getTextOfLatestToast());
        File[] saved = folder.listFiles();
        // One save writes exactly one non-empty file.
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }
}
