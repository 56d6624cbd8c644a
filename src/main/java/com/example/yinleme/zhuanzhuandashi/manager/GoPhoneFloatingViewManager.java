/*
 * Shows one inflated layout as a system overlay window that floats above other apps. The shared
 * instance builds its window parameters once, at construction. setView inflates the layout to
 * display, showWindow adds it if overlay permission is granted, and hideWindow removes it, with
 * the static isShow flag tracking whether it is attached.
 */
package com.example.yinleme.zhuanzhuandashi.manager;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.example.yinleme.zhuanzhuandashi.App;

/**
 * 悬浮框管理类
 */

public class GoPhoneFloatingViewManager {
    private  static volatile GoPhoneFloatingViewManager mInstance;
    public static boolean isShow=false;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    LayoutInflater inflater;
    View view;
    public static GoPhoneFloatingViewManager getInstance() {
        if (mInstance == null) {
            synchronized (GoPhoneFloatingViewManager.class) {
                if (mInstance == null) {
                    mInstance = new GoPhoneFloatingViewManager();
                }
            }
        }
        return mInstance;
    }
    /**
     * Runs once, through getInstance, so the layout parameters and the screen size are captured at
     * that moment.
     */
    private GoPhoneFloatingViewManager(){
        if (inflater==null){
            inflater=LayoutInflater.from(App.getApp());
        }
        init();
    }
    /**
     * Must be called before showWindow, which does nothing while view is null; the view is
     * inflated without a parent, so its root layout params are not applied.
     */
    public void setView(int layoutId) {
        view= inflater.inflate(layoutId,null,false);
    }

    private void init(){
        windowManager = (WindowManager) App.getApp().getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        /**判断当前的版本是不是大于26，因为8.0中的底层改变了悬浮窗的类型为TYPE_APPLICATION_OVERLAY*/
        if(Build.VERSION.SDK_INT >= 26){//android8.0以上
            layoutParams.type =WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }else {
            if (Build.VERSION.SDK_INT >= 24) { //android7.0~8.0
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {//android7.0以下
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }
        WindowManager wm = (WindowManager)App.getApp().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point point= new Point();
        display.getSize(point);
        int vw =point.x;
        int vh = point.y;
        layoutParams.format = PixelFormat.RGBA_8888;//指定悬浮窗口的显示格式
        layoutParams.gravity =  Gravity.LEFT| Gravity.TOP;
        layoutParams.flags= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |  //不获取焦点
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;              //窗口外的触摸事件交给后面的窗口
        layoutParams.width = vw;//窗口的宽
        // The window is the full screen width and half the height plus 100 pixels; on a 1080 by
        // 2340 screen it is 1080 by 1270, anchored at the top left.
        layoutParams.height = vh/2+100; //窗口的高
    }

    /**
     * 展示悬浮框的接口
     */
    public void showWindow(){
        FloatingPermissionManager mFloatingPermissionManager = new FloatingPermissionManager(App.getApp());
        // Without overlay permission the call returns quietly and isShow stays unchanged.
        if (!mFloatingPermissionManager.checkFloatingPermission()){
            return;
        }
        // isShow turns true only after addView runs with both the window manager and a view
        // present.
        if (null != windowManager && null != view) {
            windowManager.addView(view, layoutParams);
            isShow=true;
        }
    }

    /**
     * 隐藏窗口的接口
     */
    public void hideWindow() {
        // removeView throws if the view is not shown, so a hidden window is left alone.
        if (!isShow) {
            return;
        }
        isShow=false;
        if (null != windowManager && null != view) {
            windowManager.removeView(view);
        }
    }


}
