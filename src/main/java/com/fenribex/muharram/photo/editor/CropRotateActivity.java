/*
 * Loads one picture in onCreate and keeps it in the bitmap field, which every later step reads and
 * replaces. Each Rotate or Crop click builds a new bitmap from the current one and shows it, so
 * the steps stack in the order they are pressed. Done is the only exit that sets RESULT_OK, and
 * only after the JPEG has been written and closed.
 */
package com.fenribex.muharram.photo.editor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.photo.common.MenuActivityHelper;
import com.photo.common.PhotoConstant;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the photo of the intent's Uri. Rotate turns it 90 degrees clockwise, Crop cuts it to its
 * centred square, and Done writes it into the camera temp file, where WorkActivity reads it.
 */
public class CropRotateActivity extends Activity implements View.OnClickListener {
    private ImageView cropImage;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_rotate);
        cropImage = (ImageView) findViewById(R.id.cropImage);
        findViewById(R.id.rotateBtn).setOnClickListener(this);
        findViewById(R.id.cropBtn).setOnClickListener(this);
        findViewById(R.id.doneBtn).setOnClickListener(this);
        try {
            // The Uri may be a content Uri from the image picker or the file Uri of the camera
            // temp file; the content resolver opens both kinds.
            InputStream in = getContentResolver().openInputStream(getIntent().getData());
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A missing file makes openInputStream throw, which leaves bitmap null, and data that is
        // not an image makes decodeStream return null, so both cases end in the same alert.
        if (bitmap == null) {
            PhotoConstant.errorAlert(this);
        } else {
            cropImage.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a picture there is nothing to turn, cut or write.
        if (bitmap == null) {
            return;
        }
        // These are read before the switch, so they describe the bitmap as it was before this
        // click changed it.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        switch (v.getId()) {
            case R.id.rotateBtn:
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                // Turning by 90 degrees swaps the sides: a 300x200 picture becomes 200x300, as
                // WorkActivityTest checks.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
                break;
            case R.id.cropBtn:
                int side = Math.min(width, height);
                // The offsets centre the square on the longer side: for 200x300 the side is 200
                // and the offset is (0, 50), which keeps rows 50 to 249.
                bitmap = Bitmap.createBitmap(bitmap, (width - side) / 2, (height - side) / 2, side, side);
                break;
            case R.id.doneBtn:
                try {
                    FileOutputStream fos = new FileOutputStream(MenuActivityHelper.getCameraTempFile(this).getPath());
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                    // If compress or close throws, this line is skipped, so the activity finishes
                    // with the default cancelled result.
                    setResult(RESULT_OK);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                finish();
                break;
        }
        // Rotate and Crop have replaced the field by now, so the view always shows the latest
        // bitmap.
        cropImage.setImageBitmap(bitmap);
    }
}
