/*
 * Turns the checked radio button into "1", "0" or "2" in the shared merge_all ref. Unlisted ids
 * leave the ref unchanged.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.widget.RadioGroup

import com.example.yinleme.zhuanzhuandashi.R

import kotlin.jvm.internal.Ref

internal class MergeAllCheckedListener (val merge_all: Ref.ObjectRef<String>) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.dialog_selct_style_hexiang -> merge_all.element = "1"
            R.id.dialog_selct_style_yiye -> merge_all.element = "0"
            R.id.dialog_selct_style_zongxiang -> merge_all.element = "2"
        }
    }
}
