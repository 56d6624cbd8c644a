/*
 * Subclasses supply onClick, and every span of this type draws its text in one fixed color with no
 * underline.
 */
package com.example.yinleme.zhuanzhuandashi.widget;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * 协议链接: 主题蓝色, 没有下划线
 */
public abstract class RecordClickSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#3C76F8"));
        ds.setUnderlineText(false);
    }
}
