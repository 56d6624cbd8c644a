/*
 * Reports conversion-funnel events to Umeng analytics. Each public method sends one fixed event id
 * through send, with the tool type as its only attribute. UpSingleFileManager calls the start,
 * failure and timeout events during a job.
 */
package com.example.yinleme.zhuanzhuandashi.manager;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟统计: one analytics event per step of a conversion, carrying the tool type.
 */
public class YouMengManager {
    /**
     * Same double-checked lazy singleton as the other managers; the instance holds no state.
     */
    private static volatile YouMengManager mInstance;

    public static YouMengManager getInstance() {
        if (mInstance == null) {
            synchronized (YouMengManager.class) {
                if (mInstance == null) {
                    mInstance = new YouMengManager();
                }
            }
        }
        return mInstance;
    }

    private YouMengManager() {
    }

    /**
     * A new map is built for every event, always with the single key "type"; a null type is stored
     * in the map as it is.
     */
    private void send(Context context, String eventId, String type) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        // MobclickAgent.onEvent counts the event under eventId and attaches the map as its
        // attributes.
        MobclickAgent.onEvent(context, eventId, map);
    }

    //会员提示框弹出
    public void sendVipHint(Context context, String type) {
        send(context, "vip_hint", type);
    }

    //会员提示框点击开通会员
    public void sendVipHintToVip(Context context, String type) {
        send(context, "vip_hint_to_vip", type);
    }

    //打开文件选择
    public void sendFileSelect(Context context, String type) {
        send(context, "file_select", type);
    }

    //打开功能详情
    public void sendFileDetails(Context context, String type) {
        send(context, "file_details", type);
    }

    //开始转换
    public void sendConvert(Context context, String type) {
        send(context, "convert", type);
    }

    //转换成功
    public void sendConvertSuccess(Context context, String type) {
        send(context, "convert_success", type);
    }

    //转换失败
    public void sendConvertFailure(Context context, String type) {
        send(context, "convert_failure", type);
    }

    //转换超时
    public void sendConvertFailureTimeout(Context context, String type) {
        send(context, "convert_failure_timeout", type);
    }
}
