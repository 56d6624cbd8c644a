/*
 * Hosts the app's four bottom tabs as fragments kept in one map, and switches between them with
 * hide/show through a single transaction helper driven by a RadioGroup whose button ids differ
 * between two layout variants chosen from AdUtils flags. On creation it restores the saved token
 * and starts network requests whose results are copied into static fields on App: config limits,
 * package prices and the user's VIP state. onResume runs at most one silent update check per
 * calendar day, which can download, MD5-verify and install a newer APK. Image picking for format
 * conversion or compression goes through a bottom dialog, a one-time storage permission request
 * and PictureSelector request codes handled in onActivityResult. EventBus MainEvent messages
 * refresh user info after payment, toggle the unread dot or wipe the login state, and the back key
 * needs two presses within two seconds to exit.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.example.yinleme.zhuanzhuandashi.App;
import com.example.yinleme.zhuanzhuandashi.R;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.ImageGeShiActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.LookTextActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.PdfCompressActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.TbsWebviewActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.fragment.kt.AllIconFragment;
import com.example.yinleme.zhuanzhuandashi.activity.ui.fragment.kt.FilesFragment;
import com.example.yinleme.zhuanzhuandashi.activity.ui.fragment.kt.HomePageFragment;
import com.example.yinleme.zhuanzhuandashi.activity.ui.fragment.kt.MyFragment;
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity;
import com.example.yinleme.zhuanzhuandashi.base.BasePresent;
import com.example.yinleme.zhuanzhuandashi.bean.BaseSocketBean;
import com.example.yinleme.zhuanzhuandashi.bean.ConfigBean;
import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean;
import com.example.yinleme.zhuanzhuandashi.bean.MyBean;
import com.example.yinleme.zhuanzhuandashi.bean.PackageListBean;
import com.example.yinleme.zhuanzhuandashi.bean.UpDataBean;
import com.example.yinleme.zhuanzhuandashi.event.MainEvent;
import com.example.yinleme.zhuanzhuandashi.event.MyEvent;
import com.example.yinleme.zhuanzhuandashi.manager.AdUtils;
import com.example.yinleme.zhuanzhuandashi.manager.CountDownManager;
import com.example.yinleme.zhuanzhuandashi.retrofitService.ApiManage;
import com.example.yinleme.zhuanzhuandashi.utils.Files;
import com.example.yinleme.zhuanzhuandashi.utils.MyLogUtils;
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils;
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils;
import com.example.yinleme.zhuanzhuandashi.widget.RecordClickSpan;
import com.google.gson.Gson;
import com.itextpdf.text.pdf.PdfReader;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ScreenUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Navigation state lives in fragments, currentFragment and oldCheckNumber, which must change
 * together through checkNumber and switchFragment. The remaining fields hold dialogs that are
 * built on first use and the pending image-pick action.
 */
public class MainActivity extends BaseActivity<BasePresent> {

    /**
     * Bound in onCreate to either the plain ids or the ids ending in 1, depending on the layout
     * variant, so later code works on whichever tab bar is visible.
     */
    RadioGroup main_radiogroup;
    RadioButton main_files, main_all, main_shouye;

    View layout_status_height, main_read_view;
    int oldId;
    /**
     * Index of the fragment on screen (0 home, 1 all icons, 2 files, 3 my). The radio listener
     * compares against it, so re-selecting the current tab, or a setChecked after checkNumber
     * already ran, does not start a second transaction.
     */
    int oldCheckNumber = 0;
    /**
     * Filled once in initFrag with keys 0 to 3. The same instances are reused for the activity's
     * lifetime, so each tab keeps its state while hidden.
     */
    private HashMap<Integer, Fragment> fragments;
    /**
     * Placeholder that is never added, giving the first hide() in switchFragment a non-null
     * fragment before any real tab has been shown.
     */
    private Fragment currentFragment = new Fragment();

    /**
     * Time of the last back press that showed the exit prompt; starting at 0 makes the first press
     * always count as a first press.
     */
    long touchTime = 0;

    private long startTime;

    /**
     * Stays true unless the permission callback finds WRITE_EXTERNAL_STORAGE not granted;
     * checkVersion reads it to choose between offering a download and asking for storage
     * permission.
     */
    boolean isQuanXian = true;
    boolean mHasShowDownloadActive = false;

    /**
     * Storage permissions requested, once, when the user picks camera or gallery without read
     * access.
     */
    String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Both flags true selects the second tab bar (ids ending in 1); otherwise the first bar is
        // used and the status-bar spacer is sized here as well.
        if (AdUtils.isPDFMaJia(this) && AdUtils.isPDFFactory()) {
            main_radiogroup = findViewById(R.id.main_radiogroup1);
            main_radiogroup.setVisibility(View.VISIBLE);
            main_files = findViewById(R.id.main_files1);
            main_all = findViewById(R.id.main_all1);
            main_shouye = findViewById(R.id.main_shouye1);
            main_read_view = findViewById(R.id.main_read_view);
        } else {
            layout_status_height = findViewById(com.example.yinleme.sjimgzh.R.id.layout_status_height);
            layout_status_height.getLayoutParams().height = MyUtils.getStatusBarHeight(this);
            main_radiogroup = findViewById(R.id.main_radiogroup);
            main_radiogroup.setVisibility(View.VISIBLE);
            main_files = findViewById(R.id.main_files);
            main_all = findViewById(R.id.main_all);
            main_shouye = findViewById(R.id.main_shouye);
            main_read_view = findViewById(R.id.main_read_view);
        }
        // Runs for both branches, so the spacer gets the status bar height whichever tab bar was
        // chosen; in the second variant the radio listener later changes this same height per tab.
        layout_status_height = findViewById(com.example.yinleme.sjimgzh.R.id.layout_status_height);
        layout_status_height.getLayoutParams().height = MyUtils.getStatusBarHeight(this);


        // The unread dot is placed at about 11/16 of the screen width using integer steps. On a
        // 1080 px wide screen that is 1080/4*3 - 1080/16 = 810 - 67 = 743 px from the left, inside
        // the third quarter of the bar.
        int screenWidth = ScreenUtils.getScreenWidth(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) main_read_view.getLayoutParams();
        layoutParams.setMargins(screenWidth / 4 * 3 - screenWidth / 16, 5, 0, 0);

        fragments = new HashMap<>();
        // The starting tab must match initFrag's choice. The ZZPDF variant opens on the all-icons
        // tab (index 1); all others open on home (index 0), which is already oldCheckNumber's
        // default.
        if (AdUtils.isZZPDFMaJia(this)) {
            oldId = R.id.main_all;
            oldCheckNumber = 1;
        } else {
            oldId = R.id.main_shouye;
        }
        initFrag();

        // A launch marked isFenXiang forwards its path and password extras straight to the preview
        // screen, leaving this activity underneath.
        if (getIntent().getBooleanExtra("isFenXiang", false)) {
            /*在线预览Activity页，打开文件*/
            Intent iIntent = new Intent(this, TbsWebviewActivity.class);
            iIntent.putExtra("path", getIntent().getStringExtra("path"));
            iIntent.putExtra("password", getIntent().getStringExtra("password"));
            iIntent.putExtra("title", "预览");
            startActivity(iIntent);
        }

        // The unread dot survives restarts through the isShowRead preference. The files tab and
        // onNewIntent clear that preference, while the read and unread events only change what is
        // on screen.
        if (spUtils.getBoolean("isShowRead", false)) {
            main_read_view.setVisibility(View.VISIBLE);
        }

