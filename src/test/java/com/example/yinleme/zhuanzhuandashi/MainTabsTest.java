/*
 * Drives the app under Robolectric against a local StubServer to check the consent prompt at
 * start, the four tabs of the main screen, the daily update check and withdrawing consent. Each
 * test sets up its state through the server's API (accounts, file records, uploaded conversions),
 * through SPUtils, or through a copy of the stub's data folder. It then starts screens, taps views
 * and waits for the asynchronous answers with waitFor and settle. Lists are read through row and
 * rows, which bind a fresh view holder for each position, so rows outside the laid-out area count
 * too. Started screens are checked through the shadow's next started intent, and
 * getNextStartedActivity removes it from the queue, so each assertStarted or awaitStart call uses
 * up exactly one start.
 */
package com.example.yinleme.zhuanzhuandashi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonElement;

import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.MainActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.AboutActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.CheHuiActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.CustomerServiceActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.FileListActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.ImageToPdfActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.IssueActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.OpenVipActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.PersonalInforActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.TbsWebviewActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.fragment.kt.AllIconFragment;
import com.example.yinleme.zhuanzhuandashi.activity.ui.fragment.kt.FilesFragment;
import com.example.yinleme.zhuanzhuandashi.activity.ui.fragment.kt.HomePageFragment;
import com.example.yinleme.zhuanzhuandashi.activity.ui.fragment.kt.MyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import stubserver.StubServer;

/** The start and the main screen's four tabs, the daily update check, withdrawing consent. */
public class MainTabsTest extends AppTestBase {

    /**
     * Three launches in turn. Refusing consent and confirming the follow-up hint finishes the
     * start screen without starting any other. Accepting on the second launch goes on to
     * MainActivity. The third launch shows no dialog at all, which shows that the acceptance
     * outlives a launch.
     */
    @Test
    public void refusingConsentClosesTheAppAndConsentIsAskedUntilGiven() throws Exception {
        Activity start = launch();
        click(latestDialogView(), R.id.dialog_yinsi_nook);
        click(latestDialogView(), R.id.dialog_hint2_ok);
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());

