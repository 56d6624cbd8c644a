/*
 * Drives the app's conversion screens end to end under Robolectric: each test logs in, writes an
 * input file under Download on external storage, and walks from the main screen through a tool's
 * file list to its conversion screen by tapping visible text. The conversion is then checked with
 * PDFBox or POI. convert() is the shared end of the success path. It presses the start button,
 * waits until the screen has started another activity, asserts that this is ConvertSuccessActivity
 * and returns the file named by its "path" extra. Failure tests instead wait for a toast, a dialog
 * or the hint view, and read server.log() or api() to see what reached the server.
 */
package com.example.yinleme.zhuanzhuandashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.CadListActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.ConvertSuccessActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.CustomerServiceActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.FileListActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.PdfToWordActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.UnZipListActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The single-file conversions of PdfToWordActivity and the local unzip, from the main screen on a phone of common height. */
@Config(qualifiers = "w360dp-h760dp")
public class PdfToWordTest extends AppTestBase {

    /** The user has let the app read the phone's files. */
    @Before
    public void storageGranted() {
        // Granted on the application's shadow before each test, so every screen started later
        // already holds both permissions when its file list scans external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void pdfToWordWithOcrGivesDocx() throws Exception {
        // The token is kept only in this test, where the server's job list is read back after the
        // conversion.
        String token = loginVip("9");
        makePdf(onPhone("report.pdf"), 2, null);
        PdfToWordActivity screen = pick(openTool(startMain(), null, "PDF转Word"), "report.pdf");
        // The OCR option has to be clicked before convert() presses start, or the job goes out
        // without it.
        screen.findViewById(R.id.activity_pdf_to_word_ocr).performClick();
        File docx = convert(screen);
        assertTrue(docx.getName().endsWith(".docx"));
        try (XWPFDocument doc = new XWPFDocument(new FileInputStream(docx))) {
            // Looks for the second page's text, so a result that carries only the first page of
            // the two-page input fails.
            assertTrue(new XWPFWordExtractor(doc).getText().contains("Page 2"));
        }
        // The OCR choice reaches the server: the job is an OCR job
        assertTrue(api("getFileList", token).toString().contains("\"handle_type\":\"wpsocr\""));
    }

    @Test
    public void wordToPdfKeepsText() throws Exception {
        loginVip("9");
        // The document is written straight into Download, and both resources are closed before the
        // tool lists the file, so the file is complete when it is picked.
        try (XWPFDocument doc = new XWPFDocument(); FileOutputStream out = new FileOutputStream(onPhone("letter.docx"))) {
            doc.createParagraph().createRun().setText("Hello from Word");
            doc.write(out);
        }
        File pdf = convert(pick(openTool(startMain(), null, "Word转PDF"), "letter.docx"));
        // The empty password opens an unencrypted PDF; the sentence must survive the round trip
        // through the server.
        assertTrue(pdfText(pdf, "").contains("Hello from Word"));
    }

    /** The server's fonts draw Chinese as well as Latin characters. */
    @Test
    public void txtToPdfKeepsChineseLines() throws Exception {
        loginVip("9");
        // Two lines that mix Chinese and Latin text, in a file whose name is also Chinese, so both
        // the listing and the upload must carry non-ASCII names.
        String lines = "第一章 开始\n中文与 Latin 混排";
        Files.write(onPhone("笔记.txt").toPath(), lines.getBytes(StandardCharsets.UTF_8));
        File pdf = convert(pick(openTool(startMain(), null, "TXT转PDF"), "笔记.txt"));
        // The comparison is exact after trimming and turning CRLF into LF, so both lines must come
        // back in order with nothing added between them.
        assertEquals(lines, pdfText(pdf, "").trim().replace("\r\n", "\n"));
    }

