/*
 * Shows a grid of frame thumbnails and returns the tapped frame's index to the caller as the
 * activity result. Thumbnails come from Constant.thumbGallery; each is decoded and scaled to half
 * the screen size by cacheImage on first use, then kept in a map by position. ImageAdapter pulls
 * every image through cacheImage, and the grid's click listener sets the result and finishes. An
 * interstitial ad is loaded at start and reloaded after each close, so one may be ready to show on
 * a tap. A banner is loaded in any case but only shown if the device was online at creation.
 */
package com.fenribex.muharram.photo.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.fenribex.muharram.photo.editor.constant.Constant;

import java.util.HashMap;

public class FramesActivity extends Activity
{
    private AdView adview;
    private LinearLayout adLayout;
    private GridView gridView;
    private ImageAdapter galleryAdapter;
    /**
     * Entries are only ever added, keyed by grid position; the whole map is dropped when decoding
     * runs out of memory.
     */
    private HashMap<Integer, Bitmap> cache = new HashMap<>();
    private InterstitialAd mInterstitialAd;
    /**
     * Set to half the display width and height and used as the target bounds for every thumbnail.
     */
    private int screenWidth;
    private int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature has to run before setContentView, which throws if a feature is
        // requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_frames);

        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId(getString(R.string.interstitialId));
        // Starts loading the first interstitial now so one may be ready by the time the user taps
        // a frame.
        requestNEWInterstitial();
        mInterstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                // An interstitial can only be shown once, so a new one is loaded as soon as the
                // current one closes.
                requestNEWInterstitial();
                super.onAdClosed();
            }
        });
        adview = new AdView(this);
        adview.setAdSize(AdSize.BANNER);
        adview.setAdUnitId(getString(R.string.adMobId));
        adLayout = (LinearLayout) findViewById(R.id.adLayout);
        adLayout.addView(adview);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adview.loadAd(adRequest);
        adLayout.bringToFront();
        // Connectivity is checked once, here; it only decides whether the already-loading banner's
        // container takes space.
        if (isOnline())
        {
            adLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            adLayout.setVisibility(View.GONE);
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // For a 1080×1920 display this gives target bounds of 540×960.
        screenWidth = displayMetrics.widthPixels/2;
        screenHeight = displayMetrics.heightPixels/2;
        Bundle exBundle = getIntent().getExtras();
        int reqIndex = 0;
        if (exBundle != null)
        {
            reqIndex = exBundle.getInt("Index");
        }
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id)
            {
                Intent returnIntent = new Intent();
                // The index is sent as a String extra, not an int; tapping the third tile returns
                // "2".
                returnIntent.putExtra("result", position + "");
                setResult(RESULT_OK, returnIntent);
                // finish() only schedules the close, so the lines after it still run and can show
                // the interstitial.
                finish();
                if (mInterstitialAd.isLoaded())
                {
                    mInterstitialAd.show();
                }
            }
        });
        galleryAdapter = new ImageAdapter(FramesActivity.this, screenWidth, screenHeight);
        gridView.setAdapter(galleryAdapter);
    }

    /**
     * On first request for a position, decodes that entry of Constant.thumbGallery, scales it with
     * FIT to the half-screen bounds and stores it; later requests return the stored bitmap.
     */
    private Bitmap cacheImage(Integer position)
    {
        Bitmap captureBitmap = null;
        try
        {
            if (cache.containsKey(position))
            {
                captureBitmap = cache.get(position);
            }
            else
            {
                captureBitmap = BitmapFactory.decodeResource(getResources(),
                        Constant.thumbGallery[position], null);

                captureBitmap = Constant.createScaledBitmap(captureBitmap,
                        ScalingUtilities.ScalingLogic.FIT, screenWidth, screenHeight);
                cache.put(position, captureBitmap);
            }

        }
        catch (OutOfMemoryError e)
        {
            // After an OutOfMemoryError the whole cache is emptied and whatever captureBitmap held
            // is returned: null if decoding failed, the unscaled decode if scaling failed.
            cache.clear();
        }
        return captureBitmap;
    }

    public class ImageAdapter extends BaseAdapter
    {
        private Context context;
        private LayoutInflater layoutInflater;
        private int width;
        private int height;

        /**
         * Leaves width and height at 0.
         */
        public ImageAdapter(Context c)
        {
            context = c;
        }

        public ImageAdapter(Context cont, int width, int height)
        {
            this.context = cont;
            this.width = width;
            this.height = height;
        }

        public int getCount()
        {
            return Constant.thumbGallery.length;
        }

        public Object getItem(int position)
        {
            // Items are not exposed; the click handler works from the position alone.
            return null;
        }

        public long getItemId(int position)
        {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A new view is inflated on every call, while the bitmap for the position comes from
            // the cache.
            View v = layoutInflater.inflate(R.layout.frame_detail_adapter, null);

            ImageView img = (ImageView) v.findViewById(R.id.image);
            img.setImageBitmap(cacheImage(position));
            return v;
        }
    }

    /**
     * True only when an active network exists and is connected or connecting; no network gives
     * false.
     */
    private boolean isOnline()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting())
        {
            return true;
        }
        return false;
    }

    private void requestNEWInterstitial()
    {
        // Each load needs its own request; this one carries no targeting.
        final AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }
}
