/*
 * Gives a view an outline of its full width and height with 7dp corners, converted to pixels on
 * every outline request.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.fragment.kt

import android.graphics.Outline
import android.os.Build
import android.view.View
import android.view.ViewOutlineProvider
import com.blankj.utilcode.util.ConvertUtils

class RoundCornerOutlineProvider : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline?) {
        // Below API 21, or with a null outline, nothing is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && outline != null) {
            outline.setRoundRect(0, 0, view.width, view.height,( ConvertUtils.dp2px( 7f).toFloat()))
        }
    }
}
