/*
 * Drives the account screens end to end under Robolectric, against the server that AppTestBase
 * starts. Small static helpers find views by id, read their text and type into them. openMe,
 * openProfile, phoneLogin and weChatLogin chain the steps most tests share. Each test then checks
 * the screens and the latest toast against the token held in SPUtils and App, and against what the
 * server's getMy method returns.
 */
package com.example.yinleme.zhuanzhuandashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.example.yinleme.sjimgzh.wxapi.WXEntryActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.MainActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.BindPhoneActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.LogOutActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.LogOutSuccessActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.LookTextActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.PersonalInforActivity;
import com.google.gson.JsonObject;


import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Phone and WeChat login, the profile (bind a phone, log out), cancelling the account. */
public class AccountTest extends AppTestBase {

    /**
     * The decor view holds the whole window, so ids in the content layout and in fragments shown
     * in it can all be found from here.
     */
    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * An absent id throws NullPointerException, and a view that is not a TextView throws
     * ClassCastException; EditText and Button pass, being TextViews.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Replaces the whole text at once instead of typing keys; attached TextWatchers still see the
     * change.
     */
    static void type(View root, int id, String s) {
        ((EditText) root.findViewById(id)).setText(s);
    }

    /**
     * Only the most recent toast is seen here, so a check made after two toasts sees the second
     * one; waitFor polls this until the awaited text is the latest.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Starts the app and opens the Me tab. */
    static MainActivity openMe(AppTestBase t) throws Exception {
        MainActivity main = (MainActivity) t.startMain();
        main.findViewById(R.id.main_my).performClick();
        settle(300);
        return main;
    }

    /** Me tab of a logged-in user → the profile screen, with MyFragment's extras. */
    static PersonalInforActivity openProfile(MainActivity main) throws Exception {
        // The name leaves the logged-out label only once the user's data has arrived. Only then
        // does the head open the profile; on a logged-out tab the same click opens the login
        // sheet.
        waitFor("the user", () -> !"立即登录".equals(text(root(main), R.id.fragment_my_name)), 10000);
        click(root(main), R.id.fragment_my_head_layout);
        return startNext(main);
    }

    /** Phone login on an open login sheet: agreement ticked, code asked for, the code from the server's log. */
    static void phoneLogin(AppTestBase t, View sheet, String phone) throws Exception {
        click(sheet, R.id.dialog_login_phonelogin);
        ((CheckBox) sheet.findViewById(R.id.dialog_login_phonelogin_xieyi_ok)).setChecked(true);
        type(sheet, R.id.dialog_login_phonelogin_phone, phone);
        click(sheet, R.id.dialog_login_phonelogin_getcode);
        // The count-down label shows as soon as the request is sent, before any code exists.
        assertEquals("60秒后获取", text(sheet, R.id.dialog_login_phonelogin_getcode));
        // The code is read from the server's log and polled for, because the request is answered
        // off the main thread.
        waitFor("the SMS code", () -> t.smsCode(phone) != null, 10000);
        type(sheet, R.id.dialog_login_phonelogin_code_text, t.smsCode(phone));
        click(sheet, R.id.dialog_login_phonelogin_ok);
        waitFor("the login", () -> "登录成功!".equals(toast()), 10000);
    }

    @Test
    public void phoneLoginFromTheMeTab() throws Exception {
        MainActivity main = openMe(this);
        click(root(main), R.id.fragment_my_head_layout);
        Dialog sheet = ShadowDialog.getLatestDialog();
        String phone = newPhone();
        phoneLogin(this, sheet.getWindow().getDecorView(), phone);
        assertFalse(sheet.isShowing());
        String token = SPUtils.getInstance().getString("token");
        // The token must match in SPUtils and in App, and the server's profile for that token must
        // match the phone, id and name on screen.
        assertEquals(token, App.getApp().getToken());
        JsonObject me = api("getMy", token).getAsJsonObject("data");
        assertEquals(phone, me.get("mobile").getAsString());
        assertEquals(me.get("user_id").getAsString(), SPUtils.getInstance().getString("userid"));
        assertEquals(me.get("nickname").getAsString(), text(root(main), R.id.fragment_my_name));
        assertEquals("您尚不是会员", text(root(main), R.id.fragment_my_vip));
    }