    @Test
    public void ebookToPdfKeepsChapterText() throws Exception {
        loginVip("9");
        // A minimal EPUB: the mimetype entry, a container pointing at the OPF, and an OPF whose
        // spine lists one chapter; only that chapter's paragraph text is checked.
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(onPhone("novel.epub")))) {
            entry(z, "mimetype", "application/epub+zip");
            entry(z, "META-INF/container.xml", "<container><rootfiles><rootfile full-path=\"OEBPS/book.opf\"/></rootfiles></container>");
            entry(z, "OEBPS/book.opf", "<package><manifest><item id=\"c1\" href=\"c1.xhtml\"/></manifest><spine><itemref idref=\"c1\"/></spine></package>");
            entry(z, "OEBPS/c1.xhtml", "<html><body><p>Chapter one begins</p></body></html>");
        }
        // This tool sits inside a group on the all-tools tab, so openTool is given the group name
        // as well.
        File pdf = convert(pick(openTool(startMain(), "电子书转换", "转成PDF"), "novel.epub"));
        assertTrue(pdfText(pdf, "").contains("Chapter one begins"));
    }

    @Test
    public void decodeRemovesThePassword() throws Exception {
        loginVip("9");
        makePdf(onPhone("secret.pdf"), 1, "abc123");
        Activity main = startMain();
        // Decrypt is not opened through openTool: its entry first shows a dialog, and the file
        // list starts only after that dialog's open button.
        tap(main.getWindow().getDecorView(), "PDF解密");
        click(latestDialogView(), R.id.dialog_piliang_hint_open);
        FileListActivity list = startNext(main);
        // Tapping an encrypted file opens the password dialog rather than the next screen.
        shownIn(list, "secret.pdf");
        tap(list.getWindow().getDecorView(), "secret.pdf");
        ((EditText) latestDialogView().findViewById(R.id.dialog_pwd_edit_edit)).setText("abc123");
        click(latestDialogView(), R.id.dialog_pwd_edit_ok);
        // The list starts the conversion screen only after the password is confirmed.
        File pdf = convert(startNext(list));
        try (PDDocument doc = PDDocument.load(pdf)) {
            // The result must open without a password and report no encryption.
            assertFalse(doc.isEncrypted());
        }
    }

    @Test
    public void pdfToCadAsDxfOfAnOldVersion() throws Exception {
        loginVip("9");
        makePdf(onPhone("plan.pdf"), 1, null);
        PdfToWordActivity screen = pick(openTool(startMain(), null, "PDF转CAD"), "plan.pdf");
        View root = screen.getWindow().getDecorView();
        // Choosing DXF refills the version list.
        tap(root, "DXF");
        // DXF offers the older versions as well
        RecyclerView versions = screen.findViewById(R.id.activity_pdftoword_secai_rv);
        // Twelve rows are expected once DXF is chosen.
        assertEquals(12, versions.getAdapter().getItemCount());
        // The picked row decides what the screen sends: format "dxf" and version "5", a value that
        // is not the row's label.
        tap(root, "AutoCAD 14");
        assertEquals("dxf", screen.getData_format());
        assertEquals("5", screen.getData_version());
        File dxf = convert(screen);
        assertTrue(dxf.getName().endsWith(".dxf"));
        // DXF output is text, so the page text of the one-page input is searched for in the file's
        // UTF-8 content.
        assertTrue(new String(Files.readAllBytes(dxf.toPath()), StandardCharsets.UTF_8).contains("Page 1"));
    }

    @Test
    public void unzipExtractsAndListsTheFolder() throws Exception {
        loginVip("9");
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(onPhone("bundle.zip")))) {
            entry(z, "notes.txt", "hello");
            entry(z, "docs/readme.txt", "inside");
        }
        // A .zip name over plain text, for the path where extraction is refused.
        Files.write(onPhone("broken.zip").toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));
        FileListActivity list = openTool(startMain(), "文件压缩", "解压文件");

        shownIn(list, "broken.zip");
        tap(list.getWindow().getDecorView(), "broken.zip");
        PdfToWordActivity broken = startNext(list);
        click(broken.getWindow().getDecorView(), R.id.activity_pdf_to_word_start_text);
        // Starting on the bad archive must end in the failure toast; the file list stays open
        // underneath and is tapped again next.
        waitFor("unzip refused", () -> "解压失败!".equals(ShadowToast.getTextOfLatestToast()), 10000);

        tap(list.getWindow().getDecorView(), "bundle.zip");
        PdfToWordActivity screen = startNext(list);
        // The screen lists what the archive holds before it is extracted
        waitFor("entries", () -> texts(screen.getWindow().getDecorView()).contains("docs/readme.txt"), 5000);
        // The button label shows the screen is in unzip mode, not a conversion mode.
        assertEquals("开始解压", ((TextView) screen.findViewById(R.id.activity_pdf_to_word_start_text)).getText().toString());
        click(screen.getWindow().getDecorView(), R.id.activity_pdf_to_word_start_text);
        // Extraction ends by starting the folder screen, so any started activity marks its end.
        waitFor("extracted", () -> shadowOf(screen).peekNextStartedActivity() != null, 10000);
        CadListActivity folder = startNext(screen);
        settle(200);
        assertTrue(texts(folder.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("bundle", "docs", "notes.txt")));
        // The archive is extracted into a folder named after it, without ".zip", under
        // App.APP_ZIP_PATH, and file content is unchanged.
        assertEquals("hello", new String(Files.readAllBytes(new File(App.APP_ZIP_PATH, "bundle/notes.txt").toPath()), StandardCharsets.UTF_8));

        // The file list's "extracted" row opens the list of extracted folders
        click(list.getWindow().getDecorView(), R.id.activity_file_list_yizhuan);
        UnZipListActivity folders = startNext(list);
        settle(200);
        assertTrue(texts(folders.getWindow().getDecorView()).contains("bundle"));
    }

    @Test
    public void nonVipIsSentToMembershipWithoutUpload() throws Exception {
        loginNewUser();
        // The log size is taken before the attempt, so the check at the end reads only lines this
        // attempt produced.
        int logged = server.log().size();
        makePdf(onPhone("plain.pdf"), 1, null);
        PdfToWordActivity screen = pick(openTool(startMain(), null, "PDF转TXT"), "plain.pdf");
        click(screen.getWindow().getDecorView(), R.id.activity_pdf_to_word_start_text);
        waitFor("membership dialog", () -> latestDialogView() != null
                && String.join("", texts(latestDialogView())).contains("非会员免费转换次数已用完"), 10000);
        // The extra settle gives a late request time to reach the log before it is scanned.
        settle(300);
        for (String line : server.log().subList(logged, server.log().size())) {
            // Any "upload" line means the file was sent although the user has no membership.
            assertFalse(line, line.startsWith("upload"));
        }
    }

    @Test
    public void failedConversionLeadsToCustomerService() throws Exception {
        loginVip("9");
        // A .pptx name over plain text, so the server's conversion has to fail.
        Files.write(onPhone("slides.pptx").toPath(), "not a presentation".getBytes(StandardCharsets.UTF_8));
        PdfToWordActivity screen = pick(openTool(startMain(), null, "PPT转PDF"), "slides.pptx");
        click(screen.getWindow().getDecorView(), R.id.activity_pdf_to_word_start_text);
        TextView hint = screen.findViewById(R.id.activity_pdf_to_word_hint);
        // The wait is longer here because the failure has to come back from the server before the
        // hint shows.
        waitFor("failure hint", () -> hint.isShown() && hint.getText().toString().contains("联系客服"), 30000);
        click(screen.getWindow().getDecorView(), R.id.activity_pdf_to_word_hint);
        assertEquals(CustomerServiceActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- the user's steps ----

    private static File onPhone(String name) {
        // Inputs go into Download on external storage; mkdirs makes the folder so that the first
        // write there succeeds.
        File f = new File(Environment.getExternalStorageDirectory(), "Download/" + name);
        f.getParentFile().mkdirs();
        return f;
    }

    /** From the main screen to the file list of a tool: on the home tab, or in a group of the all-tools tab. */
    private FileListActivity openTool(Activity main, String group, String tool) throws Exception {
        View root = main.getWindow().getDecorView();
        // With a group, the all-tools tab is opened, given 500 to lay out, and the group tapped;
        // the tool's label is then awaited before tapping it.
        if (group != null) {
            main.findViewById(R.id.main_all).performClick();
            settle(500);
            tap(root, group);
            waitFor(tool, () -> texts(root).contains(tool), 5000);
        }
        tap(root, tool);
        return startNext(main);
    }

    private static void shownIn(Activity list, String name) throws Exception {
        // The listing is filled asynchronously, so the wait has the generous limit of 15000.
        waitFor(name + " listed", () -> texts(list.getWindow().getDecorView()).contains(name), 15000);
    }

    /** Picks the file; on the tools with batch conversion one chosen file goes on with the bottom button. */
    private static PdfToWordActivity pick(FileListActivity list, String name) throws Exception {
        shownIn(list, name);
        tap(list.getWindow().getDecorView(), name);
        // In batch mode, tapping a row only selects it; the bottom button then starts the next
        // screen with that one file.
        if (list.isPiLiang()) {
            click(list.getWindow().getDecorView(), R.id.activity_file_list_all_merge);
        }
        return startNext(list);
    }

    /** Starts the conversion and answers the file that the result screen is opened with. */
    private static File convert(PdfToWordActivity screen) throws Exception {
        click(screen.getWindow().getDecorView(), R.id.activity_pdf_to_word_start_text);
        // This is the longest wait in the file, since it covers upload, server conversion and
        // download.
        waitFor("result screen", () -> shadowOf(screen).peekNextStartedActivity() != null, 60000);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ConvertSuccessActivity.class.getName(), next.getComponent().getClassName());
        File result = new File(next.getStringExtra("path"));
        // File.length() is 0 for a missing file, so this one check rejects a missing result as
        // well as an empty one.
        assertTrue(result + " missing", result.length() > 0);
        return result;
    }

    /** Clicks the nearest clickable view around the shown text. */
    private static void tap(View root, String text) {
        // find skips hidden subtrees, so text on a view that is not shown is never tapped.
        View v = find(root, text);
        assertTrue("no text " + text, v != null);
        // Climbs to the first ancestor with a click listener; if none has one, the loop stops at
        // the top view and clicks that.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Runs what the click posted to the main looper before returning, so the next step sees
        // its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first in child order, returning the first exact match of the whole text; an invisible
     * view hides its entire subtree.
     */
    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void entry(ZipOutputStream z, String name, String content) throws Exception {
        z.putNextEntry(new ZipEntry(name));
        z.write(content.getBytes(StandardCharsets.UTF_8));
        z.closeEntry();
    }

    private static String pdfText(File pdf, String password) throws Exception {
        // An empty password is passed for unencrypted PDFs.
        try (PDDocument doc = PDDocument.load(pdf, password)) {
            return new PDFTextStripper().getText(doc);
        }
    }
}
