/*
 * Shows the about screen: it sizes a status-bar spacer, sets the logo from a build-config drawable
 * and the app version text, and wires a back button plus two links that open LookTextActivity with
 * a "title" extra. The rest depends on which app variant and channel AdUtils reports: one variant
 * gets a taller top spacer, and a chain of checks picks the company text, with the first match
 * winning.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ConvertUtils
import com.example.yinleme.zhuanzhuandashi.BuildConfig
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.manager.AdUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils

class AboutActivity:BaseActivity<BasePresent>() {
    override fun createPresenter(): BasePresent = BasePresent()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        // The spacer takes the status bar's height so the content starts below it; setting it
        // here, before the first layout pass, means the first measure already uses it.
        findViewById<View>(R.id.layout_status_height).layoutParams.height = MyUtils.getStatusBarHeight(this)
        //点击返回
        findViewById<ImageView>(R.id.activity_about_back).setOnClickListener {
            finish()
        }

        //logo
        findViewById<ImageView>(R.id.activity_about_logo).setImageDrawable(ActivityCompat.getDrawable(this, BuildConfig.ABOUT))
        //版本号
        findViewById<TextView>(R.id.activity_about_version).text = "V ${AppUtils.getAppVersionName()}"

        if(AdUtils.isPDFMaJia(this)){
            //如果是PDF马甲
            findViewById<View>(R.id.activity_about_margintop_view).layoutParams.height = ConvertUtils.dp2px(250f)
            // Assigning the same params back makes the view request a new layout, so the 250dp
            // height set on the line above takes effect.
            findViewById<View>(R.id.activity_about_margintop_view).layoutParams = (findViewById<View>(R.id.activity_about_margintop_view).layoutParams)
        }

        //点击用户协议
        findViewById<TextView>(R.id.activity_about_xieyi).setOnClickListener {
            val intent = Intent(this, LookTextActivity::class.java)
            intent.putExtra("title", "用户协议")
            startActivity(intent)
        }
        //点击协议隐私政策
        findViewById<TextView>(R.id.activity_about_zhengce).setOnClickListener {
            val intent = Intent(this, LookTextActivity::class.java)
            intent.putExtra("title", "隐私政策")
            startActivity(intent)
        }

        // Branches are tried in order and only the first match sets the text. In the next
        // condition && binds tighter than ||, so it reads (first title and Huawei channel) or
        // (second title and Huawei channel).
        if(AdUtils.isPDFFactory()||AdUtils.isQNCAD()){
            //是PDF工厂或者是全能CAD
            findViewById<TextView>(R.id.activity_about_company).text="示例单位甲"
        }else if(this.resources.getString(R.string.title_name)=="转转大师CAD转换器"&& AdUtils.isHuaWeiChannel()
                ||this.resources.getString(R.string.title_name)=="图片格式转换手机版"&& AdUtils.isHuaWeiChannel()
                ){
            findViewById<TextView>(R.id.activity_about_company).text="示例单位乙"
        }else{
            // The first two inner cases need both the Huawei channel and the test-data check. If
            // no inner case matches, the text keeps whatever the layout gives it.
            if((AdUtils.isPDFMaJia(this)||AdUtils.isPhoneImageGeShiMaJia(this))&& AdUtils.isHuaWeiChannel()&& AdUtils.checkTestData()){
                findViewById<TextView>(R.id.activity_about_company).text="张三"
            }else if(AdUtils.isCADMaJia(this)&& AdUtils.isHuaWeiChannel()&& AdUtils.checkTestData()){
                findViewById<TextView>(R.id.activity_about_company).text="李四"
            }else if(AdUtils.isImageGeShiMaJia(this)){
                findViewById<TextView>(R.id.activity_about_company).text="示例单位丙"
            }
        }

    }
}
