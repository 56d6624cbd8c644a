package com.example.yinleme.zhuanzhuandashi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ServiceConnection;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.example.yinleme.zhuanzhuandashi.manager.AdUtils;
import com.example.yinleme.zhuanzhuandashi.manager.CountDownManager;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import android.support.v4.content.FileProvider;

import com.liulishuo.filedownloader.FileDownloadServiceProxy;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

import stubserver.PaidOrders;
import stubserver.StubServer;

/** Starts the replacement server and the app the way a phone does, then drives it through its screens. */
@RunWith(AppRunner.class)
public abstract class AppTestBase {
    protected StubServer server;

    /** App keeps login, VIP and path state in static fields, which outlive a test: each test starts from the first values. */
    private static Map<Field, Object> appStatics;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(Integer.parseInt(BuildConfig.API_HOST.replaceAll(".*:(\\d+)/.*", "$1")));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Robolectric starts no service on bindService: hand FileDownloader its download service as the system would.
        for (Class<? extends Service> c : Arrays.asList(FileDownloadService.SeparateProcessService.class,
                FileDownloadService.SharedMainProcessService.class)) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), c);
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                    intent.getComponent(), Robolectric.buildService(c, intent).create().get().onBind(intent));
        }
        // FileDownloader keeps the binding of an earlier test's service, and the new service took its message flow (one
        // per run) for itself: the app lets the old service go, binds this one and gets the messages back.
        Field binding = FileDownloadServiceProxy.class.getDeclaredField("handler");
        binding.setAccessible(true);
        if (FileDownloadServiceProxy.getImpl().isConnected()) {
            ((ServiceConnection) binding.get(FileDownloadServiceProxy.getImpl())).onServiceDisconnected(null);
        }
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        // FileProvider keeps the storage roots of the first test that used it, but each test has a storage folder of its own.
        Field providerRoots = FileProvider.class.getDeclaredField("sCache");
        providerRoots.setAccessible(true);
        ((Map<?, ?>) providerRoots.get(null)).clear();
        if (appStatics == null) {
            appStatics = new HashMap<>();
            for (Class<?> c : new Class<?>[] {App.class, AdUtils.class}) {
                for (Field f : c.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                        f.setAccessible(true);
                        appStatics.put(f, f.get(null));
                    }
                }
            }
        }
        for (Map.Entry<Field, Object> e : appStatics.entrySet()) {
            if (!e.getKey().getName().equals("app")) {
                e.getKey().set(null, e.getValue());
            }
        }
        // A new app process: no subscribers of earlier tests on the event bus, no SMS count-down running.
        for (Field f : new Field[] {EventBus.class.getDeclaredField("defaultInstance"), CountDownManager.class.getDeclaredField("mInstance")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private static final AtomicLong PHONES = new AtomicLong(System.currentTimeMillis() % 100000000L);

    /** A new phone number, so that each test has an account of its own on the shared server. */
    protected static String newPhone() {
        return "139" + String.format("%08d", PHONES.incrementAndGet() % 100000000L);
    }

    /** Posts a form to the server's main API, as the app does, and answers the JSON. */
    protected static JsonObject api(String method, String token, String... fields) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(BuildConfig.API_HOST + "api/" + method).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (token != null) {
            c.setRequestProperty("token", token);
        }
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8")) {
            return JsonParser.parseString(sc.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** The last SMS code the server wrote to its log for the phone. */
    protected String smsCode(String phone) {
        String code = null;
        for (String line : server.log()) {
            if (line.startsWith("SMS code for " + phone + " ")) {
                code = line.substring(line.lastIndexOf(' ') + 1);
            }
        }
        return code;
    }

    /** Logs a new account in at the server and stores its token where the app keeps it (as the login sheet does). */
    protected String loginNewUser() throws Exception {
        String phone = newPhone();
        api("getCode", null, "mobile", phone, "event", "register");
        JsonObject info = api("getLoginInfor", null, "mobile", phone, "sms_code", smsCode(phone), "channel", "", "bundle", "")
                .getAsJsonObject("data").getAsJsonObject("userInfo");
        String token = info.get("token").getAsString();
        SPUtils.getInstance().put("token", token);
        SPUtils.getInstance().put("userid", info.get("user_id").getAsString());
        return token;
    }

    /** Test-only: makes the account VIP the way a paid order of the package would (nothing in the app can pay). */
    protected String loginVip(String packageId) throws Exception {
        String token = loginNewUser();
        PaidOrders.markPaid(server, token, packageId);
        return token;
    }

    /** A later start (consent already given): launcher → start page → MainActivity, with the main screen's first answers in. */
    protected Activity startMain() throws Exception {
        SPUtils.getInstance().put("isXieYi", true);
        Activity main = startNext(launch());
        settle(1500);
        return main;
    }

    /** Steps run while requests wait until the steps let them go (network.triggerActions()). */
    protected interface HeldRequests {
        void run(TestScheduler network) throws Exception;
    }

    /** Runs the steps with requests held; answers the stream errors that nothing handled (on a phone they end the app). */
    protected static List<Throwable> crashesWithHeldRequests(HeldRequests steps) throws Exception {
        TestScheduler network = new TestScheduler();
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add);
        RxJavaPlugins.setIoSchedulerHandler(io -> network);
        try {
            steps.run(network);
        } finally {
            RxJavaPlugins.reset();
        }
        return crashes;
    }

    /** A PDF with the given number of pages, each with a line of text; encrypted when a password is given. */
    protected static File makePdf(File file, int pages, String password) throws Exception {
        file.getParentFile().mkdirs();
        try (PDDocument doc = new PDDocument()) {
            for (int i = 1; i <= pages; i++) {
                PDPage page = new PDPage();
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.beginText();
                    cs.setFont(PDType1Font.HELVETICA, 14);
                    cs.newLineAtOffset(72, 700);
                    cs.showText("Page " + i);
                    cs.endText();
                }
            }
            if (password != null) {
                StandardProtectionPolicy policy = new StandardProtectionPolicy(password, password, new AccessPermission());
                policy.setEncryptionKeyLength(128);
                doc.protect(policy);
            }
            doc.save(file);
        }
        return file;
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitFor(String what, Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            tick();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
        }
    }

    /** 25 ms pass on the phone's clock as on the wall clock: delayed posts (handlers, timers) run when they are due. */
    private static void tick() throws InterruptedException {
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
    }

    /** Lets answers from the server arrive for a while. */
    protected static void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            tick();
        }
    }

    /** Builds and resumes the activity that the last startActivity call asked for. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startNext(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity was started", next != null);
        Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** The launcher activity, started from the manifest's launcher intent. */
    protected static Activity launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> cls = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, launcher).setup().get();
    }

    protected static void click(View root, int id) {
        View v = root.findViewById(id);
        assertTrue("no view " + id, v != null);
        assertTrue("view not clickable: " + v, v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static View latestDialogView() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : dialog.getWindow().getDecorView();
    }

    /** Every text shown below the view, in order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
