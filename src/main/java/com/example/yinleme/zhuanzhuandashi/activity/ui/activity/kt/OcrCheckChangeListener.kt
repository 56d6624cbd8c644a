/*
 * Copies the CheckBox's new checked state into a shared BooleanRef, so any code holding the same
 * Ref reads the current choice.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.widget.CompoundButton

import kotlin.jvm.internal.Ref

class OcrCheckChangeListener internal constructor(private val ocrCheck: Ref.BooleanRef) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {

        ocrCheck.element = isChecked

    }
}
