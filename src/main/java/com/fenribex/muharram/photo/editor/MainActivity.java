/*
 * Runs the home screen: starts the StartApp splash and SDK, adds an AdMob banner, and routes three
 * buttons. Start checks for a camera, then for camera and storage permissions, and opens
 * WorkActivity at once or after the permission callback reports every grant. My Work opens
 * MyGallery, and Share sends the app's store link through a chooser. The StartAppAd object created
 * in initAds is handed the pause, resume and back events of the activity.
 */
package com.fenribex.muharram.photo.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.fenribex.muharram.photo.editor.constant.Constant;
import com.fenribex.muharram.photo.editor.gallery.MyGallery;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class MainActivity extends Activity implements View.OnClickListener {

    private Button moreApps;
    private Button startBtn;
    private Button myWork;
    private LinearLayout adLayout;
    private AdView adview;
    private Button shareapp;
    private StartAppAd startAppAd;
    /**
     * Both permissions are requested under this code, so the callback's first case handles every
     * request this screen makes.
     */
    private static final int REQUEST_CODE_CAMERA_PERMS = 302;
    private static final int REQUEST_CODE_STORAGE_PERMS = 303;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StartAppAd.showSplash(this, savedInstanceState, new SplashConfig()
                .setTheme(SplashConfig.Theme.OCEAN));

        StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID");
        setContentView(R.layout.activity_main);
        // Creates startAppAd here because onPause, onResume and onBackPressed dereference it
        // without a null check.
        initAds();

        adview = new AdView(this);
        adview.setAdSize(AdSize.BANNER);
        adview.setAdUnitId(getString(R.string.adMobId));
        adLayout = (LinearLayout) findViewById(R.id.adLayout);
        adLayout.addView(adview);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adview.loadAd(adRequest);
        adLayout.bringToFront();
        // Connectivity is checked once; offline at creation, the banner container is removed from
        // layout even though the ad still loads.
        if (isOnline()) {
            adLayout.setVisibility(View.VISIBLE);
        } else {
            adLayout.setVisibility(View.GONE);
        }
        startBtn = (Button) findViewById(R.id.startBtn);
        myWork = (Button) findViewById(R.id.workbtn);
        shareapp = (Button) findViewById(R.id.shareapp);
        startBtn.setOnClickListener(this);
        myWork.setOnClickListener(this);
        shareapp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startBtn:
                // Without a camera the user only sees a toast and no permissions are asked for.
                if (getPackageManager().hasSystemFeature(
                        PackageManager.FEATURE_CAMERA)) {
                    if (!hasPermissions()) {
                        requestNecessaryPermissions();
                    } else {
                        startActivity(new Intent(this, WorkActivity.class));
                    }
                } else {
                    Toast.makeText(this, "Your Device doesn't have Camera",
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.workbtn:
                startActivity(new Intent(this, MyGallery.class));
                break;

            case R.id.shareapp:
                btnShareOnClick();
                break;

        }
    }

    /**
     * Returns true only when every listed permission is granted; the first missing one ends the
     * loop with false.
     */
    private boolean hasPermissions() {
        String[] permissions = {android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String perms : permissions) {
            if (checkCallingOrSelfPermission(perms) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Camera and storage are requested together under one code; below Android M nothing is
     * requested and no result callback follows.
     */
    private void requestNecessaryPermissions() {

        String[] permissions = {android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            requestPermissions(permissions, REQUEST_CODE_CAMERA_PERMS);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Starts true and each result is ANDed in; an empty grantResults array or any other
        // request code leaves it true, which starts WorkActivity.
        boolean isGranted = true;
        switch (requestCode) {
            case REQUEST_CODE_CAMERA_PERMS:
                // Check if request was granted or not
                for (int res : grantResults) {
                    isGranted = isGranted && (res == PackageManager.PERMISSION_GRANTED);
                }
                break;
            case REQUEST_CODE_STORAGE_PERMS:
                // Check if request was granted or not
                for (int res : grantResults) {
                    isGranted = isGranted && (res == PackageManager.PERMISSION_GRANTED);
                }
                break;
        }
        if (isGranted) {//Proceed

            startActivity(new Intent(this, WorkActivity.class));
        } else if (!isGranted && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//permissions are denied

            // The rationale check is true after a plain denial and false once the user chose not
            // to be asked again, so a permanent denial shows no toast.
            if (shouldShowRequestPermissionRationale(android.Manifest.permission.CAMERA)) {
                Toast.makeText(this, "Camera Permission Denied", Toast.LENGTH_SHORT).show();
            }
            if (shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(this, "Storage Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }

    }

    private void initAds() {
        startAppAd = new StartAppAd(MainActivity.this);
        startAppAd.onResume();
    }

    @Override
    protected void onPause() {
        // The StartApp ad is notified before the platform handles each pause, resume or back
        // press.
        startAppAd.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        startAppAd.onResume();
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        startAppAd.onBackPressed();
        super.onBackPressed();
    }

    /**
     * True only when an active network exists and is connected or connecting.
     */
    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    private void btnShareOnClick() {
        final String url = Constant.AppUrl;
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // Clears the share target from this task when it is reset, so relaunching the app returns
        // to this screen.
        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        // Add data to the intent, the receiving app will decide
        share.putExtra(Intent.EXTRA_SUBJECT,
                getString(R.string.app_name) + " App");
        share.putExtra(Intent.EXTRA_TEXT,
                getString(R.string.app_name) + " Available here...Play Link "
                        + url);
        // A chooser is always shown, even if the user has set a default app for sending text.
        startActivity(Intent.createChooser(share, "Share this app via"));
    }

}
