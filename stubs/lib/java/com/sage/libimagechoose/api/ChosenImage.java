// Stand-in for the com.sage image chooser's ChosenImage: the file of a chosen picture.
package com.sage.libimagechoose.api;

public class ChosenImage {
    private final String filePathOriginal;

    public ChosenImage(String filePathOriginal) {
        this.filePathOriginal = filePathOriginal;
    }

    public String getFilePathOriginal() {
        return filePathOriginal;
    }
}
