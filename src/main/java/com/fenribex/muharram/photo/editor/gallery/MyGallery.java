/*
 * Lists the save folder once in onCreate, sorts the files by modification time with the newest
 * first, and gives the array to a grid adapter. The adapter reads that array by position and
 * decodes each file at reduced size for its cell. Files saved later show up only when the activity
 * is created again.
 */
package com.fenribex.muharram.photo.editor.gallery;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.fenribex.muharram.photo.editor.R;
import com.fenribex.muharram.photo.editor.constant.Constant;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * My Work: the pictures that WorkActivity saved, newest first.
 */
public class MyGallery extends Activity {
    /**
     * Filled and sorted once in onCreate; the anonymous adapter reads it by position.
     */
    private File[] files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frames);
        // The same folder, by the same rule, as WorkActivity's saveImage.
        File folder = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                ? new File(Environment.getExternalStorageDirectory() + Constant.DEV_FOLDER)
                : new File(getFilesDir() + Constant.DEV_FOLDER);
        // listFiles returns null when the folder is missing, as before the first save, and an
        // empty array then gives a grid with no cells.
        files = folder.listFiles();
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Comparing b with a sorts by descending time, so the newest file gets position 0;
                // Long.compareTo avoids the overflow that subtracting two times could cause.
                return Long.valueOf(b.lastModified()).compareTo(a.lastModified());
            }
        });
        ((GridView) findViewById(R.id.gridView)).setAdapter(new BaseAdapter() {
            public int getCount() {
                return files.length;
            }

            public Object getItem(int position) {
                return files[position];
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                View v = getLayoutInflater().inflate(R.layout.frame_detail_adapter, null);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 4 decodes a quarter of the width and of the height, which is
                // one sixteenth of the pixels.
                options.inSampleSize = 4;
                ((ImageView) v.findViewById(R.id.image)).setImageBitmap(
                        BitmapFactory.decodeFile(files[position].getPath(), options));
                return v;
            }
        });
    }
}
