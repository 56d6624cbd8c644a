/*
 * Checks each single-file job from the file list, or from the picture picker, through to the
 * downloaded result, and ties that result to the server's own record of the job. Most tests call
 * fileList, which logs in through startAs and then starts FileListActivity by intent with the
 * tool's "type" and "title" extras. startAs uses a VIP package, or none for a user without VIP.
 * pick taps the input file's row, convert presses the screen's OK button, and awaitSuccess waits
 * for ConvertSuccessActivity. It finds the server log line "conversion <op> <filekey> done:
 * <name>" and checks the path, down, title and type extras against it. The token field is set in
 * startAs and read by the failure test's count query.
 */
package com.example.yinleme.zhuanzhuandashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.MainActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.ConvertSuccessActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.CustomerServiceActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.FileListActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.OpenVipActivity;
import com.luck.picture.lib.PictureSelectorActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

/** The single-file jobs that UpSingleFileManager carries, from the file list (or the picture picker) to the result. */
public class SingleFileConvertTest extends AppTestBase {

    @Test
    public void pdfToImagesGivesOneImagePerPage() throws Exception {
        // Two pages in, so the zip must hold exactly two decodable images.
        makePdf(sd("two.pdf"), 2, null);
        Activity screen = pick(fileList("9", "pdftoimage", "PDF转图片"), "two.pdf");
        // After the button id come the operation path expected in the server log, then the title
        // and type the success screen must carry.
        File zip = convert(screen, R.id.activity_pdf_to_image_ok, "/doc/pdf2img", "PDF转图片", "pdftoimage");
        List<BufferedImage> pages = images(zip);
        assertEquals(2, pages.size());
        // images() stores null for an entry ImageIO cannot decode, hence the non-null checks.
        assertNotNull(pages.get(0));
        assertNotNull(pages.get(1));
    }

    @Test
    public void wordToImagesRendersTheDocument() throws Exception {
        try (XWPFDocument doc = new XWPFDocument(); FileOutputStream out = new FileOutputStream(sd("note.docx"))) {
            doc.createParagraph().createRun().setText("Word to image");
            doc.write(out);
        }
        Activity screen = pick(fileList("9", "wordtoimage", "Word转图片"), "note.docx");
        File image = convert(screen, R.id.activity_pdf_to_image_ok, "/doc/word2img", "Word转图片", "wordtoimage");
        // Here the result is a single .jpg file rather than a zip.
        assertTrue(image.getName().endsWith(".jpg"));
        assertNotNull(ImageIO.read(image));
    }

    @Test
    public void extractImagesGivesThePicturesInThePdf() throws Exception {
        pdfWithImage(sd("photo.pdf"), 40, 30);
        Activity screen = pick(fileList("9", "pdfgetimage", "PDF图片获取"), "photo.pdf");
        // The PNG radio button must be checked before OK, since the format goes with the request.
        press(screen, R.id.activity_pdf_to_image_geshi_png);
        File png = convert(screen, R.id.activity_pdf_to_image_ok, "/pdf/extractimage", "PDF图片获取", "pdfgetimage");
        assertTrue(png.getName().endsWith(".png"));
        BufferedImage image = ImageIO.read(png);
        // The extracted picture keeps the 40 by 30 pixel size it was made with in pdfWithImage.
        assertEquals(40, image.getWidth());
        assertEquals(30, image.getHeight());
    }

    /** An encrypted PDF: the list asks for its password, and the server turns the pages with it. */
    @Test
    public void rotateTurnsEveryPageTheChosenWay() throws Exception {
        makePdf(sd("turn.pdf"), 3, "pw");
        Activity list = fileList("9", "pdfrotate", "PDF旋转");
        // No pick() here: tapping an encrypted file opens the password dialog instead of the next
        // screen.
        tapText(list, "turn.pdf");
        ((EditText) latestDialogView().findViewById(R.id.dialog_pwd_edit_edit)).setText("pw");
        click(latestDialogView(), R.id.dialog_pwd_edit_ok);
        Activity screen = startNext(list);
        tapText(screen, "180度");
        File pdf = convert(screen, R.id.activity_pdf_to_image_ok, "/pdf/pdfrotate", "PDF旋转", "pdfrotate");
        try (PDDocument doc = PDDocument.load(pdf)) {
            assertEquals(3, doc.getNumberOfPages());
            for (PDPage page : doc.getPages()) {
                // Each of the three pages must carry the chosen rotation of 180.
                assertEquals(180, page.getRotation());
            }
        }
    }

