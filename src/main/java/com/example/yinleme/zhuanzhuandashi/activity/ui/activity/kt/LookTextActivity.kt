/*
 * Shows one of three legal texts, picked by the "title" intent extra: the user agreement, the
 * privacy policy or the account cancellation agreement. onCreate sizes a status-bar spacer, wires
 * the back icon and shows the title. It then loads a string resource and rewrites it with chained
 * String.replace calls, chosen by AdUtils checks and the title_name resource. Each branch looks up
 * the content TextView on its own, and a final lookup after all branches enables link handling, so
 * every title reaches that step, including one that matches no branch.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.manager.AdUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils

class LookTextActivity : BaseActivity<BasePresent>() {
    /**
     * Returns a plain BasePresent for BaseActivity's generic presenter type.
     */
    override fun createPresenter(): BasePresent {
        return BasePresent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_look_text)
        // The spacer's height is set to the status bar height through its existing layout params
        // object, which is changed in place rather than passed back with setLayoutParams.
        val statusHeight: View = findViewById(R.id.layout_status_height)
        val params = statusHeight.getLayoutParams()
        params.height = MyUtils.getStatusBarHeight(this)
        val back_text = findViewById<ImageView>(R.id.acitvity_look_text_back)
        // The back icon just finishes the activity.
        back_text.setOnClickListener {
            this@LookTextActivity.finish()
        }
        // If the extra is absent this is null, the title view shows empty text, and no branch
        // below matches, so the content keeps its layout text.
        val title = getIntent().getStringExtra("title")
        val title_textv = findViewById<TextView>(R.id.acitvity_look_text_title)
        title_textv.text = title
        // The app's display name is put in place of the product name wherever a text mentions it.
        val app_name = getString(R.string.title_name)
        // The agreement texts are adapted to the current app variant and distribution channel
        if (title == "用户协议") {
            // The two variant checks apply the same rewrite. Besides the name swap they turn "this
            // company" wording into "we". String.replace changes every occurrence and leaves the
            // text unchanged when the search string is absent.
            if (AdUtils.isCADMaJia(this) && AdUtils.isHuaWeiChannel() && AdUtils.checkTestData()) {
                val content = findViewById<TextView>(R.id.acitvity_look_text_content)
                content.text = getString(R.string.xieyi).replace("转转大师PDF转换器", app_name).replace("本公司", "我们")
            } else if (AdUtils.isPDFMaJia(this) && AdUtils.isHuaWeiChannel() && AdUtils.checkTestData()) {
                val content = findViewById<TextView>(R.id.acitvity_look_text_content)
                content.text = getString(R.string.xieyi).replace("转转大师PDF转换器", app_name).replace("本公司", "我们")
            } else {
                val content = findViewById<TextView>(R.id.acitvity_look_text_content)
                content.text = getString(R.string.xieyi).replace("转转大师PDF转换器", app_name)
            }
        } else if (title == "隐私政策") {
            // The outer else handles isPDFFactory and isQNCAD builds. Everything in this block
            // needs both checks to be false.
            if (!AdUtils.isPDFFactory() && !AdUtils.isQNCAD()) {
                // This variant is matched by comparing the title_name resource with a literal name
                // rather than through AdUtils. Each replace works on the previous result, so a
                // phrase is inserted where the clause-ending search text appears, and one sentence
                // is removed outright.
                if ("转转大师CAD转换器" == resources.getString(R.string.title_name) && AdUtils.isHuaWeiChannel()) {
                    val content = findViewById<TextView>(R.id.acitvity_look_text_content)
                    content.text = getString(R.string.cadzhengce).replace("转转大师CAD转换", app_name).replace("本协议约定王小明与用户之间关于软件或服务的权利义务。如果您有其他问题和建议，请告知我们。", "样例大道1栋").replace("联系电话010-00000001", "联系电话010-00000001\n本《隐私政策》版权由本公司所有，并保留一切对本《隐私政策》解释的权利").replace("条款的约束", "条款的约束。本协议约定甲方示例集团（以下简称“本公司”）与用户之间关于软件或服务的权利义务。“用户”是指注册、登录、使用本服务的个人。本协议可由本公司随时更新，更新后的协议条款一旦公布即代替原来的协议条款，恕不再另行通知，用户可在本公司产品中查阅最新版协议条款。在修改协议条款后，如果用户不接受修改后的条款，请立即停止使用本公司提供的服务，用户继续使用服务将被视为接受修改后的协议。\n我们的主要运营公司基本情况如下：\n（1）甲方示例集团，成立于2013年10月23日，公司地址：样例大道1栋，联系电话010-00000001；如您想更详细了解我们的公司、平台，您可以通过本政策提供的联系方式或本应用内置的联系窗口，与我们取得联系")
                            .replace("我们会将上述信息与您使用其他产品或服务时所提供或产生的信息结合，进行处理与数据分析，针对账号形成用户画像和相关风控记录，\n", "")
                } else if (AdUtils.isCADMaJia(this) && AdUtils.isHuaWeiChannel() && AdUtils.checkTestData()) {
                    val content = findViewById<TextView>(R.id.acitvity_look_text_content)
                    // This variant gets the CAD policy with no rewriting at all.
                    content.text = getString(R.string.cadzhengce)
                } else if ((AdUtils.isPDFMaJia(this) || AdUtils.isPhoneImageGeShiMaJia(this)) && AdUtils.isHuaWeiChannel()) {
                    if ("图片格式转换手机版" == resources.getString(R.string.title_name) && AdUtils.isHuaWeiChannel()) {
                        val content = findViewById<TextView>(R.id.acitvity_look_text_content)
                        content.text = getString(R.string.zhengce).replace("转转大师PDF转换器", app_name).replace("王小明", "甲方示例集团")
                    } else {
                        val content = findViewById<TextView>(R.id.acitvity_look_text_content)
                        // On the vivo channel the next block overwrites this text with the same
                        // two replacements plus one that swaps a sentence for an address.
                        content.text = getString(R.string.cadzhengce).replace("转转大师CAD转换", app_name).replace("王小明", "赵大伟")
                        if (AdUtils.isViVoChannel()) {
                            val content = findViewById<TextView>(R.id.acitvity_look_text_content)
                            content.text = getString(R.string.cadzhengce)
                                    .replace("转转大师CAD转换", app_name)
                                    .replace("王小明", "赵大伟")
                                    .replace("本协议约定赵大伟与用户之间关于软件或服务的权利义务。如果您有其他问题和建议，请告知我们。", "样例大道1栋")
                        }
                    }
                } else if (AdUtils.isImageGeShiMaJia(this)) {
                    val content = findViewById<TextView>(R.id.acitvity_look_text_content)
                    // Swaps the company name, several dates and the phone number in the general
                    // policy.
                    content.text = getString(R.string.zhengce).replace("转转大师PDF转换器", app_name).replace("甲方示例集团", "丙方示例集团").replace("2021年05月24日", "2022年2月21日").replace("2021年10月01日", "2022年3月1日").replace("2013年10月23日", "2021年11月26日").replace("010-00000001", "10000000002")
                } else {
                    val content = findViewById<TextView>(R.id.acitvity_look_text_content)
                    content.text = getString(R.string.zhengce).replace("转转大师PDF转换器", app_name)
                }
            } else {
                val content = findViewById<TextView>(R.id.acitvity_look_text_content)
                // The full paragraph must be replaced before the shorter company-name replacement.
                // Otherwise the company name inside that paragraph would already have changed, and
                // the long search string would no longer match.
                content.text = getString(R.string.zhengce).replace("转转大师PDF转换器", app_name).replace("（1）甲方示例集团，成立于2013年10月23日，公司地址：样例大道1栋，联系电话010-00000001；如您想更详细了解我们的公司、平台，您可以通过本政策提供的联系方式或本应用内置的联系窗口，与我们取得联系。", "（1）乙方示例集团，成立于2018年11月29日，公司地址：样例大道2栋，联系电话10000000003；如您想更详细了解我们的公司、平台，您可以通过本政策提供的联系方式或本应用内置的联系窗口，与我们取得联系。")
                        .replace("样例大道1栋，联系电话010-00000001", "样例大道2栋，联系电话10000000003").replace("甲方示例集团", "乙方示例集团")
                // For isQNCAD the text is rebuilt from the raw resource with the same replacements
                // plus two date swaps, overwriting what was set just above.
                if (AdUtils.isQNCAD()) {
                    val content = findViewById<TextView>(R.id.acitvity_look_text_content)
                    content.text = getString(R.string.zhengce).replace("转转大师PDF转换器", app_name).replace("（1）甲方示例集团，成立于2013年10月23日，公司地址：样例大道1栋，联系电话010-00000001；如您想更详细了解我们的公司、平台，您可以通过本政策提供的联系方式或本应用内置的联系窗口，与我们取得联系。", "（1）乙方示例集团，成立于2018年11月29日，公司地址：样例大道2栋，联系电话10000000003；如您想更详细了解我们的公司、平台，您可以通过本政策提供的联系方式或本应用内置的联系窗口，与我们取得联系。")
                            .replace("样例大道1栋，联系电话010-00000001", "样例大道2栋，联系电话10000000003").replace("甲方示例集团", "乙方示例集团").replace("2021年05月24日", "2022年7月26日").replace("2021年10月01日", "2022年7月31日")
                }
            }
        } else if (title == "注销协议") {
            // The full product name is replaced before the brand word is stripped. Doing it the
            // other way round would shorten the full name first, and the app-name swap would then
            // find nothing to match.
            if (AdUtils.isCADMaJia(this) && AdUtils.isHuaWeiChannel() && AdUtils.checkTestData()) {
                val content = findViewById<TextView>(R.id.acitvity_look_text_content)
                content.text = getString(R.string.logout)
                        .replace("转转大师PDF转换器", app_name).replace("转转大师", "")
            } else if (AdUtils.isPDFMaJia(this) && AdUtils.isHuaWeiChannel() && AdUtils.checkTestData()) {
                val content = findViewById<TextView>(R.id.acitvity_look_text_content)
                content.text = getString(R.string.logout)
                        .replace("转转大师PDF转换器", app_name).replace("转转大师", "")
            } else {
                val content = findViewById<TextView>(R.id.acitvity_look_text_content)
                content.text = getString(R.string.logout).replace("转转大师PDF转换器", app_name)
            }
        }
        // LinkMovementMethod makes link spans in the text respond to taps and lets the TextView
        // scroll.
        val content = findViewById<TextView>(R.id.acitvity_look_text_content)
        content.movementMethod = LinkMovementMethod.getInstance()
    }
}
