// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which Maven Central does not serve: one chosen
// image. The stand-in does not compress, so the compressed path is the image's own path.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return path;
    }
}
