/*
 * Shows a confirmation screen. Its OK button posts a MainEvent tagged "chehui" on the default
 * EventBus and then closes the screen. The back button closes it without posting anything. The
 * screen only sends the tag; what happens next is up to the MainEvent subscribers.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.os.Bundle
import android.view.View
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.event.MainEvent
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils
import kotlinx.android.synthetic.main.activity_che_hui.*
import org.greenrobot.eventbus.EventBus

class CheHuiActivity : BaseActivity<BasePresent>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_che_hui)
        // Gives the placeholder view the status bar's height so that the content starts below the
        // bar.
        layout_status_height.layoutParams.height = MyUtils.getStatusBarHeight(this)
        activity_chehui_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        activity_chehui_ok.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Only the tag is filled; the other five constructor arguments are empty strings
                // or zero.
                EventBus.getDefault().post(MainEvent("chehui", "", "", "", "", 0))
                finish()
            }
        })
        // Every occurrence of CAD转PDF in the two layout texts is replaced with the title_name
        // string. If the phrase is not there, the text stays unchanged.
        val text1 = activity_chehui_text1.text.toString()
        val text2 = activity_chehui_text2.text.toString()
        val title = getString(R.string.title_name)
        activity_chehui_text1.text = text1.replace("CAD转PDF", title)
        activity_chehui_text2.text = text2.replace("CAD转PDF", title)
    }

    override fun createPresenter(): BasePresent {
        return BasePresent()
    }
}
