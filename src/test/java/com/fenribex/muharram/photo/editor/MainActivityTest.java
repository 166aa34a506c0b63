/*
 * Drives MainActivity under Robolectric by clicking its buttons and reading which activity each
 * click started. The camera feature and the granted permissions are set before the activity is
 * built, so each test fixes the branch the start button takes. The My Work test then builds
 * MyGallery from the started intent to check the saved files and their order.
 */
package com.fenribex.muharram.photo.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.GridView;

import com.fenribex.muharram.photo.editor.constant.Constant;
import com.fenribex.muharram.photo.editor.gallery.MyGallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The order matters: the permission request test compares each requested entry by index.
     */
    private static final String[] PERMISSIONS = {android.Manifest.permission.CAMERA,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity start(boolean camera) {
        // Set before the activity is built, so the activity sees this value of the camera feature.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, camera);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Intent click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Returns null when the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startOpensWorkWhenCameraAndPermissionsAreThere() {
        // Granted in advance, so the click goes straight to the editor with no permission request.
        shadowOf(app).grantPermissions(PERMISSIONS);
        MainActivity activity = start(true);
        // The test also checks that the application object is a MultiDexClass.
        assertTrue(app instanceof MultiDexClass);
        assertEquals(WorkActivity.class.getName(), click(activity, R.id.startBtn).getComponent().getClassName());
    }

    @Test
    public void startWithoutCameraOnlyTellsSo() {
        MainActivity activity = start(false);
        // Without a camera the click starts nothing and only shows a toast.
        assertNull(click(activity, R.id.startBtn));
        assertEquals("Your Device doesn't have Camera", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startAsksForPermissionsAndGoesOnOnlyWhenGranted() {
        MainActivity activity = start(true);
        // Without granted permissions the click starts the system permission request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, click(activity, R.id.startBtn).getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(302, request.requestCode);
        assertEquals(PERMISSIONS.length, request.requestedPermissions.length);
        assertEquals(PERMISSIONS[0], request.requestedPermissions[0]);
        assertEquals(PERMISSIONS[1], request.requestedPermissions[1]);

        int granted = PackageManager.PERMISSION_GRANTED;
        // One denial is enough to start nothing.
        activity.onRequestPermissionsResult(302, PERMISSIONS, new int[]{granted, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Only when every entry is granted does the same request code open the editor.
        activity.onRequestPermissionsResult(302, PERMISSIONS, new int[]{granted, granted});
        assertEquals(WorkActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareOffersTheStorePage() {
        Intent chooser = click(start(true), R.id.shareapp);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent travels inside the chooser's EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(Constant.AppUrl));
    }

    @Test
    public void myWorkShowsTheSavedPicturesNewestFirst() throws Exception {
        Intent intent = click(start(true), R.id.workbtn);
        assertEquals(MyGallery.class.getName(), intent.getComponent().getClassName());
        // Before any save the folder is missing, so the grid has no cells.
        assertEquals(0, gridOf(intent).getCount());

        // MyGallery chooses this folder when external storage is not mounted, which is the case
        // this test relies on.
        File folder = new File(app.getFilesDir() + Constant.DEV_FOLDER);
        folder.mkdirs();
        File older = new File(folder, "older.9.JPEG");
        File newer = new File(folder, "newer.9.JPEG");
        // The newer file is written first, so the order checked below comes from the timestamps
        // and not from the order of writing.
        for (File file : new File[]{newer, older}) {
            FileOutputStream out = new FileOutputStream(file);
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        }
        // The test relies on this fixed time being earlier than the time the newer file was
        // written.
        older.setLastModified(1000000000000L);
        // A new MyGallery is built because the file list is read only in onCreate.
        GridView grid = gridOf(intent);
        assertEquals(2, grid.getCount());
        assertEquals(newer, grid.getItemAtPosition(0));
    }

    private GridView gridOf(Intent intent) {
        return (GridView) Robolectric.buildActivity(MyGallery.class, intent).setup().get().findViewById(R.id.gridView);
    }
}
