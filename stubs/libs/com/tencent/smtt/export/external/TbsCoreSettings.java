// Stand-in for Tencent TBS/X5 (com.tencent.smtt), a browser engine that is not rebuilt here: the setting
// names the app passes to QbSdk.initTbsSettings.
package com.tencent.smtt.export.external;

public final class TbsCoreSettings {
    public static final String TBS_SETTINGS_USE_SPEEDY_CLASSLOADER = "use_speedy_classloader";
    public static final String TBS_SETTINGS_USE_DEXLOADER_SERVICE = "use_dexloader_service";

    private TbsCoreSettings() {
    }
}
