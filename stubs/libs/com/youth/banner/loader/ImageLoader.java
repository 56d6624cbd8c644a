// Stand-in for Banner 1.4.x (com.youth.banner), which Maven Central does not serve: an image loader whose
// views are plain ImageViews unless a subclass makes its own.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {
    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
