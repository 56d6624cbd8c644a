// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which Maven Central does not serve: the screen
// width helper the app calls.
package com.luck.picture.lib.tools;

import android.content.Context;

public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
