package com.example.yinleme.zhuanzhuandashi;

import static com.example.yinleme.zhuanzhuandashi.AccountTest.openMe;
import static com.example.yinleme.zhuanzhuandashi.AccountTest.phoneLogin;
import static com.example.yinleme.zhuanzhuandashi.AccountTest.root;
import static com.example.yinleme.zhuanzhuandashi.AccountTest.text;
import static com.example.yinleme.zhuanzhuandashi.AccountTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.blankj.utilcode.util.AppUtils;
import com.example.yinleme.sjimgzh.wxapi.WXPayEntryActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.MainActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.AboutActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.CustomerServiceActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.IssueActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.LookTextActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.OpenVipActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.WebViewActivity;
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils;
import com.example.yinleme.zhuanzhuandashi.widget.TabLayout;

import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Buying VIP (both billing stand-ins answer unpaid), customer service, FAQ, agreements, about, a web banner. */
public class VipAndHelpTest extends AppTestBase {

    /** Me tab → 开通会员, with the plans from getPackageList listed. */
    OpenVipActivity openVip(MainActivity main) throws Exception {
        click(root(main), R.id.fragment_my_openvip);
        OpenVipActivity vip = startNext(main);
        RecyclerView plans = vip.findViewById(R.id.activity_open_vip_rv);
        waitFor("the plans", () -> plans.getAdapter() != null && plans.getAdapter().getItemCount() == 5, 10000);
        return vip;
    }

    long orders(String what) {
        return server.log().stream().filter(l -> l.matches("order \\S+ recorded \\(" + what + "\\), unpaid")).count();
    }

    /** The pay stand-in's answer reached the app: still no VIP, at the server and in the app. */
    void assertStillNoVip(String token) throws Exception {
        assertEquals("0", api("getMy", token).getAsJsonObject("data").get("isvip").getAsString());
        assertEquals("0", App.isVip);
    }

    @Test
    public void buyAPlanWithWeChatPayStaysUnpaid() throws Exception {
        String token = loginNewUser();
        OpenVipActivity vip = openVip(openMe(this));
        assertEquals("69.90", text(root(vip), R.id.activity_open_vip_buy_allmoney));
        RecyclerView plans = vip.findViewById(R.id.activity_open_vip_rv);
        assertEquals("周会员", text(plans.getChildAt(0), R.id.open_vip_buy_name_2));
        assertTrue(plans.getChildAt(0).performClick());
        assertEquals("9.90", text(root(vip), R.id.activity_open_vip_buy_allmoney));
        click(root(vip), R.id.activity_open_vip_ok);
        waitFor("the WeChat Pay request", () -> shadowOf(vip).peekNextStartedActivity() != null, 10000);
        assertEquals(1, orders("9.90, wechat"));
        assertTrue(startNext(vip) instanceof WXPayEntryActivity);
        assertEquals("已取消支付,订单未支付", toast());
        assertStillNoVip(token);
    }

    @Test
    public void buyPayPerUseWithAlipayStaysUnpaid() throws Exception {
        String token = loginNewUser();
        OpenVipActivity vip = openVip(openMe(this));
        vip.findViewById(R.id.activity_open_vip_radiocishu).performClick();
        waitFor("the single package", () -> "2.90".equals(text(root(vip), R.id.activity_open_vip_buy_allmoney)), 10000);
        click(root(vip), R.id.activity_open_vip_cishu_add);
        assertEquals("5.8", text(root(vip), R.id.activity_open_vip_buy_allmoney));
        vip.findViewById(R.id.activity_open_vip_alipay).performClick();
        click(root(vip), R.id.activity_open_vip_ok);
        waitFor("the Alipay answer", () -> "支付未完成".equals(toast()), 10000);
        assertEquals(1, orders("5.80, alipay"));
        assertFalse(vip.isFinishing());
        assertStillNoVip(token);
    }

    @Test
    public void anOrderWhileLoggedOutAsksForTheLoginFirst() throws Exception {
        OpenVipActivity vip = openVip(openMe(this));
        long before = orders(".*");
        click(root(vip), R.id.activity_open_vip_ok);
        View sheet = latestDialogView();
        assertEquals(before, orders(".*"));
        phoneLogin(this, sheet, newPhone());
        waitFor("the WeChat Pay request", () -> shadowOf(vip).peekNextStartedActivity() != null, 10000);
        assertEquals(before + 1, orders(".*"));
        assertTrue(startNext(vip) instanceof WXPayEntryActivity);
        assertStillNoVip(App.getApp().getToken());
    }

