/*
 * Serves as the shared base for screens that use a presenter. onCreate registers the activity with
 * EventBus and ActivityCollector, builds its presenter through createPresenter and styles the
 * status bar, and onDestroy undoes each of those steps. It also provides a loading dialog and a
 * set of hint dialogs. Each dialog is cached in its own field and re-inflated on every show, and
 * they steer guests and members toward login or OpenVipActivity using limits and prices held in
 * static App fields. Phone or WeChat login runs startLogin or startWxLogin, which store the token
 * in App and SPUtils. They then call getInFor, which loads the profile into App statics and posts
 * refresh events, and getPackeList, which loads the package prices and size limits that the hint
 * dialogs display.
 */
package com.example.yinleme.zhuanzhuandashi.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.yinleme.zhuanzhuandashi.App;
import com.example.yinleme.zhuanzhuandashi.R;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.LookTextActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.OpenVipActivity;
import com.example.yinleme.zhuanzhuandashi.bean.BaseSocketBean;
import com.example.yinleme.zhuanzhuandashi.bean.LoginBean;
import com.example.yinleme.zhuanzhuandashi.bean.MyBean;
import com.example.yinleme.zhuanzhuandashi.bean.PackageListBean;
import com.example.yinleme.zhuanzhuandashi.event.BaseEvent;
import com.example.yinleme.zhuanzhuandashi.event.FilesEvent;
import com.example.yinleme.zhuanzhuandashi.event.MyEvent;
import com.example.yinleme.zhuanzhuandashi.event.OpenVipEvent;
import com.example.yinleme.zhuanzhuandashi.event.WXLoginEvent;
import com.example.yinleme.zhuanzhuandashi.manager.ActivityCollector;
import com.example.yinleme.zhuanzhuandashi.manager.AdUtils;
import com.example.yinleme.zhuanzhuandashi.manager.CountDownManager;
import com.example.yinleme.zhuanzhuandashi.manager.MyAlertDialogManager;
import com.example.yinleme.zhuanzhuandashi.manager.YouMengManager;
import com.example.yinleme.zhuanzhuandashi.retrofitService.ApiManage;
import com.example.yinleme.zhuanzhuandashi.utils.MyLogUtils;
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils;
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Mvp-基类Activity
 */
public abstract class BaseActivity<P extends BasePresent> extends AppCompatActivity {
    /**
     * Process-wide App object taken in onCreate. It supplies the token, whose emptiness marks a
     * guest throughout the dialogs, the channel string and the messaging API used for WeChat
     * login.
     */
    public App mApp;
    /**
     * Built by createPresenter in onCreate. It may be null, so onDestroy checks it before calling
     * unSubscribe.
     */
    public P mvpPresenter;
    protected String mDeviceId;
    /**
     * Loading dialog, created on the first showDialog and reused afterwards. The user cannot
     * cancel it, so it closes only through dismissDialog, which the network callbacks call when a
     * request ends.
     */
    private AlertDialog dlg;
    /**
     * Login sheet, reused across shows. getInFor dismisses it after a successful profile load, and
     * that is how a completed login closes the sheet.
     */
    private AlertDialog loginDlg;
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Default SPUtils store. This class writes the keys token, userid, isLogin, isVip and
     * isconvertsuccess to it.
     */
    public SPUtils spUtils = SPUtils.getInstance();
    /**
     * Seconds left before another verification code may be requested. Both countdown tickers in
     * showloginDialog decrement this one field, and it is reseeded from CountDownManager each time
     * the login sheet opens.
     */
    private int time = 0;
    /**
     * Ticker that currently drives the countdown label. It disposes itself when time reaches zero;
     * otherwise the login sheet's dismiss listener disposes it.
     */
    Disposable subscribe = null;
    /**
     * Shared by showSizeHintDialog and showSizeHintDialog2, so whichever ran last decides the
     * content. The next show replaces the layout and listeners.
     */
    private AlertDialog sizeHintDlg;
    /**
     * Shared in the same way by showNumberHintDialog and showNumberHintDialog1.
     */
    private AlertDialog numberDlg;
    /**
     * Used only by showPiLiangHintDialog2.
     */
    private AlertDialog piliangDlg;
    /**
     * Decryption prompt. It inflates the same layout as piliangDlg but is a separate dialog
     * object, so both can exist at once.
     */
    private AlertDialog decodeDlg;
    private AlertDialog pageDlg;
    private AlertDialog vipHintDlg;
    private AlertDialog huiYuanDlg;
    private static AlertDialog dialog;

    /**
     * Order matters here. mApp is set before createPresenter runs, and initWindows runs last.
     * initWindows reads the first child of the content frame, so if no layout has been set yet
     * that child is null and its fitsSystemWindows step is skipped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Every live instance registers, so an event such as WXLoginEvent reaches all open
        // subclasses. onDestroy unregisters so that the bus drops its reference to a finished
        // activity.
        EventBus.getDefault().register(this);
        mApp = App.getApp();
        // Tracked so that closeApp can finish every open screen; onDestroy removes the entry.
        ActivityCollector.addActivity(this);
        mvpPresenter = createPresenter();
        initWindows();

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Teardown mirrors onCreate. It stops event delivery first, then lets the presenter drop its
     * subscriptions, then removes this activity from ActivityCollector and from
     * MyAlertDialogManager.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mvpPresenter != null) {
            mvpPresenter.unSubscribe();
        }
        ActivityCollector.removeActivity(this);
        MyAlertDialogManager.getInstance().remove(this);
    }

    /**
     * Called once from onCreate. The result is stored in mvpPresenter and may be null for screens
     * without a presenter.
     */
    protected abstract P createPresenter();
    private boolean mHasShowDownloadActive = false;
    private boolean mIsLoaded = false;

