/*
 * Answers static yes/no questions about which build title and distribution channel the app is
 * running as, so callers can choose behavior and ad setup. Channel checks test
 * App.getApp().getAppChannel() for a substring, and title checks compare the string resource
 * R.string.title_name against fixed names; both are read fresh on every call. Some checks build on
 * others: isNoVideo uses isMaJia, and the PDF and CAD title checks both consult isDaSou and
 * isCADYueKa. The slot strings, the ad id strings and initAd1Success are public mutable statics
 * that nothing in this class reads.
 */
package com.example.yinleme.zhuanzhuandashi.manager;

import android.content.Context;

import com.example.yinleme.zhuanzhuandashi.App;
import com.example.yinleme.zhuanzhuandashi.R;
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils;

public class AdUtils {
    //StartUp开屏页  Stimulate激励视频广告页（闪屏页激励视频）  Convert:PDF\PPT\WORD转换工具
    //ChoiceFile：选择文件  FileLibrary：本地文件  HomeBanner：首页下banner  My：我的
    public static String ANDRIOD_LOGOUT_1 = "normal";
    /**
     * Each slot string in this block starts as "normal" and, being public and non-final, can be
     * reassigned by any caller.
     */
    public static String ANDRIOD_LOGOUT_2 = "normal";
    public static String ANDRIOD_STARTUP_1 ="normal";
    public static String ANDRIOD_STARTUP_2 ="normal";
    public static String ANDRIOD_STIMULATE_1 ="normal";
    public static String ANDRIOD_STIMULATE_2 ="normal";
    public static String ANDRIOD_CONVERT_1 ="normal";
    public static String ANDRIOD_CONVERT_2 ="normal";
    public static String ANDRIOD_CHOICE_FILE_1 ="normal";
    public static String ANDRIOD_CHOICE_FILE_2 ="normal";
    public static String ANDRIOD_FILE_LIBRARY_1 ="normal";
    public static String ANDRIOD_FILE_LIBRARY_2 ="normal";
    public static String ANDRIOD_HOME_BANNER_1 ="normal";
    public static String ANDRIOD_HOME_BANNER_2 ="normal";
    public static String ANDRIOD_MY_1 ="normal";
    public static String ANDRIOD_MY_2 ="normal";

    //穿山甲id
    public static String APP_ID = "YOUR_PANGLE_APP_ID";
    public static String KAI_PING_ID = "YOUR_PANGLE_KAI_PING_ID";
    public static String BANNER_ID = "YOUR_PANGLE_BANNER_ID";
    public static String CHA_PING_ID = "YOUR_PANGLE_CHA_PING_ID";
    public static String JI_LI_ID = "YOUR_PANGLE_JI_LI_ID";
    public static String BANNER_ID2 = "YOUR_PANGLE_BANNER_ID2";
    //信息流
    public static String XINXI_LIU = "YOUR_PANGLE_XINXI_LIU_ID";
    //优量汇id
    public static String YOULIANGHUI_APP_ID = "YOUR_YOULIANGHUI_APP_ID";
    public static String YOULIANGHUI_KAI_PING_ID = "YOUR_YOULIANGHUI_KAI_PING_ID";
    public static String YOULIANGHUI_CHA_PING_ID= "YOUR_YOULIANGHUI_CHA_PING_ID";
    public static String YOULIANGHUI_BANNER_ID = "YOUR_YOULIANGHUI_BANNER_ID";
    public static String YOULIANGHUI_JI_LI_ID ="YOUR_YOULIANGHUI_JI_LI_ID";

    /**
     * A boxed Boolean that starts at false, so it is not null unless a caller assigns null.
     */
    public static  Boolean initAd1Success=false;

    /**
     * True when the global switch App.isVideoOpen is off or the channel contains "other" per
     * isMaJia; false only when video is on and the channel lacks "other".
     */
    public static boolean  isNoVideo() {
        if (!App.isVideoOpen||isMaJia()){
            return  true;
        }
        return false;
    }
    public static boolean  isMaJia() {
        if (App.getApp().getAppChannel().contains("other")){
            return  true;
        }
        return false;
    }
    //判断马甲包2的
    public static boolean isMaJia1() {
        // Runs the same test as isMaJia, so the two always agree for the same channel.
        if (App.getApp().getAppChannel().contains("other")) {
            return true;
        }
        return false;
    }
    //判断马甲包1
    public static boolean  isPDFMaJia(Context mContext) {
        // The title must be one of six names and the channel must match neither isDaSou nor
        // isCADYueKa; for example, a "便捷转PDF" build on a "神马" channel returns false because
        // isCADYueKa is true.
        if (("PDF格式工厂".equals(mContext.getResources().getString(R.string.title_name)) ||
                "PDF格式转换工厂".equals(mContext.getResources().getString(R.string.title_name))
                || "PDF格式转换工具".equals(mContext.getResources().getString(R.string.title_name))
                || "PDF转word PDF转换器".equals(mContext.getResources().getString(R.string.title_name))
                || "便捷转PDF".equals(mContext.getResources().getString(R.string.title_name))
                || "手机PDF转换".equals(mContext.getResources().getString(R.string.title_name))) && !isDaSou() && !isCADYueKa()
        ) {
            return true;
        }
        return false;
    }
    //判断CAD是否是马甲包
    public static boolean  isCADMaJia(Context mContext) {
        // Unlike isPDFMaJia, a channel matching isDaSou or isCADYueKa makes this true whatever the
        // title, so for such channels the two checks give opposite answers.
        if ("CAD转换器".equals(mContext.getResources().getString(R.string.title_name))||"PDF转换器".equals(mContext.getResources().getString(R.string.title_name))
                ||"转转大师CAD转换器".equals(mContext.getResources().getString(R.string.title_name)) ||"全能CAD转换器".equals(mContext.getResources().getString(R.string.title_name))
                || "小丸CAD转换器".equals(mContext.getResources().getString(R.string.title_name)) ||isDaSou()||isCADYueKa()
        ) {
            return true;
        }
        return false;
    }