        // Resetting clears the previous launch's dialog, so latestDialogView and the null check
        // below see only what the new launch shows.
        ShadowDialog.reset();
        start = launch();
        click(latestDialogView(), R.id.dialog_yinsi_ok);
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        ShadowDialog.reset();
        start = launch();
        assertNull("a later start asks no consent", ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Expected names come from getOpenList on the server rather than fixed strings, so the test
     * follows whatever tools the server's data lists, in the server's order.
     */
    @Test
    public void homeAndAllToolsListTheServersToolsAndOpenTheirScreens() throws Exception {
        MainActivity main = (MainActivity) startMain();
        HomePageFragment home = fragment(main, HomePageFragment.class);
        // Home's server lists (hidden in this PDF variant) hold the server's tools.
        RecyclerView recommend = home.getView().findViewById(R.id.fragment_home_tuijian_rv);
        waitFor("Home's lists", () -> recommend.getAdapter() != null, 10000);
        assertEquals(serverTools("", "recommend"), rows(recommend, R.id.item_icon_list_text));
        // The PDF-to-other list is expected to hold the pdf1 group minus its recommended tools;
        // removeAll drops every occurrence of each recommended name.
        List<String> pdfToOther = serverTools("pdf1", "");
        pdfToOther.removeAll(serverTools("pdf1", "recommend"));
        assertEquals(pdfToOther, rows(home.getView().findViewById(R.id.fragment_home_pdftoother_rv), R.id.item_icon_list_text));

        // row binds a new holder outside the list, so performClick runs the listener the adapter
        // set in binding even though this list isn't shown.
        row(home.getView().findViewById(R.id.fragment_home_pdfmajia_pdftoother_rv), 0).performClick();
        assertStarted(main, FileListActivity.class, "type", "pdftoword", "title", "PDF转Word");
        click(home.getView(), R.id.fragment_home_imagetopdf);
        assertStarted(main, ImageToPdfActivity.class, "title", "图片转PDF");

        // This variant's start shows no server banner; getBanner() is what the other variants call at their start.
        home.getBanner();
        // getBanner is called directly, so the test waits for the banner to turn visible before
        // tapping it.
        View banner = home.getView().findViewById(R.id.fragment_home_banner);
        waitFor("the banner", () -> banner.getVisibility() == View.VISIBLE, 10000);
        // The pause gives the banner time to bind its content after it becomes visible; the
        // innermost first child is then tapped.
        settle(300);
        ((android.view.ViewGroup) ((android.view.ViewGroup) banner).getChildAt(0)).getChildAt(0).performClick();
        assertStarted(main, OpenVipActivity.class);

        // In All tools, rv1 holds the groups and rv2 the tools of the chosen group. Before any
        // group is picked, rv2 is expected to equal the recommended tools. Group row 1 switches it
        // to the pdf1 group, whose row 1 opens pdftoexcel.
        tab(main, R.id.main_all);
        AllIconFragment all = fragment(main, AllIconFragment.class);
        RecyclerView tools = all.getView().findViewById(R.id.fragment_all_rv2);
        waitFor("All tools", () -> rows(tools, R.id.item_all_icon2_text).equals(serverTools("", "recommend")), 10000);
        row(all.getView().findViewById(R.id.fragment_all_rv1), 1).performClick();
        waitFor("PDF转其他", () -> rows(tools, R.id.item_all_icon2_text).equals(serverTools("pdf1", "")), 10000);
        row(tools, 1).performClick();
        assertStarted(main, FileListActivity.class, "type", "pdftoexcel", "title", "PDF转Excel");
    }

    /** Leaving the main screen before Home's and All tools' lists arrive: the late answers are let go. */
    @Test
    public void leavingTheMainScreenBeforeItsListsArriveLetsThemGo() throws Exception {
        // Marking consent as given lets launch go straight on, so its next started intent is the
        // one the main screen is built from.
        SPUtils.getInstance().put("isXieYi", true);
        Intent next = shadowOf(launch()).getNextStartedActivity();
        // The block triggers the held network answers only after pause, stop and destroy. Every
        // late answer therefore reaches a destroyed screen, and the expected empty list means none
        // of them may crash.
        assertEquals(new ArrayList<>(), crashesWithHeldRequests(network -> {
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
            fragment(main.get(), HomePageFragment.class).getBanner();
            main.get().findViewById(R.id.main_all).performClick();
            // Running the pending transactions attaches the All tools fragment now, so its request
            // goes out before the screen is torn down.
            main.get().getSupportFragmentManager().executePendingTransactions();
            main.pause().stop().destroy();
            network.triggerActions();
            settle(1000);
        }));
    }

    /** A start without the server: the config and the plan list are asked again 10 s later. */
    @Test
    public void configAndPlansAreAskedAgainAfterAStartWithoutTheServer() throws Exception {
        // The server is down for the first start, so the config and plan requests fail. It is
        // restarted after the start has settled, and idling the main looper for 10 s runs whatever
        // was posted for that delay.
        StubServer.stop();
        SPUtils.getInstance().put("isXieYi", true);
        startNext(launch());
        settle(1000);
        server = StubServer.start(StubServer.PORT);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        waitFor("the config and the plans", () -> App.OtherFreePage == 3 && "100".equals(App.yearSize), 10000);
    }

    /**
     * loginVip("10") is expected to give the weekly plan named in the waitFor. Groups 5 and 4 of
     * All tools are opened, and each tool tap must show a dialog instead of starting a screen,
     * which the final null check confirms.
     */
    @Test
    public void imageAndWatermarkToolsRefuseAPlanWithoutThem() throws Exception {
        loginVip("10");
        MainActivity main = (MainActivity) startMain();
        waitFor("the plan", () -> "周会员".equals(App.vipName), 10000);
        tab(main, R.id.main_all);
        AllIconFragment all = fragment(main, AllIconFragment.class);
        RecyclerView tools = all.getView().findViewById(R.id.fragment_all_rv2);
        row(all.getView().findViewById(R.id.fragment_all_rv1), 5).performClick();
        waitFor("图片转换", () -> rows(tools, R.id.item_all_icon2_text).contains("图片格式转换"), 10000);
        // The image tool is located by its name in the list, not by a fixed position.
        row(tools, rows(tools, R.id.item_all_icon2_text).indexOf("图片格式转换")).performClick();
        assertNotNull("the weekly plan picks one picture", latestDialogView().findViewById(R.id.dialog_image_select_xiangce));
        row(all.getView().findViewById(R.id.fragment_all_rv1), 4).performClick();
        waitFor("PDF水印", () -> rows(tools, R.id.item_all_icon2_text).contains("PDF添加水印"), 10000);
        row(tools, 0).performClick();
        assertNotNull("no watermark in the weekly plan", latestDialogView().findViewById(R.id.dialog_piliang_hint_open));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Nineteen records are created through the API and marked with status 3, then two real
     * conversions are uploaded, for 21 records. The total is polled because the uploaded
     * conversions may take time to be listed.
     */
    @Test
    public void fileLibraryPagesOrdersFiltersSearchesAndPreviewsTheAccountsFiles() throws Exception {
        String token = loginNewUser();
        // Each key joins a counter and the token, so a repeated test run under a new account gets
        // fresh keys.
        for (int i = 1; i <= 19; i++) {
            api("createFileRecord", token, "file_key", "old" + i + token, "file_name", "old-" + i + ".docx", "server", "local",
                    "handle_type", "pdf2word", "file_size", "100", "channel", "", "imei", "", "phone_brand", "");
            api("upFileRecord", token, "token", token, "file_key", "old" + i + token, "status", "3");
        }
        converted(token, "/pdf/pdfrotate", "contract");
        converted(token, "/doc/pdf2txt", "notes");
        waitFor("the conversions", () -> api("getFileList", token, "page", "1", "limit", "30")
                .getAsJsonObject("data").get("total").getAsString().equals("21"), 20000);

        MainActivity main = (MainActivity) startMain();
        tab(main, R.id.main_files);
        FilesFragment files = fragment(main, FilesFragment.class);
        View v = files.getView();
        RecyclerView list = v.findViewById(R.id.fragment_files_rv1);
        // With 21 records and 20 rows on the first page, the scroll below must fetch a second page
        // holding exactly one row. The two uploaded conversions, made last, are expected at the
        // top.
        waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20, 10000);
        assertEquals(Arrays.asList("notes.txt", "contract.pdf"), rows(list, R.id.item_files_list_title).subList(0, 2));
        settle(300);
        list.smoothScrollToPosition(19);
        waitFor("the next page", () -> list.getAdapter().getItemCount() == 21, 10000);

        // Tapping the order control must put old-1.docx first, the earliest record created.
        click(v, R.id.fragment_files_order);
        waitFor("oldest first", () -> rows(list, R.id.item_files_list_title).get(0).equals("old-1.docx"), 10000);
        ((EditText) v.findViewById(R.id.fragment_files_search_edit)).setText("note");
        click(v, R.id.fragment_files_search);
        waitFor("the search", () -> rows(list, R.id.item_files_list_title).equals(Arrays.asList("notes.txt")), 10000);
        ((EditText) v.findViewById(R.id.fragment_files_search_edit)).setText("");
        click(v, R.id.fragment_files_search);
        waitFor("all again", () -> list.getAdapter().getItemCount() == 20, 10000);
        // Row 1 of the type popup filters to PDF, and the control's label switches to "PDF".
        click(v, R.id.fragment_files_type);
        row(files.getLeixingPop().getContentView().findViewById(R.id.pop_files_type_rv), 1).performClick();
        waitFor("PDF only", () -> rows(list, R.id.item_files_list_title).equals(Arrays.asList("contract.pdf")), 10000);
        assertEquals("PDF", ((TextView) v.findViewById(R.id.fragment_files_type)).getText().toString());

        // The preview button of contract.pdf's row is expected to download the file into
        // APP_DOWN_PATH before opening TbsWebviewActivity. awaitStart waits because the start
        // follows the download. The length check confirms the bytes were written.
        row(list, 0).findViewById(R.id.item_files_list_prehistory).performClick();
        Intent preview = awaitStart(main);
        assertEquals(TbsWebviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(App.APP_DOWN_PATH + "contract.pdf", preview.getStringExtra("path"));
        assertTrue(new File(App.APP_DOWN_PATH, "contract.pdf").length() > 0);
    }

    /**
     * A guest sees the login prompt on the files tab, and a login dialog opens there by itself. On
     * the Me tab, tapping the head area opens a login dialog again.
     */
    @Test
    public void guestIsAskedToLogInOnTheFileAndMeTabs() throws Exception {
        MainActivity main = (MainActivity) startMain();
        tab(main, R.id.main_files);
        View files = fragment(main, FilesFragment.class).getView();
        waitFor("the login prompt", () -> files.findViewById(R.id.fragment_files_login).getVisibility() == View.VISIBLE, 10000);
        assertEquals("请登录后查看转换文档列表", ((TextView) files.findViewById(R.id.fragment_files_hint_text)).getText().toString());
        assertNotNull(latestDialogView().findViewById(R.id.dialog_login_phonelogin));
        // Dismissing the first dialog means the isShowing check below can pass only for a dialog
        // the head tap opened.
        ShadowDialog.getLatestDialog().dismiss();

        tab(main, R.id.main_my);
        View my = fragment(main, MyFragment.class).getView();
        assertEquals("立即登录", ((TextView) my.findViewById(R.id.fragment_my_name)).getText().toString());
        click(my, R.id.fragment_my_head_layout);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(latestDialogView().findViewById(R.id.dialog_login_phonelogin));
    }

    /**
     * loginVip("9") is expected to give the yearly plan. The name must match getMy's nickname, the
     * VIP line must end in 到期, and the head area must open PersonalInforActivity with the plan's
     * extras.
     */
    @Test
    public void meTabShowsTheVipAccountAndOpensItsScreens() throws Exception {
        String token = loginVip("9");
        MainActivity main = (MainActivity) startMain();
        tab(main, R.id.main_my);
        View my = fragment(main, MyFragment.class).getView();
        waitFor("the VIP state", () -> ((TextView) my.findViewById(R.id.fragment_my_vip)).getText().toString().endsWith("到期"), 10000);
        assertEquals(api("getMy", token).getAsJsonObject("data").get("nickname").getAsString(),
                ((TextView) my.findViewById(R.id.fragment_my_name)).getText().toString());
        assertEquals("续费会员", ((TextView) my.findViewById(R.id.fragment_my_openvip)).getText().toString());

        click(my, R.id.fragment_my_head_layout);
        Intent infor = assertStarted(main, PersonalInforActivity.class, "isVip", "1", "packName", "年度会员");
        assertEquals(App.name, infor.getStringExtra("name"));
        assertTrue(infor.getStringExtra("vipTimeText").endsWith("到期"));
        // HashMap order is unspecified, but each click is checked right after against its own
        // screen, so the order of visits doesn't matter.
        Map<Integer, Class<?>> ways = new HashMap<>();
        ways.put(R.id.fragment_my_openvip, OpenVipActivity.class);
        ways.put(R.id.fragment_my_issue, IssueActivity.class);
        ways.put(R.id.fragment_my_kefu, CustomerServiceActivity.class);
        ways.put(R.id.fragment_my_about, AboutActivity.class);
        ways.put(R.id.fragment_my_chehui, CheHuiActivity.class);
        for (Map.Entry<Integer, Class<?>> way : ways.entrySet()) {
            click(my, way.getKey());
            assertStarted(main, way.getValue());
        }
        // Against the stub's unchanged data, the version row answers with the up-to-date toast.
        click(my, R.id.fragment_my_version);
        waitFor("the version answer", () -> "当前已经是最新版本!".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** A data folder that offers version 13 and its APK, as a person publishes them (README). */
    @Test
    public void dailyUpdateCheckOffersANewerVersionAndInstallsItsCheckedApk() throws Exception {
        File data = Files.createTempDirectory("data").toFile();
        for (File f : new File("stubs/server/data").listFiles()) {
            Files.copy(f.toPath(), new File(data, f.getName()).toPath());
        }
        File apk = new File(data, "app-1.2.0.apk");
        Files.write(apk.toPath(), "the new version's package".getBytes(StandardCharsets.UTF_8));
        // This MD5 isn't the APK's, so the download must fail the app's check and leave no file
        // behind.
        publish(data, "0123456789abcdef0123456789abcdef");
        StubServer.stop();
        System.setProperty("stub.data", data.getPath());
        server = StubServer.start(StubServer.PORT);
        // The finally block stops this server and clears stub.data, so later tests don't run on
        // the temp folder.
        try {
            MainActivity main = (MainActivity) startMain();
            waitFor("the update dialog", MainTabsTest::updateDialogShown, 10000);
            assertEquals("V1.2.0", ((TextView) latestDialogView().findViewById(R.id.dialog_updata_version)).getText().toString());
            click(latestDialogView(), R.id.dialog_updata_ok);
            waitFor("the MD5 check", () -> "APK文件MD5校验失败!".equals(ShadowToast.getTextOfLatestToast()), 20000);
            assertFalse(new File(App.APK_DOWN_PATH, "zzds13.apk").exists());

            // Hex-encodes the digest with two lowercase digits per byte, for example a byte of 10
            // becomes "0a", giving the 32-character form publish writes.
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(apk.toPath()))) {
                md5.append(String.format("%02x", b));
            }
            // The server keeps running while app.json changes; the test relies on the next check
            // reading the new MD5.
            publish(data, md5.toString());
            // Package installs are allowed in the shadow package manager before the second try.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
            tab(main, R.id.main_my);
            View my = fragment(main, MyFragment.class).getView();
            waitFor("the new version's row", () -> ((TextView) my.findViewById(R.id.fragment_my_version_text)).getText().toString().equals("发现新版本 V1.2.0"), 10000);
            click(my, R.id.fragment_my_version);
            waitFor("the update dialog", MainTabsTest::updateDialogShown, 10000);
            click(latestDialogView(), R.id.dialog_updata_ok);
            Intent install = awaitStart(main);
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The saved APK must be byte for byte the published one.
            assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(new File(App.APK_DOWN_PATH, "zzds13.apk").toPath()));

            // A new main screen is started without waiting, and it must show no update dialog,
            // since the check already ran today.
            ShadowDialog.reset();
            startMain();
            assertFalse("checked once a day", updateDialogShown());
        } finally {
            StubServer.stop();
            System.clearProperty("stub.data");
        }
    }

    /** Offers version 13 with the given MD5 in the data folder's app.json. */
    private static void publish(File data, String md5) throws Exception {
        Path json = new File(data, "app.json").toPath();
        String version = "\"version\": {\"version_code\": 13, \"version_name\": \"1.2.0\", \"content\": \"<p>新版本</p>\", "
                + "\"downloadurl\": \"" + BuildConfig.API_HOST + "static/app-1.2.0.apk\", \"md5\": \"" + md5 + "\"}";
        String text = new String(Files.readAllBytes(json), StandardCharsets.UTF_8);
        Files.write(json, text.replaceFirst("\"version\": \\{[^}]*\\}", Matcher.quoteReplacement(version)).getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void withdrawingConsentEndsTheLoginAndAsksConsentAgain() throws Exception {
        loginVip("9");
        MainActivity main = (MainActivity) startMain();
        waitFor("the VIP state", () -> "1".equals(App.isVip), 10000);
        tab(main, R.id.main_my);
        click(fragment(main, MyFragment.class).getView(), R.id.fragment_my_chehui);
        CheHuiActivity chehui = startNext(main);
        click(chehui.getWindow().getDecorView(), R.id.activity_chehui_ok);
        assertTrue(chehui.isFinishing());
        assertTrue(main.isFinishing());
        assertEquals("", App.getApp().getToken());
        assertEquals("0", App.isVip);
        assertEquals("", SPUtils.getInstance().getString("token"));

        ShadowDialog.reset();
        launch();
        assertNotNull("consent is asked again", latestDialogView().findViewById(R.id.dialog_yinsi_ok));
    }

    /**
     * Counts only a dialog that is showing and holds the version field, so a leftover or dismissed
     * dialog of another kind doesn't pass.
     */
    private static boolean updateDialogShown() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && latestDialogView().findViewById(R.id.dialog_updata_version) != null;
    }

    /** Names of the server's tools of a group (all when empty) whose flag holds the given one, in the server's order. */
    private static List<String> serverTools(String group, String flag) throws Exception {
        List<String> names = new ArrayList<>();
        for (JsonElement t : api("getOpenList", null, "group", group, "app_flag", flag).getAsJsonArray("data")) {
            names.add(t.getAsJsonObject().get("name").getAsString());
        }
        return names;
    }

    /** A finished conversion of the account's, as a converter screen uploads and records it. */
    private static void converted(String token, String op, String name) throws Exception {
        String key = name + token, boundary = "b" + key;
        File pdf = makePdf(new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".pdf"), 1, null);
        HttpURLConnection c = (HttpURLConnection) new URL(BuildConfig.API_HOST + "conv" + op).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file_key\"\r\n\r\n" + key + "\r\n--" + boundary
                    + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + pdf.getName() + "\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(Files.readAllBytes(pdf.toPath()));
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response makes the upload finish before the record is created;
        // HttpURLConnection throws here on an error status of 400 or more.
        c.getInputStream().close();
        api("createFileRecord", token, "file_key", key, "file_name", pdf.getName(), "server", BuildConfig.API_HOST + "conv",
                "handle_type", op.substring(op.lastIndexOf('/') + 1), "file_size", String.valueOf(pdf.length()), "channel", "", "imei", "", "phone_brand", "");
    }

    /**
     * Returns the first attached fragment of the type from the support manager, or fails with its
     * simple name when there is none.
     */
    private static <T extends Fragment> T fragment(Activity main, Class<T> type) {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps a tab of the main screen's bottom bar. */
    private static void tab(Activity main, int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at the position as the list's adapter makes and binds it. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * Yields an empty list while the adapter is null, so waitFor conditions can compare before the
     * data arrives.
     */
    private static List<String> rows(RecyclerView list, int textId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    /**
     * The one-element array lets the lambda keep the intent it took, since getNextStartedActivity
     * removes it from the queue.
     */
    private static Intent awaitStart(Activity from) throws Exception {
        Intent[] next = new Intent[1];
        waitFor("a screen to start", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 20000);
        return next[0];
    }

    /** The screen that the last tap started, with the given extras. */
    private static Intent assertStarted(Activity from, Class<?> screen, String... extras) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i], extras[i + 1], next.getStringExtra(extras[i]));
        }
        return next;
    }
}