    /**
     * Shows a blocking loading spinner. The dialog object is built once and kept. When the
     * activity is finishing, nothing is shown, because a dialog window needs the live window token
     * of its activity.
     */
    public void showDialog() {
        if (dlg == null) {
            dlg = new AlertDialog.Builder(this).create();
        }
        if (!this.isFinishing()) {
            // The custom layout is applied after show() because AlertDialog installs its own
            // content when it is first shown, and that would replace a layout set earlier. Every
            // dialog in this class follows the same show-then-setContentView order.
            dlg.show();
            dlg.setCanceledOnTouchOutside(false);
            dlg.setCancelable(false);
            Window window = dlg.getWindow();
            window.setContentView(R.layout.dialog_loading_app);
            window.setBackgroundDrawableResource(R.color.transparency);
            // Clearing these two flags lets views in the custom layout take focus and raise the
            // soft keyboard, which the login sheet's text fields rely on. Every dialog here
            // repeats this step.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

            ImageView imageView = window.findViewById(R.id.loading);
            // The animated image bypasses Glide's memory cache and uses the same drawable as its
            // placeholder, so the spinner area is filled while Glide prepares the image.
            RequestOptions options = new RequestOptions().skipMemoryCache(true).placeholder(R.drawable.load22);
            Glide.with(this).load(R.drawable.load22).apply(options).into(imageView);

            // Each show sets a new listener that replaces the previous one. On dismiss it strips
            // every image source from the view, so the cached dialog does not keep the animated
            // drawable.
            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    imageView.setImageBitmap(null);
                    imageView.setBackground(null);
                    imageView.setImageDrawable(null);
                    imageView.setImageResource(0);
                }
            });
        }
    }

    /**
     * 登录框
     */

    public void showloginDialog() {
        // Opens the login sheet at the bottom of the screen. setContentView inflates a fresh
        // layout on every show, so all views are looked up again, listeners are rebound and the
        // phone-login section returns to its layout defaults each time.
        if (loginDlg == null) {
            loginDlg = new AlertDialog.Builder(this).create();
        }
        loginDlg.show();
        // Unlike the loading dialog, this sheet closes on an outside tap or back press. Either one
        // runs the dismiss listener set at the end, which stops the ticker.
        loginDlg.setCanceledOnTouchOutside(true);
        Window window = loginDlg.getWindow();
        window.setContentView(R.layout.dialog_login);
        // Bottom gravity, zero decor padding and MATCH_PARENT width make the sheet span the full
        // width along the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.horizontalMargin = 0;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(R.color.transparency);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        ImageView dialog_login_exit = window.findViewById(R.id.dialog_login_exit);
        TextView dialog_login_phonelogin = window.findViewById(R.id.dialog_login_phonelogin);
        LinearLayout dialog_login_weixinlogin = window.findViewById(R.id.dialog_login_weixinlogin);
        EditText dialog_login_phonelogin_phone = window.findViewById(R.id.dialog_login_phonelogin_phone);
        LinearLayout dialog_login_phonelogin_code = window.findViewById(R.id.dialog_login_phonelogin_code);
        TextView dialog_login_phonelogin_ok = window.findViewById(R.id.dialog_login_phonelogin_ok);
        EditText dialog_login_phonelogin_code_text = window.findViewById(R.id.dialog_login_phonelogin_code_text);
        TextView dialog_login_phonelogin_getcode = window.findViewById(R.id.dialog_login_phonelogin_getcode);
        TextView dialog_login_phonelogin_xieyi = window.findViewById(R.id.dialog_login_phonelogin_xieyi);
        TextView dialog_login_title_text = window.findViewById(R.id.dialog_login_title_text);
        TextView dialog_login_phonelogin_zhengce = window.findViewById(R.id.dialog_login_phonelogin_zhengce);
        CheckBox dialog_login_phonelogin_xieyi_ok = window.findViewById(R.id.dialog_login_phonelogin_xieyi_ok);
        dialog_login_title_text.setText(getResources().getString(R.string.title_name) + " 专业·安全·可靠");
        // CountDownManager is a singleton, so a countdown started in one sheet keeps running after
        // the sheet closes, and reopening the sheet in this or another activity resumes from the
        // seconds left. For example, if it reports 40, the label reads 40 seconds at once and the
        // ticker below restores the send-code text after 40 ticks.
        time = CountDownManager.getInstance().getTime();
        if (time != 0) {
            // The label shows the seconds left at once, so a tap before the first tick, which
            // comes after one second, sends no second code. The ticker observes on the main
            // thread because it updates a view.
            dialog_login_phonelogin_getcode.setText(time + "秒后获取");
            subscribe = Observable.interval(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Counts down by one per tick. At zero the label returns to the
                            // send-code text, which is what re-enables the get-code button, and
                            // the ticker stops itself.
                            time--;
                            if (time > 0) {
                                dialog_login_phonelogin_getcode.setText(time + "秒后获取");
                            } else {
                                dialog_login_phonelogin_getcode.setText("发送验证码");
                                subscribe.dispose();
                            }
                        }
                    });
        }
        dialog_login_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginDlg.dismiss();
            }
        });
        // Switches the sheet to phone mode by revealing the phone, code and confirm views and
        // hiding both entry buttons. Nothing switches back within the same show.
        dialog_login_phonelogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_login_phonelogin_code.setVisibility(View.VISIBLE);
                dialog_login_phonelogin_phone.setVisibility(View.VISIBLE);
                dialog_login_phonelogin_ok.setVisibility(View.VISIBLE);
                dialog_login_phonelogin.setVisibility(View.GONE);
                dialog_login_weixinlogin.setVisibility(View.GONE);
            }
        });
        // Both links open LookTextActivity, and the title extra is the only input passed from
        // here.
        dialog_login_phonelogin_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, LookTextActivity.class);
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }
        });
        dialog_login_phonelogin_zhengce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, LookTextActivity.class);
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }
        });
        // WeChat login first requires the agreement box and then an installed WeChat client. It
        // sends an authorization request with the userinfo scope and a fixed state string, then
        // closes the sheet. Login continues only when wxLogin receives a WXLoginEvent carrying a
        // code.
        dialog_login_weixinlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    if (dialog_login_phonelogin_xieyi_ok.isChecked()) {
                        if (!mApp.getMsgApi().isWXAppInstalled()) {
                            MyToastUtils.showToast("您还未安装微信客户端!");
                            return;
                        }
                        final SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state = "ufile_wx_login";
                        mApp.getMsgApi().sendReq(req);
                        loginDlg.dismiss();
                    } else {
                        MyToastUtils.showToast("请先同意协议内容");
                    }
            }
        });
        // The get-code button's own label acts as its state. A request goes out only while the
        // label reads the send-code text, so taps during a countdown are ignored. The phone check
        // accepts exactly eleven digits starting with 1, so ten digits or a leading 2 get the
        // toast.
        dialog_login_phonelogin_getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!dialog_login_phonelogin_xieyi_ok.isChecked()) {
                    MyToastUtils.showToast("请先同意协议内容");
                    return;
                }

                if (TextUtils.isEmpty(dialog_login_phonelogin_phone.getText().toString()) || !dialog_login_phonelogin_phone.getText().toString().matches("^(1)\\d{10}$")) {
                    MyToastUtils.showToast("请输入正确的手机号!");
                } else {
                    if (dialog_login_phonelogin_getcode.getText().toString().equals("发送验证码")) {
                        // Focus moves to the code field, the request is fired, and the 60-second
                        // countdown starts both here and in CountDownManager. The countdown runs
                        // whether or not the request succeeds, because getCode reports its outcome
                        // only as a toast.
                        dialog_login_phonelogin_code_text.requestFocus();
                        getCode(dialog_login_phonelogin_phone.getText().toString());
                        time = 60;
                        dialog_login_phonelogin_getcode.setText("60秒后获取");
                        CountDownManager.getInstance().startCountDown();
                        subscribe = Observable.interval(1, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) throws Exception {
                                        time--;
                                        if (time > 0) {
                                            dialog_login_phonelogin_getcode.setText(time + "秒后获取");
                                        } else {
                                            dialog_login_phonelogin_getcode.setText("发送验证码");
                                            subscribe.dispose();
                                        }
                                    }
                                });
                    }
                }
            }
        });

        // Confirm repeats the agreement and phone checks and requires a non-empty code, then shows
        // the loading dialog. Either startLogin's failure branches or getInFor's callback
        // dismisses it.
        dialog_login_phonelogin_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dialog_login_phonelogin_xieyi_ok.isChecked()) {
                    MyToastUtils.showToast("请先同意协议内容");
                    return;
                }

                if (TextUtils.isEmpty(dialog_login_phonelogin_phone.getText().toString()) || !dialog_login_phonelogin_phone.getText().toString().matches("^(1)\\d{10}$")) {
                    MyToastUtils.showToast("请输入正确的手机号!");
                } else {
                    if (TextUtils.isEmpty(dialog_login_phonelogin_code_text.getText().toString())) {
                        MyToastUtils.showToast("请输入验证码!");
                    } else {
                        showDialog();
                        startLogin(dialog_login_phonelogin_phone.getText().toString(), dialog_login_phonelogin_code_text.getText().toString());
                    }
                }
            }
        });
        // Stops the label ticker so it no longer updates views of a closed sheet. CountDownManager
        // keeps its own count, which the next show picks up.
        loginDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (subscribe != null) {
                    if (!subscribe.isDisposed()) {
                        subscribe.dispose();
                    }
                }
            }
        });
    }

    /**
     * 文件超过大小提示框
     */
    public void showSizeHintDialog() {
        // Warns that a file is larger than the current user may convert. Guests, marked by an
        // empty token, see App.youkelimit and a login link; logged-in users see App.userlimit. The
        // dialog can be closed only through its buttons.
        if (sizeHintDlg == null) {
            sizeHintDlg = new AlertDialog.Builder(BaseActivity.this).create();
        }
        sizeHintDlg.show();
        sizeHintDlg.setCanceledOnTouchOutside(false);
        sizeHintDlg.setCancelable(false);
        Window window = sizeHintDlg.getWindow();
        window.setContentView(R.layout.dialog_size_hint);
        window.setBackgroundDrawableResource(R.color.transparency);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView dialog_size_hint_open = window.findViewById(R.id.dialog_size_hint_open);
        TextView dialog_size_hint_text = window.findViewById(R.id.dialog_size_hint_text);
        ImageView dialog_size_hint_cancel = window.findViewById(R.id.dialog_size_hint_cancel);
        LinearLayout dialog_size_hint_login_text = window.findViewById(R.id.dialog_size_hint_login_text);
        // The login link closes this dialog before opening the login sheet, so the two never
        // stack.
        dialog_size_hint_login_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sizeHintDlg.dismiss();
                showloginDialog();
            }
        });
        if (TextUtils.isEmpty(mApp.getToken())) {
            // Html.fromHtml turns the br tag into a line break; every hint dialog here builds its
            // two-line text this way.
            dialog_size_hint_text.setText(Html.fromHtml("您的文件大小已超过" + App.youkelimit + "M<br />需要开通会员才能继续转换"));
            dialog_size_hint_login_text.setVisibility(View.VISIBLE);
        } else {
            dialog_size_hint_text.setText(Html.fromHtml("您的文件大小已超过" + App.userlimit + "M<br />需要开通会员才能继续转换"));
        }
        dialog_size_hint_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sizeHintDlg.dismiss();
            }
        });
        dialog_size_hint_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sizeHintDlg.dismiss();
                Intent intent = new Intent(BaseActivity.this, OpenVipActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Member variant that picks the required tier by comparing sizeLong, in bytes, with
     * App.WeekSize and App.yearSize, which getPackeList stores in megabytes. Both must parse as
     * integers, or parseInt throws before anything is shown.
     */
    public void showSizeHintDialog2(long sizeLong) {
        if (sizeHintDlg == null) {
            sizeHintDlg = new AlertDialog.Builder(BaseActivity.this).create();
        }
        sizeHintDlg.show();
        sizeHintDlg.setCanceledOnTouchOutside(false);
        sizeHintDlg.setCancelable(false);
        Window window = sizeHintDlg.getWindow();
        window.setContentView(R.layout.dialog_size_hint);
        window.setBackgroundDrawableResource(R.color.transparency);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView dialog_size_hint_open = window.findViewById(R.id.dialog_size_hint_open);
        TextView dialog_size_hint_text = window.findViewById(R.id.dialog_size_hint_text);
        ImageView dialog_size_hint_cancel = window.findViewById(R.id.dialog_size_hint_cancel);
        // Limits are converted to bytes with int arithmetic, which stays exact only for limits
        // below 2048 MB. With limits of 50 and 200 the thresholds are 52,428,800 and 209,715,200
        // bytes: a 100 MB file (104,857,600) takes this branch and a 300 MB file takes the next
        // one. A file at or below the first threshold, or exactly at the second, reaches the last
        // branch.
        if (sizeLong > Integer.parseInt(App.WeekSize) * 1024 * 1024 && sizeLong < Integer.parseInt(App.yearSize) * 1024 * 1024) {
            dialog_size_hint_text.setText(Html.fromHtml("您的文件大小已超过" + App.Viplimit + "M<br />需要升级到年度及以上会员才能继续转换"));
        } else if (sizeLong > Integer.parseInt(App.yearSize) * 1024 * 1024) {
            dialog_size_hint_text.setText(Html.fromHtml("您的文件大小已超过" + App.Viplimit + "M<br />需要升级到超级会员才能继续转换"));
        } else {
            dialog_size_hint_text.setText(Html.fromHtml("您的文件大小已超过" + App.Viplimit + "M<br />u需要升级到年度及以上会员才能继续转换"));
        }
        // Every branch quotes App.Viplimit, the member's own size limit that getInFor parses from
        // the profile; only the required tier in the wording differs.
        dialog_size_hint_open.setText("立即升级");
        dialog_size_hint_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sizeHintDlg.dismiss();
            }
        });
        dialog_size_hint_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sizeHintDlg.dismiss();
                Intent intent = new Intent(BaseActivity.this, OpenVipActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 次数超过限制提示框
     */
    public void showNumberHintDialog() {
        // Tells a member that the daily conversions are used up, quoting App.vipName and
        // App.VipDayCiShu, which getInFor fills from the member profile.
        if (numberDlg == null) {
            numberDlg = new AlertDialog.Builder(BaseActivity.this).create();
        }
        numberDlg.show();
        numberDlg.setCanceledOnTouchOutside(false);
        numberDlg.setCancelable(false);
        Window window = numberDlg.getWindow();
        window.setContentView(R.layout.dialog_size_hint);
        window.setBackgroundDrawableResource(R.color.transparency);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView dialog_size_hint_open = window.findViewById(R.id.dialog_size_hint_open);
        TextView dialog_size_hint_text = window.findViewById(R.id.dialog_size_hint_text);
        ImageView dialog_size_hint_cancel = window.findViewById(R.id.dialog_size_hint_cancel);
        dialog_size_hint_open.setText("立即升级");
        if (App.vipName.contains("季")) {
            dialog_size_hint_text.setText(Html.fromHtml(App.vipName + "每天可免费转换" + App.VipDayCiShu + "份文档<br />如需转换更多文档，请升级到高级会员"));
        } else {
            dialog_size_hint_text.setText(Html.fromHtml(App.vipName + "每天可免费转换" + App.VipDayCiShu + "份文档<br />如需转换更多文档，请升级到高级会员"));
        }
        dialog_size_hint_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numberDlg.dismiss();
            }
        });
        dialog_size_hint_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numberDlg.dismiss();
                Intent intent = new Intent(BaseActivity.this, OpenVipActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Same dialog object and layout as showNumberHintDialog, but the message quotes num as the
     * conversions left today; for example, num 2 reports 2 remaining.
     */
    public void showNumberHintDialog1(int num) {
        if (numberDlg == null) {
            numberDlg = new AlertDialog.Builder(BaseActivity.this).create();
        }
        numberDlg.show();
        numberDlg.setCanceledOnTouchOutside(false);
        numberDlg.setCancelable(false);
        Window window = numberDlg.getWindow();
        window.setContentView(R.layout.dialog_size_hint);
        window.setBackgroundDrawableResource(R.color.transparency);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView dialog_size_hint_open = window.findViewById(R.id.dialog_size_hint_open);
        TextView dialog_size_hint_text = window.findViewById(R.id.dialog_size_hint_text);
        ImageView dialog_size_hint_cancel = window.findViewById(R.id.dialog_size_hint_cancel);
        dialog_size_hint_open.setText("立即升级");
            dialog_size_hint_text.setText(Html.fromHtml("今日剩余转换次数：" + num + "次<br />如需转换更多文档，请升级到高级会员"));
        dialog_size_hint_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numberDlg.dismiss();
            }
        });
        dialog_size_hint_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numberDlg.dismiss();
                Intent intent = new Intent(BaseActivity.this, OpenVipActivity.class);
                startActivity(intent);
            }
        });
    }


    /**
     * 解密提示框
     */
    public void showDecodeHintDialog(String str, View.OnClickListener decode_start, View.OnClickListener one) {
        // Shows the decryption prompt, or another notice when str is given. str is rendered as
        // HTML, and its wording selects the controls. Text containing 会员 relabels the action
        // button and shows guests the login link, and text that also contains 非会员 adds the
        // one-page button instead of the spacer. Because 非会员 contains 会员, such text passes both
        // checks.
        if (decodeDlg == null) {
            decodeDlg = new AlertDialog.Builder(BaseActivity.this).create();
        }
        decodeDlg.show();
        decodeDlg.setCanceledOnTouchOutside(false);
        decodeDlg.setCancelable(false);
        Window window = decodeDlg.getWindow();
        window.setContentView(R.layout.dialog_piliang_hint);
        window.setBackgroundDrawableResource(R.color.transparency);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView dialog_piliang_hint_open = window.findViewById(R.id.dialog_piliang_hint_open);
        TextView dialog_piliang_hint_text = window.findViewById(R.id.dialog_piliang_hint_text);
        ImageView dialog_piliang_hint_cancel = window.findViewById(R.id.dialog_piliang_hint_cancel);
        TextView dialog_piliang_hint_one = window.findViewById(R.id.dialog_piliang_hint_one);
        View dialog_piliang_hint_jianju = window.findViewById(R.id.dialog_piliang_hint_jianju);
        LinearLayout dialog_piliang_hint_login_text = window.findViewById(R.id.dialog_piliang_hint_login_text);
        dialog_piliang_hint_open.setText("确定");
        // With no message, the built-in decryption explanation is shown at 12 dp with only the
        // spacer visible, and the action button keeps the 确定 label.
        if (TextUtils.isEmpty(str)) {
            dialog_piliang_hint_jianju.setVisibility(View.VISIBLE);
            dialog_piliang_hint_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            dialog_piliang_hint_text.setText(Html.fromHtml("PDF加密文档需要输入文档密码后才能解密。<br />解密后可永久去除原PDF文件中的各种限制，<br />如PDF无法打印、无法复制等都可以解决。"));
        } else {
            dialog_piliang_hint_text.setText(Html.fromHtml(str));
            if (str.contains("会员")) {
                if (TextUtils.isEmpty(mApp.getToken())) {
                    dialog_piliang_hint_login_text.setVisibility(View.VISIBLE);
                }
                if (str.contains("非会员")) {
                    dialog_piliang_hint_one.setVisibility(View.VISIBLE);
                } else {
                    dialog_piliang_hint_jianju.setVisibility(View.VISIBLE);
                }
                dialog_piliang_hint_open.setText("立即开通");
            } else {
                dialog_piliang_hint_jianju.setVisibility(View.VISIBLE);
            }
            // The one-page label is set for any non-empty message, but the button shows only on
            // the 非会员 path above.
            dialog_piliang_hint_one.setText("免费转换一页");
        }
        dialog_piliang_hint_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decodeDlg.dismiss();
            }
        });
        dialog_piliang_hint_login_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showloginDialog();
                decodeDlg.dismiss();
            }
        });
        // Either callback may be null. When one is present, it runs before the dialog is
        // dismissed.
        dialog_piliang_hint_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (decode_start != null) {
                    decode_start.onClick(v);
                }
                decodeDlg.dismiss();
            }
        });
        dialog_piliang_hint_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (one != null) {
                    one.onClick(v);
                }
                decodeDlg.dismiss();
            }
        });
    }


    /**
     * 批量转换水印拆分解密
     *
     */
    public void showPiLiangHintDialog2(String tag, View.OnClickListener piliang) {
        // Tells the user that the feature named by tag is for yearly and higher members. The
        // wording is about upgrading when App.isVip is 1 and about signing up otherwise. Guests
        // also get the login link, and the tag 批量转换 reveals the extra button.
        if (piliangDlg == null) {
            piliangDlg = new AlertDialog.Builder(BaseActivity.this).create();
        }
        piliangDlg.show();
        piliangDlg.setCanceledOnTouchOutside(false);
        piliangDlg.setCancelable(false);
        Window window = piliangDlg.getWindow();
        window.setContentView(R.layout.dialog_piliang_hint);
        window.setBackgroundDrawableResource(R.color.transparency);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView dialog_piliang_hint_open = window.findViewById(R.id.dialog_piliang_hint_open);
        TextView dialog_piliang_hint_text = window.findViewById(R.id.dialog_piliang_hint_text);
        ImageView dialog_piliang_hint_cancel = window.findViewById(R.id.dialog_piliang_hint_cancel);
        LinearLayout dialog_piliang_hint_login_text = window.findViewById(R.id.dialog_piliang_hint_login_text);
        TextView dialog_piliang_hint_one = window.findViewById(R.id.dialog_piliang_hint_one);
        if (TextUtils.isEmpty(mApp.getToken())) {
            dialog_piliang_hint_login_text.setVisibility(View.VISIBLE);
        }
        if ("批量转换".equals(tag)) {
            dialog_piliang_hint_one.setVisibility(View.VISIBLE);
        }
        // App.isVip is a string that getInFor copies from the profile, so it must be non-null when
        // this runs.
        if (App.isVip.equals("1")) {
            dialog_piliang_hint_text.setText(Html.fromHtml("年度及以上会员可使用" + tag + "<br />如需" + tag + "请升级会员"));
            dialog_piliang_hint_open.setText("立即升级");
        } else {
            dialog_piliang_hint_text.setText(Html.fromHtml("年度及以上会员可使用" + tag + "<br />如需" + tag + "请开通会员"));
            dialog_piliang_hint_open.setText("立即开通");
        }

        dialog_piliang_hint_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                piliangDlg.dismiss();
            }
        });
        dialog_piliang_hint_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                piliangDlg.dismiss();
                Intent intent = new Intent(BaseActivity.this, OpenVipActivity.class);
                startActivity(intent);
            }
        });

        // The extra button's label comes from the layout. If it mentions 登录, the tap opens login;
        // otherwise it runs piliang, which is called without a null check. Callers that pass 批量转换
        // therefore need a non-null piliang unless the label mentions 登录.
        dialog_piliang_hint_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog_piliang_hint_one.getText().toString().contains("登录")){
                    showloginDialog();
                }else {
                    piliang.onClick(v);
                }
                piliangDlg.dismiss();
            }
        });
        // Closes this dialog first, then opens the login sheet.
        dialog_piliang_hint_login_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                piliangDlg.dismiss();
                showloginDialog();
            }
        });
    }
    /**
     * vip提示框
     */
    public void showVipHintDialog(String tag) {
        // Bottom sheet that compares the free, weekly and yearly limits before offering
        // membership. Weektitle, WeekSize, WeekNumber, HintViplimit and WeekPrice come from
        // getPackeList, and youkelimit and userlimit are read from App as they stand. Before a
        // package load succeeds, the sheet shows whatever App already held. tag names the feature
        // that triggered the sheet and is reported when the user heads to OpenVipActivity.
        if (vipHintDlg == null) {
            vipHintDlg = new AlertDialog.Builder(BaseActivity.this).create();
        }
        vipHintDlg.show();
        vipHintDlg.setCanceledOnTouchOutside(true);
        Window window = vipHintDlg.getWindow();
        window.setContentView(R.layout.dialog_vip_hint);
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.horizontalMargin = 0;
        window.setAttributes(lp);
        window.setBackgroundDrawableResource(R.color.transparency);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        ImageView dialog_vip_hint_exit = window.findViewById(R.id.dialog_vip_hint_exit);
        TextView dialog_vip_hint_login = window.findViewById(R.id.dialog_vip_hint_login);

        TextView dialog_vip_hint_open = window.findViewById(R.id.dialog_vip_hint_open);
        TextView dialog_vip_hint_ad = window.findViewById(R.id.dialog_vip_hint_ad);

        TextView dialog_vip_hint_text = window.findViewById(R.id.dialog_vip_hint_text);
        TextView dialog_vip_hint_year_size = window.findViewById(R.id.dialog_vip_hint_year_size);
        TextView dialog_vip_hint_week_size = window.findViewById(R.id.dialog_vip_hint_week_size);
        TextView dialog_vip_hint_week_number = window.findViewById(R.id.dialog_vip_hint_week_number);
        TextView dialog_vip_hint_file_size = window.findViewById(R.id.dialog_vip_hint_file_size);
        TextView dialog_vip_hint_title = window.findViewById(R.id.dialog_vip_hint_title);
        TextView dialog_vip_hint_hutong = window.findViewById(R.id.dialog_vip_hint_hutong);
        TextView dialog_vip_hint_hutong_hint = window.findViewById(R.id.dialog_vip_hint_hutong_hint);

        TextView dialog_vip_hint_year_shuiyin = window.findViewById(R.id.dialog_vip_hint_year_shuiyin);
        TextView dialog_vip_hint_year_piliang = window.findViewById(R.id.dialog_vip_hint_year_piliang);
        TextView dialog_vip_hint_year_hebing = window.findViewById(R.id.dialog_vip_hint_year_hebing);

        TextView dialog_vip_hint_week_name = window.findViewById(R.id.dialog_vip_hint_week_name);
        TextView dialog_vip_hint_size_text = window.findViewById(R.id.dialog_vip_hint_size_text);

        // These rows describe the weekly-class package that getPackeList selected, and the
        // file-size row quotes the guest limit.
        dialog_vip_hint_week_name.setText(App.Weektitle);
        dialog_vip_hint_week_size.setText("≤" + App.WeekSize + "M");
        dialog_vip_hint_week_number.setText(App.WeekNumber);
        dialog_vip_hint_file_size.setText("≤" + App.youkelimit + "M");

        dialog_vip_hint_title.setText(getResources().getString(R.string.title_name) + " 专业·安全·可靠");

        if (mApp.getAppChannel().contains("other")) {
            dialog_vip_hint_hutong.setVisibility(View.GONE);
            dialog_vip_hint_hutong_hint.setVisibility(View.GONE);
        }
        // The two AdUtils checks only change which membership perks are listed; the first also
        // hides the file-size row.
        if (AdUtils.isImageGeShiMaJia(BaseActivity.this)) {
            dialog_vip_hint_year_shuiyin.setVisibility(View.GONE);
            dialog_vip_hint_year_hebing.setVisibility(View.GONE);
            dialog_vip_hint_file_size.setVisibility(View.GONE);
            dialog_vip_hint_year_piliang.setVisibility(View.VISIBLE);
        }
        if (AdUtils.isPhoneImageGeShiMaJia(BaseActivity.this)) {
            dialog_vip_hint_year_shuiyin.setVisibility(View.GONE);
            dialog_vip_hint_year_hebing.setVisibility(View.GONE);
            dialog_vip_hint_year_piliang.setVisibility(View.VISIBLE);
        }
        // With isNoVideo the body text is replaced. For the three PDF-to-Office tags under
        // isOnePage it quotes App.OtherFreePage free pages; otherwise it uses the vip_hint_text1
        // string.
        if (AdUtils.isNoVideo()) {
            if (AdUtils.isOnePage(BaseActivity.this)) {
                if (tag.equals("pdftoppt") || tag.equals("pdftoword") || tag.equals("pdftoexcel")) {
                    dialog_vip_hint_text.setText(Html.fromHtml("非会员免费转换" + App.OtherFreePage + "页文件<br />如需继续转换，请先开通会员哦~"));
                } else {
                    dialog_vip_hint_text.setText(getResources().getString(R.string.vip_hint_text1));
                }
            } else {
                dialog_vip_hint_text.setText(getResources().getString(R.string.vip_hint_text1));
            }
        }
        // The ad button is hidden when neither stimulate value is normal, and shown when at least
        // one is normal and isNoVideo is false. With one normal value and isNoVideo true, it keeps
        // its layout visibility.
        if (!"normal".equals(AdUtils.ANDRIOD_STIMULATE_2) && !"normal".equals(AdUtils.ANDRIOD_STIMULATE_1)) {
            dialog_vip_hint_ad.setVisibility(View.GONE);
        } else if (!AdUtils.isNoVideo()) {
            dialog_vip_hint_ad.setVisibility(View.VISIBLE);
        }
        TextView dialog_vip_hint_zhuanhuancishu = window.findViewById(R.id.dialog_vip_hint_zhuanhuancishu);
        TextView dialog_vip_hint_wenjiandaxiao = window.findViewById(R.id.dialog_vip_hint_wenjiandaxiao);
        TextView dialog_vip_hint_wenjiandaxiaovip = window.findViewById(R.id.dialog_vip_hint_wenjiandaxiaovip);
        TextView dialog_vip_hint_imagehebingcishu = window.findViewById(R.id.dialog_vip_hint_imagehebingcishu);
        TextView dialog_vip_hint_pdfhebingcishu = window.findViewById(R.id.dialog_vip_hint_pdfhebingcishu);
        // Under isNoVideo the three count rows read at most one time each.
        if (AdUtils.isNoVideo()) {
            dialog_vip_hint_zhuanhuancishu.setText("≤1次");
            dialog_vip_hint_imagehebingcishu.setText("≤1次");
            dialog_vip_hint_pdfhebingcishu.setText("≤1次");
        }
        dialog_vip_hint_wenjiandaxiao.setText("≤" + App.userlimit + "M");
        dialog_vip_hint_wenjiandaxiaovip.setText("≤" + App.HintViplimit + "M");
        LinearLayout dialog_vip_hint_login_text = window.findViewById(R.id.dialog_vip_hint_login_text);
        LinearLayout dialog_vip_hint_login_layout = window.findViewById(R.id.dialog_vip_hint_login_layout);
        // The login prompt appears only for guests, judged by an empty token.
        if (TextUtils.isEmpty(mApp.getToken())) {
            dialog_vip_hint_login_text.setVisibility(View.VISIBLE);
        } else {
            dialog_vip_hint_login_text.setVisibility(View.GONE);
        }
        // The price is wrapped in a red font tag, which Html.fromHtml turns into a colored span.
        // For example, a WeekPrice of 9.9 ends the label in a red 9.9元.
        Spanned html = Html.fromHtml("开通会员，低至<font color=\"#FF0000\">" + App.WeekPrice + "元</font>");
        dialog_vip_hint_open.setText(html);
        // The label set just above contains 会员, so a tap reports the tag through YouMengManager
        // and opens OpenVipActivity. The sheet closes either way.
        dialog_vip_hint_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog_vip_hint_open.getText().toString().contains("会员")) {
                    YouMengManager.getInstance().sendVipHintToVip(BaseActivity.this, tag);
                    Intent intent = new Intent(BaseActivity.this, OpenVipActivity.class);
                    startActivity(intent);
                } else {
                    showloginDialog();
                }

                vipHintDlg.dismiss();
            }
        });
        // The whole login row reacts only for guests; once a token exists, taps on it do nothing.
        dialog_vip_hint_login_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(mApp.getToken())) {
                    showloginDialog();
                    vipHintDlg.dismiss();
                }
            }
        });
        dialog_vip_hint_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vipHintDlg.dismiss();
            }
        });
        dialog_vip_hint_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showloginDialog();
                vipHintDlg.dismiss();
            }
        });

        // The ad button leaves the sheet open and only calls getAdPanDuan.
        dialog_vip_hint_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAdPanDuan();
            }
        });
        vipHintDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * 页数限制超过限制提示框
     */
    public void showOnePageDialog(int SCAN) {
        // Notice for page trials. SCAN 0 means the free trials are used up and hides the free
        // button; any other value, negatives included, shows the one-page message with the free
        // button visible.
        if (pageDlg == null) {
            pageDlg = new AlertDialog.Builder(BaseActivity.this).create();
        }
        pageDlg.show();
        pageDlg.setCanceledOnTouchOutside(false);
        pageDlg.setCancelable(false);
        Window window = pageDlg.getWindow();
        window.setContentView(R.layout.dialog_page_hint);
        window.setBackgroundDrawableResource(R.color.transparency);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView dialog_page_hint_open = window.findViewById(R.id.dialog_page_hint_open);
        TextView dialog_page_hint_text = window.findViewById(R.id.dialog_page_hint_text);
        ImageView dialog_page_hint_close = window.findViewById(R.id.dialog_page_hint_close);
        TextView dialog_page_hint_free = window.findViewById(R.id.dialog_page_hint_free);
        dialog_page_hint_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageDlg.dismiss();
                showloginDialog();
            }
        });

        if (SCAN == 0) {
            dialog_page_hint_text.setText(("免费试转次数已用完，开通会员享受更多权限"));
            dialog_page_hint_free.setVisibility(View.GONE);
        } else {
            dialog_page_hint_text.setText("非会员部分功能可试转1页，开通会员畅享更多权限");
            dialog_page_hint_free.setVisibility(View.VISIBLE);
        }

        dialog_page_hint_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageDlg.dismiss();
            }
        });
        // The open button closes this notice before starting OpenVipActivity.
        dialog_page_hint_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageDlg.dismiss();
                Intent intent = new Intent(BaseActivity.this, OpenVipActivity.class);
                startActivity(intent);
            }
        });
        dialog_page_hint_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    //开通会员提示框
    public void showHuiYuanDialog() {
        // Bottom prompt to open membership. It closes only through its two buttons, and the open
        // button starts OpenVipActivity before dismissing.
        if (huiYuanDlg == null) {
            huiYuanDlg = new AlertDialog.Builder(BaseActivity.this).create();
        }
        huiYuanDlg.show();
        huiYuanDlg.setCanceledOnTouchOutside(false);
        huiYuanDlg.setCancelable(false);
        Window window = huiYuanDlg.getWindow();
        // Gravity is set on the window before the layout is applied; the window keeps it across
        // setContentView.
        window.setGravity(Gravity.BOTTOM);
        window.setContentView(R.layout.dialog_huiyuan_hint);
        window.setBackgroundDrawableResource(R.color.transparency);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView dialog_huiyuan_open = window.findViewById(R.id.dialog_huiyuan_open);
        ImageView dialog_huiyuan_hint_close = window.findViewById(R.id.dialog_huiyuan_hint_close);
        dialog_huiyuan_hint_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                huiYuanDlg.dismiss();
            }
        });
        dialog_huiyuan_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseActivity.this, OpenVipActivity.class);
                startActivity(intent);
                huiYuanDlg.dismiss();
            }
        });
    }

    private void getAdPanDuan() {
        if (AdUtils.initAd1Success) {
            int temp = new Random().nextInt(2);
            if (temp == 0) {
                "normal".equals(AdUtils.ANDRIOD_STIMULATE_1);
            } else {
                "normal".equals(AdUtils.ANDRIOD_STIMULATE_2);
            }
        } else {
            "normal".equals(AdUtils.ANDRIOD_STIMULATE_2);
        }
    }

    /**
     * Closes the loading dialog only if it exists and is showing. That lets any network callback
     * call it, including getCode, which never shows it. Any exception from dismiss, such as one
     * for a window already detached from the window manager, is dropped.
     */
    public void dismissDialog() {
        try {
            if (dlg != null) {
                if (dlg.isShowing()) {
                    dlg.dismiss();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 沉浸式状态栏
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void initWindows() {
        // Makes the status bar see-through. On Lollipop and newer, unless MyUtils reports a screen
        // exception, it applies system UI flags and colors the status bar directly. On KitKat it
        // uses a translucent status bar plus a colored view of status-bar height. Older versions
        // are left unchanged.
        Window window = getWindow();

        int color = getResources().getColor(R.color.transparency);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && !MyUtils.isPhoneScreenException()) {//5.0及以上
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Base system UI flags, swapped for a different set when the device has a navigation
            // bar.
            int statusBarFlag = 9216;
            if (MyUtils.checkDeviceHasNavigationBar(this)) {
                statusBarFlag = 11266;
            }

            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(statusBarFlag);
            if (MyUtils.checkDeviceHasNavigationBar(this)) {
                // With a navigation bar, any later visibility change, such as the system revealing
                // the bars, makes the listener reapply fixed flags. The SDK is at least Lollipop
                // in this branch, so the KitKat check always passes and the second value is the
                // one applied.
                decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        int uiOptions = 11267;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            uiOptions = 15362;
                        }
                        window.getDecorView().setSystemUiVisibility(uiOptions);
                    }
                });
            }

            // setStatusBarColor takes effect only while the window draws system bar backgrounds,
            // so the flag is added first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            ViewGroup mContentView = (ViewGroup) this.findViewById(Window.ID_ANDROID_CONTENT);
            // If no layout has been set yet, the content frame has no child and this padding step
            // is skipped.
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                //注意不是设置ContentView的FitsSystemWindows, 而是设置ContentView的第一个子View
                mChildView.setFitsSystemWindows(true);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat cannot color the status bar directly, so the bar is made translucent and a
            // colored view is placed under it.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            ViewGroup mContentView = (ViewGroup) this.findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                //注意不是设置ContentView的FitsSystemWindows, 而是设置ContentView的第一个子View
                mChildView.setFitsSystemWindows(true);
            }

            //获取到状态栏高度
            int statusBarHeight = MyUtils.getStatusBarHeight();
            // The extra view is exactly the status-bar height, so it fills the strip behind the
            // translucent bar with the chosen color. It is appended after the existing layout in
            // the content frame.
            View statusBarView = new View(this);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    statusBarHeight);
            statusBarView.setLayoutParams(lp);
            //设置状态栏颜色
            statusBarView.setBackgroundColor(color);
            //添加 statusBarView 到布局中
            mContentView.addView(statusBarView);
        }
    }



    /**
     * 电源管理，可让app在后台工作
     */
    @SuppressLint("InvalidWakeLockTag")
    private void acquireWakeLock() {
        if (null == wakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "PostLocationService");
            if (null != wakeLock) {
                wakeLock.acquire();
            }
        }
    }

    @SuppressLint("InvalidWakeLockTag")
    private void releaseWakeLock() {
        if (null != wakeLock) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void baseEvent(BaseEvent baseEvent) {

    }
    /**
     * 强制退出app
     */
    public static void closeApp(){
        // Finishes every activity that ActivityCollector tracks, then kills the process.
        // System.exit runs only if the process is still alive after the kill.
        ActivityCollector.finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);//退出虚拟机
    }

    /**
     * 隐藏虚拟按键
     */
    public void hideBottomUIMenu() {
        // Before API 19 it hides the navigation bar; from 19 on it uses sticky immersive
        // mode, so the bars return only briefly after a swipe.
        if(Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            // On these versions only the navigation bar is hidden, and it comes back on the next
            // touch.
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // FULLSCREEN hides the status bar as well, so this call hides both bars, not only the
            // navigation bar.
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    protected boolean isAcquireWakeLock() {
        return true;
    }

    /**
     * 动态UI
     */
    public GradientDrawable getGradientDrawable(float[] position, String str) {
        // Builds a solid rectangle with per-corner radii. position follows
        // GradientDrawable.setCornerRadii: eight pixel values giving an x and y radius for the
        // top-left, top-right, bottom-right and bottom-left corners, so {20,20,20,20,0,0,0,0}
        // rounds only the top corners. str must be a color string that Color.parseColor accepts,
        // such as #FF5722, or it throws IllegalArgumentException.
        GradientDrawable drawable = new GradientDrawable();//创建drawable
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(position);
        drawable.setColor(Color.parseColor(str));
        return drawable;

    }

    /**
     * Despite the parameter name, the argument is in dp. ConvertUtils scales it by screen density,
     * so 10 at density 3.0 returns 30 pixels. pxTosp and spTopx convert in the directions their
     * ConvertUtils calls name.
     */
    public int dpTopx(int px) {
        return ConvertUtils.dp2px(px);
    }
    public int pxTosp(int px) {
        return ConvertUtils.px2sp(px);
    }
    public int spTopx(int px) {
        return ConvertUtils.sp2px(px);
    }
    /**
     * Hides the soft keyboard when the window is attached. If no view has focus, getCurrentFocus()
     * returns null, the call throws and the catch drops the exception, so nothing happens.
     */
    public void hidden() {
        View view = getWindow().peekDecorView();//获得到视图
        if (null != view) {//判断窗口
            if (null != view.getWindowToken()) {//判断ID
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//获得输入法需要的服务
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);//关闭软键盘显示

                } catch (Exception e) {

                }

            }
        }
    }
    /**
     * Requests a verification code for phone with the fixed purpose register, running on the io
     * scheduler and delivering results on the main thread. onErrorReturn turns any request failure
     * into an empty BaseSocketBean, so failures also reach doOnNext and toast its message.
     * doOnError below sees only exceptions thrown inside doOnNext.
     */
    private void getCode(String phone) {
    ApiManage.getApi().getCode(phone,"register")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(new Function<Throwable, BaseSocketBean>() {
                @Override
                public BaseSocketBean apply(@NonNull Throwable throwable) throws Exception {
                    return new BaseSocketBean();
                }
            })
            .doOnNext(new Consumer<BaseSocketBean>() {
                @Override
                public void accept(BaseSocketBean baseSocketBean) throws Exception {
                    dismissDialog();
                    if (baseSocketBean != null) {
                        MyToastUtils.showToast(baseSocketBean.getMsg());
                    } else {
                        MyToastUtils.showToast("服务异常!");
                    }
                }
            })
            .doOnError(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    dismissDialog();
                    MyToastUtils.showToast("服务异常!");
                }
            })
            .subscribe();
}

