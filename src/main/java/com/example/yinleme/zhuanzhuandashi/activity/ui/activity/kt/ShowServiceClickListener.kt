/*
 * Click handler that first shows the activity's dialog and then calls getService on that same
 * activity, which it reaches through the consumer.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.view.View

/**
*
* 功能：咨询客服的侦听
*/
class ShowServiceClickListener constructor(internal val consumer: MergeFileCountConsumer) : View.OnClickListener {
    override fun onClick(v: View?) {
        consumer.activity.showDialog()
        consumer.activity.getService()
    }
}
