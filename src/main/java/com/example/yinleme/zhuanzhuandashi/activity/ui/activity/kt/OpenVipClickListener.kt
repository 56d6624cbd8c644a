/*
 * Click handler that opens OpenVipActivity from the activity held by the given
 * MergeFileCountConsumer; the current screen stays open underneath.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.content.Intent
import android.view.View

/**
*
* 功能：开通会员侦听
*/
class OpenVipClickListener constructor(internal val consumer: MergeFileCountConsumer) : View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = Intent(consumer.activity, OpenVipActivity::class.java)
        consumer.activity.startActivity(intent)
    }
}
