// Stand-in for Banner 1.4.x (com.youth.banner), which Maven Central does not serve: the style and
// gravity constants the app passes (the stand-in Banner draws no indicator).
package com.youth.banner;

public class BannerConfig {
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;
    public static final int CENTER = 6;
}
