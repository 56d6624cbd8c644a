/*
 * Maps the checked radio button of a group to the string "100", "50" or "0" in data_quality. Any
 * other id leaves the earlier value unchanged.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.widget.RadioGroup

import com.example.yinleme.zhuanzhuandashi.R

import kotlin.jvm.internal.Ref

internal class DataQualityCheckedListener (val data_quality: Ref.ObjectRef<String>) : RadioGroup.OnCheckedChangeListener{
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.dialog_selct_style_gaozhiliang -> data_quality.element= "100"
            R.id.dialog_selct_style_zhongzhiliang -> data_quality.element = "50"
            R.id.dialog_selct_style_dizhixiang -> data_quality.element = "0"
        }
    }
}
