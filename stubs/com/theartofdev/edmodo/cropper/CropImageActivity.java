// Stand-in for the image cropper library's screen, which no registry here serves. It crops to
// the whole picture, written as a new file in the cache.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImageActivity extends Activity {

    /**
     * Crops to the whole picture and finishes at once without showing any screen, unlike the
     * library, which waits for the user to choose an area.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getData().getPath();
        try {
            Bitmap picture = BitmapFactory.decodeFile(path);
            if (picture == null) {
                throw new IOException("Not a picture: " + path);
            }
            Bitmap crop = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight());
            File file = File.createTempFile("cropped", ".jpg", getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                crop.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        } catch (IOException e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.EXTRA_ERROR, e));
        }
        finish();
    }
}
