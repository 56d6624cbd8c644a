/*
 * Shows the account cancellation screen. The back icon closes it, and the agreement link opens
 * LookTextActivity with a title extra. The confirm button moves on to LogOutSuccessActivity only
 * when both checkboxes are ticked; otherwise it shows a toast.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils

/**
 * 注销
 */
class LogOutActivity : BaseActivity<BasePresent>() {

    override fun createPresenter(): BasePresent {
        return BasePresent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_log_out)

        val layoutHeight = findViewById<View>(R.id.layout_status_height)
        layoutHeight.layoutParams.height = MyUtils.getStatusBarHeight(this)

        findViewById<ImageView>(R.id.activity_logout_back).setOnClickListener { finish() }
        val activityLogoutTitle2 = findViewById<TextView>(R.id.activity_logout_title2)
        // Assigning flags replaces every paint flag with fake bold, which also drops
        // anti-aliasing.
        activityLogoutTitle2.paint.flags = Paint.FAKE_BOLD_TEXT_FLAG
        // Turns anti-aliasing back on after the flag assignment above cleared it.
        findViewById<TextView>(R.id.activity_logout_title2).paint.isAntiAlias = true
        val activityLogoutTitle1 = findViewById<TextView>(R.id.activity_logout_title1)
        activityLogoutTitle1.paint.flags = Paint.FAKE_BOLD_TEXT_FLAG
        findViewById<TextView>(R.id.activity_logout_title1).paint.isAntiAlias = true
        findViewById<TextView>(R.id.activity_logout_xieyi).setOnClickListener {
            val intent = Intent(this@LogOutActivity, LookTextActivity::class.java)
            // Passes the agreement name under the title key.
            intent.putExtra("title", "注销协议")
            startActivity(intent)
        }
        // The link text is built at runtime to include the title_name string resource.
        findViewById<TextView>(R.id.activity_logout_xieyi).text = "《" + resources.getString(R.string.title_name) + "账号注销协议》"
        findViewById<TextView>(R.id.activity_logout_ok).setOnClickListener {
            // Both checkboxes must be checked; if only one is, the click falls through to the
            // toast.
            if (findViewById<CheckBox>(R.id.activity_logout_ck1).isChecked &&
                    findViewById<CheckBox>(R.id.activity_logout_ck2).isChecked) {
                val intent = Intent(this@LogOutActivity, LogOutSuccessActivity::class.java)
                startActivity(intent)
                // Finishing removes this screen, so going back from the success screen skips it.
                finish()
            } else {
                MyToastUtils.showToast("请先确认上述条件是否满足")
            }
        }
    }
}
