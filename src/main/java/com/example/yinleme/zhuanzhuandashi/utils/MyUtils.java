/*
 * Static helpers used across the app: file names, sizes and paths; copying content URIs into cache
 * files; unzipping; manifest meta-data; device ids and screen facts; settings screens and the
 * clipboard. Many take their Context from App.getApp() rather than a parameter. Most methods stand
 * alone, apart from a few chains: getQuDao goes through getAdId and getMetaData, the URI path
 * helpers fall back to uriToFileApiQ, and isPhoneScreenException rests on getStatusBarHeight.
 */
package com.example.yinleme.zhuanzhuandashi.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.example.yinleme.zhuanzhuandashi.App;
import com.example.yinleme.zhuanzhuandashi.manager.SearchFileManger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 工具类
 */
public class MyUtils {

    /**
     * 文件后缀(小写, 不带点), 没有后缀时为""
     */
    public static String getFileType(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // getName drops the folders first, so a dot in a folder name, as in "/a.b/readme", gives
        // "" and not "b/readme".
        String name = new File(path).getName();
        int index = name.lastIndexOf(".");
        if (index < 0) {
            return "";
        }
        // "photo.JPG" gives "jpg"; a name that ends in a dot gives "".
        return name.substring(index + 1).toLowerCase();
    }