    //转转大师PDF是否是马甲包
    public static boolean  isZZPDFMaJia(Context mContext) {
        if ("转转大师PDF".equals(mContext.getResources().getString(R.string.title_name))
        ) {
            return true;
        }
        return false;
    }

    //判断照片格式转换是不是马甲包
    public static boolean  isImageGeShiMaJia(Context mContext) {
        if ("照片格式转换".equals(mContext.getResources().getString(R.string.title_name))
                ||"图片转PDF".equals(mContext.getResources().getString(R.string.title_name))
                || "照片格式转换大师".equals(mContext.getResources().getString(R.string.title_name))
        ) {
            return true;
        }
        return false;
    }
    //手机端照片格式转换是不是马甲包
    public static boolean  isPhoneImageGeShiMaJia(Context mContext) {
        // Its three titles differ from those in isImageGeShiMaJia, so for any one title at most
        // one of the two returns true.
        if ("转转大师图片格式转换".equals(mContext.getResources().getString(R.string.title_name))
                ||"图片格式转换手机版".equals(mContext.getResources().getString(R.string.title_name))
                || "图片格式转换器".equals(mContext.getResources().getString(R.string.title_name))
        ) {
            return true;
        }
        return false;
    }
    //是不是华为市场
    public static boolean isHuaWeiChannel() {
        if (App.getApp().getAppChannel().contains("华为")){
            return  true;
        }
        return false;
    }

    //是不是小米市场
    public static boolean isXiaoMiChannel() {
        // Also true for channels containing "下载站", so those are treated the same as the "小米"
        // market.
        if (App.getApp().getAppChannel().contains("小米")||App.getApp().getAppChannel().contains("下载站")){
            return  true;
        }
        return false;
    }
    //是不是vivo市场
    public static boolean isViVoChannel() {
        if (App.getApp().getAppChannel().contains("vivo")){
            return  true;
        }
        return false;
    }
    public static  boolean isDaSou(){
        // These are substring tests, so a channel such as "大搜_12" also matches "大搜_1"; "大搜_2" is
        // not matched here but by isCADYueKa.
        if (App.getApp().getAppChannel().contains("大搜_1")||App.getApp().getAppChannel().contains("大搜_3")||App.getApp().getAppChannel().contains("搜狗")){
            return  true;
        }
        return false;
    }

    public static  boolean isCADYueKa(){
        if (App.getApp().getAppChannel().contains("大搜_2")||App.getApp().getAppChannel().contains("神马")){
            return  true;
        }
        return false;
    }
    //是不是oppo市场
    public static  boolean isOppoChannel (){
        if (App.getApp().getAppChannel().contains("oppo")){
            return  true;
        }
        return false;
    }
    //是不是渠道9
    public static  boolean isPDFFactory(){
        // Matches any channel containing the digit 9 anywhere, such as "19" or "90", not only a
        // channel named "9".
        if (App.getApp().getAppChannel().contains("9")){
            return  true;
        }
        return false;
    }
    //是不是渠道10
    public static  boolean isTuPianGeShi(){
        // A substring test, so "110", "210" and any other name containing "10" also match.
        if (App.getApp().getAppChannel().contains("10")){
            return  true;
        }
        return false;
    }
    //是不是渠道12
    public static  boolean isQNCAD(){
        // A substring test, so any channel containing "12", such as "112", returns true.
        if (App.getApp().getAppChannel().contains("12")){
            return  true;
        }
        return false;
    }

    //专门给大搜渠道
    //判断PDF转换器是是否是大搜马甲包
    public static boolean  isPDFDaSou(Context mContext) {
        // Both conditions are needed: the title must be exactly "PDF转换器" and the channel must
        // contain "大搜_3", which also makes isDaSou and isCADMaJia true.
        if ("PDF转换器".equals(mContext.getResources().getString(R.string.title_name))&& App.getApp().getAppChannel().contains("大搜_3")) {
            return true;
        }
        return false;
    }
    //是否投放渠道
    public static boolean  istouFang() {
        // True if the channel contains any of the six listed placement labels.
        if (App.getApp().getAppChannel().contains("百度投放1")||App.getApp().getAppChannel().contains("百度投放2")
        ||App.getApp().getAppChannel().contains("搜狗投放1")||App.getApp().getAppChannel().contains("搜狗投放2")
        ||App.getApp().getAppChannel().contains("百度投放3")||App.getApp().getAppChannel().contains("搜狗投放3")){
            return  true;
        }
        return false;
    }
    /**
     * 判断当前是否应该用单页
     *输出：true，表示是用单页
     */
    public static boolean isOnePage(Context context){
        // Ignores the context and always returns false.
        return false;
    }

/**
     * 判断当前时间是不是小于 单页出现的时间规则
     * 输出：true,单页出现
     */

    public static boolean  checkTestData() {
        // Starts false and becomes true only when the current time in milliseconds is before the
        // stamp MyUtils.dateToStamp returns for the fixed date; any exception from that conversion
        // yields false.
        boolean isShow = false;
        try {
        long stramp = System.currentTimeMillis();
        if(stramp < MyUtils.dateToStamp("2022-10-09"))
            isShow = true;
        } catch (Exception e) {
        isShow = false;
    }
         return isShow;

    }

}
