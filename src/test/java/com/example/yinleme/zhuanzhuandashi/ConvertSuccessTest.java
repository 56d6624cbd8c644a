/*
 * Tests the screen shown after a conversion, ConvertSuccessActivity, under Robolectric: its
 * labels, the counters and flags it stores in SPUtils, the records it updates on the test server,
 * its notification, and each action it offers (preview, save to album, unzip, rename, library,
 * share). One test reaches it through a real PDF rotation; the others start it directly through
 * open(), which passes path, title, down, filekey and type as intent extras. Inputs come from
 * helpers: result() writes files into App.APP_DOWN_PATH, localRecord() and convertOnServer()
 * create server records whose keys the screen receives, and image() and zip() build content in
 * memory.
 */
package com.example.yinleme.zhuanzhuandashi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;

import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.MainActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.CadListActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.ConvertSuccessActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.ImageYuLanActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.TbsWebviewActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.fragment.kt.FilesFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** The result screen that every conversion opens: what it shows and records, previews, album, unzip, rename, library, shares. */
public class ConvertSuccessTest extends AppTestBase {

    /** The way into the screen: a real PDF rotation from the home screen, VIP account. */
    @Test
    public void pdfRotateFromHomeEndsOnResultScreen() throws Exception {
        // Read permission on external storage lets the file list see the two-page PDF placed under
        // Download.
        String token = loginVip("9");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        makePdf(new File(Environment.getExternalStorageDirectory(), "Download/旋转测试.pdf"), 2, null);
        Activity main = startMain();
        click(main.getWindow().getDecorView(), R.id.fragment_home_pdfrotate);
        Activity list = startNext(main);
        RecyclerView rv = list.findViewById(R.id.activity_file_list_rv);
        waitFor("file listed", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0, 20000);
        // Uses the RecyclerView overload below, which lays the list out before clicking the first
        // holder.
        clickRow(rv, 0);
        Activity rotate = startNext(list);
        click(rotate.getWindow().getDecorView(), R.id.activity_pdf_to_image_ok);
        // Waits for the result screen in particular; peek leaves the intent queued for startNext.
        waitFor("result screen", () -> {
            Intent next = shadowOf(rotate).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(ConvertSuccessActivity.class.getName());
        }, 60000);
        ConvertSuccessActivity done = startNext(rotate);
        // The result keeps the input's name, and the title names the operation.
        assertEquals("旋转测试.pdf", text(done, R.id.activity_convert_success_name));
        assertEquals("PDF旋转", text(done, R.id.activity_convert_success_title));
        assertTrue(new File(done.getFilePath()).isFile());
        // A pause before the server's list is read; exactly one record must then exist for the
        // account.
        settle(1000);
        assertEquals("1", api("getFileList", token).getAsJsonObject("data").get("total").getAsString());
    }

