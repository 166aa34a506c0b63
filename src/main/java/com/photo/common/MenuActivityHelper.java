/*
 * Both launchers start an activity for a result with a fixed request code, and the caller's
 * onActivityResult tells the two apart by that code. One shared file in external storage serves as
 * the camera's output and as the crop screen's output, and getCameraTempFile is the only place
 * that creates its folder, so writers must get the Uri through it.
 */
package com.photo.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * Starts the camera app (request 200) and the image picker (request 201). The camera writes into
 * one fixed temporary JPEG, which the crop screen also writes its result into.
 */
public class MenuActivityHelper {
    /**
     * Relative to the external storage root, so every caller gets the same path.
     */
    private static final String CAMERA_TEMP_FILE = ".photoTemp/camera_temp.jpg";

    private static File cameraTempFile() {
        return new File(Environment.getExternalStorageDirectory(), CAMERA_TEMP_FILE);
    }

    public static Uri getCameraTempFile(Context context) {
        File file = cameraTempFile();
        // The folder must exist before the camera app or the crop screen writes into it.
        file.getParentFile().mkdirs();
        return Uri.fromFile(file);
    }

    public static void clearCameraTempFile() {
        // Deletes only the file; the next getCameraTempFile creates its folder again.
        cameraTempFile().delete();
    }

    public static void callCameraApp(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full picture to this Uri and returns no image
        // data, so the result is read from the file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraTempFile(activity));
        activity.startActivityForResult(intent, 200);
    }

    public static void callGalleryApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // The result intent of request 201 carries the chosen picture's Uri as its data.
        intent.setType("image/*");
        activity.startActivityForResult(intent, 201);
    }
}