    @Test
    public void loginSheetRefusesWithoutAgreementAnInvalidPhoneAndAWrongCode() throws Exception {
        MainActivity main = openMe(this);
        click(root(main), R.id.fragment_my_head_layout);
        View sheet = latestDialogView();
        click(sheet, R.id.dialog_login_phonelogin);
        String phone = newPhone();
        type(sheet, R.id.dialog_login_phonelogin_phone, phone);
        click(sheet, R.id.dialog_login_phonelogin_getcode);
        assertEquals("请先同意协议内容", toast());
        ((CheckBox) sheet.findViewById(R.id.dialog_login_phonelogin_xieyi_ok)).setChecked(true);
        // This number has ten digits, one short of the 11-digit numbers newPhone makes. It must be
        // refused, and the button must keep its first label, showing that no count-down began.
        type(sheet, R.id.dialog_login_phonelogin_phone, "1380000000");
        click(sheet, R.id.dialog_login_phonelogin_getcode);
        assertEquals("请输入正确的手机号!", toast());
        assertEquals("发送验证码", text(sheet, R.id.dialog_login_phonelogin_getcode));
        type(sheet, R.id.dialog_login_phonelogin_phone, phone);
        click(sheet, R.id.dialog_login_phonelogin_getcode);
        waitFor("the SMS code", () -> smsCode(phone) != null, 10000);
        // Picks a code sure to differ from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(sheet, R.id.dialog_login_phonelogin_code_text, "000000".equals(smsCode(phone)) ? "111111" : "000000");
        click(sheet, R.id.dialog_login_phonelogin_ok);
        waitFor("the refusal", () -> "验证码错误".equals(toast()), 10000);
        // A refused code leaves no token behind, and the tab still shows the logged-out label.
        assertEquals("", App.getApp().getToken());
        assertEquals("立即登录", text(root(main), R.id.fragment_my_name));
    }

    /** Logged out, Me tab → login sheet → WeChat; answers the user's name shown once logged in. */
    static String weChatLogin(MainActivity main) throws Exception {
        click(root(main), R.id.fragment_my_head_layout);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((CheckBox) sheet.findViewById(R.id.dialog_login_phonelogin_xieyi_ok)).setChecked(true);
        click(sheet.getWindow().getDecorView(), R.id.dialog_login_weixinlogin);
        // The WeChat button must start WXEntryActivity; startNext builds and resumes it, and the
        // Me tab is then polled for the new name.
        assertTrue(startNext(main) instanceof WXEntryActivity);
        waitFor("the login", () -> !"立即登录".equals(text(root(main), R.id.fragment_my_name)), 10000);
        assertEquals("登录成功!", toast());
        return text(root(main), R.id.fragment_my_name);
    }

    @Test
    public void weChatLoginFromTheMeTabAlsoAfterALogOut() throws Exception {
        MainActivity main = openMe(this);
        String name = weChatLogin(main);
        String token = App.getApp().getToken();
        assertEquals(token, SPUtils.getInstance().getString("token"));
        assertEquals(api("getMy", token).getAsJsonObject("data").get("nickname").getAsString(), name);
        // The check expects the server to name WeChat accounts with the 微信用户 prefix.
        assertTrue(name.startsWith("微信用户"));
        click(root(openProfile(main)), R.id.activity_personal_infor_exit);
        assertEquals(name, weChatLogin(main));
    }

