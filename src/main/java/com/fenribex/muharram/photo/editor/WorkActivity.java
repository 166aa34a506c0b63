/*
 * Runs the editing screen: a chosen frame bitmap fills two stacked views inside canvasLayout, and
 * user photos are layered on top as draggable overlays. onClick launches the gallery, the camera
 * or the frame picker. onActivityResult gets their results, sends camera and gallery photos
 * through CropRotateActivity, and adds the cropped image to canvasImage. Saving brings bgImageView
 * forward, renders canvasLayout's drawing cache into a JPEG file and may show an interstitial ad.
 * The views and replaceMap are static, so the static show methods work without an instance, and
 * onDestroy swaps in an empty map.
 */
package com.fenribex.muharram.photo.editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.fenribex.muharram.photo.editor.constant.Constant;
import com.fenribex.muharram.photo.editor.dragView.DraggableBitmap;
import com.fenribex.muharram.photo.editor.dragView.DraggableImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.photo.common.MenuActivityHelper;
import com.photo.common.PhotoConstant;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class WorkActivity extends Activity implements View.OnClickListener{
    /**
     * Static so that showvisible and showInvisible can reach them; each onCreate points them at
     * the views of the newest instance.
     */
    private static RelativeLayout canvasLayout;
    private static ImageView bgImageView;
    private static DraggableImageView canvasImage;

    private Button cameraBtn,galleryBtn,categoryBtn,saveBtn,clearBtn;
    /**
     * Appended to the storage root with no separator added, so any separator has to come from the
     * constant itself.
     */
    private static String newFolder= Constant.DEV_FOLDER;
    /**
     * Evaluated once when the class loads, not each time a save runs.
     */
    private static  String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
    /**
     * Maps each overlay key to the value returned by canvasImage.addOverlayBitmap; being static,
     * it outlives a single activity instance until onDestroy replaces it.
     */
    private static HashMap<Integer,Integer> replaceMap = new HashMap<Integer, Integer>();
    /**
     * Next key for replaceMap; starts at 0 and advances only after an insert succeeds.
     */
    int overlayKey=0;
    public boolean savebool = false;
    /**
     * Filled in by createImageFile with the absolute path of the file it creates.
     */
    String mImageFileLocation;
    File photoFile=null;
    Bitmap newbtmp;
    Bitmap scaledBitmap;
    Bitmap bmp;

    private InterstitialAd mInterstitialAd;
    private LinearLayout adLayout;
    private AdView adview;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_work);

        //for interstitial ad;
        mInterstitialAd=new InterstitialAd(this);
        // Loading starts right away so an ad is likely ready by the first save; onAdClosed
        // requests a fresh one because a loaded interstitial can be shown only once.
        mInterstitialAd.setAdUnitId(getString(R.string.interstitialId));
        requestNEWInterstitial();
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNEWInterstitial();
                super.onAdClosed();
            }
        });

        //for banner ad;
        adview=new AdView(this);
        adview.setAdSize(AdSize.BANNER);
        adview.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // The banner is created in code and added to adLayout. Its request is sent whether or not
        // a network is present, but visibility is decided once here by isOnline.
        adLayout=(LinearLayout)findViewById(R.id.adLayout);
        adLayout.addView(adview);
        AdRequest request=new AdRequest.Builder().build();
        adview.loadAd(request);
        adLayout.bringToFront();
        if(isOnline()){
            adLayout.setVisibility(View.VISIBLE);
        }else{
            adLayout.setVisibility(View.GONE);
        }

        cameraBtn=(Button)findViewById(R.id.cameraBtn);
        galleryBtn=(Button)findViewById(R.id.phonegalleryBtn);
        categoryBtn=(Button)findViewById(R.id.categoryBtn);
        saveBtn=(Button)findViewById(R.id.saveBtn);
        clearBtn=(Button)findViewById(R.id.clearBtn);

        canvasImage = (DraggableImageView) findViewById(R.id.canvasImage);
        bgImageView = (ImageView)findViewById(R.id.bgImageView);
        canvasLayout=(RelativeLayout)findViewById(R.id.canvasLayout);

        // Default frame is imageGallery[39], scaled to a square. On API 20 or lower it stays
        // 1800x1800. On API 21+ the 1800 copy is made first, then replaced by a 2500x2500 one.
        Bitmap btmp= BitmapFactory.decodeResource(getResources(), Constant.imageGallery[39]);
        newbtmp= Bitmap.createScaledBitmap(btmp, 1800, 1800, true);
        if(android.os.Build.VERSION.SDK_INT > 20){
            newbtmp= Bitmap.createScaledBitmap(btmp, 2500, 2500, true);
        }
        // The same bitmap goes into both views, so whichever view is in front shows an identical
        // frame.
        canvasImage.setImageBitmap(newbtmp);
        bgImageView.setImageBitmap(newbtmp);

        // The ImageLoader singleton has to be initialised before case 202 calls loadImage.
        ImageLoaderConfiguration config=ImageLoaderConfiguration.createDefault(getApplicationContext());
        ImageLoader.getInstance().init(config);

        cameraBtn.setOnClickListener(this);
        galleryBtn.setOnClickListener(this);
        categoryBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        clearBtn.setOnClickListener(this);

    }

    private void requestNEWInterstitial() {
        AdRequest adrequest=new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adrequest);
    }

    /**
     * Places bgImageView above canvasImage within canvasLayout, the same order the save path sets
     * before capturing.
     */
    public static void showvisible(Context context){
        bgImageView.bringToFront();
        canvasLayout.invalidate();
    }
    /**
     * Reverses showvisible by raising canvasImage above bgImageView.
     */
    public static void showInvisible(Context context){
        canvasImage.bringToFront();
        canvasLayout.invalidate();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.phonegalleryBtn:
                // Both photo sources clear the shared camera temp file before launching their app.
                MenuActivityHelper.clearCameraTempFile();
                MenuActivityHelper.callGalleryApp(this);
                break;
            case R.id.cameraBtn:
                MenuActivityHelper.clearCameraTempFile();
                MenuActivityHelper.callCameraApp(this);
                break;
            case R.id.categoryBtn:
                // Request code 4 is matched by case 4 in onActivityResult.
                startActivityForResult(new Intent(this,FramesActivity.class), 4);
                break;
            case R.id.clearBtn:
                // Clear and save go ahead only when ActiveBitmap() returns 0; any other value just
                // shows a toast.
                if(canvasImage.ActiveBitmap()==0){
                    removeImage();
                }else{
                    Toast.makeText(getApplicationContext(),"First select image",Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.saveBtn:
                if(canvasImage.ActiveBitmap()==0){
                    try {
                        // The layer order is set before saveImage captures the layout. An
                        // IOException is only printed, with no message to the user.
                        bgImageView.bringToFront();
                        canvasLayout.invalidate();
                        saveImage();
                    }catch(IOException e){
                        e.printStackTrace();
                    }
                }else{
                    Toast.makeText(this,"First Set Image", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    private boolean isSdPresent() {
        // True only for the exact MEDIA_MOUNTED state, so a read-only mount counts as absent.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for every request code.
        if  (resultCode  ==  RESULT_OK)  {
            switch (requestCode) {
                // frame picked in FramesActivity
                case 4:
                    if(data !=null) {
                        String s = data.getStringExtra("result");
                        // The "result" extra is parsed as an index into Constant.imageGallery. A
                        // non-numeric string throws NumberFormatException, and an out-of-range
                        // index throws ArrayIndexOutOfBoundsException. Scaling then follows the
                        // same 1800/2500 rule as onCreate.
                        int index = Integer.valueOf(s);
                        bmp= BitmapFactory.decodeResource(getResources(), Constant.imageGallery[index]);

                        scaledBitmap= Bitmap.createScaledBitmap(bmp, 1800, 1800, true);
                        if(android.os.Build.VERSION.SDK_INT > 20){
                            scaledBitmap= Bitmap.createScaledBitmap(bmp, 2500, 2500, true);
                        }
                        canvasImage.setImageBitmap(scaledBitmap);
                        bgImageView.setImageBitmap(scaledBitmap);
                        // Raises canvasImage, the reverse of the order used for saving.
                        canvasImage.bringToFront();

                    }else {
                        return;
                    }
                    break;
                // photo taken with the camera
                case 200:
                    // Any failure, including a null temp-file Uri, is caught here and shown as an
                    // error.
                    if (resultCode != Activity.RESULT_CANCELED) {
                        try {
                            Uri uri = MenuActivityHelper.getCameraTempFile(this);
                            if (uri == null)
                                throw new Exception();
                            // The camera photo goes to CropRotateActivity flagged isCamera; its
                            // result comes back as request 202. overridePendingTransition(0, 0)
                            // turns off the switch animation.
                            Intent intent = new Intent(this, CropRotateActivity.class);
                            intent.setData(uri);
                            intent.putExtra("isCamera", true);
                            startActivityForResult(intent, 202);
                            overridePendingTransition(0, 0);
                        } catch (Exception e) {
                            PhotoConstant.errorAlert(this);
                        }
                    }
                    break;

                // photo picked from the gallery
                case 201:

                    if (data != null && data.getData() != null) {
                        // Reuses the gallery result intent: setClass retargets it to
                        // CropRotateActivity while keeping its data Uri and extras. A null intent
                        // or Uri is ignored.
                        data.setClass(this, CropRotateActivity.class);
                        startActivityForResult(data, 202);
                    }
                    break;

                // cropped photo ready
                case 202:

                    // Loading is asynchronous, so the overlay is added in a callback after this
                    // method has returned. The source is the string form of the camera temp-file
                    // Uri.
                    ImageLoader.getInstance().loadImage(MenuActivityHelper.getCameraTempFile(this).toString(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            PhotoConstant.errorAlert(WorkActivity.this);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            DraggableBitmap draggableBitmap = new DraggableBitmap(loadedImage);
                            // Each overlay is stored under the current overlayKey, which then
                            // moves on. savebool records that at least one overlay was added.
                            if (!replaceMap.containsKey(overlayKey)) {
                                replaceMap.put(overlayKey, canvasImage.addOverlayBitmap(draggableBitmap));
                                overlayKey++;
                                savebool = true;
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Asks for confirmation before removing the active overlay; Cancel only dismisses the dialog.
     */
    private void removeImage(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setTitle("Remove Image!");
        builder.setMessage("Are you sure to want to remove selected image?");

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                // After the active bitmap is deleted, key 1 is removed from replaceMap. The
                // containsKey check that follows then finds no key 1, so setActiveBitmap runs on
                // every Ok.
                canvasImage.deleteActiveBitmap();
                replaceMap.remove(1);
                if (!replaceMap.containsKey(1)) {
                    canvasImage.setActiveBitmap();
                }
                canvasImage.invalidate();
            }
        });
        // disagree -->cancel-->do nothing;
        builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int id) {
                    /* User  clicked  the  Cancel  button*/
            }
        });
        AlertDialog alert=builder.create();
        alert.show();
    }
    private void saveImage()throws IOException{
        String _location;
        // When storage is mounted, the folder goes under the external root and mkdirs creates any
        // missing parents. Otherwise it goes under the internal files dir, where mkdir creates
        // only the last level. Neither return value is checked, and _location is set even after
        // the exception branch.
        if (isSdPresent()) {
            File folder = new File(extStorageDirectory + newFolder);
            if (!folder.exists())
                folder.mkdirs();
            _location = extStorageDirectory + newFolder;
        } else {
            try{
                File myNewFolder=new File(getFilesDir()+newFolder);
                if (!myNewFolder.exists())
                    myNewFolder.mkdir();
            }catch (Exception e){
                Toast.makeText(this,"Desire folder in sd card not found",Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
            _location = getFilesDir()+ newFolder;
        }
        Calendar currentDate=Calendar.getInstance();
        // The timestamp has one-second resolution, so two saves in the same second produce the
        // same name, and FileOutputStream overwrites the earlier file.
        SimpleDateFormat formatter=new SimpleDateFormat("yyyyMMMddHmmss");
        String dateNow=formatter.format(currentDate.getTime());
        File file = new File(_location + "/"+ dateNow+".9.JPEG");
        try {
            FileOutputStream fos=new FileOutputStream(file);
            // The drawing cache is switched on only for the capture; the bitmap is made from it
            // while it is enabled, then the cache is turned off.
            canvasLayout.setDrawingCacheEnabled(true);
            Bitmap bitmap=Bitmap.createBitmap(canvasLayout.getDrawingCache());
            canvasLayout.setDrawingCacheEnabled(false);
            // Writes at quality 100. A FileNotFoundException becomes a toast, and any other
            // IOException goes up to onClick.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();

            Toast.makeText(this,"Successfully saved",Toast.LENGTH_LONG).show();
            if(bitmap!=null){
                // The ad is shown only if it has finished loading; otherwise the save simply ends
                // after the toast.
                if(mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }
            }
        } catch (FileNotFoundException e) {
            Toast.makeText(this,e.toString()+"Error",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A new map means the next instance starts without entries. overlayKey is an instance
        // field, so it starts again at 0.
        replaceMap=new HashMap<Integer, Integer>();
    }

    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network (null) counts as offline, while a network that is still connecting
        // counts as online.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * The name prefix is IMAGE_ plus a timestamp and an underscore. createTempFile adds its own
     * unique part and the .jpg suffix inside the public Pictures directory, and the absolute path
     * is recorded in mImageFileLocation.
     */
    private File createImageFile() throws IOException {
        String sdf=new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFilename="IMAGE_"+sdf+"_";
        File storagedirectory= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File imageFile=File.createTempFile(imageFilename,".jpg",storagedirectory);
        mImageFileLocation=imageFile.getAbsolutePath();
        return imageFile;
    }
}
