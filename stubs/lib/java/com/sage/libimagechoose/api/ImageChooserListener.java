// Stand-in for the com.sage image chooser's listener: receives the chosen image or an error.
package com.sage.libimagechoose.api;

public interface ImageChooserListener {
    void onImageChosen(ChosenImage image);

    void onError(String error);
}
