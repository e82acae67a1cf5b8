// Stand-in for the com.sage image chooser's crop helper: starts the system crop activity on a picture
// and returns the file the crop is written to.
package com.sage.libimagechoose.api.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class UtilPicCut {
    private static final int REQUEST_CROP = 2;

    /** square: a 1:1 crop. The result comes to onActivityResult with request code 2. */
    public static File doCropAction(Activity activity, File picture, boolean square) {
        File out = new File(picture.getAbsoluteFile().getParentFile(), "crop_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.fromFile(picture), "image/*");
        intent.putExtra("crop", "true");
        if (square) {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        intent.putExtra("return-data", false);
        activity.startActivityForResult(intent, REQUEST_CROP);
        return out;
    }
}
