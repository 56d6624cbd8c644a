/*
 * Holds process-wide state for the app. The Application instance is reachable through the static
 * getApp once onCreate has run. Many public static fields hold storage paths, membership and
 * pricing values and purchase details, and other classes read and overwrite them directly.
 * Per-instance values (token, user id, file name rules, channel, IMEI, and the WeChat, QQ and
 * OkHttp clients) sit behind plain getters and setters and are filled in from elsewhere. onCreate
 * must run before bitmaps, allRule or getApp are used, because it is what assigns them.
 */
package com.example.yinleme.zhuanzhuandashi;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.example.yinleme.zhuanzhuandashi.bean.BitMapImageBean;
import com.example.yinleme.zhuanzhuandashi.manager.FilesImageManager;
import com.example.yinleme.zhuanzhuandashi.utils.MyLogUtils;
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

public class App extends Application {
    /**
     * Assigned only in onCreate, so getApp returns null if it is called before the Application has
     * been created.
     */
    private static App app;
    public static List<BitMapImageBean> bitmaps;
    private String Token = "";
    private String fileNameRule = "";
    private String fileNameEndRule = ".PDF";
    private String userId = "0";

    /**
     * Matches exactly eleven digits whose first digit is 1. The anchors reject longer or shorter
     * input, so "1" plus ten digits passes and twelve digits fails.
     */
    public static final String REGEX_MOBILE = "^(1)\\d{10}$";

    /**
     * Slash-separated list of supported file kinds, built in onCreate; it stays null until then.
     */
    public static StringBuffer allRule;

    public static int MY_PERMISSION_REQUEST_CODE = 10023;

    /**
     * Folder name under the storage root used by the path constants below. They are concatenated
     * when the class is initialised, so changing this field later does not move them.
     */
    public static String savepaht = "zhuanzhuandashi";

    /**
     * Each path is built once from the storage root SDCardUtils returns at class initialisation.
     * Each ends with a slash, so a caller can append a file name directly, as root +
     * "/zhuanzhuandashi/down/" + name.
     */
    public static String APP_DOWN_PATH = SDCardUtils.getSDCardPathByEnvironment() + "/" + savepaht + "/" + "down/";//下载文件夹路径
    public static String APP_ZIP_PATH = SDCardUtils.getSDCardPathByEnvironment() + "/" + savepaht + "/" + "down/zip/";//下载文件夹路径
    public static String APK_DOWN_PATH = SDCardUtils.getSDCardPathByEnvironment() + "/" + savepaht + "/" + "apk/";//apk下载文件夹路径
    public static String APP_IMAGE_CACHE_PATH = SDCardUtils.getSDCardPathByEnvironment() + "/" + savepaht + "/" + "imagecache/";//图片文件夹路径
    //微信新建文件夹在这个里面
    public static final String WEIXIN_DOWN_PATH2 = SDCardUtils.getSDCardPathByEnvironment() + "/android/data/com.tencent.mm/micromsg/download/";
    //钉钉文件夹
    public static final String DINGDING_DOWN_PATH = SDCardUtils.getSDCardPathByEnvironment() + "/DingTalk/";
    //微信文件夹
    public static final String WEIXIN_DOWN_PATH = SDCardUtils.getSDCardPathByEnvironment() + "/tencent/micromsg/download/";
    //qq文件夹路径
    public static final String QQ_DOWN_PAHT = SDCardUtils.getSDCardPathByEnvironment() + "/tencent/qqfile_recv/";
    //qq文件夹路径 2
    public static final String QQ_DOWN_PAHT2 = SDCardUtils.getSDCardPathByEnvironment() + "/android/data/com.tencent.mobileqq/tencent/qqfile_recv/";

