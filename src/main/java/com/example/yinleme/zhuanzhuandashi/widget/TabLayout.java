/*
 * Adds nothing to the design library's TabLayout and offers only the constructor used for XML
 * inflation.
 */
package com.example.yinleme.zhuanzhuandashi.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 标签栏
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
