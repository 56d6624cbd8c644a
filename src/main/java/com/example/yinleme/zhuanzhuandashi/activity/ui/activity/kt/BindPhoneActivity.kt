/*
 * Lets the user bind a phone number: one button checks the number, requests a code through
 * ApiManage and runs a 60-second countdown on that same button, and another button sends the
 * number and the code to the bind call. On success, the number goes back to the caller as the
 * result. The countdown lives in the time field and an RxJava interval held in subscribe, and each
 * tick on the main thread lowers time and rewrites the label. onCreate reads CountDownManager's
 * time to resume a countdown that was still running, and onDestroy disposes the interval.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.bean.BaseSocketBean
import com.example.yinleme.zhuanzhuandashi.manager.CountDownManager
import com.example.yinleme.zhuanzhuandashi.retrofitService.ApiManage
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class BindPhoneActivity : BaseActivity<BasePresent>() {

    override fun createPresenter(): BasePresent {
        return BasePresent()
    }
    var time=0//代表剩余的秒数
    /**
     * Handle of the running one-second interval, kept so the tick itself and onDestroy can stop
     * it.
     */
    var subscribe:Disposable?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_phone)
        findViewById<View>(R.id.layout_status_height).layoutParams.height = MyUtils.getStatusBarHeight(this)
        //点击返回
        findViewById<ImageView>(R.id.activity_bind_phone_back).setOnClickListener {
            finish()
        }
        // A valid number is "1" followed by exactly ten digits, eleven in all; anything else,
        // including empty input, shows a toast and returns before any request.
        findViewById<TextView>(R.id.activity_bind_phone_getcode).setOnClickListener {
            //点击发送验证码
            if(findViewById<EditText>(R.id.activity_bind_phone_phone).text.toString()==""||
                    !findViewById<EditText>(R.id.activity_bind_phone_phone).text.toString().matches(Regex("^(1)\\d{10}$"))){
                //如果是空字符串或者是号码格式不正确
                MyToastUtils.showToast("请输入正确的手机号!")
                return@setOnClickListener
            }
            //不在倒计时中
            if (findViewById<TextView>(R.id.activity_bind_phone_getcode).text=="发送验证码") {
                //点击获取验证码
                showDialog()
                
                // The button text doubles as the state flag: a code is requested only while the
                // button shows the idle label, so taps during a countdown do nothing. The dialog
                // opened above is closed by getCode's handlers.
                getCode(findViewById<EditText>(R.id.activity_bind_phone_phone).text.toString())
                // Trace: time starts at 60. The first tick after one second makes it 59 and shows
                // "59秒后获取". The sixtieth tick makes it 0, restores the idle label and stops the
                // interval.
                time=60
                //显示倒计时
                findViewById<TextView>(R.id.activity_bind_phone_getcode).text = "${60}秒后获取"
                CountDownManager.getInstance().startCountDown()
                //启动定时器
                subscribe=Observable.interval(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<Long> {
                            //当定时器运行时所做的操作
                            time--
                            if(time>0){
                                //还是需要进行倒计时
                                findViewById<TextView>(R.id.activity_bind_phone_getcode).text = "$time${"秒后获取"}"

                            }else{
                                findViewById<TextView>(R.id.activity_bind_phone_getcode).text ="发送验证码"
                                // Disposing from inside its own callback ends the interval, so no
                                // further ticks run after the label is reset.
                                subscribe?.dispose()
                            }
                        })

            }
        }
        // bind() had no caller: the bind button sends the number and the code typed
        findViewById<TextView>(R.id.activity_bind_phone_ok).setOnClickListener {
            showDialog()
            bind(findViewById<EditText>(R.id.activity_bind_phone_phone).text.toString(), findViewById<EditText>(R.id.activity_bind_phone_code).text.toString())
        }
        //在onCreate的时候恢复未结束的倒计时
        time=CountDownManager.getInstance().time
        // Zero means there is no countdown to resume. Otherwise the label is shown at once, and
        // the same one-second loop as above runs down from the restored value.
        if(time!=0){
            //如果需要使用定时器的话
            findViewById<TextView>(R.id.activity_bind_phone_getcode).text = "$time${"秒后获取"}"
            subscribe=Observable.interval(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<Long> {
                        //当定时器运行时所做的操作
                        time--
                        if(time>0){
                            //还是需要进行倒计时
                            findViewById<TextView>(R.id.activity_bind_phone_getcode).text = "$time${"秒后获取"}"

                        }else{
                            findViewById<TextView>(R.id.activity_bind_phone_getcode).text ="发送验证码"
                            subscribe?.dispose()
                        }
                    })
        }
    }



    /**
     * 获取验证码
     * @param phone
     */
    fun getCode(phone: String) {
        //获取验证码的接口
        ApiManage.getApi().getCode(phone,"bind")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { bean ->
                    dismissDialog()
                    // The server's msg is shown whatever it says; no result code is checked for a
                    // code request.
                    if (bean != null) {
                        MyToastUtils.showToast(bean.msg)
                    }else{
                        MyToastUtils.showToast("服务异常!")
                    }
                }.doOnError{
                    dismissDialog()
                    MyToastUtils.showToast("服务异常!")
                }
                .onErrorReturn {
                    // A failed request is said by the error handler above, then turned into an
                    // empty bean, so the stream ends without an error.
                    BaseSocketBean()
                }
                .subscribe()
    }
    /**
     * 绑定手机号
     * @param phone
     * @param code
     */
    fun bind(phone: String, code: String) {
        ApiManage.getApi().bindPhone(phone,code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn {
                    // Because this sits before doOnNext, a failed request becomes an empty bean
                    // that goes through the code check below. The doOnError further down sees only
                    // errors raised after this point, such as inside doOnNext.
                    BaseSocketBean()
                }
                .doOnNext { bean ->
                    dismissDialog()
                    if (bean != null) {
                        //有数据返回时
                        if(bean.code==1){
                            // Only code 1 counts as success. The bound number goes into the result
                            // intent under "phone" with RESULT_OK, so the screen that started this
                            // one can read it, and then this screen closes.
                            MyToastUtils.showToast("绑定成功!")
                            //返回
                            val intent=Intent()
                            intent.putExtra("phone",phone)
                            setResult(Activity.RESULT_OK,intent)
                            finish()
                        }else{
                            MyToastUtils.showToast(bean.msg)
                        }
                    }else{
                        MyToastUtils.showToast("服务异常!")
                    }
                }.doOnError{
                    dismissDialog()
                    MyToastUtils.showToast("服务异常!")
                }
                .subscribe()


    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the interval so its ticks no longer rewrite views of a destroyed screen; the next
        // onCreate takes the time to resume from CountDownManager.
        if(subscribe!=null&&!subscribe!!.isDisposed){
            //如果定时器指向不是null，且当前的定时器可用，就停止这个定时器
            subscribe?.dispose()
            subscribe=null
        }
    }
}
