// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which Maven Central does not serve: the
// selection modes and the request code the app uses.
package com.luck.picture.lib.config;

public class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    public static final int CHOOSE_REQUEST = 188;
}