    @Test
    public void theVipPageWithoutTheServerNeitherCrashesNorPays() throws Exception {
        loginNewUser();
        OpenVipActivity vip = openVip(openMe(this));
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add); // on a phone, a stream error that nothing handles ends the app
        try {
            StubServer.stop();
            click(root(vip), R.id.activity_open_vip_ok);
            vip.findViewById(R.id.activity_open_vip_radiocishu).performClick();
            vip.findViewById(R.id.activity_open_vip_radiotc).performClick();
            settle(3000);
        } finally {
            RxJavaPlugins.reset();
        }
        assertEquals(new ArrayList<>(), crashes);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(vip).peekNextStartedActivity());
        assertEquals("0", App.isVip);
    }

    @Test
    public void customerServiceDialsChatsAndSavesTheQrCode() throws Exception {
        MainActivity main = openMe(this);
        click(root(main), R.id.fragment_my_kefu);
        CustomerServiceActivity service = startNext(main);
        click(root(service), R.id.activity_customer_service_phone);
        assertEquals("是否拨打13000000000", text(latestDialogView(), R.id.dialog_sure_text));
        click(latestDialogView(), R.id.dialog_sure_ok);
        Intent dial = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13000000000", dial.getDataString());
        click(root(service), R.id.activity_customer_service_online);
        assertEquals("是否同意跳转到QQ", text(latestDialogView(), R.id.dialog_sure_text));
        click(latestDialogView(), R.id.dialog_sure_ok);
        assertTrue(shadowOf(service).getNextStartedActivity().getDataString().startsWith("mqqwpa://im/chat"));
        click(root(service), R.id.activity_customer_service_weixin);
        assertTrue(latestDialogView().findViewById(R.id.dialog_weixin_image).performLongClick());
        File[] saved = new File(MyUtils.getSaveImagePath()).listFiles((d, n) -> n.endsWith(".jpg"));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertEquals("保存成功!", toast());
    }

    @Test
    public void faqCategoriesListAnswersThatOpenAndClose() throws Exception {
        MainActivity main = openMe(this);
        click(root(main), R.id.fragment_my_issue);
        IssueActivity faq = startNext(main);
        TabLayout tabs = faq.findViewById(R.id.activity_issue_tab_layout);
        waitFor("the categories", () -> tabs.getTabCount() == 3, 10000);
        assertEquals("会员问题", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        waitFor("the answers", () -> list(faq, 1) != null && list(faq, 1).getChildCount() == 2, 10000);
        View first = list(faq, 1).getChildAt(0);
        assertEquals("开通会员有什么权益？", text(first, R.id.item_issue_list_title));
        click(first, R.id.item_issue_list_title_layout);
        settle(200);
        assertEquals(View.VISIBLE, list(faq, 1).getChildAt(0).findViewById(R.id.item_issue_list_content).getVisibility());
        assertTrue(text(list(faq, 1).getChildAt(0), R.id.item_issue_list_content).startsWith("会员可使用全部转换功能"));
        click(list(faq, 1).getChildAt(0), R.id.item_issue_list_title_layout);
        settle(200);
        assertEquals(View.GONE, list(faq, 1).getChildAt(0).findViewById(R.id.item_issue_list_content).getVisibility());
    }

    /** Leaving the FAQ once a page has asked for its answers, before they arrive: the late answers are let go. */
    @Test
    public void leavingTheFaqBeforeItsAnswersArriveLetsThemGo() throws Exception {
        assertEquals(new ArrayList<>(), crashesWithHeldRequests(network -> {
            ActivityController<IssueActivity> faq = Robolectric.buildActivity(IssueActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), IssueActivity.class)).setup();
            network.triggerActions();
            waitFor("the first page", () -> !faq.get().getFragmentList().isEmpty() && list(faq.get(), 0) != null, 10000);
            faq.pause().stop().destroy();
            network.triggerActions();
            settle(1000);
        }));
    }

    static RecyclerView list(IssueActivity faq, int page) {
        View v = faq.getFragmentList().get(page).getView();
        return v == null ? null : v.findViewById(R.id.fragment_issue_list_rv);
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheAgreements() throws Exception {
        MainActivity main = openMe(this);
        click(root(main), R.id.fragment_my_about);
        AboutActivity about = startNext(main);
        assertEquals("V " + AppUtils.getAppVersionName(), text(root(about), R.id.activity_about_version));
        click(root(about), R.id.activity_about_xieyi);
        LookTextActivity terms = startNext(about);
        assertEquals("用户协议", text(root(terms), R.id.acitvity_look_text_title));
        assertEquals(terms.getString(R.string.xieyi), text(root(terms), R.id.acitvity_look_text_content));
        click(root(about), R.id.activity_about_zhengce);
        LookTextActivity privacy = startNext(about);
        assertEquals("隐私政策", text(root(privacy), R.id.acitvity_look_text_title));
        assertEquals(privacy.getString(R.string.zhengce), text(root(privacy), R.id.acitvity_look_text_content));
    }

    @Test
    public void aWebPageOpensInTheWebView() throws Exception {
        // The only way in is a home banner, and this build's channel ("other…") never asks for banners:
        // the screen starts with the extra that HomePageFragment.OnBannerClick sends.
        String url = BuildConfig.API_HOST + "static/banner1.png";
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", url)).setup().get();
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.activity_web_view_web)).getLastLoadedUrl());
        click(root(web), R.id.activity_web_view_back);
        assertTrue(web.isFinishing());
    }
}
