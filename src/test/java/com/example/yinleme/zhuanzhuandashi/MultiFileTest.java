/*
 * Runs the four multi-file tools end to end under Robolectric, checking what each produces. Input
 * files are written into shadow external storage after both storage permissions are granted.
 * Screens are reached by tapping visible text, each started screen is built with startNext, and a
 * picker's result is handed back with returnTo. Order is changed with real touch events through
 * drag. The output is opened with PDFBox, POI or ZipFile, and for images the stub server's request
 * log is checked as well.
 */
package com.example.yinleme.zhuanzhuandashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.ConvertSuccessActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.MergeFileActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.ZipFileActivity;
import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean;
import com.google.gson.Gson;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;


import io.reactivex.plugins.RxJavaPlugins;
import stubserver.StubServer;

/** Images to one PDF, PDF merge, Word merge and ZIP packing, each from its tool on the main screen (a tall one). */
@Config(qualifiers = "h1000dp")
public class MultiFileTest extends AppTestBase {

    /**
     * The modified times are staggered so the picker lists wide1, tall, wide2 in that order, and
     * all three rows are checked. Dragging position 0 past position 1 gives tall, wide1, wide2,
     * and deleting position 2 leaves tall and wide1. The PDF must therefore have a portrait page
     * followed by a landscape one.
     */
    @Test
    public void imagesBecomeOnePdfInTheDraggedOrderLessTheDeletedOne() throws Exception {
        loginVip("9");
        File dir = new File(storage(), "Pictures");
        long now = System.currentTimeMillis();
        image(dir, "wide1.png", 200, 100, now - 1000); // the picker lists the newest first
        image(dir, "tall.png", 100, 200, now - 2000);
        image(dir, "wide2.png", 200, 100, now - 3000);
        Activity main = startMain();
        clickText(main.getWindow().getDecorView(), "图片转PDF");
        Activity screen = startNext(main);
        RecyclerView rv = screen.findViewById(R.id.activity_image_to_pdf_rv);
        rv.getChildAt(0).performClick(); // the add tile
        click(latestDialogView(), R.id.dialog_image_select_xiangce);
        Activity picker = startNext(screen);
        ListView list = find(picker.getWindow().getDecorView(), ListView.class);
        // Rows 0 to 2 are the three newest pictures by the order set up above.
        for (int i = 0; i < 3; i++) {
            list.setItemChecked(i, true);
        }
        clickText(picker.getWindow().getDecorView(), "确定");
        returnTo(screen, picker);
        settle(300);
        drag(rv, 0, 1); // wide1 after tall
        rv.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_imagetopdf_del).performClick(); // wide2
        settle(300);
        ((EditText) screen.findViewById(R.id.activity_image_to_pdf_name)).setText("album");
        click(screen.getWindow().getDecorView(), R.id.activity_image_to_pdf_start_zhuanhuan);
        File pdf = result(screen);
        try (PDDocument doc = PDDocument.load(pdf)) {
            assertEquals(2, doc.getNumberOfPages());
            assertTrue(doc.getPage(0).getMediaBox().getHeight() > doc.getPage(0).getMediaBox().getWidth());
            assertTrue(doc.getPage(1).getMediaBox().getHeight() < doc.getPage(1).getMediaBox().getWidth());
        }
        // Both images are uploaded to img2pdf; their log lines must carry the same key, so they
        // belong to one conversion.
        List<String> uploads = lines("upload /doc/img2pdf ");
        assertEquals(2, uploads.size());
        assertEquals(key(uploads.get(0)), key(uploads.get(1)));
    }

    /**
     * one.pdf is newer and has one page; two.pdf has two. Choosing one file alone must be refused
     * with a toast. After two.pdf is added through the add tile at position 1, it is dragged
     * first, and page 2 of the three-page result is read to check the order.
     */
    @Test
    public void pdfMergeRefusesOneFileThenMergesTwoInTheDraggedOrder() throws Exception {
        loginVip("9");
        long now = System.currentTimeMillis();
        makePdf(new File(storage(), "Download/one.pdf"), 1, null).setLastModified(now - 1000);
        makePdf(new File(storage(), "Download/two.pdf"), 2, null).setLastModified(now - 2000);
        Activity main = startMain();
        clickText(main.getWindow().getDecorView(), "PDF合并");
        Activity files = startNext(main);
        waitFor("one.pdf listed", () -> findText(files.getWindow().getDecorView(), "one.pdf") != null, 20000);
        clickText(files.getWindow().getDecorView(), "one.pdf");
        Activity screen = startNext(files);
        ((EditText) screen.findViewById(R.id.activity_pdf_merge_name)).setText("merged");
        click(screen.getWindow().getDecorView(), R.id.activity_pdf_merge_start_zhuanhuan);
        assertEquals("请添加至少两个文件!", ShadowToast.getTextOfLatestToast());
        RecyclerView rv = screen.findViewById(R.id.activity_pdf_merge_rv);
        rv.findViewHolderForAdapterPosition(1).itemView.performClick(); // the add tile
        Activity more = startNext(screen);
        waitFor("two.pdf listed", () -> findText(more.getWindow().getDecorView(), "two.pdf") != null, 20000);
        clickText(more.getWindow().getDecorView(), "two.pdf");
        returnTo(screen, more);
        settle(300);
        drag(rv, 0, 1); // one.pdf after two.pdf
        click(screen.getWindow().getDecorView(), R.id.activity_pdf_merge_start_zhuanhuan);
        File pdf = result(screen);
        try (PDDocument doc = PDDocument.load(pdf)) {
            assertEquals(3, doc.getNumberOfPages());
            PDFTextStripper text = new PDFTextStripper();
            text.setStartPage(2);
            text.setEndPage(2);
            assertEquals("Page 2", text.getText(doc).trim());
        }
    }

    /**
     * a.docx holds Alpha and is newer, so it is listed and picked first, and the drag moves it
     * after b.docx. The text check passes only if Beta exists and comes before Alpha; if Alpha
     * were missing, indexOf would give -1 and the check would fail.
     */
    @Test
    public void wordFilesMergeIntoOneDocument() throws Exception {
        loginVip("9");
        MergeFileActivity screen = openWordMerge();
        ((EditText) screen.findViewById(R.id.activity_merge_file_name)).setText("merged");
        settle(300);
        drag(screen.findViewById(R.id.activity_merge_file_rv), 0, 1); // a.docx after b.docx
        click(screen.getWindow().getDecorView(), R.id.activity_merge_file_start_zhuanhuan);
        File docx = result(screen);
        assertEquals("merged.docx", docx.getName());
        try (XWPFDocument doc = new XWPFDocument(new FileInputStream(docx))) {
            String text = new XWPFWordExtractor(doc).getText();
            assertTrue(text, text.indexOf("Beta") >= 0 && text.indexOf("Beta") < text.indexOf("Alpha"));
        }
    }

    /** Errors of the server's calls are answered by the screen, not left for RxJava to throw (a crash on a phone). */
    @Test
    public void wordMergeWithTheServerGoneKeepsTheScreen() throws Exception {
        loginVip("9");
        MergeFileActivity screen = openWordMerge();
        ((EditText) screen.findViewById(R.id.activity_merge_file_name)).setText("合并文档");
        List<Throwable> unhandled = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(unhandled::add);
        try {
            StubServer.stop();
            click(screen.getWindow().getDecorView(), R.id.activity_merge_file_start_zhuanhuan);
            settle(3000);
        } finally {
            RxJavaPlugins.setErrorHandler(null);
        }
        assertEquals(new ArrayList<Throwable>(), unhandled);
        assertFalse(screen.isFinishing());
    }

    /**
     * Two files are picked and packed under a Chinese name, and the ZIP must hold two entries. The
     * account's count from getCount must then be 1. Afterwards the files tab must list the pack,
     * and its download button must answer with the path of the file already on the phone.
     */
    @Test
    public void filesArePackedIntoAZip() throws Exception {
        String token = loginVip("9");
        makePdf(new File(storage(), "Download/report.pdf"), 1, null);
        write(new File(storage(), "Download/notes.txt"), "notes");
        Activity files = openAllTools("文件压缩", "ZIP压缩");
        // The app's download folder is made here so the pack has a place to be written.
        new File(App.APP_DOWN_PATH).mkdirs(); // as the first start's storage grant left it
        waitFor("notes.txt listed", () -> findText(files.getWindow().getDecorView(), "notes.txt") != null, 20000);
        clickText(files.getWindow().getDecorView(), "notes.txt");
        clickText(files.getWindow().getDecorView(), "report.pdf");
        click(files.getWindow().getDecorView(), R.id.activity_file_list_all_merge);
        Activity screen = startNext(files);
        ((EditText) screen.findViewById(R.id.activity_zip_file_name)).setText("资料");
        click(screen.getWindow().getDecorView(), R.id.activity_zip_file_start_zhuanhuan);
        waitFor("the result screen", () -> shadowOf(screen).peekNextStartedActivity() != null, 90000);
        // peekNextStartedActivity leaves the intent queued, so result below still receives the
        // same intent after the success screen has been set up with it.
        org.robolectric.Robolectric.buildActivity(ConvertSuccessActivity.class, shadowOf(screen).peekNextStartedActivity()).setup();
        File zip = result(screen);
        assertEquals("资料.zip", zip.getName());
        try (ZipFile z = new ZipFile(zip)) {
            assertEquals(2, z.size());
        }
        assertEquals(1, api("getCount", token).get("data").getAsInt());

        // 文件库: the pack's record (kept on the phone, never uploaded) downloads as the file that is there
        Activity main = startMain();
        main.findViewById(R.id.main_files).performClick();
        View library = main.getWindow().getDecorView();
        waitFor("the pack's record", () -> findText(library, "资料.zip") != null, 20000);
        View row = findText(library, "资料.zip");
        // Climbs from the matched text to the row view, the direct child of the RecyclerView, so
        // its own download button is found.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.item_files_list_download).performClick();
        settle(500);
        assertEquals("下载成功,文件保存在:" + zip.getPath(), ShadowToast.getTextOfLatestToast());
    }

    /** The single-file callers (FileListActivity.getToIntent, FileListAdapter) send one bean, not a list. */
    @Test
    public void oneFileFromTheSingleFileCallersIsPackedToo() throws Exception {
        loginVip("9");
        File notes = write(new File(storage(), "Download/notes.txt"), "notes");
        startMain();
        new File(App.APP_DOWN_PATH).mkdirs();
        FileInForBean bean = new FileInForBean();
        bean.setPath(notes.getPath());
        bean.setName(notes.getName());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZipFileActivity.class)
                .putExtra("data", new Gson().toJson(bean))
                .putExtra("title", "ZIP压缩").putExtra("type", "filepack");
        Activity screen = org.robolectric.Robolectric.buildActivity(ZipFileActivity.class, intent).setup().get();
        click(screen.getWindow().getDecorView(), R.id.activity_zip_file_start_zhuanhuan);
        try (ZipFile z = new ZipFile(result(screen))) {
            assertEquals(1, z.size());
        }
    }

    /**
     * A fresh account without VIP picks a file and taps the pack button. No screen may start, and
     * a VIP hint dialog must show; the texts of the dialog are the failure message.
     */
    @Test
    public void zipPackingIsForVipsOnly() throws Exception {
        loginNewUser();
        write(new File(storage(), "Download/notes.txt"), "notes");
        Activity files = openAllTools("文件压缩", "ZIP压缩");
        waitFor("notes.txt listed", () -> findText(files.getWindow().getDecorView(), "notes.txt") != null, 20000);
        clickText(files.getWindow().getDecorView(), "notes.txt");
        click(files.getWindow().getDecorView(), R.id.activity_file_list_all_merge);
        assertEquals(null, shadowOf(files).getNextStartedActivity());
        assertNotNull(texts(latestDialogView()).toString(), latestDialogView().findViewById(R.id.dialog_vip_hint_open));
    }

    // ---- the ways there ----

    private MergeFileActivity openWordMerge() throws Exception {
        long now = System.currentTimeMillis();
        docx(new File(storage(), "Download/a.docx"), "Alpha").setLastModified(now - 1000);
        docx(new File(storage(), "Download/b.docx"), "Beta").setLastModified(now - 2000);
        Activity files = openAllTools("文件合并", "Word合并");
        waitFor("a.docx listed", () -> findText(files.getWindow().getDecorView(), "a.docx") != null, 20000);
        clickText(files.getWindow().getDecorView(), "a.docx");
        clickText(files.getWindow().getDecorView(), "b.docx");
        click(files.getWindow().getDecorView(), R.id.activity_file_list_all_merge);
        return startNext(files);
    }

    /** Main screen → All tools tab → the group → the tool: the file list it opens. */
    private Activity openAllTools(String group, String tool) throws Exception {
        Activity main = startMain();
        View root = main.getWindow().getDecorView();
        clickText(root, "全部工具");
        settle(1000);
        clickText(root, group);
        waitFor(tool + " shown in " + texts(root), () -> findText(root, tool) != null, 20000);
        clickText(root, tool);
        return startNext(main);
    }

    /** Waits for the conversion to open the result screen and answers the file it shows. */
    private static File result(Activity screen) throws Exception {
        waitFor("the result screen", () -> shadowOf(screen).peekNextStartedActivity() != null
                || String.valueOf(ShadowToast.getTextOfLatestToast()).matches(".*(失败|异常).*"), 90000);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull("failed: " + ShadowToast.getTextOfLatestToast(), next);
        assertEquals(ConvertSuccessActivity.class.getName(), next.getComponent().getClassName());
        File file = new File(next.getStringExtra("path"));
        assertTrue(file + " exists", file.isFile());
        return file;
    }

    // ---- touch ----

    /** Long-presses the item at one position, drags it just past the item at another, and lets go. */
    private static void drag(RecyclerView rv, int from, int to) throws Exception {
        View a = rv.findViewHolderForAdapterPosition(from).itemView, b = rv.findViewHolderForAdapterPosition(to).itemView;
        float x = a.getLeft() + a.getWidth() / 2f, y = a.getTop() + a.getHeight() / 2f;
        float dx = b.getLeft() - a.getLeft() + (b.getLeft() > a.getLeft() ? 10 : -10), dy = b.getTop() - a.getTop();
        long down = SystemClock.uptimeMillis();
        touch(rv, down, MotionEvent.ACTION_DOWN, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800)); // a long press
        for (int i = 1; i <= 3; i++) {
            touch(rv, down, MotionEvent.ACTION_MOVE, x + dx * i / 3, y + dy * i / 3);
        }
        touch(rv, down, MotionEvent.ACTION_UP, x + dx, y + dy);
        settle(1000);
    }

    /**
     * Every event of a gesture shares the down time. The event is recycled after dispatch, and the
     * looper is idled so the view reacts before the next event.
     */
    private static void touch(View v, long down, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the shown text (or the row that holds it). */
    private static void clickText(View root, String text) {
        View v = findText(root, text);
        assertNotNull("no \"" + text + "\" in " + texts(root), v);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first shown TextView whose text equals the given text exactly;
     * views that aren't shown are passed over.
     */
    private static View findText(View v, String text) {
        return v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown() ? v : scan(v, text, null);
    }

    /**
     * Depth-first search for the first view of the type, the root included; null when there is
     * none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        return type.isInstance(v) ? type.cast(v) : type.cast(scan(v, null, type));
    }

    /**
     * Searches the children in order and stops at the first hit. A non-null text means a text
     * search, otherwise a type search. A view that isn't a group yields null.
     */
    private static View scan(View v, String text, Class<? extends View> type) {
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                View f = text != null ? findText(child, text) : find(child, type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Hands the finished screen's result back to the screen that asked for it. */
    private static void returnTo(Activity caller, Activity callee) {
        assertTrue(callee.isFinishing());
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- input files and the server's log ----

    private static File storage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Draws a filled rectangle on the image before saving it as PNG. The given modified time
     * decides its place in the picker.
     */
    private static void image(File dir, String name, int w, int h, long time) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        img.getGraphics().fillRect(10, 10, w / 2, h / 2);
        ImageIO.write(img, "png", f);
        f.setLastModified(time);
    }

    /**
     * Creates a Word file with one paragraph holding the text, making missing parent folders
     * first.
     */
    private static File docx(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        try (XWPFDocument doc = new XWPFDocument(); FileOutputStream out = new FileOutputStream(f)) {
            doc.createParagraph().createRun().setText(text);
            doc.write(out);
        }
        return f;
    }

    private static File write(File f, String text) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes("UTF-8"));
        }
        return f;
    }

    /**
     * Keeps the lines of the server's log that begin with the given prefix, in log order.
     */
    private List<String> lines(String start) {
        List<String> out = new ArrayList<>();
        for (String line : server.log()) {
            if (line.startsWith(start)) {
                out.add(line);
            }
        }
        return out;
    }

    /**
     * The key is the third space-separated token, so "upload /doc/img2pdf K" gives K.
     */
    private static String key(String uploadLine) {
        return uploadLine.split(" ")[2];
    }
}