    @Test
    public void documentResultShownRecordedCountedNotifiedAndPreviewed() throws Exception {
        String token = loginVip("9");
        Activity main = startMain();
        // The record's key goes in as filekey, so the later checks on the record's status apply to
        // this record.
        String key = localRecord(token);
        // 1536 bytes is 1.5 × 1024, so the size label must read 1.50KB.
        byte[] bytes = new byte[1536];
        Arrays.fill(bytes, (byte) 'a');
        File txt = result("第一季度销售报告汇总表格最终版本.txt", bytes);
        ConvertSuccessActivity screen = open(main, txt, "PDF转TXT", "", key, "pdftotxt");
        // The 16-character base name is shown with ... where .txt would be.
        assertEquals("第一季度销售报告汇总表格最终版本...", text(screen, R.id.activity_convert_success_name));
        assertEquals("1.50KB", text(screen, R.id.activity_convert_success_size));
        // For a document layout1 shows and layout2 stays gone; the guest image test expects
        // layout2 to be visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_convert_success_image_layout1).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.activity_convert_success_image_layout2).getVisibility());
        // counted and flagged unread for the main screen
        assertEquals(1, SPUtils.getInstance().getInt("youkecishu", 0));
        assertTrue(SPUtils.getInstance().getBoolean("isShowRead"));
        // the record is done: a local record is listed only once its status is "3"
        waitFor("record done", () -> api("getFileList", token).getAsJsonObject("data").get("total").getAsInt() == 1, 5000);
        // A tackPart line with type=6 must reach the server for this result.
        assertTrue(server.log().stream().anyMatch(l -> l.startsWith("tackPart") && l.contains("type=6")));
        // Notification id 1 carries the success title, and its pending intent must carry isFlies
        // set to true.
        Notification n = shadowOf((NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("文件转换成功", shadowOf(n).getContentTitle().toString());
        assertTrue(shadowOf(n.contentIntent).getSavedIntent().getBooleanExtra("isFlies", false));

        click(screen.getWindow().getDecorView(), R.id.activity_convert_success_yulan);
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(TbsWebviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview gets the same path the screen was given.
        assertEquals(txt.getPath(), preview.getStringExtra("path"));
        // Opening the preview clears the unread flag set when the screen opened, and the server
        // record turns read.
        assertFalse(SPUtils.getInstance().getBoolean("isShowRead"));
        waitFor("record read", () -> "1".equals(firstRecord(token).get("is_read").getAsString()), 5000);
    }

    @Test
    public void imageZipResultPagesThroughItsImagesInPageOrder() throws Exception {
        String token = loginNewUser();
        Activity main = startMain();
        // The entry names end in 1, 2 and 10; plain string order would put _10 before _2, so the
        // checks below prove numeric page order.
        File zip = result("报告.zip", zip(image(), "报告_1.png", "报告_2.png", "报告_10.png"));
        ConvertSuccessActivity screen = open(main, zip, "PDF转图片", "", localRecord(token), "pdftoimage");
        // For an image ZIP the button reads 保存至相册, yet the first tap opens the preview pager
        // rather than saving.
        assertEquals("保存至相册", text(screen, R.id.activity_convert_success_yulan_text));
        click(screen.getWindow().getDecorView(), R.id.activity_convert_success_yulan);
        ImageYuLanActivity preview = startNext(screen);
        assertEquals("PDF转图片", text(preview, R.id.activity_image_yulan_title));
        // The counter is position plus one over the count: three images give 1/3, then 2/3 after
        // moving to index 1.
        assertEquals("1/3", text(preview, R.id.activity_image_yulan_number));
        ((ViewPager) preview.findViewById(R.id.activity_image_yulan_viewpager)).setCurrentItem(1);
        assertEquals("2/3", text(preview, R.id.activity_image_yulan_number));
        assertTrue(preview.getImageList().get(1).endsWith("报告_2.png"));
        assertTrue(preview.getImageList().get(2).endsWith("报告_10.png"));
        waitFor("record read", () -> "1".equals(firstRecord(token).get("is_read").getAsString()), 5000);

        // Save copies each image to DCIM/Camera under its entry name and sends one media scan
        // broadcast per file, three in all.
        click(preview.getWindow().getDecorView(), R.id.activity_image_yulan_save);
        File camera = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera/");
        for (String name : new String[]{"报告_1.png", "报告_2.png", "报告_10.png"}) {
            assertTrue(name, new File(camera, name).isFile());
        }
        assertEquals(3, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && i.getData().getPath().startsWith(camera.getPath())).count());
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
    }

    /** A guest: the image goes to the album under a free name; renaming and sharing ask for a login. */
    @Test
    public void guestSavesImageToAlbumAndIsAskedToLogIn() throws Exception {
        // No login here, so the screen runs for a guest.
        Activity main = startMain();
        byte[] png = image();
        File camera = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera/");
        camera.mkdirs();
        // A 1-byte file already holds the name 照片.png in the album, so the saved copy must take
        // the free name 照片(1).png.
        Files.write(new File(camera, "照片.png").toPath(), new byte[]{1});
        ConvertSuccessActivity screen = open(main, result("照片.png", png), "图片格式转换", "", "k-guest", "imagegeshi");
        // Opening the screen sets the isconvertsuccess flag.
        assertTrue(SPUtils.getInstance().getBoolean("isconvertsuccess"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_convert_success_image_layout2).getVisibility());
        // For a guest, tapping the name asks for a login before renaming, and share shows a dialog
        // holding dialog_login_weixinlogin.
        click(screen.getWindow().getDecorView(), R.id.activity_convert_success_name);
        assertTrue(texts(latestDialogView()).contains("请先登录后才可修改文件名"));
        click(screen.getWindow().getDecorView(), R.id.activity_convert_success_fenxiang);
        assertTrue(latestDialogView().findViewById(R.id.dialog_login_weixinlogin) != null);

        assertEquals("保存至相册", text(screen, R.id.activity_convert_success_yulan_text));
        click(screen.getWindow().getDecorView(), R.id.activity_convert_success_yulan);
        // The album copy is byte-identical to the result, the result no longer stays in the
        // download folder, and the screen then finishes.
        assertArrayEquals(png, Files.readAllBytes(new File(camera, "照片(1).png").toPath()));
        assertFalse(new File(App.APP_DOWN_PATH, "照片.png").exists());
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    /** The album takes no copy (a file stands where its folder goes): the result stays and the failure is said. */
    @Test
    public void albumThatTakesNoCopyKeepsTheResult() throws Exception {
        Activity main = startMain();
        // DCIM/Camera is made a regular file, so no folder can be created there and any save into
        // it must fail.
        File camera = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/Camera");
        camera.getParentFile().mkdirs();
        Files.write(camera.toPath(), new byte[]{1});
        // Both titles that save images to the album are checked against the same blocked path.
        for (String title : new String[]{"图片格式转换", "PDF转图片"}) {
            File png = result(title + ".png", image());
            ConvertSuccessActivity screen = open(main, png, title, "", "k-album", "imagegeshi");
            click(screen.getWindow().getDecorView(), R.id.activity_convert_success_yulan);
            assertEquals("保存失败!", ShadowToast.getTextOfLatestToast());
            // After the failure the result file stays where it was and the screen stays open.
            assertTrue(title, png.isFile());
            assertFalse(screen.isFinishing());
        }
    }

    @Test
    public void cadZipResultUnzipsIntoListOfDrawings() throws Exception {
        Activity main = startMain();
        // Two entries holding the same 3 bytes; unzipping needs only a valid archive.
        File zip = result("图纸.zip", zip(new byte[]{0, 1, 2}, "图纸_1.dwg", "图纸_2.dwg"));
        ConvertSuccessActivity screen = open(main, zip, "PDF转CAD", "", "k-cad", "pdftocad");
        assertEquals("解压文件", text(screen, R.id.activity_convert_success_yulan_text));
        assertEquals("文件已保存到手机存储的转换文件夹中", text(screen, R.id.activity_convert_success_hint));
        click(screen.getWindow().getDecorView(), R.id.activity_convert_success_yulan);
        assertEquals("解压成功!", ShadowToast.getTextOfLatestToast());
        // The archive unpacks into App.APP_ZIP_PATH plus the ZIP's base name, here 图纸.
        assertTrue(new File(App.APP_ZIP_PATH + "图纸", "图纸_2.dwg").isFile());
        CadListActivity list = startNext(screen);
        RecyclerView rv = list.findViewById(R.id.activity_cad_list_rv);
        assertEquals(2, rv.getAdapter().getItemCount());
        clickRow(rv, 0);
        // Opening a drawing goes through a chooser whose inner intent views it with the DWG MIME
        // type.
        Intent open = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/x-dwg", open.getType());
        // a second tap opens the folder already made
        click(screen.getWindow().getDecorView(), R.id.activity_convert_success_yulan);
        // A toast unlike the first one tells an existing folder apart from a fresh unzip.
        assertEquals("已解压完成！", ShadowToast.getTextOfLatestToast());
        assertEquals(CadListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Three bytes are no archive, so unzipping fails with a toast and no list screen starts.
        ConvertSuccessActivity broken = open(main, result("坏的.zip", new byte[]{1, 2, 3}), "PDF转CAD", "", "k-bad", "pdftocad");
        click(broken.getWindow().getDecorView(), R.id.activity_convert_success_yulan);
        assertEquals("解压失败!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(broken).getNextStartedActivity());
    }

    @Test
    public void renameChangesNameOnServerAndLocalFile() throws Exception {
        String token = loginNewUser();
        Activity main = startMain();
        // A real server conversion gives the screen a key and link the server knows, which the
        // server-side rename checked below relies on.
        String[] job = convertOnServer(token, makePdf(new File(RuntimeEnvironment.getApplication().getCacheDir(), "合同.pdf"), 1, null));
        ConvertSuccessActivity screen = open(main, new File(job[2]), "PDF旋转", job[1], job[0], "pdfrotate");
        click(screen.getWindow().getDecorView(), R.id.activity_convert_success_name);
        EditText edit = latestDialogView().findViewById(R.id.dialog_rename_edit);
        // The dialog is filled with the name minus its extension; the label shows .pdf again after
        // the save.
        assertEquals("合同", edit.getText().toString());
        edit.setText("新合同");
        click(latestDialogView(), R.id.dialog_rename_ok);
        // The rename finishes asynchronously; the label, the local file and the server's
        // new_file_name must all change, and the old file must be gone.
        waitFor("renamed", () -> text(screen, R.id.activity_convert_success_name).equals("新合同.pdf"), 10000);
        assertTrue(new File(App.APP_DOWN_PATH, "新合同.pdf").isFile());
        assertFalse(new File(job[2]).exists());
        assertEquals("新合同.pdf", api("getDownFile", token, "file_key", job[0]).getAsJsonObject("data").get("new_file_name").getAsString());
    }

    @Test
    public void libraryButtonOpensFilesTab() throws Exception {
        Activity main = startMain();
        ConvertSuccessActivity screen = open(main, result("a.pdf", new byte[]{1}), "PDF压缩", "", "k-lib", "pdfcompress");
        // The library button finishes this screen and starts MainActivity.
        click(screen.getWindow().getDecorView(), R.id.activity_convert_success_files);
        assertTrue(screen.isFinishing());
        MainActivity files = startNext(screen);
        Fragment shown = null;
        // The last visible fragment is the one kept, and it must be the files tab.
        for (Fragment f : files.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown = f;
            }
        }
        assertTrue(shown instanceof FilesFragment);
    }

    /** Not VIP: the file itself goes to the system share sheet through the FileProvider; link shares are refused. */
    @Test
    public void fileShareThroughFileProviderLinkSharesNeedVip() throws Exception {
        String token = loginNewUser();
        Activity main = startMain();
        // Plain bytes suffice, since this test checks the Uri and its metadata, not the PDF.
        File pdf = result("共享.pdf", "%PDF-share".getBytes());
        ConvertSuccessActivity screen = open(main, pdf, "PDF压缩", "", localRecord(token), "pdfcompress");
        click(screen.getWindow().getDecorView(), R.id.activity_convert_success_fenxiang);
        // Without VIP the link share is refused with a toast, and the latest dialog still offers
        // the file share tapped next.
        click(latestDialogView(), R.id.dialog_share_weixin);
        assertEquals("升级VIP即可享链接分享!", ShadowToast.getTextOfLatestToast());
        click(latestDialogView(), R.id.dialog_share_file);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream Uri comes from the app's FileProvider, whose authority is the package name
        // plus .fileprovider.
        assertEquals(screen.getPackageName() + ".fileprovider", uri.getAuthority());
        // Querying the Uri must report the file's name and its exact byte length.
        try (Cursor c = screen.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("共享.pdf", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(pdf.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /** VIP: WeChat, QQ and copy-link shares of the download link, through the stand-ins. */
    @Test
    public void vipLinkSharesToWeChatQqAndClipboard() throws Exception {
        String token = loginVip("9");
        Activity main = startMain();
        String[] job = convertOnServer(token, makePdf(new File(RuntimeEnvironment.getApplication().getCacheDir(), "链接.pdf"), 1, null));
        ConvertSuccessActivity screen = open(main, new File(job[2]), "PDF旋转", job[1], job[0], "pdfrotate");
        View root = screen.getWindow().getDecorView();
        click(root, R.id.activity_convert_success_fenxiang);
        click(latestDialogView(), R.id.dialog_share_weixin);
        // Each link share first asks for confirmation; confirming the WeChat share sends tackPart
        // with type=7.
        assertEquals("是否同意跳转到微信", text(latestDialogView(), R.id.dialog_sure_text));
        click(latestDialogView(), R.id.dialog_sure_ok);
        waitFor("share reported", () -> server.log().stream().anyMatch(l -> l.startsWith("tackPart") && l.contains("type=7")), 5000);

        click(root, R.id.activity_convert_success_fenxiang);
        click(latestDialogView(), R.id.dialog_share_qq);
        click(latestDialogView(), R.id.dialog_sure_ok);
        // With no QQ package installed, the share stops at this toast.
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
        // Registering a package under QQ's package name passes the installed check, and the share
        // then fails with a different toast.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        shadowOf(screen.getPackageManager()).installPackage(qq);
        click(root, R.id.activity_convert_success_fenxiang);
        click(latestDialogView(), R.id.dialog_share_qq);
        click(latestDialogView(), R.id.dialog_sure_ok);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        click(root, R.id.activity_convert_success_fenxiang);
        click(latestDialogView(), R.id.dialog_share_copy);
        ClipboardManager cm = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts job[1], the download link from convertOnServer, on the clipboard.
        assertEquals(job[1], cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // ---- helpers ----

    /** Starts the result screen from the activity the way a finished conversion does. */
    private static ConvertSuccessActivity open(Activity from, File path, String title, String down, String key, String type) throws Exception {
        // The five extras match what a finished conversion passes; down is the link and filekey
        // the record key, and tests that never touch the server record pass an empty link and an
        // arbitrary key.
        from.startActivity(new Intent(from, ConvertSuccessActivity.class).putExtra("path", path.getPath()).putExtra("title", title)
                .putExtra("down", down).putExtra("filekey", key).putExtra("type", type));
        return startNext(from);
    }

    /** A result file in the app's download folder, where conversions put theirs. */
    private static File result(String name, byte[] bytes) throws Exception {
        // Parent folders are created first, since the download folder may not exist yet in a fresh
        // test.
        File f = new File(App.APP_DOWN_PATH, name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), bytes);
        return f;
    }

    /** A record of a local result for the account (as ZIP packing makes): the file library lists it once it is done. */
    private static String localRecord(String token) throws Exception {
        // nanoTime makes the key unique per call, so records from different calls do not collide.
        String key = "k" + System.nanoTime();
        // The record names server local and handle_type pdf2zip, with a nominal size of 1 byte.
        api("createFileRecord", token, "file_key", key, "file_name", key + ".pdf", "server", "local", "handle_type", "pdf2zip", "file_size", "1", "imei", "");
        return key;
    }

    private static JsonObject firstRecord(String token) throws Exception {
        // Returns the first entry of the account's file list; the callers read it where the
        // account has a single record.
        return api("getFileList", token).getAsJsonObject("data").getAsJsonArray("data").get(0).getAsJsonObject();
    }

    /** Rotates the PDF on the conversion server for the account, as the upload of a converter screen does, and downloads the result: key, link, path. */
    private static String[] convertOnServer(String token, File pdf) throws Exception {
        // Same unique-key scheme as localRecord; this key ties the upload to the record created
        // next.
        String key = "k" + System.nanoTime();
        OkHttpClient http = new OkHttpClient();
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file_key", key)
                .addFormDataPart("file", pdf.getName(), RequestBody.create(MediaType.parse("application/pdf"), pdf)).build();
        // The upload response is closed unread; the result is fetched later by polling.
        http.newCall(new Request.Builder().url(BuildConfig.API_HOST + "conv/pdf/pdfrotate").post(body).build()).execute().close();
        api("createFileRecord", token, "file_key", key, "file_name", pdf.getName(), "server", BuildConfig.API_HOST + "conv",
                "handle_type", "pdfrotate", "file_size", String.valueOf(pdf.length()), "imei", "");
        JsonObject[] answer = new JsonObject[1];
        // The one-element array keeps the latest response, since the lambda cannot assign a local;
        // polling stops once code is 1, within 20 seconds.
        waitFor("conversion", () -> (answer[0] = api("getDownFile", token, "file_key", key)).get("code").getAsInt() == 1, 20000);
        JsonObject data = answer[0].getAsJsonObject("data");
        String url = data.get("downloadurl").getAsString();
        try (Response r = http.newCall(new Request.Builder().url(url).build()).execute()) {
            // Returns {key, link, local path}, with the file saved under the server's
            // new_file_name.
            return new String[]{key, url, result(data.get("new_file_name").getAsString(), r.body().bytes()).getPath()};
        }
    }

    private static byte[] image() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An 8×8 RGB image, all black since its pixels start at zero, encoded as PNG.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /**
     * Each entry gets the same content, in the order the names are given.
     */
    private static byte[] zip(byte[] content, String... names) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            for (String name : names) {
                z.putNextEntry(new ZipEntry(name));
                z.write(content);
                z.closeEntry();
            }
        }
        return out.toByteArray();
    }

    private static void clickRow(RecyclerView rv, int position) {
        // Measuring and laying out at a fixed 1080×1920 makes the RecyclerView bind holders;
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Reads a label by id from the activity; the View overload does the same within a dialog or
     * subtree.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
