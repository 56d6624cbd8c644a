/*
 * Shows the user's profile screen, built from string extras passed in the starting Intent plus the
 * user id from mApp. onCreate copies the extras into fields, fills the name, id, membership text
 * and button labels, then calls checkVipName with packName to choose the header background, text
 * colours and tag icon. Tapping the phone row opens BindPhoneActivity with request code 10002, and
 * onActivityResult writes the returned number back into that row. The exit button clears the
 * stored login state and App's static membership fields, posts MyEvent("exit"), and closes the
 * screen; a PersonalInForEvent delivered on the main thread also closes it.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.event.MyEvent
import com.example.yinleme.zhuanzhuandashi.event.PersonalInForEvent
import com.example.yinleme.zhuanzhuandashi.manager.AdUtils
import com.example.yinleme.zhuanzhuandashi.utils.ImageLoadUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PersonalInforActivity  : BaseActivity<BasePresent>(){

    override fun createPresenter(): BasePresent? {
        return  BasePresent();
    }

    /**
     * These defaults hold only until onCreate, which overwrites every one of these fields from the
     * Intent extra with the same key.
     */
    var name: String = "立即登录";
    var  isVip: String = "0"
    var vipTimeText: String = "您尚不是会员"
    var head: String = ""
    var  phone: String = ""
    var  packName: String =""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_infor);
        // Sizes the placeholder view to the status bar height so the content below starts under
        // the status bar.
        findViewById<View>(R.id.layout_status_height).getLayoutParams().height = MyUtils.getStatusBarHeight(this)





        name = intent.getStringExtra("name");
         isVip = intent.getStringExtra("isVip");
         vipTimeText = intent.getStringExtra("vipTimeText");
         // vipTime is declared further down the class and is filled here along with the rest.
         vipTime = intent.getStringExtra("vipTime");
         head = intent.getStringExtra("head");
         phone  = intent.getStringExtra("phone");
         packName =intent.getStringExtra("packName");

        findViewById<TextView>(R.id.activity_personal_infor_id).setText(name)
        findViewById<TextView>(R.id.activity_personal_infor_uid_text).setText(mApp.getUserId_2())

        // When AdUtils.isMaJia() and AdUtils.checkTestData() both return true, the whole head
        // layout is hidden, though its fields are still filled below.
        if(AdUtils.isMaJia()&& AdUtils.checkTestData()){
            findViewById<LinearLayout>(R.id.activity_personal_head_layout_all).visibility =View.GONE
        }
        if(AdUtils.isCADMaJia(this)&& AdUtils.checkTestData() ){
            // Under the isCADMaJia condition, the default not-a-member text is replaced by a
            // welcome line. Any other text is parsed as HTML, so vipTimeText may carry markup such
            // as font colours.
            if("您尚不是会员".equals(vipTimeText)){
                findViewById<TextView>(R.id.activity_personal_infor_vip).setText("欢迎使用")
            }else{
                findViewById<TextView>(R.id.activity_personal_infor_vip).setText(Html.fromHtml(vipTimeText))
            }
        }else{
            findViewById<TextView>(R.id.activity_personal_infor_vip).setText(Html.fromHtml(vipTimeText))

        }
        // isVip is compared as the exact string "1". Any other value, such as "0" or "", gives the
        // open-membership label instead of the renew label.
        if ("1"==(isVip)){
            findViewById<TextView>(R.id.activity_personal_infor_openvip).setText("续费会员")
        }else{
            findViewById<TextView>(R.id.activity_personal_infor_openvip).setText("开通会员")
        }

        // Runs after the texts are set and only restyles them: colours, header background and tag
        // icon.
        checkVipName(packName)



        ImageLoadUtils.loadCircleCropImage(head, findViewById(R.id.activity_personal_infor_head), R.drawable.head_icon);
        findViewById<ImageView>(R.id.activity_personal_infor_back).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        // A non-empty phone is shown as is. An empty one shows the red bind-phone label that the
        // row's click handler looks for.
        if(!(phone.length<=0)){
            findViewById<TextView>(R.id.activity_personal_infor_phone_text).setText(phone)
        }else{
            findViewById<TextView>(R.id.activity_personal_infor_phone_text).setText(Html.fromHtml("<font color=\"#FF5563\">绑定手机</font>"))
        }
        // The weixin row always shows the red unbound label and gets no click handler in this
        // class.
        findViewById<TextView>(R.id.activity_personal_infor_weixin_text).setText(Html.fromHtml("<font color=\"#FF5563\">绑定微信</font>"))


        findViewById<LinearLayout>(R.id.activity_personal_infor_phone).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // Html.fromHtml returns styled text whose toString() drops the font tag, so an
                // unbound row reads exactly "绑定手机" and matches. Once a number is shown, the tap
                // does nothing.
                if(findViewById<TextView>(R.id.activity_personal_infor_phone_text).text.toString()== "绑定手机"){
                    var intent  = Intent(this@PersonalInforActivity, BindPhoneActivity::class.java)
                    // 10002 must match the request code checked in onActivityResult, or the bound
                    // number will not be written back.
                    startActivityForResult(intent,10002);
                }else{

                }
            }
        })

        findViewById<TextView>(R.id.activity_personal_infor_openvip).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var intent = Intent(this@PersonalInforActivity, OpenVipActivity::class.java);
                startActivity(intent)
            }
        })
        // log out: clear the stored login state and notify other screens
        findViewById<TextView>(R.id.activity_personal_infor_exit).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                    // Clears the login state in memory through mApp and in the persisted spUtils
                    // store, so both report logged-out after this.
                    mApp.setToken("")
                    mApp.setUserId("0")
                    spUtils.put("token", "");
                    spUtils.put("userid", "");
                    spUtils.put("isVip", "");

                    // Resets App's static user fields to the same defaults this class uses,
                    // including the not-a-member text.
                    App.isVip = "0"
                    App.vip_type = "0"
                    App.vip_times= "0"
                    App.free_times = "0"
                    App.name = ""
                    App.head = ""
                    App.vipTime = ""
                    App.vipTimeText = "您尚不是会员"
                    App.mobile = ""
                     App.bitmaps = mutableListOf()

                      // Viplimit goes back to 100 and the other counters to 0.
                      App.Viplimit = 100
                      App.VipDayCiShu= 0
                      App.VipShuiYin= 0
                      App.VipHeBing= 0
                      App.VipPiLiang= 0
                // Posting before finish() lets any subscribers update for the logout while this
                // screen closes.
                EventBus.getDefault().post(MyEvent("exit",""))
                    finish()
            }
        })
        findViewById<TextView>(R.id.activity_personal_infor_zhuxiao).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var intent  = Intent(this@PersonalInforActivity,LogOutActivity::class.java );
                startActivity(intent)
            }
        })

        

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for the bind-phone request updates the row. If the result
        // carries no "phone" extra, the row is set to null text and no longer matches the bind
        // label.
        if (requestCode == 10002 && resultCode == RESULT_OK) {
            findViewById<TextView>(R.id.activity_personal_infor_phone_text).setText(data?.getStringExtra("phone"))
        }
    }

    /**
     * Runs on the main thread, so finish() is called on the UI thread whichever thread posted the
     * event.
     */
    @Subscribe(threadMode =ThreadMode.MAIN)
    fun mainEvent(mainEvent : PersonalInForEvent){
        finish()
    }
    var vipTime :String = "" //会员到期时间

    /**
     * The first matching substring wins, in this order: 周, 年, 超级, 登录, then the default. For
     * example, "超级年会员" contains 年 and gets the year style, not the super style. The first three
     * branches show the tag icon unless the isCADMaJia condition holds, but they set the
     * background and colours either way.
     */
    fun checkVipName(name : String) {
        if (name.contains("周")) {
            // The tag ImageView is left untouched here, so it keeps whatever visibility it has in
            // the layout.
            if(AdUtils.isCADMaJia(this)&& AdUtils.checkTestData() ){

            }else{
                findViewById<ImageView>(R.id.activity_personal_infor_tag).visibility = View.VISIBLE;
                findViewById<ImageView>(R.id.activity_personal_infor_tag).setImageDrawable(ActivityCompat.getDrawable(this, R.drawable.my_week_vip_iocn))
            }

            findViewById<LinearLayout>(R.id.activity_personal_head_layout).background = ActivityCompat.getDrawable(this, R.drawable.my_week_vip_bg)
            findViewById<TextView>(R.id.activity_personal_infor_vip).setTextColor(Color.parseColor("#FFFFFF"))
            findViewById<TextView>(R.id.activity_personal_infor_id).setTextColor(Color.parseColor("#143B5A"))
            //年会员
        } else if (name.contains("年")) {
            if(AdUtils.isCADMaJia(this)&& AdUtils.checkTestData() ){
            }else{
                findViewById<ImageView>(R.id.activity_personal_infor_tag).visibility = View.VISIBLE;
                findViewById<ImageView>(R.id.activity_personal_infor_tag).setImageDrawable(ActivityCompat.getDrawable(this, R.drawable.my_year_vip_icon))
            }


            // The year style uses brown text on the year background, one shade for the membership
            // text and another for the name.
            findViewById<LinearLayout>(R.id.activity_personal_head_layout).background = ActivityCompat.getDrawable(this, R.drawable.my_year_vip_bg)
            findViewById<TextView>(R.id.activity_personal_infor_vip).setTextColor(Color.parseColor("#864108"))
            findViewById<TextView>(R.id.activity_personal_infor_id).setTextColor(Color.parseColor("#874705"))
        }else if (name.contains("超级")) {
            if(AdUtils.isCADMaJia(this)&& AdUtils.checkTestData() ){

            }else{
                findViewById<ImageView>(R.id.activity_personal_infor_tag).visibility = View.VISIBLE;
                findViewById<ImageView>(R.id.activity_personal_infor_tag).setImageDrawable(ActivityCompat.getDrawable(this, R.drawable.my_sup_vip_icon))
            }

            findViewById<LinearLayout>(R.id.activity_personal_head_layout).background = ActivityCompat.getDrawable(this, R.drawable.my_sup_vip_bg)
            findViewById<TextView>(R.id.activity_personal_infor_vip).setTextColor(Color.parseColor("#FBDEC3"))
            findViewById<TextView>(R.id.activity_personal_infor_id).setTextColor(Color.parseColor("#FBDEC3"))
        } else if(name.contains("登录")){
            findViewById<ImageView>(R.id.activity_personal_infor_tag).visibility = View.GONE;
            findViewById<LinearLayout>(R.id.activity_personal_head_layout).background = ActivityCompat.getDrawable(this, R.drawable.my_user_bg_icon)
            findViewById<TextView>(R.id.activity_personal_infor_vip).setTextColor(Color.parseColor("#9094A6"))
            findViewById<TextView>(R.id.activity_personal_infor_id).setTextColor(Color.parseColor("#382E25"))
        }  else{
            findViewById<ImageView>(R.id.activity_personal_infor_tag).visibility = View.GONE;
            findViewById<LinearLayout>(R.id.activity_personal_head_layout).background = ActivityCompat.getDrawable(this, R.drawable.my_user_bg_icon)
            findViewById<TextView>(R.id.activity_personal_infor_vip).setTextColor(Color.parseColor("#9094A6"))
            findViewById<TextView>(R.id.activity_personal_infor_id).setTextColor(Color.parseColor("#382E25"))
        }
    }
}
