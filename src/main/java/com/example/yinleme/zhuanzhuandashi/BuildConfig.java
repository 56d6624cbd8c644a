package com.example.yinleme.zhuanzhuandashi;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.yinleme.sjimgzh";
  public static final String BUILD_TYPE = "release";
  /**
   * 关于软件图标
   */
  public static final Integer ABOUT = R.mipmap.logo5;
  /**
   * 启动页图片
   */
  public static final Integer LAUNCH = R.drawable.startpage6;
  public static final Integer LOGO2 = R.drawable.logo7;
  /**
   * 渠道号
   */
  public static final String FLAVOR = "other_yingyongbao4";
  public static final int VERSION_CODE = 12;
  public static final String VERSION_NAME = "1.1.9";
  /**
   * 接口服务器地址: the replacement server of stubs/server on this machine (main API under api/)
   */
  public static final String API_HOST = "http://127.0.0.1:18066/";
}