        // Each case lists the id from both tab bars because only one bar is bound. In the second
        // variant the spacer gets the status bar height on the first three tabs and 0 on the my
        // tab. checkNumber only runs when the target index differs from oldCheckNumber.
        main_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.main_shouye:
                    case R.id.main_shouye1:
                        if (AdUtils.isPDFMaJia(MainActivity.this) && AdUtils.isPDFFactory()) {
                            layout_status_height.getLayoutParams().height = MyUtils.getStatusBarHeight(MainActivity.this);
                        }
                        oldId = R.id.main_shouye;
                        oldId = R.id.main_shouye1;
                        if (oldCheckNumber != 0) {
                            checkNumber(0);
                        }
                        break;
                    case R.id.main_all:
                    case R.id.main_all1:
                        if (AdUtils.isPDFMaJia(MainActivity.this) && AdUtils.isPDFFactory()) {
                            layout_status_height.getLayoutParams().height = MyUtils.getStatusBarHeight(MainActivity.this);
                        }
                        oldId = R.id.main_all;
                        oldId = R.id.main_all1;
                        if (oldCheckNumber != 1) {
                            checkNumber(1);
                        }
                        break;
                    case R.id.main_files:
                    case R.id.main_files1:
                        if (AdUtils.isPDFMaJia(MainActivity.this) && AdUtils.isPDFFactory()) {
                            layout_status_height.getLayoutParams().height = MyUtils.getStatusBarHeight(MainActivity.this);
                        }
                        oldId = R.id.main_files;
                        oldId = R.id.main_files1;
                        if (oldCheckNumber != 2) {
                            checkNumber(2);
                        }
                        // Opening the files tab counts as reading, so the dot is hidden and the
                        // persisted flag cleared, even when files was already the current tab.
                        main_read_view.setVisibility(View.GONE);
                        spUtils.put("isShowRead", false);
                        break;
                    case R.id.main_my:
                    case R.id.main_my1:
                        if (AdUtils.isPDFMaJia(MainActivity.this) && AdUtils.isPDFFactory()) {
                            layout_status_height.getLayoutParams().height = 0;
                        }
                        oldId = R.id.main_my1;
                        oldId = R.id.main_my;
                        if (oldCheckNumber != 3) {
                            checkNumber(3);
                        }
                        break;
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            permissions = new String[]{
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE",
            };
        } else {
            permissions = new String[]{
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.WRITE_EXTERNAL_STORAGE",
            };
        }

        // The token saved in preferences is copied into App before any request uses it. User info
        // is only fetched when a token exists, with type "1", so a 401 reply clears the stored
        // token.
        if (!TextUtils.isEmpty(spUtils.getString("token"))) {
            mApp.setToken(spUtils.getString("token"));
        }
        if (!TextUtils.isEmpty(mApp.getToken())) {
            getInFor("1");
        }

        // An isFlies launch shows the files fragment directly through switchFragment.
        if (getIntent().getBooleanExtra("isFlies", false)) {
            switchFragment(fragments.get(2));
        }

        // Device details are written to the test log, one line per array entry.
        String[] list = MyUtils.getDeviceInfor(this);
        for (int i = 0; i < list.length; i++) {
            MyLogUtils.testLog("设备==" + list[i]);
        }

        // Both requests run in parallel, and each reschedules itself 10 seconds after a network
        // failure, so they keep retrying until a response arrives.
        getConfig();
        getPackeList();

        // Analytics event recording that the main page was opened.
        MobclickAgent.onEvent(this, "main_page");
        // Checking main_all here fires the radio listener, but oldCheckNumber is already 1 from
        // the branch above, so no second transaction runs.
        if (AdUtils.isZZPDFMaJia(this)) {
            main_shouye.setVisibility(View.GONE);
            main_all.setChecked(true);
        } else if (AdUtils.isMaJia() && AdUtils.checkTestData() && !AdUtils.isDaSou()) {
            main_all.setVisibility(View.GONE);
        } else if (AdUtils.isPhoneImageGeShiMaJia(this)) {
            /*全能格式*/
            main_all.setVisibility(View.GONE);
        }

        // A separate if, so this variant hides the all-icons tab whatever the chain above decided.
        if (AdUtils.isImageGeShiMaJia(this)) {
            /*图片格式转换*/
            main_all.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Entry point for fragments to jump to the all-icons tab with a group and flag applied.
     * checkNumber runs before setChecked so that, when the listener fires, oldCheckNumber is
     * already 1 and the switch is not repeated.
     */
    public void gotoAll(String title, String tip) {
        oldId = R.id.main_all;
        ((AllIconFragment) fragments.get(1)).setGroup(title);
        ((AllIconFragment) fragments.get(1)).setFlag(tip);
        checkNumber(1);
        main_all.setChecked(true);
    }

    /**
     * The single place that changes the visible tab. Keep the fragment switch and the index update
     * together, or the listener's duplicate check falls out of step with what is shown.
     */
    private void checkNumber(int number) {
        switchFragment(fragments.get(number));
        oldCheckNumber = number;
    }

    /**
     * Adds the target on its first visit and only shows it afterwards, hiding the current one each
     * time, so fragments are never removed or recreated. commitAllowingStateLoss lets this run
     * from callbacks after the activity state has been saved instead of throwing, at the cost of
     * the change possibly not being restored.
     */
    private void switchFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!targetFragment.isAdded()) {
            transaction
                    .hide(currentFragment)
                    .add(R.id.fragment_content, targetFragment)
                    .commitAllowingStateLoss();
        } else {
            transaction
                    .hide(currentFragment)
                    .show(targetFragment)
                    .commitAllowingStateLoss();
        }
        // Recorded so that the next switch knows which fragment to hide.
        currentFragment = targetFragment;
    }

    /**
     * Keys must match the indices used by the radio listener and gotoAll: 0 home, 1 all icons, 2
     * files, 3 my. The first fragment shown follows the same variant check as oldCheckNumber in
     * onCreate.
     */
    private void initFrag() {
        fragments.put(0, new HomePageFragment());
        fragments.put(1, new AllIconFragment());
        fragments.put(2, new FilesFragment());
        fragments.put(3, new MyFragment());
        if (AdUtils.isZZPDFMaJia(this)) {
            switchFragment(fragments.get(1));
        } else {
            switchFragment(fragments.get(0));
        }
    }

    /**
     * The base presenter is returned; the requests in this class call ApiManage directly rather
     * than going through it.
     */
    @Override
    protected BasePresent createPresenter() {
        return new BasePresent();
    }

    /**
     * Two presses less than 2000 ms apart close the activity. For example, a press at 10,000 ms
     * shows the prompt and stores 10,000; a press at 11,500 (gap 1,500) finishes; a press at
     * 12,500 instead (gap 2,500) shows the prompt again and restarts the window.
     */
    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - touchTime) >= 2000) {
            MyToastUtils.showToast("再按一次退出软件!");
            // Non-VIP users also get the exit ad dialog when either logout ad slot is configured
            // as "normal"; that dialog's dismiss listener can finish the activity on its own.
            if (!"1".equals(App.isVip)) {
                if ("normal".equals(AdUtils.ANDRIOD_LOGOUT_1) || "normal".equals(AdUtils.ANDRIOD_LOGOUT_2)) {
                    showAdDialog();
                }
            }
            touchTime = currentTime;
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onDestroy sets resetqb after resetting the QbSdk. The next resume starts the TBS
        // download once and clears the flag, so later resumes do not repeat it.
        if (spUtils.getBoolean("resetqb", false)) {
            MyLogUtils.testLog("开始下载!");
            TbsDownloader.startDownload(this);
            spUtils.put("resetqb", false);
        }
        /*自动检测版本更新*/
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        String today = formatter.format(curDate);
        // The check runs on the first resume of each calendar day unless update hints have been
        // switched off. The date is stored before the request, so a failed check is not retried
        // until the next day. Type "1" keeps it silent when there is nothing to update.
        if (!today.equals(spUtils.getString("checkData")) && spUtils.getBoolean("isUpDataHint", true)) {
            spUtils.put("checkData", today);
            checkVersion("1");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only when the X5 core was not recorded as initialised is the SDK reset and the resetqb
        // flag saved for the next onResume.
        if (spUtils.getBoolean("isX5InItSuccess", false)) {

        } else {
            if (spUtils.getBoolean("isX5InItSuccess", false)) {
            } else {
                /*保存当前需要重置qbsdk*/
                QbSdk.reset(this);
                spUtils.put("resetqb", true);
                MyLogUtils.testLog("重置QBSDK");
            }
        }
    }

    /**
     * Fetches app configuration and stores the VIP upload limit, free use counts and free page
     * count in App statics. doOnError comes before onErrorReturn so it still sees the failure and
     * schedules a retry in 10 seconds. onErrorReturn then replaces the error with an empty bean,
     * so subscribe(), which has no error handler, never receives it.
     */
    private void getConfig() {

        ApiManage.getApi()
                .getConfig("app")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<ConfigBean>() {
                    @Override
                    public void accept(ConfigBean requestBean) throws Exception {
                        // Only a code of 1 with data is applied. Any other reply leaves App's
                        // values untouched, and because no error occurred, it does not retry.
                        if (requestBean != null && requestBean.getCode() == 1 && requestBean.getData() != null) {
                            if (requestBean.getData().getUpload_limit_vip() != null) {
                                App.Viplimit = requestBean.getData().getUpload_limit_vip().getValue();
                            }
                            // Both branches start by zeroing the visitor and user counts. Only the
                            // isHuaWeiChannel plus checkTestData combination raises them to 10,
                            // and in the MaJia branch that combination also sets both size limits
                            // to 100.
                            if (AdUtils.isMaJia()) {
                                /*马甲包次数直接为0*/
                                App.youkecishu = 0;
                                App.usercishu = 0;
                                if (AdUtils.isHuaWeiChannel() && AdUtils.checkTestData()) {
                                    App.youkecishu = 10;
                                    App.usercishu = 10;
                                    App.youkelimit = 100;
                                    App.userlimit = 100;
                                }
                            } else {
                                App.youkecishu = 0;
                                App.usercishu = 0;
                                if (AdUtils.isHuaWeiChannel() && AdUtils.checkTestData()) {
                                    App.youkecishu = 10;
                                    App.usercishu = 10;
                                }
                            }
                            if (requestBean.getData().getOther_free_page() != null) {
                                App.OtherFreePage = requestBean.getData().getOther_free_page().getValue();
                            }
                        }
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        /*失败后10秒重新请求配置信息*/
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getConfig();
                            }
                        }, 10*1000);
                    }
                })
                .onErrorReturn(throwable -> new ConfigBean())
                .subscribe();
    }

    /**
     * Fetches the purchasable packages and copies their display values into App statics for the
     * membership screens, with the same 10-second retry on failure as getConfig.
     */
    private void getPackeList() {
        // The main package sends an empty bundle; any other package sends its own package name.
        String bundle = "com.example.yinleme.zhuanzhuandashi".equals(AppUtils.getAppPackageName()) ? "" : AppUtils.getAppPackageName();
        ApiManage.getApi()
                .getPackageList(mApp.getToken(), mApp.getAppChannel(), bundle)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<PackageListBean>() {
                    @Override
                    public void accept(PackageListBean requestBean) throws Exception {
                        if (requestBean != null && requestBean.getCode() == 1 && requestBean.getData() != null && requestBean.getData().size() > 0) {
                            List<PackageListBean.Data> listData = requestBean.getData();
                            for (int i = 0; i < listData.size(); i++) {
                                // The weekly, monthly and quarterly packages all write the same
                                // Week* fields, so when several are present the one latest in the
                                // list wins.
                                if ("周会员".equals(listData.get(i).getName())
                                        || "月度会员".equals(listData.get(i).getName())
                                        || "季度会员".equals(listData.get(i).getName())) {
                                    App.WeekPrice = listData.get(i).getMoney();
                                    // A limit of "0" is shown as unlimited; any other value n is
                                    // shown as n copies per day, for example "5" becomes "5份/日".
                                    if ("0".equals(listData.get(i).getFile_limit_num())) {
                                        App.WeekNumber = "无限制";
                                    } else {
                                        App.WeekNumber = listData.get(i).getFile_limit_num() + "份/日";
                                    }
                                    App.WeekSize = listData.get(i).getFile_maxsize();
                                    App.WeekDay = listData.get(i).getExptime_text();
                                    App.Weektitle = listData.get(i).getName();
                                } else if ("超级会员".equals(listData.get(i).getName())) {
                                    App.cjYaer = listData.get(i).getExptime_text();
                                    App.cjSize = listData.get(i).getFile_maxsize();
                                } else if ("年度会员".equals(listData.get(i).getName())) {
                                    App.yearSize = listData.get(i).getFile_maxsize();
                                    App.yeartime = listData.get(i).getExptime_text();
                                    // Integer.valueOf throws on a non-numeric size. Inside
                                    // doOnNext that becomes an error, so doOnError schedules a
                                    // retry and onErrorReturn absorbs it.
                                    App.HintViplimit = Integer.valueOf(listData.get(i).getFile_maxsize());
                                }
                            }
                        }
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        /*失败后10秒重新请求套餐列表*/
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getPackeList();
                            }
                        }, 10*1000);
                    }
                })
                .onErrorReturn(throwable -> new PackageListBean())
                .subscribe();
    }

    /**
     * Each dialog is built once on first use and kept. Every show() sets its content view again,
     * so its views and click listeners are bound afresh on each call.
     */
    AlertDialog selectDialog, upDataDlg, hintDialog, hint2Dialog, yinsiDialog, adDialog, dlg, bindDialog;

    /**
     * Bottom sheet letting the user take a photo or pick one from the gallery. The title decides
     * which feature receives the image and is kept in a field because the permission callback
     * needs it.
     */
    public void showSelectDialog(String title) {
        this.title = title;
        if (selectDialog == null) {
            selectDialog = new AlertDialog.Builder(this).create();
        }
        selectDialog.show();
        selectDialog.setCanceledOnTouchOutside(true);
        Window window = selectDialog.getWindow();
        window.setContentView(R.layout.dialog_image_select);
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.horizontalMargin = 0;
        window.setAttributes(attributes);
        window.setBackgroundDrawableResource(R.color.transparency);
        // Clearing these two window flags lets the custom content take focus and bring up the soft
        // keyboard, which AlertDialog otherwise blocks.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        TextView dialog_image_select_paizhao = window.findViewById(R.id.dialog_image_select_paizhao);
        TextView dialog_image_select_xiangce = window.findViewById(R.id.dialog_image_select_xiangce);
        TextView dialog_image_select_cancel = window.findViewById(R.id.dialog_image_select_cancel);
        dialog_image_select_paizhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the chosen action (0 for camera) so that onRequestPermissionsResult can
                // resume it after a grant.
                paizhao = 0;
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    paizhao(title);
                    selectDialog.dismiss();
                } else {
                    // Permission is requested at most once, tracked by the persisted
                    // isCheckPermissions flag. After that, a click without read permission does
                    // nothing and the sheet stays open.
                    if (Build.VERSION.SDK_INT >= 23 && !spUtils.getBoolean("isCheckPermissions", false)) {
                        //申请权限
                        MyUtils.requestPermissions(MainActivity.this, permissions);
                        spUtils.put("isCheckPermissions", true);
                        selectDialog.dismiss();
                    }
                }
            }
        });

        dialog_image_select_xiangce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                paizhao = 1;
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    xiangce(title);
                    selectDialog.dismiss();
                } else {
                    if (Build.VERSION.SDK_INT >= 23 && !spUtils.getBoolean("isCheckPermissions", false)) {
                        //申请权限
                        MyUtils.requestPermissions(MainActivity.this, permissions);
                        spUtils.put("isCheckPermissions", true);
                        selectDialog.dismiss();
                    }
                }
            }
        });
        dialog_image_select_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
            }
        });
    }

    /**
     * 拍照
     */
    private void paizhao(String title) {
        // Request code 188 routes the result to format conversion and 199 to image compression in
        // onActivityResult. The choice depends on the exact title "图片格式转换"; any other title,
        // including the empty default, gives 199.
        int requset;
        if ("图片格式转换".equals(title)) {
            requset = 188;
        } else {
            requset = 199;
        }
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(false)
                .showCropFrame(false)
                .showCropGrid(true)
                .circleDimmedLayer(false)
                .compress(true)
                .forResult(requset);
    }

    /**
     * Same request-code rule as paizhao. selectionMode(1) limits the pick to a single image, which
     * onActivityResult relies on when it reads item 0.
     */
    private void xiangce(String title) {
        int requset;
        if ("图片格式转换".equals(title)) {
            requset = 188;
        } else {
            requset = 199;
        }

        /*打开相册选择单张图片*/
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .enableCrop(false)
                .isCamera(false)
                .previewImage(false)
                .circleDimmedLayer(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .withAspectRatio(1, 1)
                .compress(true)
                .selectionMode(1)
                .forResult(requset);
    }

    /**
     * 0 means camera and 1 means gallery; the initial 3, like any non-zero value, makes the
     * permission callback open the gallery.
     */
    int paizhao = 3;
    private String title = "";

    /**
     * Grant state is read back from PackageManager rather than from grantResults, so isQuanXian
     * reflects the write permission as it stands after the system dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == App.MY_PERMISSION_REQUEST_CODE) {
            final String packageName = getPackageName();
            PackageManager pm = MainActivity.this.getPackageManager();
            boolean permission = (pm.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", packageName) == PackageManager.PERMISSION_GRANTED);
            isQuanXian = permission ? true : false;
            // With write access, the download directory is created first, and then the pending
            // camera or gallery action is retried using the stored paizhao and title.
            if (permission) {
                /*检测打开了权限，自动创建文件*/
                File preDocument = new File(App.APP_DOWN_PATH);
                if (!preDocument.exists()) {
                    preDocument.mkdirs();
                }
                if (paizhao == 0) {
                    paizhao(title);
                } else {
                    xiangce(title);
                }
            }
            boolean isHasPhone = (pm.checkPermission("android.permission.READ_PHONE_STATE", packageName) == PackageManager.PERMISSION_GRANTED) ? true : false;
            if (isHasPhone) {
                /*检测打开了权限，自动创建文件*/
                File preDocument = new File(App.APP_DOWN_PATH);
                if (!preDocument.exists()) {
                    preDocument.mkdirs();
                }
                if (paizhao == 0) {
                    paizhao(title);
                } else {
                    xiangce(title);
                }
            }
        }
    }

    /**
     * Results other than RESULT_OK, such as a cancelled picker, are ignored. Only the first
     * selected item is used, and it is passed to the next screen as FileInForBean JSON with an
     * empty password.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 188) {
                /*图片格式转换*/
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

                String path = selectList.get(0).getPath();
                File file = new File(path);
                FileInForBean record = new FileInForBean();
                record.setPath(path);
                record.setName(file.getName());
                record.setSize(FileUtils.getFileLength(file));
                record.setTime(file.lastModified());
                Intent iIntent = new Intent(this, ImageGeShiActivity.class);
                iIntent.putExtra("data", new Gson().toJson(record));
                iIntent.putExtra("password", "");
                iIntent.putExtra("title", "图片格式转换");
                startActivity(iIntent);
            } else if (requestCode == 199) {

                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // TIFF, HEIC and ICO images are refused for compression by checking the type
                // string for these substrings, before any file details are read.
                if (MyUtils.getFileType(selectList.get(0).getPath()).contains("tif")
                        || MyUtils.getFileType(selectList.get(0).getPath()).contains("heic")
                        || MyUtils.getFileType(selectList.get(0).getPath()).contains("ico")) {
                    MyToastUtils.showLongToast("该图片格式不支持此功能，请选择其他图片");
                    return;
                }

                String path = selectList.get(0).getPath();
                File file = new File(path);
                FileInForBean record = new FileInForBean();
                record.setPath(path);
                record.setName(file.getName());
                record.setSize(FileUtils.getFileLength(file));
                record.setTime(file.lastModified());
                Intent iIntent = new Intent(this, PdfCompressActivity.class);
                iIntent.putExtra("data", new Gson().toJson(record));
                iIntent.putExtra("password", "");
                iIntent.putExtra("title", "图片压缩");
                iIntent.putExtra("type", "imagecompress");
                startActivity(iIntent);
            }

        }
    }


    /**
     * Loads the user's profile and VIP state into App statics. Type "1" is the startup call, where
     * a 401 clears the saved token; type "2" follows a payment and never clears it. onErrorReturn
     * sits before doOnNext, so a failure becomes a MyBean that goes through the same handling,
     * carrying code 401 when the error text contains "401".
     */
    private void getInFor(String type) {
        ApiManage.getApi()
                .getMy(mApp.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> {
                    MyBean myBean = new MyBean();
                    if (throwable.toString().contains("401")) {
                        myBean.setCode(401);
                    }
                    return myBean;
                })
                .doOnNext(new Consumer<MyBean>() {
                    @Override
                    public void accept(MyBean requestBean) throws Exception {
                        dismissDialog();
                        if (requestBean != null) {
                            MyLogUtils.testLog("getInFor==" + requestBean.getCode() + "/" + requestBean.getMsg());
                            if (requestBean.getCode() == 1) {
                                // On success the profile fields are copied into App and isVip is
                                // also persisted. The VIP-only values below are set only when
                                // isVip is "1"; otherwise they keep their previous values.
                                App.isVip = requestBean.getData().getIsvip();
                                App.vip_type = requestBean.getData().getVip_type();
                                App.vip_times = requestBean.getData().getVip_times();
                                App.free_times = requestBean.getData().getFree_times();
                                App.getApp().setUserId(requestBean.getData().getUser_id());
                                App.name = requestBean.getData().getNickname();
                                App.head = requestBean.getData().getAvatar();
                                App.mobile = requestBean.getData().getMobile();
                                App.buySingPack = requestBean.getData().getHave_singleday_package();
                                spUtils.put("isVip", App.isVip);
                                if ("1".equals(App.isVip)) {
                                    if (requestBean.getData().getVip() != null) {
                                        App.goodsName = requestBean.getData().getVip().getName();
                                        App.vipName = requestBean.getData().getVip().getName();
                                    } else {
                                        App.goodsName = "按次购买";
                                    }
                                    if (requestBean.getData().getVip() != null) {
                                        if (requestBean.getData().getVip().getPackage_auth() != null) {
                                            // The package limits arrive as numeric strings. A
                                            // non-numeric one makes parseInt throw inside
                                            // doOnNext, which ends handling of this response
                                            // before the event below is posted.
                                            App.Viplimit = Integer.parseInt(requestBean.getData().getVip().getPackage_auth().getFile_maxsize());
                                            App.VipDayCiShu = Integer.parseInt(requestBean.getData().getVip().getPackage_auth().getFile_limit_num());
                                            App.VipShuiYin = Integer.parseInt(requestBean.getData().getVip().getPackage_auth().getHave_watermark());
                                            App.VipHeBing = Integer.parseInt(requestBean.getData().getVip().getPackage_auth().getTable_merge());
                                            App.VipPiLiang = Integer.parseInt(requestBean.getData().getVip().getPackage_auth().getBatch_process());
                                        }
                                    }
                                    // For vip_type "1" the expiry is a Unix time in seconds; it is
                                    // multiplied by 1000, formatted as yyyy-MM-dd, and "到期" is
                                    // appended. Other VIP states show the remaining use count as
                                    // HTML, with the count wrapped in a font color tag.
                                    if (requestBean.getData().getVip() != null && "1".equals(App.vip_type)) {
                                        String exptime = requestBean.getData().getVip().getExptime();
                                        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
                                        String value = TimeUtils.millis2String(Long.valueOf(requestBean.getData().getVip().getExptime()) * 1000, date);
                                        value = value + "到期";
                                        App.vipTime = exptime;
                                        App.vipTimeText = value;
                                        if ("13".equals(requestBean.getData().getVip().getPackage_id()) && TextUtils.isEmpty(App.mobile)) {
                                            if ("1".equals(type)) {
                                            }
                                        }
                                    } else {
                                        App.vipTimeText = "会员：<font color=\"#FB4F4B\">剩余" + App.vip_times + "次</font>";
                                    }
                                }
                                // The MyEvent is posted for every successful reply, VIP or not, so
                                // that listeners refresh with the current goodsName.
                                EventBus.getDefault().post(new MyEvent("updata", App.goodsName));
                            } else if (requestBean.getCode() == 401 && "1".equals(type)) {
                                mApp.setToken("");
                                spUtils.put("token", "");
                            }
                        }
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissDialog();
                    }
                })
                .subscribe();
    }

    /**
     * Compares the server's version_code with the installed one and offers to install or download
     * the newer APK. Type "1" is silent when there is nothing to do; type "2" reports the
     * up-to-date state, server messages and failures by toast. A loading dialog is shown before
     * the request and dismissed in the callbacks.
     */
    public void checkVersion(String type) {
        String appChannel = mApp.getAppChannel();
        showDialog();
        ApiManage.getApi()
                .checkVersion(appChannel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> new UpDataBean())
                .doOnNext(new Consumer<UpDataBean>() {
                    @Override
                    public void accept(UpDataBean requestBean) throws Exception {
                        dismissDialog();
                        if (requestBean != null) {
                            if (requestBean.getCode() == 1) {
                                if (requestBean.getData() != null) {
                                    if (requestBean.getData().getVersion_code() > AppUtils.getAppVersionCode()) {
                                        // The APK path embeds the version code, for example code
                                        // 25 gives APK_DOWN_PATH + "zzds25.apk", so an earlier
                                        // complete download of the same version is found and
                                        // reused.
                                        String path = App.APK_DOWN_PATH + "zzds" + requestBean.getData().getVersion_code() + ".apk";
                                        File file = new File(path);
                                        if (file.exists()) {
                                            // A file whose MD5 matches the server's goes straight
                                            // to an install prompt. On a mismatch, such as a
                                            // partial or stale file, the file is deleted and a
                                            // fresh download is offered instead.
                                            boolean b = Files.VerifyFile(file, requestBean.getData().getMd5(), Files.VerifierType.md5);
                                            if (b) {
                                                showUpDataDialog("install", requestBean, path);
                                            } else {
                                                if (file.exists()) {
                                                    file.delete();
                                                }
                                                // A download is only offered when the URL is
                                                // non-empty and storage permission is present.
                                                // Without permission the user is told to enable
                                                // storage access; an empty URL with permission
                                                // present shows nothing.
                                                if (!TextUtils.isEmpty(requestBean.getData().getDownloadurl()) && isQuanXian) {
                                                    showUpDataDialog("down", requestBean, path);
                                                } else if (!isQuanXian) {
                                                    MyToastUtils.showToast("请开启存储权限!");
                                                }
                                            }
                                        } else {
                                            if (!TextUtils.isEmpty(requestBean.getData().getDownloadurl()) && isQuanXian) {
                                                showUpDataDialog("down", requestBean, path);
                                            } else if (!isQuanXian) {
                                                MyToastUtils.showToast("请开启存储权限!");
                                            }
                                        }
                                    } else {
                                        if (type.equals("2")) {
                                            MyToastUtils.showToast("当前已经是最新版本!");
                                        }
                                    }
                                } else {
                                    if (type.equals("2")) {
                                        MyToastUtils.showToast("当前已经是最新版本!");
                                    }
                                }
                            } else {
                                if (type.equals("2")) {
                                    MyToastUtils.showToast(requestBean.getMsg());
                                }
                            }
                        }
                    }
                }).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                dismissDialog();
                if (type.equals("2")) {
                    MyToastUtils.showToast("服务异常!");
                }
            }
        }).subscribe();
    }


    /**
     * Handles MainEvent messages on the main thread: "updata" after a payment, "read" and "unread"
     * for the dot, and "chehui" to log out. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainEvent(MainEvent event) {
        if ("updata".equals(event.getType())) {
            // User info is reloaded one second after the payment event with type "2", so a 401
            // here does not clear the token. The analytics event is sent after 500 ms, before the
            // reload.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getInFor("2");
                }
            }, 1000);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("paytype", event.getPayType());
                    map.put("money", event.getMoney());
                    // The infor value joins the nickname, pay type, amount and current time in
                    // milliseconds with underscores.
                    map.put("infor", App.name + "_" + event.getPayType() + "_" + event.getMoney() + "_" + System.currentTimeMillis());
                    MobclickAgent.onEvent(MainActivity.this, "pay_vip", map);
                }
            }, 500);
            // Channels whose name contains either listed string also send a payment-finished
            // analytics event; the order id is the current time in milliseconds.
            if (mApp.getAppChannel().contains("头条")
                    || mApp.getAppChannel().contains("百度信息流")) {
                Map<String, String> item = new HashMap<>();
                item.put("userid", mApp.getUserId_2());//用户id
                item.put("orderid", System.currentTimeMillis() + "");//订单号
                item.put("item", event.getGoodsName());
                item.put("amount", event.getMoney());//金额
                MobclickAgent.onEvent(MainActivity.this, "__finish_payment", item);
            }

            if (!TextUtils.isEmpty(App.mobile)) {
            } else {
                if (App.isSuperPack) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 400);
                }
            }
        } else if ("read".equals(event.getType())) {
            main_read_view.setVisibility(View.VISIBLE);
        } else if ("unread".equals(event.getType())) {
            main_read_view.setVisibility(View.GONE);
        } else if ("chehui".equals(event.getType())) {
            // Logging out resets the token, user id, stored preferences and every cached user and
            // VIP value to its logged-out default, including Viplimit back to 100, then closes
            // this screen.
            mApp.setToken("");
            mApp.setUserId("0");
            spUtils.put("token", "");
            spUtils.put("userid", "");
            spUtils.put("isVip", "");
            spUtils.put("isXieYi", false);
            App.isVip = "0";
            App.vip_type = "0";
            App.vip_times = "0";
            App.free_times = "0";
            App.name = "";
            App.head = "";
            App.vipTime = "";
            App.vipTimeText = "您尚不是会员";
            App.mobile = "";
            App.bitmaps = new ArrayList<>();

            App.Viplimit = 100;
            App.VipDayCiShu = 0;
            App.VipShuiYin = 0;
            App.VipHeBing = 0;
            App.VipPiLiang = 0;
            finish();
        }
    }

    /**
     * Reached when the activity is brought back with a new intent. Checking the files radio goes
     * through the listener, which switches to index 2 when it is not already shown.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("isFlies", false)) {
            main_files.setChecked(true);
            main_read_view.setVisibility(View.GONE);
            spUtils.put("isShowRead", false);
        }
    }

    /*用密码打开PDF，密码错误时抛出异常*/
    private void InsertImageDOM(String path, String password) throws IOException {
        new PdfReader(path, password.getBytes());
    }

    /**
     * Asks for the password of an encrypted PDF and opens the preview only after InsertImageDOM
     * has accepted the password.
     */
    private void showPwdDialog(String path) {
        if (dlg == null) {
            dlg = new AlertDialog.Builder(this).create();
        }
        dlg.show();
        dlg.setCanceledOnTouchOutside(true);
        dlg.setCancelable(true);//点击返回键可以消失
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_pwd_edit);
        window.setBackgroundDrawableResource(R.color.transparency);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        EditText dialog_pwd_edit_edit = window.findViewById(R.id.dialog_pwd_edit_edit);
        ImageView dialog_pwd_edit_image = window.findViewById(R.id.dialog_pwd_edit_image);
        TextView dialog_pwd_edit_ok = window.findViewById(R.id.dialog_pwd_edit_ok);
        TextView dialog_pwd_edit_hint = window.findViewById(R.id.dialog_pwd_edit_hint);
        TextView dialog_pwd_edit_cancel = window.findViewById(R.id.dialog_pwd_edit_cancel);
        dialog_pwd_edit_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The eye toggles between plain and masked text. The cursor is moved back to the
                // end because changing the transformation method resets the selection.
                if (!isSelectEye) {
                    creatViewImage(R.drawable.open_eye, HideReturnsTransformationMethod.getInstance(), dialog_pwd_edit_edit);
                } else {
                    creatViewImage(R.drawable.close_eye, PasswordTransformationMethod.getInstance(), dialog_pwd_edit_edit);
                }
                dialog_pwd_edit_edit.setSelection(dialog_pwd_edit_edit.getText().length());
                dialog_pwd_edit_image.setImageDrawable(bitmapDrawable);
                isSelectEye = !isSelectEye;
            }
        });
        dialog_pwd_edit_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling finishes the whole activity as well as closing the dialog.
                finish();
                dlg.dismiss();
            }
        });
        // The last eye bitmap is recycled when the dialog closes, and the image view is cleared so
        // it does not try to draw a recycled bitmap.
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmapDrawable.setCallback(null);
                    bitmap.recycle();//回收Bitmap
                    bitmap = null;
                    dialog_pwd_edit_image.setImageDrawable(null);
                }
            }
        });
        dialog_pwd_edit_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog_pwd_edit_edit.getText().toString().isEmpty()) {
                    MyToastUtils.showToast("请输入密码!");
                } else {
                    try {
                        InsertImageDOM(path, dialog_pwd_edit_edit.getText().toString());
                        /*在线预览Activity页，打开文件*/
                        Intent iIntent = new Intent(MainActivity.this, TbsWebviewActivity.class);
                        iIntent.putExtra("path", path);
                        iIntent.putExtra("password", dialog_pwd_edit_edit.getText().toString());
                        iIntent.putExtra("title", "预览");
                        startActivity(iIntent);
                        dlg.dismiss();
                    } catch (Exception e) {
                        // Only exceptions whose message mentions "password" show the
                        // wrong-password hint; any other failure leaves the dialog as it is.
                        if (e.getMessage().contains("password")) {
                            dialog_pwd_edit_hint.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * isSelectEye false means the text is masked. bitmap and bitmapDrawable hold the most recent
     * eye icon so that the dismiss listener can recycle it.
     */
    boolean isSelectEye = false;
    Bitmap bitmap = null;
    BitmapDrawable bitmapDrawable = null;

    //生成眼睛图标并切换密码的显示方式
    private void creatViewImage(int resId, TransformationMethod methond, EditText dialog_pwd_edit_edit) {
        //获取到其Bitmap
        bitmap = BitmapFactory.decodeResource(getResources(), resId);
        //创建BitmapDrawable对象
        bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
        //切换密码显示方式
        dialog_pwd_edit_edit.setTransformationMethod(methond);
    }

    /**
     * Shows the update dialog in "down" or "install" mode. It cannot be closed by touch or back,
     * only through the close icon's confirmation, a download error or an MD5 failure.
     */
    public void showUpDataDialog(String type, UpDataBean requestBean, String path) {
        if (upDataDlg == null) {
            upDataDlg = new AlertDialog.Builder(this).create();
        }
        upDataDlg.show();
        upDataDlg.setCanceledOnTouchOutside(false);
        upDataDlg.setCancelable(false);//点击返回键不可消失
        Window window = upDataDlg.getWindow();
        window.setContentView(R.layout.dialog_updata);
        window.setBackgroundDrawableResource(R.color.transparency);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        TextView dialog_updata_ok = window.findViewById(R.id.dialog_updata_ok);
        ImageView dialog_updata_cancel = window.findViewById(R.id.dialog_updata_cancel);
        LinearLayout dialog_updata_progressbar_layout = window.findViewById(R.id.dialog_updata_progressbar_layout);
        ProgressBar dialog_updata_progressbar = window.findViewById(R.id.dialog_updata_progressbar);
        TextView dialog_updata_progressbar_txt = window.findViewById(R.id.dialog_updata_progressbar_txt);
        TextView dialog_updata_version = window.findViewById(R.id.dialog_updata_version);
        TextView dialog_updata_content = window.findViewById(R.id.dialog_updata_content);

        // The button label doubles as the dialog's state. The click handler compares it with
        // "开始安装", and completed() switches to it after a download, so both strings must stay in
        // step.
        if ("install".equals(type)) {
            dialog_updata_ok.setText("开始安装");
        }
        dialog_updata_version.setText("V" + requestBean.getData().getVersion_name());

        // The changelog arrives as HTML and is rendered through Html.fromHtml.
        dialog_updata_content.setText(Html.fromHtml(requestBean.getData().getContent()));

        dialog_updata_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitHint("是否确定取消更新?", upDataDlg);
            }
        });

        dialog_updata_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("开始安装".equals(dialog_updata_ok.getText().toString())) {
                    /*下载完成开始安装*/
                    installApk(new File(path), requestBean.getData().getMd5(), upDataDlg);
                } else {
                    dialog_updata_progressbar_layout.setVisibility(View.VISIBLE);
                    dialog_updata_ok.setVisibility(View.GONE);
                    dialog_updata_ok.setEnabled(false);
                    // setForceReDownload(true) fetches the file again even if FileDownloader
                    // considers the path already complete, so the MD5 check always runs on a fresh
                    // copy.
                    FileDownloader.getImpl()
                            .create("" + requestBean.getData().getDownloadurl())
                            .setPath(path)
                            .setForceReDownload(true)
                            .setListener(new FileDownloadListener() {
                                @Override
                                protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                }

                                @Override
                                protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                                    // The bar's maximum is the byte total reported on connection,
                                    // so progress() can pass raw byte counts; completed() rescales
                                    // it to 100 of 100.
                                    dialog_updata_progressbar.setMax(totalBytes);
                                }

                                @Override
                                protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                    dialog_updata_progressbar.setProgress(soFarBytes);
                                    upDataJinDu(dialog_updata_progressbar_txt, soFarBytes, totalBytes);
                                }

                                @Override
                                protected void blockComplete(BaseDownloadTask task) {
                                }

                                @Override
                                protected void completed(BaseDownloadTask task) {
                                    dialog_updata_progressbar.setMax(100);
                                    dialog_updata_progressbar.setProgress(100);
                                    dialog_updata_ok.setText("开始安装");
                                    dialog_updata_ok.setEnabled(true);
                                    dialog_updata_progressbar_layout.setVisibility(View.GONE);
                                    dialog_updata_ok.setVisibility(View.VISIBLE);
                                    /*下载完成开始安装*/
                                    installApk(new File(path), requestBean.getData().getMd5(), upDataDlg);
                                }

                                @Override
                                protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                                }

                                @Override
                                protected void error(BaseDownloadTask task, Throwable e) {
                                    // A failed download closes the dialog; a later daily or manual
                                    // check starts over.
                                    MyToastUtils.showToast("下载出错!");
                                    MyLogUtils.d("下载APK错误", "" + e);
                                    upDataDlg.dismiss();
                                }

                                @Override
                                protected void warn(BaseDownloadTask task) {
                                }

                                @Override
                                protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
                                }
                            }).start();
                }
            }
        });
    }

    /**
     * Installs only a file whose MD5 matches. On Android O and later, if the app may not install
     * unknown apps, the user is sent to that settings screen instead and the dialog stays open for
     * another attempt. A mismatch deletes the file and closes the dialog; a missing file does
     * nothing.
     */
    private void installApk(File file, String md5, AlertDialog upDataDlg) {
        if (file.exists()) {
            boolean b = Files.VerifyFile(file, md5, Files.VerifierType.md5);
            if (b) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !MyUtils.isHasInstallPermissionWithO()) {
                    MyToastUtils.showToast("请打开允许安装未知来源应用权限!");
                    MyUtils.startInstallPermissionSettingActivity();
                } else {
                    AppUtils.installApp(file);
                }
            } else {
                MyToastUtils.showToast("APK文件MD5校验失败!");
                upDataDlg.dismiss();
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Builds the percent text from byte counts; for example, 512,000 of 2,048,000 bytes gives 0.25
     * × 100 = 25, shown as "25%". A 0 of 0 report, sent before sizes are known, leaves the text
     * unchanged.
     */
    private void upDataJinDu(TextView dialog_updata_progressbar_txt, int soFarBytes, int totalBytes) {
        if (soFarBytes == 0 && totalBytes == 0) {
        } else {
            /*先转为浮点型再相除，避免整型相除结果为0*/
            dialog_updata_progressbar_txt.setText((int) ((((float) soFarBytes / (float) totalBytes) * 100)) + "%");
        }
    }

    /**
     * Confirmation before abandoning the update. Confirming clears FileDownloader's stored task
     * data and closes the update dialog; cancelling returns to it.
     */
    private void showExitHint(String content, AlertDialog upDataDlg) {
        if (hintDialog == null) {
            hintDialog = new AlertDialog.Builder(MainActivity.this).create();
        }
        hintDialog.show();
        hintDialog.setCanceledOnTouchOutside(true);
        hintDialog.setCancelable(true);//点击返回键可以消失
        Window window = hintDialog.getWindow();
        window.setContentView(R.layout.dialog_caozuo_hint);
        window.setBackgroundDrawableResource(R.color.transparency);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        TextView dialog_caozuo_hint_text = window.findViewById(R.id.dialog_caozuo_hint_text);
        TextView dialog_caozuo_hint_ok = window.findViewById(R.id.dialog_caozuo_hint_ok);
        TextView dialog_caozuo_hint_cancel = window.findViewById(R.id.dialog_caozuo_hint_cancel);
        dialog_caozuo_hint_text.setText(content);

        dialog_caozuo_hint_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hintDialog.dismiss();
            }
        });

        dialog_caozuo_hint_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintDialog.dismiss();
                FileDownloader.getImpl().clearAllTaskData();
                upDataDlg.dismiss();
            }
        });
    }

    /**
     * Terms and privacy consent dialog. It cannot be closed by touch or back, only by accepting or
     * through the decline confirmation.
     */
    private void showYinSiDialog() {
        if (yinsiDialog == null) {
            yinsiDialog = new AlertDialog.Builder(this).create();
        }
        yinsiDialog.show();
        yinsiDialog.setCanceledOnTouchOutside(false);
        yinsiDialog.setCancelable(false);//点击返回键不可消失
        Window window = yinsiDialog.getWindow();
        window.setContentView(R.layout.dialog_yinsi_zhengce);
        window.setBackgroundDrawableResource(R.color.transparency);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        TextView dialog_yinsi_selecttext = window.findViewById(R.id.dialog_yinsi_selecttext);
        TextView dialog_yinsi_ok = window.findViewById(R.id.dialog_yinsi_ok);
        TextView dialog_yinsi_nook = window.findViewById(R.id.dialog_yinsi_nook);
        SpannableString termsText = new SpannableString("《服务条款》");
        SpannableString privacyText = new SpannableString("《隐私政策》");
        RecordClickSpan termsSpan = new RecordClickSpan() {

            @Override
            public void onClick(View widge) {
                Intent iIntent = new Intent(MainActivity.this, LookTextActivity.class);
                iIntent.putExtra("title", "用户协议");
                startActivity(iIntent);
            }
        };
        RecordClickSpan privacySpan = new RecordClickSpan() {

            @Override
            public void onClick(View widge) {
                Intent iIntent = new Intent(MainActivity.this, LookTextActivity.class);
                iIntent.putExtra("title", "隐私政策");
                startActivity(iIntent);
            }
        };
        // Each span covers indices 0 to 6, the whole six-character bracketed title, so the full
        // title is clickable.
        termsText.setSpan(termsSpan, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyText.setSpan(privacySpan, 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        dialog_yinsi_selecttext.append("您可阅读");
        dialog_yinsi_selecttext.append(termsText);
        dialog_yinsi_selecttext.append("和");
        dialog_yinsi_selecttext.append(privacyText);
        dialog_yinsi_selecttext.append("，了解详细信息。");
        // LinkMovementMethod is needed for the TextView to pass taps to the click spans.
        dialog_yinsi_selecttext.setMovementMethod(LinkMovementMethod.getInstance());

        dialog_yinsi_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yinsiDialog.dismiss();
                // Accepting stores isXieYi and then runs the same shared-file preview launch as
                // onCreate when the intent carries isFenXiang.
                spUtils.put("isXieYi", true);
                if (getIntent().getBooleanExtra("isFenXiang", false)) {
                    /*在线预览Activity页，打开文件*/
                    Intent iIntent = new Intent(MainActivity.this, TbsWebviewActivity.class);
                    iIntent.putExtra("path", getIntent().getStringExtra("path"));
                    iIntent.putExtra("password", getIntent().getStringExtra("password"));
                    iIntent.putExtra("title", "预览");
                    startActivity(iIntent);
                }
            }
        });

        dialog_yinsi_nook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHint2Dialog();
            }
        });

    }

    /**
     * Second step of declining. Confirming closes both dialogs and finishes the activity;
     * cancelling returns to the privacy dialog.
     */
    private void showHint2Dialog() {

        if (hint2Dialog == null) {
            hint2Dialog = new AlertDialog.Builder(this).create();
        }
        hint2Dialog.show();
        hint2Dialog.setCanceledOnTouchOutside(true);
        hint2Dialog.setCancelable(true);//点击返回键可以消失
        Window window = hint2Dialog.getWindow();
        window.setContentView(R.layout.dialog_hint2);
        window.setBackgroundDrawableResource(R.color.transparency);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        TextView dialog_hint2_ok = window.findViewById(R.id.dialog_hint2_ok);
        TextView dialog_hint2_cancel = window.findViewById(R.id.dialog_hint2_cancel);
        dialog_hint2_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yinsiDialog.dismiss();
                hint2Dialog.dismiss();
                finish();
            }
        });

        dialog_hint2_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hint2Dialog.dismiss();

            }
        });
    }

    /**
     * Bottom sheet for binding a phone number to the current user id. It cannot be closed by touch
     * or back, only by a bind attempt's result or a failed code request.
     */
    public void showBindDialog() {
        if (bindDialog == null) {
            bindDialog = new AlertDialog.Builder(this).create();
        }
        bindDialog.show();
        bindDialog.setCanceledOnTouchOutside(false);
        bindDialog.setCancelable(false);//点击返回键不可消失
        Window window = bindDialog.getWindow();
        window.setContentView(R.layout.dialog_bind_phone);
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.horizontalMargin = 0;
        window.setAttributes(attributes);
        window.setBackgroundDrawableResource(R.color.transparency);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        EditText dialog_bind_phone_phone = window.findViewById(R.id.dialog_bind_phone_phone);
        EditText dialog_bind_phone_code = window.findViewById(R.id.dialog_bind_phone_code);
        TextView dialog_bind_phone_getcode = window.findViewById(R.id.dialog_bind_phone_getcode);
        TextView dialog_bind_phone_ok = window.findViewById(R.id.dialog_bind_phone_ok);
        TextView dialog_bind_phone_uid = window.findViewById(R.id.dialog_bind_phone_uid);
        dialog_bind_phone_uid.setText("USERID:" + mApp.getUserId_2());

        dialog_bind_phone_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number must be 11 digits starting with 1, so "12345678901" passes and
                // "1234567890" (10 digits) fails; the verification code only needs to be
                // non-empty.
                if (TextUtils.isEmpty(dialog_bind_phone_phone.getText().toString()) || !dialog_bind_phone_phone.getText().toString().matches("^(1)\\d{10}$")) {
                    MyToastUtils.showToast("请输入正确的手机号!");
                } else {
                    if (TextUtils.isEmpty(dialog_bind_phone_code.getText().toString())) {
                        MyToastUtils.showToast("请输入验证码!");
                    } else {
                        showDialog();
                        // The loading dialog opened here is closed by bindPhone's reply and error
                        // handlers.
                        bindPhone(dialog_bind_phone_phone.getText().toString(), dialog_bind_phone_code.getText().toString());
                    }
                }
            }
        });

        dialog_bind_phone_getcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(dialog_bind_phone_phone.getText().toString()) || !dialog_bind_phone_phone.getText().toString().matches("^(1)\\d{10}$")) {
                    MyToastUtils.showToast("请输入正确的手机号!");
                } else {
                    // The label guards against repeated sends: while the countdown text is shown,
                    // taps do nothing.
                    if (dialog_bind_phone_getcode.getText().toString().equals("发送验证码")) {
                        getMcode(dialog_bind_phone_phone.getText().toString());
                        // time starts at 60 and drops once a second. After 59 ticks the label
                        // shows "1秒后获取"; the 60th tick reaches 0, restores the send label and
                        // disposes the interval.
                        time = 60;
                        dialog_bind_phone_getcode.setText(time + "秒后获取");
                        CountDownManager.getInstance().startCountDown();
                        subscribe = Observable.interval(1, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) throws Exception {
                                        time--;
                                        if (time > 0) {
                                            dialog_bind_phone_getcode.setText(time + "秒后获取");
                                        } else {
                                            dialog_bind_phone_getcode.setText("发送验证码");
                                            subscribe.dispose();
                                        }
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * Seconds left in the code countdown, shared with the interval callback.
     */
    private int time = 0;

    /**
     * Interval subscription for the countdown, kept so the callback can dispose of itself at zero.
     */
    Disposable subscribe = null;

    /**
     * onErrorReturn turns a network failure into an empty BaseSocketBean, so the reply handler
     * runs either way and shows the server message. The bind sheet is closed after every attempt.
     */
    private void bindPhone(String mobile, String sms_code) {
        ApiManage.getApi()
                .bindPhone(mobile, sms_code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> new BaseSocketBean())
                .doOnNext(new Consumer<BaseSocketBean>() {
                    @Override
                    public void accept(BaseSocketBean requestBean) throws Exception {
                        dismissDialog();
                        if (requestBean != null) {
                            if (requestBean.getCode() == 1) {
                                // Only App.mobile is updated on success; the number is not written
                                // to preferences here.
                                App.mobile = mobile;
                                MyToastUtils.showToast("绑定成功!");
                            } else {
                                MyToastUtils.showToast(requestBean.getMsg());
                            }
                        } else {
                            MyToastUtils.showToast("服务异常!");
                        }
                        bindDialog.dismiss();
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissDialog();
                        MyToastUtils.showToast("服务异常!");
                        bindDialog.dismiss();
                    }
                })
                .subscribe();
    }

    /**
     * Requests a "bind" verification code and shows the server's message. Errors are first
     * converted to an empty bean, so they reach the same handler.
     */
    private void getMcode(String phone) {
        ApiManage.getApi()
                .getCode(phone, "bind")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(throwable -> new BaseSocketBean())
                .doOnNext(new Consumer<BaseSocketBean>() {
                    @Override
                    public void accept(BaseSocketBean requestBean) throws Exception {
                        if (requestBean != null) {
                            MyToastUtils.showToast(requestBean.getMsg());
                        } else {
                            MyToastUtils.showToast("服务异常!");
                            bindDialog.dismiss();
                        }
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MyToastUtils.showToast("服务异常!");
                        bindDialog.dismiss();
                    }
                })
                .subscribe();
    }

    /**
     * Exit ad dialog shown on a first back press. The branch below uses the two logout ad slots
     * and the first slot's init result to decide whether the dialog stays open.
     */
    private void showAdDialog() {
        if (adDialog == null) {
            adDialog = new AlertDialog.Builder(this).create();
        }
        adDialog.show();
        adDialog.setCanceledOnTouchOutside(true);
        adDialog.setCancelable(true);//点击返回键可以消失
        Window window = adDialog.getWindow();
        window.setContentView(R.layout.dialog_chaping_ad);
        window.setBackgroundDrawableResource(R.color.transparency);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        LinearLayout dialog_chaping_ad_layout = window.findViewById(R.id.dialog_chaping_ad_layout);
        /**
         * 根据配置和广告初始化结果决定是否关闭弹窗
         */
        if ("normal".equals(AdUtils.ANDRIOD_LOGOUT_1) && "normal".equals(AdUtils.ANDRIOD_LOGOUT_2)) {
            Random random = new Random();
            if (random.nextInt(2) == 0) {
                if (AdUtils.initAd1Success) {
                }
            }
        } else if ("normal".equals(AdUtils.ANDRIOD_LOGOUT_1)) {
            if (!AdUtils.initAd1Success) {
                adDialog.dismiss();
            }
        } else if (!"normal".equals(AdUtils.ANDRIOD_LOGOUT_2)) {
            adDialog.dismiss();
        }

        // Closing the dialog by touch or back finishes the activity, so no second back press is
        // needed in that case.
        adDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //关闭弹窗即退出
                finish();
            }
        });
    }
}
