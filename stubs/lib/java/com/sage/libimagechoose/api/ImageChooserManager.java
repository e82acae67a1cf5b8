// Stand-in for the com.sage image chooser's manager: starts the system's camera (type 1, the caller's
// TAKEPHOTO) or its picture picker (any other type) for a result under the request code type.
package com.sage.libimagechoose.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class ImageChooserManager {
    private static final int TYPE_CAPTURE = 1;

    private final Activity activity;
    private final int type;
    private ImageChooserListener listener;

    public ImageChooserManager(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    public void choose() {
        Intent intent;
        if (type == TYPE_CAPTURE) {
            File dir = activity.getExternalFilesDir(null);
            if (dir == null) {
                if (listener != null) {
                    listener.onError("存储不可用");
                }
                return;
            }
            File file = new File(dir, "capture_" + System.currentTimeMillis() + ".jpg");
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
        }
        activity.startActivityForResult(intent, type);
    }
}
