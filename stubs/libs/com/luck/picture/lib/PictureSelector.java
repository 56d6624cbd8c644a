// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which Maven Central does not serve.
// Own code written from the app's callers: the gallery opens PictureSelectorActivity, a plain list of
// the images on external storage, and the chosen ones come back in the result Intent; the camera is a
// device and is not rebuilt, so openCamera answers "cancelled".
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PictureSelector {

    static final String EXTRA_CAMERA = "picture_camera";
    static final String EXTRA_SELECTION_MODE = "picture_selection_mode";
    static final String EXTRA_RESULT = "picture_result";

    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, true);
    }

    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        ArrayList<LocalMedia> result = null;
        if (data != null) {
            result = (ArrayList<LocalMedia>) data.getSerializableExtra(EXTRA_RESULT);
        }
        return result == null ? new ArrayList<LocalMedia>() : result;
    }
}
