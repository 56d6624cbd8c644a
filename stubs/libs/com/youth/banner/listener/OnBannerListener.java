// Stand-in for Banner 1.4.x (com.youth.banner), which Maven Central does not serve: the tap callback,
// called with the 0-based index of the image.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
