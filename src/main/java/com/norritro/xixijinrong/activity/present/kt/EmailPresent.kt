/*
 * Presenter built around an EmailView, exposing saveEmail for an email string.
 */
package com.norritro.xixijinrong.activity.present.kt

import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.norritro.xixijinrong.activity.view.kt.EmailView

class EmailPresent(private val emailView: EmailView) : BasePresent() {

    fun saveEmail(email: String) {
    }

}