    @Test
    public void splitGivesOnePdfPerPage() throws Exception {
        makePdf(sd("three.pdf"), 3, null);
        Activity screen = pick(fileList("9", "pdfsplit", "PDF拆分"), "three.pdf");
        File zip = convert(screen, R.id.activity_pdf_split_ok, "/pdf/split", "PDF拆分", "pdfsplit");
        // The upload line for the split must end with "page_type all", which the option checked by
        // default sends.
        assertTrue("the checked 转换每一页 is sent", server.log().stream().anyMatch(l -> l.startsWith("upload /pdf/split ") && l.endsWith("page_type all")));
        try (ZipFile z = new ZipFile(zip)) {
            // Three pages give three entries, and each entry must be a one-page PDF.
            assertEquals(3, z.size());
            for (ZipEntry e : Collections.list(z.entries())) {
                try (PDDocument part = PDDocument.load(z.getInputStream(e))) {
                    assertEquals(1, part.getNumberOfPages());
                }
            }
        }
    }

    @Test
    public void compressPdfKeepsItsPages() throws Exception {
        pdfWithImage(sd("big.pdf"), 600, 400);
        Activity screen = pick(fileList("9", "pdfcompress", "PDF压缩"), "big.pdf");
        File pdf = convert(screen, R.id.activity_pdf_compress_ok, "/pdf/compress", "PDF压缩", "pdfcompress");
        // The noisy picture makes the original large, so the compressed file must come out
        // smaller.
        assertTrue(pdf.length() < sd("big.pdf").length());
        try (PDDocument doc = PDDocument.load(pdf)) {
            assertEquals(1, doc.getNumberOfPages());
        }
    }

    /** A week plan fails the multi-picture gate, so the home entry offers the single picture picker (and the daily cap is checked). */
    @Test
    public void compressPictureChosenInThePicker() throws Exception {
        picture(sd("DCIM/shot.jpg"), "jpg");
        Activity screen = pickPicture("10", "图片压缩", false);
        File jpg = convert(screen, R.id.activity_pdf_compress_ok, "/img/compress", "图片压缩", "imagecompress");
        // 320 is the width picture() draws, so the compressed picture keeps its width.
        assertEquals(320, ImageIO.read(jpg).getWidth());
    }

    @Test
    public void pictureFormatChosenInThePicker() throws Exception {
        picture(sd("DCIM/shot.jpg"), "jpg");
        // Here storage is denied first, so the gallery choice goes through the permission request.
        Activity screen = pickPicture("10", "图片格式转换", true);
        press(screen, R.id.activity_image_geshi_tif_png);
        File png = convert(screen, R.id.activity_image_geshi_ok, "/img/img2img", "图片格式转换", "imagegeshi");
        assertTrue(png.getName().endsWith(".png"));
        // 240 is the height picture() draws; the format changes, the size does not.
        assertEquals(240, ImageIO.read(png).getHeight());
    }

