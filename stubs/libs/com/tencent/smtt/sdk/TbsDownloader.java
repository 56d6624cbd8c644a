// Stand-in for Tencent TBS/X5 (com.tencent.smtt), a browser engine that is not rebuilt here: there is no
// X5 core to download, so this does nothing.
package com.tencent.smtt.sdk;

import android.content.Context;

public final class TbsDownloader {

    private TbsDownloader() {
    }

    public static void startDownload(Context context) {
    }
}
