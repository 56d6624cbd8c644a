/*
 * Mirrors a SeekBar into a shared string ref and a label. Every progress change is handled,
 * including ones not made by the user, since fromUser is ignored; e.g. progress 35 stores "35" and
 * shows "35%".
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.widget.SeekBar
import android.widget.TextView

import kotlin.jvm.internal.Ref

internal class CompressSeekListener (val size: Ref.ObjectRef<String>,
                                     val dialog_selct_style_number: TextView) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        size.element= progress.toString()
        dialog_selct_style_number.text=size.element+"%"
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }

}
