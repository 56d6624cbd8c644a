// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), not rebuilt here: the API level the stand-in
// reports (getWXAppSupportAPI) and the level that payment needs, for a pay-support check.
package com.tencent.mm.opensdk.constants;

public final class Build {
    public static final int PAY_SUPPORTED_SDK_INT = 0x21020001;
    public static final int SDK_INT = PAY_SUPPORTED_SDK_INT;

    private Build() {
    }
}
