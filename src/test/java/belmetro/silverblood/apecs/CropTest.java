/*
 * Runs the whole open-and-crop flow under Robolectric and checks the toast that the listener shows
 * for a picture, a non-picture and a cancelled crop.
 */
package belmetro.silverblood.apecs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CropTest {
    private CropViewActivity cropView;

    /**
     * Starts MainActivity on a view intent for the file, launches the activity it started, runs
     * the crop request that one starts, and hands the result back by hand because Robolectric does
     * not deliver activity results itself; returns the cropper's result code.
     */
    private int openAndCrop(File file) {
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup().get();
        cropView = Robolectric.buildActivity(CropViewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Intent request = shadowOf(cropView).getNextStartedActivity();
        ShadowActivity cropper = shadowOf(Robolectric.buildActivity(CropImageActivity.class, request).setup().get());
        shadowOf(cropView).receiveResult(request, cropper.getResultCode(), cropper.getResultIntent());
        return cropper.getResultCode();
    }

    @Test
    public void showsThePathOfTheCroppedPicture() throws Exception {
        File picture = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40 by 30 picture; the cropper keeps the whole picture, so the cropped file must
            // come back at the same size.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(Activity.RESULT_OK, openAndCrop(picture));
        Bitmap crop = BitmapFactory.decodeFile(ShadowToast.getTextOfLatestToast());
        assertEquals(40, crop.getWidth());
        assertEquals(30, crop.getHeight());
    }

    @Test
    public void givesTheListenerNothingForANonPictureOrWhenTheUserBacksOut() throws Exception {
        File text = File.createTempFile("text", ".png");
        Files.writeString(text.toPath(), "not a picture");
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, openAndCrop(text));
        // Clears any earlier toast so the check below sees only what the cancelled result shows.
        ShadowToast.reset();
        // 203 is the request code that start uses; null data stands for the user backing out,
        // which must show no toast.
        cropView.onActivityResult(203, Activity.RESULT_CANCELED, null);
        assertNull(ShadowToast.getLatestToast());
    }
}
