// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which Maven Central does not serve: the media
// kind the app asks for (images only; the stand-in picker lists images).
package com.luck.picture.lib.config;

public class PictureMimeType {
    public static int ofImage() {
        return 1;
    }
}
