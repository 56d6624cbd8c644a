// Stand-in for the QQ open SDK (com.tencent.connect), not rebuilt here: the request code of a QQ share.
package com.tencent.connect.common;

public final class Constants {
    public static final int REQUEST_QQ_SHARE = 10103;

    private Constants() {
    }
}
