/*
 * Starts the image cropper on the file at MainActivity.imagePath when the screen is first created.
 * It then passes the cropped file's path to MainActivity.imageListener, or shows the cropper's
 * error in a toast; that listener must be set before a result arrives.
 */
package belmetro.silverblood.apecs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;

public class CropViewActivity extends BaseActivity {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

            // Only results for request code 203 are handled; any other code is ignored.
            if(requestCode == 203) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                // A result code other than OK or the cropper's error code, such as a cancel, falls
                // through with no notice.
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    // getPath keeps only the path part of the result URI, so the listener receives
                    // a file path, not the URI.
                    MainActivity.imageListener.onImageCropped(resultUri.getPath());
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                    Toast.makeText(this, error.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout);
        Button button = findViewById(R.id.button);
        // Cropping starts at once on first creation, so MainActivity.imagePath must be set beforehand.
        if (savedInstanceState == null) {
            CropImage.activity(Uri.fromFile(new File(MainActivity.imagePath)))
                        .start(this);
        }
    }

}
