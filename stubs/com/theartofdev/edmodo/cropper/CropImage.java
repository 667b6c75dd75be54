// Stand-in for the image cropper library's entry point, which no registry here serves: only the
// members that CropViewActivity calls.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;
    static final String EXTRA_ERROR = "error";

    public static Builder activity(Uri uri) {
        return new Builder(uri);
    }

    /**
     * Wraps the intent itself, unlike the library, which reads a parcelable result extra; null
     * data gives null in both.
     */
    public static ActivityResult getActivityResult(Intent data) {
        return data == null ? null : new ActivityResult(data);
    }

    public static final class Builder {
        private final Uri uri;

        Builder(Uri uri) {
            this.uri = uri;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(activity, CropImageActivity.class).setData(uri), 203);
        }
    }

    public static final class ActivityResult {
        private final Intent data;

        ActivityResult(Intent data) {
            this.data = data;
        }

        public Uri getUri() {
            return data.getData();
        }

        public Exception getError() {
            return (Exception) data.getSerializableExtra(EXTRA_ERROR);
        }
    }
}
