/*
 * Loads any Glide model into an ImageView. Each load shows the same placeholder resource while
 * loading and on failure, and can add a rounded-corner or circular crop. Glide.with(imageView)
 * ties the request to the view's lifecycle.
 */
package com.example.yinleme.zhuanzhuandashi.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载(Glide), model 可以是路径、网址、Drawable 或资源id
 */
public class ImageLoadUtils {

    public static void loadImage(Object model, ImageView imageView, int placeholder) {
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(placeholder);
        Glide.with(imageView).load(model).apply(options).into(imageView);
    }

    /**
     * 圆角图片, radius 单位dp
     */
    public static void loadRoundedCornersImage(Object model, ImageView imageView, int placeholder, int radius) {
        // Converts dp to px with rounding: radius 8 at density 2.75 gives 22.0 + 0.5 = 22.5,
        // truncated to 22.
        int px = (int) (radius * imageView.getResources().getDisplayMetrics().density + 0.5f);
        // CenterCrop runs first, so the corners are rounded on the cropped bitmap that fills the
        // view.
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(placeholder)
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(px)));
        Glide.with(imageView).load(model).apply(options).into(imageView);
    }

    /**
     * 圆形图片
     */
    public static void loadCircleCropImage(Object model, ImageView imageView, int placeholder) {
        RequestOptions options = RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder);
        Glide.with(imageView).load(model).apply(options).into(imageView);
    }
}
