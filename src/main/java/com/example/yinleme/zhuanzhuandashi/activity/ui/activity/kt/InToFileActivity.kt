/*
 * Shows the import-file steps screen. It pads a status bar spacer, closes when the back icon is
 * tapped, and fills in the step two text using the app title resource.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils

/**
 * 导入文件步骤页面
 */
class InToFileActivity : BaseActivity<BasePresent>(){
    override fun createPresenter(): BasePresent {
        return BasePresent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_in_to_file)

        val layoutHeight = findViewById<View>(R.id.layout_status_height)
        // Sizes the spacer view to the status bar height, so the content starts below the bar.
        layoutHeight.layoutParams.height = MyUtils.getStatusBarHeight(this)

        findViewById<ImageView>(R.id.into_file_back).setOnClickListener {
            finish()
        }
        // The step text is built at runtime because it embeds the title_name string resource.
        findViewById<TextView>(R.id.into_file_text).text = "2、在弹出的选择框中选择“" + resources.getString(R.string.title_name) + "”导入即可"
    }
}