//验证码登录
    private void startLogin(String phone, String code) {
        // Phone-code login. The package field is empty when the running package is the default one
        // and holds the package name otherwise. A code of 1 with user info stores the token and
        // user id in App and SPUtils and leaves getInFor to close the loading dialog. Every other
        // outcome closes it here with a toast.
        String appPackageName = "com.example.yinleme.zhuanzhuandashi".equals(AppUtils.getAppPackageName())?"": AppUtils.getAppPackageName();
        ApiManage.getApi().getLoginInfor(phone, code, mApp.getAppChannel(),appPackageName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Function<Throwable, LoginBean>() {
                    @Override
                    public LoginBean apply(@NonNull Throwable throwable) throws Exception {
                        return new LoginBean();
                    }
                })
                .doOnNext(new Consumer<LoginBean>() {
                    @Override
                    public void accept(LoginBean loginBean) throws Exception {
                        // A network failure arrives here as a fresh LoginBean from onErrorReturn
                        // and goes through the same code checks.
                        if (loginBean != null) {
                            if (loginBean.getCode() == 1) {
                                if (loginBean.getData() != null && loginBean.getData().getUserInfo() != null) {
                                    App.getApp().setToken(loginBean.getData().getUserInfo().getToken());
                                    App.getApp().setUserId(loginBean.getData().getUserInfo().getUser_id());
                                    spUtils.put("token", loginBean.getData().getUserInfo().getToken());
                                    spUtils.put("userid", loginBean.getData().getUserInfo().getUser_id());
                                    // The login_register analytics event fires only on the first
                                    // successful login, because the isLogin flag is set alongside
                                    // it and this class never clears it.
                                    if (!spUtils.getBoolean("isLogin", false)) {
                                        spUtils.put("isLogin", true);
                                        MobclickAgent.onEvent(BaseActivity.this, "login_register");
                                    }

                                    // Channels containing either of these two names also send a
                                    // __register event that carries the user id.
                                    if (mApp.getAppChannel().contains("头条") || mApp.getAppChannel().contains("百度信息流")) {
                                        Map<String, String> map = new HashMap<>();
                                        map.put("userid", loginBean.getData().getUserInfo().getUser_id());
                                        MobclickAgent.onEvent(BaseActivity.this, "__register", map);
                                    }
                                    // Guest conversions are merged into the account once; the
                                    // flag is cleared when the sync succeeds, so the next login
                                    // does not sync again.
                                    if (spUtils.getBoolean("isconvertsuccess")) {
                                        syncunData();
                                    }
                                    // getPackeList reads the token from mApp, so setToken above
                                    // must run before it.
                                    getInFor(loginBean.getData().getUserInfo().getToken());
                                    getPackeList();
                                } else {
                                    dismissDialog();
                                    MyToastUtils.showToast("登录异常!");
                                }
                            } else {
                                // A non-success code closes the loading dialog and shows the
                                // server's own message.
                                dismissDialog();
                                MyToastUtils.showToast(loginBean.getMsg());
                            }
                        } else {
                            dismissDialog();
                            MyToastUtils.showToast("服务异常!");
                        }
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissDialog();
                        MyToastUtils.showToast("服务异常!");
                    }
                })
                .subscribe();
    }
    /**
     * WeChat login using the code that wxLogin received, sent with the type wechat. After the
     * request, the handling matches startLogin step for step, so a change to the success path
     * belongs in both methods.
     */
    private void startWxLogin(String code) {
        String appPackageName = "com.example.yinleme.zhuanzhuandashi".equals(AppUtils.getAppPackageName())?"": AppUtils.getAppPackageName();
        ApiManage.getApi().getWxLoginInfor(code, "wechat", mApp.getAppChannel(),appPackageName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Function<Throwable, LoginBean>() {
                    @Override
                    public LoginBean apply(@NonNull Throwable throwable) throws Exception {
                        return new LoginBean();
                    }
                })
                .doOnNext(new Consumer<LoginBean>() {
                    @Override
                    public void accept(LoginBean loginBean) throws Exception {
                        MyLogUtils.testLog("loginBean1==" + loginBean.getMsg());
                        MyLogUtils.testLog("loginBean2==" + loginBean.getCode());
                        if (loginBean != null) {
                            if (loginBean.getCode() == 1) {
                                if (loginBean.getData() != null&& loginBean.getData().getUserInfo() != null) {
                                    App.getApp().setToken(loginBean.getData().getUserInfo().getToken());
                                    App.getApp().setUserId(loginBean.getData().getUserInfo().getUser_id());
                                    spUtils.put("token", loginBean.getData().getUserInfo().getToken());
                                    spUtils.put("userid", loginBean.getData().getUserInfo().getUser_id());
                                    if (!spUtils.getBoolean("isLogin", false)) {
                                        spUtils.put("isLogin", true);
                                        MobclickAgent.onEvent(BaseActivity.this, "login_register");
                                    }
                                    if (mApp.getAppChannel().contains("头条") || mApp.getAppChannel().contains("百度信息流")) {
                                        Map<String, String> map = new HashMap<>();
                                        map.put("userid", loginBean.getData().getUserInfo().getUser_id());
                                        MobclickAgent.onEvent(BaseActivity.this, "__register", map);
                                    }
                                    if (spUtils.getBoolean("isconvertsuccess")) {
                                        syncunData();
                                    }
                                    getInFor(loginBean.getData().getUserInfo().getToken());
                                    getPackeList();
                                } else {
                                    dismissDialog();
                                    MyToastUtils.showToast("登录异常!");
                                }
                            } else {
                                dismissDialog();
                                MyToastUtils.showToast(loginBean.getMsg());
                            }
                        } else {
                            dismissDialog();
                            MyToastUtils.showToast("服务异常!");
                        }
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissDialog();
                        MyToastUtils.showToast("服务异常!");
                    }
                })
                .subscribe();
    }
    /**
     * Loads the profile for token and copies it into App statics that the dialogs and other
     * screens read. An error whose text contains 401 becomes a bean with code 401. Any other
     * failure becomes an empty bean, which falls to the last branch and toasts its message.
     */
    private void getInFor(String token) {
        ApiManage.getApi().getMy(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Function<Throwable, MyBean>() {
                    @Override
                    public MyBean apply(@NonNull Throwable throwable) throws Exception {
                        MyBean myBean = new MyBean();
                        if (throwable.toString().contains("401")) {
                            myBean.setCode(401);
                        }
                        return myBean;
                    }
                })
                .doOnNext(new Consumer<MyBean>() {
                    @Override
                    public void accept(MyBean myBean) throws Exception {
                        // The loading dialog that the login methods left open closes here on every
                        // outcome.
                        dismissDialog();
                        if (myBean != null) {
                            if (myBean.getCode() == 1) {
                                // Plain profile fields are copied for every user. The membership
                                // name, limits and expiry text below are set only when isvip is 1,
                                // so for other users they keep their earlier values.
                                App.isVip = myBean.getData().getIsvip();
                                App.vip_type = myBean.getData().getVip_type();
                                App.vip_times = myBean.getData().getVip_times();
                                App.free_times = myBean.getData().getFree_times();
                                App.name = myBean.getData().getNickname();
                                App.head = myBean.getData().getAvatar();
                                App.mobile = myBean.getData().getMobile();
                                App.buySingPack = myBean.getData().getHave_singleday_package();
                                spUtils.put("isVip",  App.isVip);
                                if ("1".equals(App.isVip)) {
                                    if (myBean.getData().getVip() != null) {
                                        App.goodsName = myBean.getData().getVip().getName();
                                        App.vipName = myBean.getData().getVip().getName();
                                    } else {
                                        // A member with no vip package is labeled as buying per
                                        // use, and vipName is left unchanged.
                                        App.goodsName = ("按次购买");
                                    }
                                    if (myBean.getData().getVip() != null) {
                                        if (myBean.getData().getVip().getPackage_auth() != null) {
                                            // Package limits arrive as strings. parseInt throws on
                                            // non-numeric text, which ends this callback before
                                            // the events below are posted and runs doOnError
                                            // instead.
                                            App.Viplimit = Integer.parseInt(myBean.getData().getVip().getPackage_auth().getFile_maxsize());
                                            App.VipDayCiShu = Integer.parseInt(myBean.getData().getVip().getPackage_auth().getFile_limit_num());
                                            App.VipShuiYin = Integer.parseInt(myBean.getData().getVip().getPackage_auth().getHave_watermark());
                                            App.VipHeBing = Integer.parseInt(myBean.getData().getVip().getPackage_auth().getTable_merge());
                                            App.VipPiLiang = Integer.parseInt(myBean.getData().getVip().getPackage_auth().getBatch_process());
                                        }
                                    }
                                    if (myBean.getData().getVip() != null && "1".equals(App.vip_type)) {
                                        String endTime = myBean.getData().getVip().getExptime();
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                        // exptime is in seconds, hence the multiplication into
                                        // milliseconds. For example, 86400 becomes 86,400,000 ms,
                                        // one day past the epoch, which is formatted as yyyy-MM-dd
                                        // in the device time zone and followed by the expiry
                                        // suffix.
                                        String stringTime = TimeUtils.millis2String(Long.valueOf(myBean.getData().getVip().getExptime()) * 1000L, simpleDateFormat);
                                        stringTime += "到期";
                                        App.vipTime = endTime;
                                        App.vipTimeText = stringTime;
                                    } else {
                                        // Members whose vip_type is not 1 get a red
                                        // remaining-count text built from vip_times instead of a
                                        // date.
                                        App.vipTimeText = "会员：<font color=\"#FB4F4B\">剩余" + App.vip_times + "次</font>";
                                    }
                                }
                                // The sheet closes and the events are posted only after App holds
                                // the new values, so subscribers that read App see the logged-in
                                // state.
                                if (loginDlg != null) {
                                    loginDlg.dismiss();
                                }
                                EventBus.getDefault().post(new FilesEvent());
                                EventBus.getDefault().post(new MyEvent("login",App.goodsName));
                                EventBus.getDefault().post(new OpenVipEvent("login"));
                                MyToastUtils.showToast("登录成功!");
                            } else if (myBean.getCode() == 401) {
                                // A 401 clears the token in memory and in storage, and the
                                // dialogs' empty-token checks then treat the user as a guest.
                                mApp.setToken("");
                                spUtils.put("token", "");
                                MyToastUtils.showToast("请重新登录!");
                            } else {
                                MyToastUtils.showToast(myBean.getMsg());
                            }
                        } else {
                            MyToastUtils.showToast("服务异常!");
                        }
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissDialog();
                        MyToastUtils.showToast("服务异常!");
                    }
                })
                .subscribe();
    }


    /**
     * Fetches the membership packages and stores display values in App statics. Entries named 周会员,
     * 月度会员 or 季度会员 all write the same Week fields, so the last such entry in list order wins. For
     * example, a list with 周会员 followed by 季度会员 leaves the 季度会员 values.
     */
    private void getPackeList() {
        String appPackageName = "com.example.yinleme.zhuanzhuandashi".equals(AppUtils.getAppPackageName())?"": AppUtils.getAppPackageName();
        ApiManage.getApi().getPackageList(mApp.getToken(), mApp.getAppChannel(),appPackageName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<PackageListBean>() {
                    @Override
                    public void accept(PackageListBean packageListBean) throws Exception {
                        if (packageListBean != null) {
                            if (packageListBean.getCode() == 1 &&packageListBean.getData() != null && packageListBean.getData().size() > 0) {
                                List<PackageListBean.Data> data = packageListBean.getData();
                                for (int i = 0; i < data.size(); i++) {
                                    if ("周会员".equals(data.get(i).getName()) || "月度会员".equals(data.get(i).getName()) || "季度会员".equals(data.get(i).getName())) {
                                        App.WeekPrice = data.get(i).getMoney();//价格
                                        // A file limit of 0 is shown as unlimited; otherwise 5,
                                        // for example, becomes 5份/日.
                                        if ("0".equals(data.get(i).getFile_limit_num())) {
                                            App.WeekNumber = "无限制";
                                        } else {
                                            App.WeekNumber = data.get(i).getFile_limit_num() + "份/日";
                                        }
                                        App.WeekSize = data.get(i).getFile_maxsize();//文件大小
                                        App.WeekDay = data.get(i).getExptime_text();//日期
                                        App.Weektitle = data.get(i).getName();//标题
                                    } else if ("超级会员".equals(data.get(i).getName())) {
                                        App.cjYaer = data.get(i).getExptime_text();
                                        App.cjSize = data.get(i).getFile_maxsize();
                                    } else if ("年度会员".equals(data.get(i).getName())) {
                                        App.yearSize = data.get(i).getFile_maxsize();//文件大小
                                        App.yeartime =  data.get(i).getExptime_text();
                                        // Integer.valueOf throws on non-numeric text. The same
                                        // size string is also kept in yearSize for
                                        // showSizeHintDialog2.
                                        App.HintViplimit = Integer.valueOf(data.get(i).getFile_maxsize());
                                    }
                                }
                            }
                        }
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    // doOnError sits before onErrorReturn, so it sees the failure. It schedules a
                    // full new attempt 10 seconds later on the main looper, and each failed
                    // attempt schedules the next, with no limit.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getPackeList();
                            }
                        }, 10000);
                    }
                })
                .onErrorReturn(new Function<Throwable, PackageListBean>() {
                    @Override
                    public PackageListBean apply(@NonNull Throwable throwable) throws Exception {
                        return new PackageListBean();
                    }
                })
                .subscribe();
    }

    /**
     * Every live BaseActivity receives each WXLoginEvent. Delivery happens on the main thread, one
     * subscriber after another, so the first to see a new code records it in App.wxCode and starts
     * the login, and the rest find it equal and skip. App.wxCode must be non-null for this check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxLogin(WXLoginEvent wxLoginEvent) {
        if (!App.wxCode.equals(wxLoginEvent.getCode())) {
            App.wxCode = wxLoginEvent.getCode();
            showDialog();
            startWxLogin(wxLoginEvent.getCode());
        }
    }
    /**
     * Sends the device IMEI and clears isconvertsuccess only on code 1. A failure becomes an empty
     * bean, so the flag stays set and the next successful login tries again.
     */
    private void syncunData() {
        ApiManage.getApi().syncunLogin(mApp.getImei())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(new Function<Throwable, BaseSocketBean>() {
                    @Override
                    public BaseSocketBean apply(@NonNull Throwable throwable) throws Exception {
                        return new BaseSocketBean();
                    }
                })
                .doOnNext(new Consumer<BaseSocketBean>() {
                    @Override
                    public void accept(BaseSocketBean baseSocketBean) throws Exception {
                        if (baseSocketBean.getCode() == 1) {
                            spUtils.put("isconvertsuccess", false);
                        }
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                })
                .subscribe();
    }
    public void cancelData() {

    }
}
