// Stand-in for Tencent TBS/X5 (com.tencent.smtt), a browser engine that is not rebuilt here: the download
// and install callbacks of the X5 core (the stand-in downloads nothing, so it never calls them).
package com.tencent.smtt.sdk;

public interface TbsListener {
    void onDownloadFinish(int result);

    void onInstallFinish(int result);

    void onDownloadProgress(int progress);
}