    @Test
    public void heicToPicture() throws Exception {
        // The file is only a few raw bytes; the check is just that the result decodes as a
        // picture.
        Files.write(sd("live.heic").toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'h', 'e', 'i', 'c'});
        Activity screen = pick(fileList("9", "heic2img", "HEIC转图片"), "live.heic");
        // The HEIC tool reports the same type as picture format conversion.
        File jpg = convert(screen, R.id.activity_image_geshi_ok, "/img/heic2img", "HEIC转图片", "imagegeshi");
        assertNotNull(ImageIO.read(jpg));
    }

    @Test
    public void cadToImageOfTheChosenFormatAndSize() throws Exception {
        Files.write(sd("plan.dwg").toPath(), "AC1027 drawing".getBytes("UTF-8"));
        Activity screen = pick(fileList("9", "cadtoimage", "CAD转图片"), "plan.dwg");
        tapText(screen, "PNG");
        // PNG and 800*600 are chosen on the screen, and the result must have exactly that format
        // and size.
        tapText(screen, "800*600");
        File png = convert(screen, R.id.activity_cadtoimage_ok, "/cad/cad2img", "CAD转图片", "cadtoimage");
        BufferedImage image = ImageIO.read(png);
        assertTrue(png.getName().endsWith(".png"));
        assertEquals(800, image.getWidth());
        assertEquals(600, image.getHeight());
    }

    @Test
    public void cadVersionToDxf() throws Exception {
        Files.write(sd("old.dwg").toPath(), "AC1015 drawing".getBytes("UTF-8"));
        Activity screen = pick(fileList("9", "cadversion", "CAD版本转换"), "old.dwg");
        tapText(screen, "DXF");
        File dxf = convert(screen, R.id.activity_cadtoimage_ok, "/cad/cad2ver", "CAD版本转换", "cadversion");
        // The result keeps the input's name stem and takes the .dxf extension.
        assertEquals("old.dxf", dxf.getName());
    }

    /** The server answers state 2 for a file it can't read: the record is marked failed, the log has it, the hint leads to customer service. */
    @Test
    public void failedConversionShowsTheHintToCustomerService() throws Exception {
        Files.write(sd("broken.pptx").toPath(), "not a presentation".getBytes("UTF-8"));
        Activity screen = pick(fileList("9", "ppttoimage", "PPT转图片"), "broken.pptx");
        // The log size before OK, so only lines from this attempt are searched for the error log.
        int seen = server.log().size();
        click(screen.findViewById(android.R.id.content), R.id.activity_pdf_to_image_ok);
        TextView hint = screen.findViewById(R.id.activity_pdf_to_image_hint);
        waitFor("the failure hint", () -> hint.getVisibility() == View.VISIBLE, 90000);
        assertEquals("转换失败!", ShadowToast.getTextOfLatestToast());
        assertTrue(hint.getText().toString().contains("联系客服"));
        waitFor("the error log", () -> logSince(seen).stream().anyMatch(l -> l.startsWith("upErrorLog")), 10000);
        settle(500);
        // Counting with this token and these filters must give 0, so the failed job was not
        // counted.
        assertEquals(0, api("getCount", token, "imei", "", "is_free", "0", "is_vip", "0", "is_today", "0").get("data").getAsInt());
        // Unlike on success, where awaitSuccess expects the screen to be finishing, the screen
        // stays open to show the hint.
        assertFalse(screen.isFinishing());
        hint.performClick();
        assertEquals(CustomerServiceActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** A download that fails (the download folder can't be made) shows the re-download view, which fetches the result again. */
    @Test
    public void failedDownloadCanBeRepeated() throws Exception {
        makePdf(sd("again.pdf"), 2, null);
        Activity screen = pick(fileList("9", "pdfrotate", "PDF旋转"), "again.pdf");
        File down = new File(App.APP_DOWN_PATH);
        down.getParentFile().mkdirs();
        // The download folder is replaced by an empty file. The check passes only if an old entry
        // was absent or removed and the new file was created.
        assertTrue((!down.exists() || down.delete()) && down.createNewFile());
        click(screen.findViewById(android.R.id.content), R.id.activity_pdf_to_image_ok);
        TextView redown = screen.findViewById(R.id.activity_pdf_to_image_redown);
        waitFor("the re-download view", () -> redown.getVisibility() == View.VISIBLE, 120000);
        assertEquals("下载失败!", ShadowToast.getTextOfLatestToast());
        assertTrue(((TextView) screen.findViewById(R.id.activity_pdf_to_image_hint)).getText().toString().contains("联系客服"));
        // Removing the file lets the second download create the folder.
        assertTrue(down.delete());
        redown.performClick();
        // The re-download click has already started the fetch, so the test goes straight to
        // awaitSuccess.
        assertTrue(awaitSuccess(screen, "/pdf/pdfrotate", "PDF旋转", "pdfrotate").isFile());
    }

    /** A one-page PDF can't be split; a user without VIP meets the VIP dialog, which leads to OpenVipActivity, and nothing is uploaded. */
    @Test
    public void gatesRefuseOnePageSplitAndNonVipUser() throws Exception {
        makePdf(sd("one.pdf"), 1, null);
        makePdf(sd("pair.pdf"), 2, null);
        // No package means a logged-in user without VIP.
        Activity list = fileList(null, "pdfsplit", "PDF拆分");
        tapText(list, "one.pdf");
        assertEquals("文档页数少于2页,不能进行拆分！", ShadowToast.getTextOfLatestToast());
        // The one-page file must start nothing; the toast alone answers the tap.
        assertNull(shadowOf(list).getNextStartedActivity());
        Activity screen = pick(list, "pair.pdf");
        int seen = server.log().size();
        click(screen.findViewById(android.R.id.content), R.id.activity_pdf_split_ok);
        waitFor("the VIP dialog", () -> latestDialogView() != null && latestDialogView().findViewById(R.id.dialog_vip_hint_open) != null, 20000);
        click(latestDialogView(), R.id.dialog_vip_hint_open);
        assertEquals(OpenVipActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // No "upload " line after the mark means the VIP gate stopped the job before any upload.
        assertFalse(logSince(seen).stream().anyMatch(l -> l.startsWith("upload ")));
    }

    // ---- helpers ----

    private String token;

    /** The server's log lines after the first n (one server serves the whole run). */
    private List<String> logSince(int n) {
        List<String> log = server.log();
        // The result is a view over the server's log, and callers read it at once.
        return log.subList(n, log.size());
    }

    private static File sd(String name) {
        // Paths are relative to the root of external storage, and subfolders such as DCIM are
        // allowed; mkdirs creates the parent.
        File f = new File(Environment.getExternalStorageDirectory(), name);
        f.getParentFile().mkdirs();
        return f;
    }

    /** Starts the app as a user with the package (none: logged in, no VIP), then the file list that the tool's entry opens. */
    private Activity fileList(String vipPackage, String type, String title) throws Exception {
        Activity main = startAs(vipPackage);
        // Opens the list directly by intent rather than through the home entry, with the same
        // extras the entry would give.
        main.startActivity(new Intent(main, FileListActivity.class).putExtra("type", type).putExtra("title", title));
        Activity list = startNext(main);
        // The list counts as loaded once its RecyclerView has at least one child row; settle(500)
        // then lets the rows finish binding.
        waitFor("the file list", () -> ((RecyclerView) list.findViewById(R.id.activity_file_list_rv)).getChildCount() > 0, 30000);
        settle(500);
        return list;
    }

    private Activity startAs(String vipPackage) throws Exception {
        // Granted before login and before MainActivity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both login calls return the token that this field keeps for later api calls.
        token = vipPackage == null ? loginNewUser() : loginVip(vipPackage);
        return startMain();
    }

    /** Taps the file's row; lists that allow batches then need their bottom button (one file goes on alone). */
    private Activity pick(Activity list, String name) throws Exception {
        tapText(list, name);
        // A visible merge layout marks a list that allows batches; selecting the row is then not
        // enough, and the bottom button starts the next screen.
        if (list.findViewById(R.id.activity_file_list_merge_layout).getVisibility() == View.VISIBLE) {
            click(list.findViewById(android.R.id.content), R.id.activity_file_list_all_merge);
        }
        return startNext(list);
    }

    /**
     * The home entry's single picture picker: gallery (storage asked for first and granted, when so told), the first
     * picture, back to MainActivity, which opens the tool.
     */
    private Activity pickPicture(String vipPackage, String title, boolean storageAsked) throws Exception {
        // The cast holds because startMain starts MainActivity, whose own methods are called
        // below.
        MainActivity main = (MainActivity) startAs(vipPackage);
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (storageAsked) {
            // Denying storage makes the gallery choice ask for it first.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        }
        main.showSelectDialog(title);
        click(latestDialogView(), R.id.dialog_image_select_xiangce);
        if (storageAsked) {
            // The request must use App.MY_PERMISSION_REQUEST_CODE, since that is the code the
            // callback below is given.
            assertEquals(App.MY_PERMISSION_REQUEST_CODE, shadowOf(main).getLastRequestedPermission().requestCode);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
            // Both results are 0, the value of PackageManager.PERMISSION_GRANTED. The callback is
            // called directly with them, because the shadow does not deliver it.
            main.onRequestPermissionsResult(App.MY_PERMISSION_REQUEST_CODE, storage, new int[]{0, 0});
        }
        // The gallery's for-result request is kept before the loop empties the queue of started
        // activities, so startNext(main) at the end finds the tool screen.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the granted phone permission opens the gallery a second time (MainActivity.onRequestPermissionsResult)
        }
        // The picker is built from the kept request intent, because the shadow only records the
        // launch and does not start it.
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, request.intent).setup().get();
        ListView rows = findFirst(picker.findViewById(android.R.id.content), ListView.class);
        // Clicking row 0 chooses the first picture listed.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        // The picker's result code and intent are handed back to MainActivity as the answer to the
        // kept request; main then opens the tool.
        shadowOf(main).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return startNext(main);
    }

    /**
     * Taps OK, waits for the download, checks the success screen's extras against the server's job and opens it;
     * answers the downloaded file.
     */
    private File convert(Activity screen, int ok, String op, String title, String type) throws Exception {
        click(screen.findViewById(android.R.id.content), ok);
        return awaitSuccess(screen, op, title, type);
    }

    private File awaitSuccess(Activity screen, String op, String title, String type) throws Exception {
        // 120000 covers upload, the server's conversion and the download.
        waitFor("the success screen", () -> shadowOf(screen).peekNextStartedActivity() != null, 120000);
        Intent success = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConvertSuccessActivity.class.getName(), success.getComponent().getClassName());
        // The conversion screen finishes itself once the success screen opens.
        assertTrue(screen.isFinishing());
        String key = success.getStringExtra("filekey");
        String done = null;
        // One server serves the whole run, so the log holds earlier tests' jobs too; the op and
        // filekey pick out this job, and the last match wins.
        for (String line : server.log()) {
            if (line.startsWith("conversion " + op + " " + key + " done: ")) {
                // 6 is the length of "done: ", so what remains is the result's file name.
                done = line.substring(line.indexOf("done: ") + 6);
            }
        }
        assertNotNull("no finished job " + op + " " + key, done);
        File result = new File(success.getStringExtra("path"));
        // The path must be the download folder plus the file name the server reported.
        assertEquals(new File(App.APP_DOWN_PATH, done), result);
        // The down extra must end with the job key and the file name, e.g. "/k1/out.pdf" for key
        // k1.
        assertTrue(success.getStringExtra("down").endsWith("/" + key + "/" + done));
        assertEquals(title, success.getStringExtra("title"));
        assertEquals(type, success.getStringExtra("type"));
        // Starting the success screen with the same intent shows it sets up from these extras
        // without throwing.
        Robolectric.buildActivity(ConvertSuccessActivity.class, success).setup();
        return result;
    }

    private static List<BufferedImage> images(File zip) throws Exception {
        List<BufferedImage> out = new ArrayList<>();
        try (ZipFile z = new ZipFile(zip)) {
            for (ZipEntry e : Collections.list(z.entries())) {
                out.add(ImageIO.read(z.getInputStream(e)));
            }
        }
        return out;
    }

    /** Taps the view that shows the text, or the nearest one around it that takes taps. */
    private static void tapText(Activity activity, String text) {
        List<View> found = new ArrayList<>();
        // collectText does not skip hidden views, so the first match in tree order is tapped even
        // if it is not shown.
        collectText(activity.getWindow().getDecorView(), text, found);
        assertFalse("no view shows " + text, found.isEmpty());
        View v = found.get(0);
        // Climbs to the first clickable ancestor, or stops at the top view.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** A tap on a radio button (checks it; it has no click listener of its own). */
    private static void press(Activity activity, int id) {
        // Checking a radio button needs only performClick; the idle then runs whatever the check
        // posted to the main looper.
        activity.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void collectText(View v, String text, List<View> found) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectText(((ViewGroup) v).getChildAt(i), text, found);
            }
        }
    }

    /**
     * Depth-first, the root included; returns the first view of the type, or null when none
     * exists.
     */
    private static <T extends View> T findFirst(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = findFirst(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static void picture(File file, String format) throws Exception {
        BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 320; x++) {
            for (int y = 0; y < 240; y++) {
                // Red ramps along x and green along y, with blue fixed at 90; at x=160, y=120 that
                // gives red 127, green 127, blue 90.
                image.setRGB(x, y, (x * 255 / 320) << 16 | (y * 255 / 240) << 8 | 90);
            }
        }
        ImageIO.write(image, format, file);
    }

    /** A one-page PDF that shows a noisy picture of the given size. */
    private static void pdfWithImage(File file, int w, int h) throws Exception {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        // The fixed seed 7 makes the same noise, and so the same PDF, on every run.
        java.util.Random random = new java.util.Random(7);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                image.setRGB(x, y, random.nextInt(0xFFFFFF));
            }
        }
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage();
            doc.addPage(page);
            try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                // Drawn at (50, 300) with the size capped at 500 by 400. A 600 by 400 picture is
                // drawn at 500 by 400, while the stored image keeps its full pixel size.
                cs.drawImage(LosslessFactory.createFromImage(doc, image), 50, 300, Math.min(w, 500), Math.min(h, 400));
            }
            doc.save(file);
        }
    }
}
