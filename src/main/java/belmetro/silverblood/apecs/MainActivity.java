/*
 * Keeps the launching intent's data path and a listener that toasts any path it is given in static
 * fields, then starts CropViewActivity on first creation.
 */
package belmetro.silverblood.apecs;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class MainActivity extends BaseActivity {

    public interface ImageListener {
        void onImageCropped(String path);
    }

    public static String imagePath;
    public static ImageListener imageListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imagePath = getIntent().getData().getPath();
        imageListener = path -> Toast.makeText(this, path, Toast.LENGTH_LONG).show();
        // Skipped when recreated from saved state, so the crop screen is not started a second
        // time.
        if (savedInstanceState == null) {
            startActivity(new Intent(this, CropViewActivity.class));
        }
    }
}