    public static String isVip = "0";//是否为vip 0表示不是 1表示是vip
    public static String vip_type = "0";//；类型 1是vip;2是导入量次数
    public static String vip_times = "0";//；vip剩余时常 vip天数或者导入量次数
    public static String free_times = "0";//免费剩余转换次数
    public static String name = "";
    public static String vipTime = "";
    public static String vipTimeText = "您尚不是会员";
    public static String head = "";
    public static String mobile = "";
    public static String wxCode = "";
    public static String wxId="YOUR_WECHAT_APP_ID";
    public static String qqId="YOUR_QQ_APP_ID";
    public static int mianfeiwenjian=0;
    public static int Viplimit=100;
    public static int HintViplimit=100;
    public static int VipDayCiShu=10;
    public static int youkelimit=100;
    public static int userlimit=100;
    public static int youkecishu=0;
    public static int usercishu=0;
    public static int VipShuiYin=0;
    public static int VipHeBing=0;
    public static int VipPiLiang=0;
    public static int OtherFreeLimit=1;
    public static int OtherFreePage=1;

    public static String yeartime="15";
    public static String yearSize="2年";
    public static String cjSize="15";
    public static String WeekPrice="9.9";
    public static String WeekNumber="5份/日";
    public static String WeekSize="15";
    public static String Weektitle="周会员";
    public static String WeekDay="7天";
    public static String cjYaer="两年";
    public static boolean isSuperPack=false;
    public static boolean isVideoOpen=true;

    public static int DrawableTop = 0;
    public static int DrawableBottom = 1;
    public static int DrawableLeft = 2;
    public static int DrawableRight = 3;

    public static String goodsId ="";
    public static String goodsName="";
    public static int goodsNumber=1;
    public static String buySingPack = "0";
    /**
     * Null until assigned elsewhere. BigDecimal keeps the amount exact, so a price such as 9.9 is
     * not rounded the way a double would be.
     */
    public static BigDecimal payMoney;
    public static String vipName = "";

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // A new empty list each time the process starts. It is a public static field, so any class
        // may add to it directly.
        bitmaps = new ArrayList<>();

        // Turns the log helper's debug flag on unconditionally, independent of BuildConfig.DEBUG.
        MyLogUtils.isDebug = true;

        // Joins the FilesImageManager type constants with slashes and then appends four more
        // extensions, giving
        // <pdf>/<word>/<ppt>/<excel>/<cad>/<video>/<html>/.epub/.mobi/.txt/.xps.
        allRule = new StringBuffer();
        allRule.append(FilesImageManager.pdf);
        allRule.append("/");
        allRule.append(FilesImageManager.word);
        allRule.append("/");
        allRule.append(FilesImageManager.ppt);
        allRule.append("/");
        allRule.append(FilesImageManager.excel);
        allRule.append("/");
        allRule.append(FilesImageManager.cad);
        allRule.append("/");
        allRule.append(FilesImageManager.video);
        allRule.append("/");
        allRule.append(FilesImageManager.html);
        allRule.append("/");
        allRule.append(".epub/.mobi/.txt/.xps");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Null until setClient is called; getOkhttp and getClient both return this same field.
     */
    OkHttpClient client;

    public OkHttpClient getOkhttp() {
        return client;
    }

    public OkHttpClient getClient() { return client; }

    public static App getApp() {
        return app;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getFileNameRule() {
        return fileNameRule;
    }

    public void setFileNameRule(String fileNameRule) {
        this.fileNameRule = fileNameRule;
    }

    public String getFileNameEndRule() {
        return fileNameEndRule;
    }

    public void setFileNameEndRule(String fileNameEndRule) {
        this.fileNameEndRule = fileNameEndRule;
    }

    /**
     * Returns the stored user id, which is the string "0" until setUserId replaces it.
     */
    public String getUserId_2() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    public IWXAPI getMsgApi() {
        return msgApi;
    }

    public void setMsgApi(IWXAPI msgApi) {
        this.msgApi = msgApi;
    }

    public Tencent getmTencent() {
        return mTencent;
    }

    public void setmTencent(Tencent mTencent) {
        this.mTencent = mTencent;
    }

    private String appChannel = "";
    private IWXAPI msgApi;
    private Tencent mTencent;
    private SPUtils spUtils;

    /**
     * A null or empty channel falls back to MyUtils.getQuDao. The fallback is not stored, so it is
     * recomputed on every call until setAppChannel gives a non-empty value.
     */
    public String getAppChannel() {
        if (TextUtils.isEmpty(appChannel)) {
            return MyUtils.getQuDao();
        }
        return appChannel;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public void setClient(OkHttpClient client){
        this.client=client;
    }

    private String imei = "";

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

}
