/*
 * Toggles the CheckBox on each click and writes the new state into the shared BooleanRef.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.view.View
import android.widget.CheckBox

import kotlin.jvm.internal.Ref

class OcrCheckClickListener internal constructor(private val checkBox: CheckBox, private val ocrCheck: Ref.BooleanRef) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The Ref is written here as well, not only through a change listener that setting
        // isChecked may fire.
        if (this.checkBox.isChecked) {
            this.checkBox.isChecked = false
            ocrCheck.element = false
        } else {
            this.checkBox.isChecked = true
            ocrCheck.element = true
        }

    }
}
