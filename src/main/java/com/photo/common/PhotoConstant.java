package com.photo.common;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows a dialog with a fixed message and an OK button that only closes it; CropRotateActivity
 * shows it when no picture could be decoded.
 */
public class PhotoConstant {
    public static void errorAlert(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("The image could not be loaded.")
                .setPositiveButton("OK", null)
                .show();
    }
}