    @Test
    public void bindPhoneFromTheProfile() throws Exception {
        // Creates a WeChat account directly through the API, with a code made unique by newPhone,
        // and stores its token as the app would, so the profile opens with no phone bound.
        String token = api("getWxLoginInfor", null, "code", "wxcode-" + newPhone(), "type", "wechat", "channel", "", "bundle", "")
                .getAsJsonObject("data").getAsJsonObject("userInfo").get("token").getAsString();
        SPUtils.getInstance().put("token", token);
        PersonalInforActivity profile = openProfile(openMe(this));
        assertEquals("绑定手机", text(root(profile), R.id.activity_personal_infor_phone_text));
        click(root(profile), R.id.activity_personal_infor_phone);
        // Peeking leaves the intent queued for startNext; it is kept so the bind screen's result
        // can be handed back to the profile later.
        Intent asked = shadowOf(profile).peekNextStartedActivity();
        BindPhoneActivity bind = startNext(profile);
        String phone = newPhone();
        type(root(bind), R.id.activity_bind_phone_phone, phone);
        click(root(bind), R.id.activity_bind_phone_getcode);
        assertEquals("60秒后获取", text(root(bind), R.id.activity_bind_phone_getcode));
        waitFor("the SMS code", () -> smsCode(phone) != null, 10000);
        // A second tap during the count-down must send nothing: after half a second the log holds
        // exactly one code line for this phone.
        click(root(bind), R.id.activity_bind_phone_getcode);
        settle(500);
        assertEquals(1, server.log().stream().filter(l -> l.startsWith("SMS code for " + phone)).count());
        type(root(bind), R.id.activity_bind_phone_code, smsCode(phone));
        click(root(bind), R.id.activity_bind_phone_ok);
        waitFor("the binding", bind::isFinishing, 10000);
        assertEquals("绑定成功!", toast());
        // Results are not passed between activities built by hand, so the bind screen's result
        // code and intent are delivered to the profile directly, which must then show the new
        // phone.
        shadowOf(profile).receiveResult(asked, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertEquals(phone, text(root(profile), R.id.activity_personal_infor_phone_text));
        assertEquals(phone, api("getMy", token).getAsJsonObject("data").get("mobile").getAsString());
    }

    @Test
    public void logOutFromTheProfile() throws Exception {
        loginVip("9");
        MainActivity main = openMe(this);
        PersonalInforActivity profile = openProfile(main);
        // The account made by loginVip is VIP, so the profile offers renewal rather than opening.
        assertEquals("续费会员", text(root(profile), R.id.activity_personal_infor_openvip));
        click(root(profile), R.id.activity_personal_infor_exit);
        assertTrue(profile.isFinishing());
        assertEquals("", App.getApp().getToken());
        assertEquals("", SPUtils.getInstance().getString("token"));
        // Logging out must leave App.isVip at the string "0", and the Me tab back at its
        // logged-out and open-VIP labels.
        assertEquals("0", App.isVip);
        assertEquals("立即登录", text(root(main), R.id.fragment_my_name));
        assertEquals("开通会员", text(root(main), R.id.fragment_my_openvip));
    }

    @Test
    public void cancelTheAccountAfterBothConfirmations() throws Exception {
        loginNewUser();
        MainActivity main = openMe(this);
        PersonalInforActivity profile = openProfile(main);
        click(root(profile), R.id.activity_personal_infor_zhuxiao);
        LogOutActivity cancel = startNext(profile);
        click(root(cancel), R.id.activity_logout_xieyi);
        LookTextActivity terms = startNext(cancel);
        assertEquals("注销协议", text(root(terms), R.id.acitvity_look_text_title));
        assertEquals(terms.getString(R.string.logout), text(root(terms), R.id.acitvity_look_text_content));
        ((CheckBox) cancel.findViewById(R.id.activity_logout_ck1)).setChecked(true);
        click(root(cancel), R.id.activity_logout_ok);
        // With only the first box ticked, the confirm button refuses with a toast and the screen
        // stays open, so both boxes are needed.
        assertEquals("请先确认上述条件是否满足", toast());
        assertFalse(cancel.isFinishing());
        ((CheckBox) cancel.findViewById(R.id.activity_logout_ck2)).setChecked(true);
        click(root(cancel), R.id.activity_logout_ok);
        assertTrue(cancel.isFinishing());
        assertTrue(startNext(cancel) instanceof LogOutSuccessActivity);
        // Cancelling also finishes the profile and clears the token, leaving the Me tab logged
        // out.
        assertTrue(profile.isFinishing());
        assertEquals("", App.getApp().getToken());
        assertEquals("立即登录", text(root(main), R.id.fragment_my_name));
    }
}
