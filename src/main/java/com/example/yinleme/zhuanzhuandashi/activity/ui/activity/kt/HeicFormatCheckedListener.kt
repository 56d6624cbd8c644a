/*
 * Writes a file-extension string into the shared geshi ref for whichever HEIC format radio button
 * is checked. Ids not listed keep the previous value. The ref is owned by the caller, which reads
 * it after the group's selection settles.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.widget.RadioGroup

import com.example.yinleme.zhuanzhuandashi.R

import kotlin.jvm.internal.Ref

internal class HeicFormatCheckedListener (val geshi: Ref.ObjectRef<String>) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        //HEIC图片转换格式：bmp、emf、gif、jepg、jpg、png、tif、wmf
        when(checkedId){
            R.id.dialog_selct_style_heic_bmp->geshi.element="bmp"
            R.id.dialog_selct_style_heic_emf->geshi.element="emf"
            R.id.dialog_selct_style_heic_gif->geshi.element="gif"
            // This button stores "jpeg", while the button below stores "jpg".
            R.id.dialog_selct_style_heic_jepg->geshi.element="jpeg"
            R.id.dialog_selct_style_heic_jpg->geshi.element="jpg"
            R.id.dialog_selct_style_heic_png->geshi.element="png"
            R.id.dialog_selct_style_heic_tif->geshi.element="tif"
            R.id.dialog_selct_style_heic_wmf->geshi.element="wmf"
        }
    }
}