    /**
     * 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform dimension by name; returns 0 when that resource does not exist.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }

    public static int getStatusBarHeight() {
        return getStatusBarHeight(App.getApp());
    }

    /**
     * 设置TextView的图片, where 为 App.DrawableTop/DrawableBottom/DrawableLeft/DrawableRight, drawable 为null时清除
     */
    public static void modifyViewDrawable(TextView view, Drawable drawable, int where) {
        // setCompoundDrawables draws nothing without bounds; setting them to the intrinsic size
        // draws the image at its natural size.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        // Any other value of where sets nothing and leaves the current drawables as they are.
        if (where == App.DrawableTop) {
            view.setCompoundDrawables(null, drawable, null, null);
        } else if (where == App.DrawableBottom) {
            view.setCompoundDrawables(null, null, null, drawable);
        } else if (where == App.DrawableLeft) {
            view.setCompoundDrawables(drawable, null, null, null);
        } else if (where == App.DrawableRight) {
            view.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * 左右两边的图片
     */
    public static void setTextDrawable(TextView view, Drawable left, Drawable right) {
        if (left != null) {
            left.setBounds(0, 0, left.getIntrinsicWidth(), left.getIntrinsicHeight());
        }
        if (right != null) {
            right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
        }
        view.setCompoundDrawables(left, null, right, null);
    }

    private static Object getMetaData(String key) {
        try {
            ApplicationInfo info = App.getApp().getPackageManager()
                    .getApplicationInfo(App.getApp().getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle and a missing key both give null.
            return info.metaData == null ? null : info.metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 广告位/第三方id, 读取清单文件的meta-data
     */
    public static String getAdId(String key) {
        Object value = getMetaData(key);
        // Values that are not strings, such as numbers, are returned as their text; absent keys
        // give "".
        return value == null ? "" : value.toString();
    }

    /**
     * 渠道名, 读取清单文件的meta-data UMENG_CHANNEL
     */
    public static String getQuDao() {
        return getAdId("UMENG_CHANNEL");
    }

    /**
     * 文件大小
     */
    public static String FormetFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("0.00");
        // The thresholds are powers of 1024. For example, 1536 gives "1.50KB", 1048576 gives
        // "1.00MB", and values under 1024 have no decimals; a negative size falls into the "B"
        // branch unchanged.
        if (fileS == 0) {
            return "0B";
        } else if (fileS < 1024) {
            return fileS + "B";
        } else if (fileS < 1048576) {
            return df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            return df.format((double) fileS / 1048576) + "MB";
        } else {
            return df.format((double) fileS / 1073741824) + "GB";
        }
    }

    /**
     * 申请权限, 结果在 onRequestPermissionsResult 中以 App.MY_PERMISSION_REQUEST_CODE 返回
     */
    public static void requestPermissions(Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, App.MY_PERMISSION_REQUEST_CODE);
    }

    /**
     * 相册文件夹
     */
    public static String getSaveImagePath() {
        // DCIM/Camera under the external storage root, created if absent; the returned path ends
        // in a slash so a file name can be appended directly.
        File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera/");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    /**
     * 文件夹中不重名的新路径: name(1).ext, name(2).ext ...
     */
    public static String getNewPath(String dir, String fileName) {
        // The last dot splits name from extension, so "a.tar.gz" becomes "a.tar(1).gz", and a name
        // with no dot gets no extension.
        int index = fileName.lastIndexOf(".");
        String name = index < 0 ? fileName : fileName.substring(0, index);
        String end = index < 0 ? "" : fileName.substring(index);
        // Numbering starts at 1 even when fileName itself is free; with "doc(1).pdf" already
        // present, "doc.pdf" gives "doc(2).pdf".
        int i = 1;
        File file = new File(dir, name + "(" + i + ")" + end);
        while (file.exists()) {
            i++;
            file = new File(dir, name + "(" + i + ")" + end);
        }
        return file.getAbsolutePath();
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    /**
     * 链接中的文件名
     */
    public static String getUrlFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Drops the query before taking the last segment: "/x/a.pdf?t=1" gives "a.pdf", and a link
        // ending in "/" gives "".
        int query = url.indexOf("?");
        if (query >= 0) {
            url = url.substring(0, query);
        }
        // the name as it is kept on storage, not its escaped form in the link ("%E6%97%8B..")
        return Uri.decode(url.substring(url.lastIndexOf("/") + 1));
    }

    /**
     * 跳转到应用详情设置页
     */
    public static void getAppDetailSettingIntent(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context passed in needs to be an Activity.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    /**
     * android10以上: 把uri的内容复制到应用的缓存目录, 返回复制后的路径
     */
    public static String uriToFileApiQ(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        // A file: URI already names a path, so nothing is copied.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Prefers the display name the provider reports, and falls back to the URI's last path
        // segment.
        String name = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        if (TextUtils.isEmpty(name)) {
            name = uri.getLastPathSegment();
        }
        // Uses the external cache when it is available, otherwise the internal cache.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // getName keeps only the last component, so the copy lands directly in the cache
        // directory; an existing file with that name is overwritten.
        File file = new File(dir, new File(name).getName());
        try {
            InputStream is = context.getContentResolver().openInputStream(uri);
            OutputStream os = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.close();
            is.close();
        } catch (Exception e) {
            MyLogUtils.testLog("uri复制失败: " + e);
            // Any copy failure returns "" instead of the path of a partly written file.
            return "";
        }
        return file.getAbsolutePath();
    }

    /**
     * android7.0 - 9.0
     */
    public static String getFilePathFromURI(Context context, Uri uri) {
        // Same copy-to-cache path as uriToFileApiQ, with the same "" on failure.
        return uriToFileApiQ(context, uri);
    }

    /**
     * android7.0以下: 媒体库中的真实路径
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        try {
            // "_data" is the media column holding a file path. A provider without it may throw or
            // return nothing; both cases end in the copy fallback.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
        } catch (Exception e) {
            path = null;
        }
        return TextUtils.isEmpty(path) ? uriToFileApiQ(context, uri) : path;
    }

    /**
     * 是否安装了QQ
     */
    public static boolean isQQClientAvailable(Context context) {
        // Either of the two packages counts; the first one found returns true.
        PackageManager pm = context.getPackageManager();
        for (String name : new String[]{"com.tencent.mobileqq", "com.tencent.tim"}) {
            try {
                pm.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return false;
    }

    /**
     * IMEI, 没有权限或系统不允许时为""
     */
    public static String getIMEI() {
        Context context = App.getApp();
        // Without the phone-state permission the telephony call is not attempted at all.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getImei is used from API 26 (O) and getDeviceId before it; any exception the system
            // throws gives "".
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 取不到IMEI时的设备id: ANDROID_ID, 没有时由设备信息生成
     */
    public static String getFallbackDeviceId() {
        // ANDROID_ID comes first. The fallback is built only from build constants, so it is the
        // same on every call on the same build.
        String androidId = Settings.Secure.getString(App.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        String device = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        // The two string hashes fill the UUID's high and low 64 bits, each int sign-extended to a
        // long.
        return new UUID(device.hashCode(), Build.FINGERPRINT.hashCode()).toString();
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) App.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 随机字符串
     */
    public static String getRandomCode(int length) {
        // 62 symbols drawn with java.util.Random; a length of 0 or less gives "".
        String chars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /**
     * 解压到文件夹 (android7.0以上, 文件名不是UTF-8时按GBK读取)
     */
    public static void unZipFiles(File zipFile, String outPath) throws IOException {
        // GBK is passed to ZipFile to decode entry names; this two-argument constructor exists
        // from API 24.
        unZip(new ZipFile(zipFile, Charset.forName("GBK")), outPath);
    }

    /**
     * 解压到文件夹
     */
    public static void upZipFile(File zipFile, String outPath) throws IOException {
        // The one-argument ZipFile decodes entry names as UTF-8.
        unZip(new ZipFile(zipFile), outPath);
    }

    private static void unZip(ZipFile zip, String outPath) throws IOException {
        File outDir = new File(outPath);
        outDir.mkdirs();
        try {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Each entry name is resolved under outDir, which keeps the archive's folder
                // structure.
                File out = new File(outDir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created here too, because an archive may list files without
                // separate directory entries.
                out.getParentFile().mkdirs();
                InputStream in = zip.getInputStream(entry);
                OutputStream os = new FileOutputStream(out);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    os.write(buffer, 0, len);
                }
                os.close();
                in.close();
            }
        } finally {
            // Closes the archive even when an entry fails; entries already written stay on disk.
            zip.close();
        }
    }

    /**
     * 复制到剪贴板
     */
    public static void copy(String text) {
        ClipboardManager cm = (ClipboardManager) App.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is the clip label; the toast is shown after the clip is set.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
        MyToastUtils.showToast("复制成功!");
    }

    public static boolean isWXAppInstalled() {
        return App.getApp().getMsgApi().isWXAppInstalled();
    }

    /**
     * 微信版本是否支持支付
     */
    public static boolean isWXSupport() {
        // Compares the API level reported by the installed messaging client with the SDK's payment
        // constant.
        return App.getApp().getMsgApi().getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT;
    }

    /**
     * 手机存储中指定后缀的文件路径, endNames 如 ".PDF", ".DOC"
     */
    public static List<String> getSpecificTypeOfFile(Context context, String[] endNames) {
        List<String> paths = new ArrayList<>();
        // Extensions are joined with "/", so {".PDF", ".DOC"} becomes ".PDF/.DOC", and the search
        // starts at the external storage root.
        List<File> files = SearchFileManger.searchFiles(Environment.getExternalStorageDirectory(), TextUtils.join("/", endNames));
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    /**
     * 设备信息
     */
    public static String[] getDeviceInfor(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Screen size is in pixels from the activity's display metrics, followed by the density
        // factor.
        return new String[]{
                "品牌: " + Build.BRAND,
                "型号: " + Build.MODEL,
                "系统版本: " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")",
                "屏幕: " + dm.widthPixels + "x" + dm.heightPixels + " density " + dm.density
        };
    }

    /**
     * android8.0 是否允许安装未知来源应用
     */
    public static boolean isHasInstallPermissionWithO() {
        // canRequestPackageInstalls exists only from API 26 (O).
        return App.getApp().getPackageManager().canRequestPackageInstalls();
    }

    /**
     * 打开允许安装未知来源应用的设置页
     */
    public static void startInstallPermissionSettingActivity() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + App.getApp().getPackageName()));
        // NEW_TASK is needed because the activity is started from the application context, not
        // from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getApp().startActivity(intent);
    }

    /**
     * 不能给状态栏着色的屏幕(没有状态栏高度)
     */
    public static boolean isPhoneScreenException() {
        // A missing status bar dimension (height 0) is what counts as an unusual screen here.
        return getStatusBarHeight() == 0;
    }

    /**
     * 是否有虚拟导航栏
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources rs = context.getResources();
        // Reads the platform's config_showNavigationBar flag; false when that resource does not
        // exist.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && rs.getBoolean(id);
    }

    /**
     * "yyyy-MM-dd" 转毫秒时间戳
     */
    public static long dateToStamp(String date) throws ParseException {
        // Gives midnight of that day in the default time zone; text that does not start with the
        // pattern throws ParseException.
        return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
    }
}
