/*
 * Drives the app's batch conversion and PDF watermark screens end to end under Robolectric,
 * starting from the main activity and asserting on views, started intents, toasts, server log
 * lines and the PDFs written to disk. Each test logs in with a plan id, places PDFs in the
 * external Download folder through download(), then walks the UI with find() and clickRow(), which
 * search for a view and tap it by its visible text. pickTwo() is the shared path from the file
 * list into the batch screen. watermarked() prepares inputs whose marked SECRET text must be gone
 * after removal.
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
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.ConvertSuccessActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.FileListActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.PdfSignActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.PiLiangActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.TbsWebviewActivity;

import org.apache.pdfbox.contentstream.operator.Operator;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.documentinterchange.markedcontent.PDPropertyList;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Batch conversion (PiLiangActivity) and PDF watermarks (PdfSignActivity, batch removal). */
public class BatchWatermarkTest extends AppTestBase {

    /** A quarter member: batches count against the plan's daily number. */
    @Test
    public void batchWatermarkRemovalConvertsEachFileWithPreviewAndShare() throws Exception {
        // The test expects plan id "12" to give a quarter plan, and waits until App.vipName
        // contains 季 before any navigation depends on it.
        loginVip("12");
        watermarked("a.pdf");
        watermarked("b.pdf");
        Activity main = startMain();
        waitFor("the quarter plan", () -> App.vipName.contains("季"), 10000);
        main.findViewById(R.id.main_all).performClick();
        // Groups and tools are found by their visible text, so each wait polls until the row is
        // drawn; clickRow then climbs to the clickable row.
        waitFor("the groups", () -> find(main.getWindow().getDecorView(), "PDF水印") != null, 10000);
        clickRow(find(main.getWindow().getDecorView(), "PDF水印"));
        waitFor("the tools", () -> find(main.getWindow().getDecorView(), "PDF删减水印") != null, 10000);
        clickRow(find(main.getWindow().getDecorView(), "PDF删减水印"));
        // startNext(main) is the file list; pickTwo checks both PDFs and submits them, and the
        // outer startNext returns the running PiLiangActivity.
        PiLiangActivity batch = startNext(pickTwo(startNext(main)));
        View screen = batch.getWindow().getDecorView();
        // The summary line gives the total and finished counts, so this wait ends only once both
        // files are finished; up to a minute is allowed.
        waitFor("both files", () -> texts(screen).contains("共2个文件，已完成2个"), 60000);
        assertTrue(texts(screen).contains("完成"));
        RecyclerView rows = batch.findViewById(R.id.activity_pi_liang_rv);
        // Row 1 is the second file; a bar at its max shows that this file ran to completion, and
        // not only that the summary updated.
        ProgressBar bar = rows.getChildAt(1).findViewById(R.id.item_piliang_list_progressbar);
        assertEquals(bar.getMax(), bar.getProgress());
        // Exactly two outputs are expected in the download folder, one per input, so a leftover or
        // duplicate output fails the count.
        File[] results = new File(App.APP_DOWN_PATH).listFiles();
        assertEquals(2, results.length);
        for (File f : results) {
            try (PDDocument d = PDDocument.load(f)) {
                String text = new PDFTextStripper().getText(d);
                // In every output the page text must survive while the SECRET text added by
                // watermarked() is gone.
                assertTrue(text.contains("Page 1") && !text.contains("SECRET"));
            }
        }
        // Preview and share are tapped on the first row; each tap starts an activity that the
        // shadow records, read back in order with getNextStartedActivity.
        click(rows.getChildAt(0), R.id.item_piliang_list_yulan);
        Intent preview = shadowOf(batch).getNextStartedActivity();
        assertEquals(TbsWebviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(new File(preview.getStringExtra("path")).getParentFile().equals(new File(App.APP_DOWN_PATH)));
        click(rows.getChildAt(0), R.id.item_piliang_list_fenxiang);
        // The share is started as a chooser; the real send intent sits in its EXTRA_INTENT and
        // must carry a stream Uri.
        Intent share = shadowOf(batch).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void addWatermarkWithChosenTextColourAndAngleReachesResultScreen() throws Exception {
        loginVip("9");
        // One PDF in Download, so the file list must show exactly one row.
        makePdf(new File(download(), "doc.pdf"), 1, null);
        Activity main = startMain();
        click(main.getWindow().getDecorView(), R.id.fragment_home_pdfsign);
        FileListActivity list = startNext(main);
        RecyclerView files = list.findViewById(R.id.activity_file_list_rv);
        waitFor("the file", () -> files.getChildCount() == 1, 20000);
        clickRow(files.getChildAt(0));
        PdfSignActivity sign = startNext(list);
        ((EditText) sign.findViewById(R.id.activity_pdf_sign_text)).setText("CONFIDENTIAL");
        // The colour picker opens as a dialog; 红色 is chosen and confirmed, after which the
        // screen's colour label must show the same name.
        click(sign.getWindow().getDecorView(), R.id.activity_pdf_sign_color_layout);
        clickRow(find(latestDialogView(), "红色"));
        click(latestDialogView(), R.id.dialog_pdf_sign_select_ok);
        assertEquals("红色", ((TextView) sign.findViewById(R.id.activity_pdf_sign_color)).getText().toString());
        // The angle is chosen through the row labelled 水平, which the drawn watermark is later
        // checked against.
        clickRow(find(sign.getWindow().getDecorView(), "水平"));
        click(sign.getWindow().getDecorView(), R.id.activity_pdf_sign_ok);
        // peek leaves the intent queued, so the next line can take it and inspect it.
        waitFor("the result screen", () -> shadowOf(sign).peekNextStartedActivity() != null, 60000);
        Intent result = shadowOf(sign).getNextStartedActivity();
        assertEquals(ConvertSuccessActivity.class.getName(), result.getComponent().getClassName());
        try (PDDocument d = PDDocument.load(new File(result.getStringExtra("path")))) {
            assertTrue(new PDFTextStripper().getText(d).contains("CONFIDENTIAL"));
            // The first page's content stream is tokenised; operands come before their operator,
            // so an operator at index i has its operands at i-1, i-2 and so on.
            PDFStreamParser parser = new PDFStreamParser(d.getPage(0));
            parser.parse();
            List<Object> tokens = parser.getTokens();
            boolean red = false, level = false;
            // Starting at 3 keeps i-3 inside the list for the colour check.
            for (int i = 3; i < tokens.size(); i++) {
                String op = tokens.get(i) instanceof Operator ? ((Operator) tokens.get(i)).getName() : "";
                // For an rg or sc with three operands r g b, i-3 is red and i-1 is blue; red must
                // be 1.0 and blue 0x63/255, about 0.388, each within 0.01.
                red |= (op.equals("rg") || op.equals("sc")) && Math.abs(((COSNumber) tokens.get(i - 3)).floatValue() - 1f) < 0.01
                        && Math.abs(((COSNumber) tokens.get(i - 1)).floatValue() - 0x63 / 255f) < 0.01;
                // Tm takes six operands a b c d e f, so i-5 is b, the term of the text matrix that
                // carries the sine of the angle; b near 0 means the text is not rotated.
                level |= op.equals("Tm") && Math.abs(((COSNumber) tokens.get(i - 5)).floatValue()) < 0.01;
            }
            assertTrue("red (#FF5563) and level (0°) watermark", red && level);
        }
    }

    @Test
    public void failedFileInBatchIsMarkedAndRetriedWhileTheOthersFinish() throws Exception {
        loginVip("9");
        makePdf(new File(download(), "good.pdf"), 1, null);
        // broken.pdf holds plain bytes that are no PDF, so one conversion fails while good.pdf
        // converts.
        Files.write(new File(download(), "broken.pdf").toPath(), "no pdf".getBytes());
        Activity main = startMain();
        click(main.getWindow().getDecorView(), R.id.fragment_home_pdftotxt);
        PiLiangActivity batch = startNext(pickTwo(startNext(main)));
        View screen = batch.getWindow().getDecorView();
        // The wait ends as soon as 完成 appears; after that the counts must show only one of two
        // finished, plus the failure hint.
        waitFor("both files", () -> texts(screen).contains("完成"), 60000);
        assertTrue(texts(screen).contains("共2个文件，已完成1个"));
        assertTrue(texts(screen).contains("部分文件转换失败，可点击重试，或联系客服"));
        // The failure text sits somewhere inside its row; climbing until the parent is the
        // RecyclerView yields the row itself, which holds the retry button.
        View failed = find(screen, "转换遇到点问题，请重新转换...");
        while (!(failed.getParent() instanceof RecyclerView)) {
            failed = (View) failed.getParent();
        }
        click(failed, R.id.item_piliang_list_caozuo);
        // Three pdf2txt uploads are expected: one for each of the two files in the first pass,
        // then one for the retried file.
        waitFor("the retry", () -> server.log().stream().filter(l -> l.startsWith("upload /doc/pdf2txt")).count() == 3, 10000);
    }

    @Test
    public void weekMemberGetsNeitherWatermarkNorBatch() throws Exception {
        // The test expects plan "10" to allow neither the watermark tool nor batches.
        loginVip("10");
        makePdf(new File(download(), "a.pdf"), 1, null);
        makePdf(new File(download(), "b.pdf"), 1, null);
        Activity main = startMain();
        click(main.getWindow().getDecorView(), R.id.fragment_home_pdfsign);
        // The watermark tool starts no activity; the hint dialog is shown instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNotNull(latestDialogView().findViewById(R.id.dialog_piliang_hint_text));
        click(main.getWindow().getDecorView(), R.id.fragment_home_pdftotxt);
        FileListActivity list = startNext(main);
        RecyclerView files = list.findViewById(R.id.activity_file_list_rv);
        waitFor("the files", () -> files.getChildCount() == 2, 20000);
        // The first row is checked; checking a second one is refused with a toast, and the second
        // checkbox must stay unchecked.
        clickRow(files.getChildAt(0));
        clickRow(files.getChildAt(1));
        assertEquals("您好，您开通的会员暂不支持批量转换功能。", ShadowToast.getTextOfLatestToast());
        assertFalse(((android.widget.CheckBox) files.getChildAt(1).findViewById(R.id.item_files_list3_check)).isChecked());
    }

    /** Both PDFs of the file list checked, then 去转换: the batch screen is asked for. */
    private static FileListActivity pickTwo(FileListActivity list) throws Exception {
        RecyclerView files = list.findViewById(R.id.activity_file_list_rv);
        // Both rows must be present before the taps, since getChildAt(1) returns null while the
        // list has fewer children.
        waitFor("the files", () -> files.getChildCount() == 2, 20000);
        clickRow(files.getChildAt(0));
        clickRow(files.getChildAt(1));
        // all_merge submits the checked pair; the caller starts the next activity from the
        // returned list.
        click(list.getWindow().getDecorView(), R.id.activity_file_list_all_merge);
        return list;
    }

    /** A one-page PDF in Download with a "SECRET" watermark marked as the server's removal finds it. */
    private static void watermarked(String name) throws Exception {
        // The plain PDF is built in the cache folder, so Download only ever receives the
        // watermarked copy of that name.
        File plain = makePdf(new File(RuntimeEnvironment.getApplication().getCacheDir(), name), 1, null);
        try (PDDocument d = PDDocument.load(plain)) {
            COSDictionary props = new COSDictionary();
            props.setItem(COSName.SUBTYPE, COSName.getPDFName("Watermark"));
            // APPEND mode with compression keeps the page's existing content and adds the
            // watermark after it.
            try (PDPageContentStream cs = new PDPageContentStream(d, d.getPage(0), PDPageContentStream.AppendMode.APPEND, true)) {
                // The text is wrapped in an Artifact marked-content block whose properties carry
                // Subtype Watermark.
                cs.beginMarkedContent(COSName.ARTIFACT, PDPropertyList.create(props));
                cs.beginText();
                cs.setFont(PDType1Font.HELVETICA, 30);
                // The text is placed at (100, 400) in 30-point Helvetica.
                cs.newLineAtOffset(100, 400);
                cs.showText("SECRET");
                cs.endText();
                cs.endMarkedContent();
            }
            d.save(new File(download(), name));
        }
    }

    /** The phone's Download folder, which the file lists may read. */
    private static File download() {
        // Read permission is granted on each call, before the folder is used by any file list.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File dir = new File(Environment.getExternalStorageDirectory(), "Download");
        // mkdirs returns false when the folder already exists; the result is ignored, so repeated
        // calls are harmless.
        dir.mkdirs();
        return dir;
    }

    /** The shown view whose text is the given one. */
    private static View find(View v, String text) {
        // A view that is not visible prunes its whole subtree, so text on a hidden page or view is
        // never matched.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // Depth-first in child order; the first match wins, so when two views carry the same text
        // the earlier one in the tree is returned.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        // Returns null when no shown view carries exactly this text.
        return null;
    }

    /** A tap on the view or, when it has no click of its own, on its list row. */
    private static void clickRow(View v) {
        // Climbs until it reaches a view with a click listener; some ancestor must have one, since
        // the climb has no stop at the root.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        assertTrue(v.performClick());
        // Idling the main looper runs the work the click posted, so the assertions that follow see
        // its effects.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
