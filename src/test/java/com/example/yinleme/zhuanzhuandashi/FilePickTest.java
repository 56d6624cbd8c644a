/*
 * Robolectric tests that drive the app's file picker end to end. They write real PDF, text and
 * docx files into external storage and the app's WeChat and QQ folders, open a tool from a home
 * tile or the All-tools tab, tap rows in RecyclerViews they lay out by hand, and then check the
 * Intent the screen starts and its extras. Each test name carries the shared `tag`, so typing it
 * into the search box narrows the list to this run's files. The `made` list gathers created files
 * for deletion after each test. openTool grants storage permission before tapping and waits for
 * the scan before returning, so callers can read rows at once.
 */
package com.example.yinleme.zhuanzhuandashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.MainActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.AllFileActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.FileListActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.InToFileActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.MergeFileActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.PDFTOCADExplainActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.PdfMergeActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.PdfToWordActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.PiLiangActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.StartPageActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.TbsWebviewActivity;
import com.blankj.utilcode.util.SPUtils;
import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Picking files (FileListActivity, AllFileActivity, help screens), reading them, and files handed over by other apps. */
public class FilePickTest extends AppTestBase {
    /**
     * Files made through pdf(), or added here directly, are deleted by removeFiles after every
     * test.
     */
    private final List<File> made = new ArrayList<>();
    /**
     * A base-36 suffix of at most four characters, since the remainder stays below 1000000; for
     * example a remainder of 123456 gives "2n9c".
     */
    private final String tag = Long.toString(System.nanoTime() % 1000000, 36);

    @After
    public void removeFiles() {
        for (File f : made) {
            // The result of delete is not checked, so a file that cannot be removed stays on disk.
            f.delete();
        }
    }

    /** A PDF in a folder (the WeChat/QQ/DingTalk folders of App may lie outside the test's storage). */
    private File pdf(String dir, String name, int pages, String password) throws Exception {
        // Recording the file before returning puts it in the cleanup, even for folders outside
        // external storage.
        File f = makePdf(new File(dir, name), pages, password);
        made.add(f);
        return f;
    }

    private static String storage(String sub) {
        // Only builds the path; nothing here creates the folder.
        return new File(Environment.getExternalStorageDirectory(), sub).getPath();
    }

    /** The home tile of a tool, with storage permission granted: the picker, its scan finished. */
    private static FileListActivity openTool(Activity main, int tile) throws Exception {
        return openTool(main, tile, null);
    }

    /** A tool from a tile, or from the row of a tool list that shows its name. */
    private static FileListActivity openTool(Activity main, int view, String name) throws Exception {
        // The grant comes before the tap, so the picker starts with both storage permissions
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With no name, view is the id of a clickable view in main's window; otherwise view is a
        // RecyclerView id and name is the text of the row to tap.
        if (name == null) {
            click(main.getWindow().getDecorView(), view);
        } else {
            tapRow(main, view, name);
        }
        FileListActivity list = startNext(main);
        // Done when the all-files list has entries or the no-file view shows, polled for up to
        // 10000 ms; only the all-files list is checked, so the other source lists may still be
        // filling.
        waitFor("the scan", () -> !list.getAllFileList().isEmpty() || list.findViewById(
                R.id.activity_file_list_nofile).getVisibility() == View.VISIBLE, 10000);
        settle(300);
        return list;
    }

    /** A tool of a group on the main screen's All-tools tab. */
    private static FileListActivity openAllTool(Activity main, String group, String tool) throws Exception {
        // Switches main to the All-tools tab and gives it 1000 ms to appear.
        main.findViewById(R.id.main_all).performClick();
        settle(1000);
        tapRow(main, R.id.fragment_all_rv1, group);
        // Each poll lays the second list out again, so rows that were bound after the group tap
        // become visible children.
        waitFor(tool, () -> texts(laidOut(main, R.id.fragment_all_rv2)).contains(tool), 5000);
        // Passing the tool's name makes openTool take the tapRow branch on the second list.
        return openTool(main, R.id.fragment_all_rv2, tool);
    }

    private static RecyclerView laidOut(Activity a, int rvId) {
        RecyclerView rv = a.findViewById(rvId);
        // Views are not laid out here unless measured, so an exact 1080x6000 size binds rows as
        // children. Rows that fall beyond 6000 px are not children, and tapRow cannot find them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv;
    }

    private static List<String> rows(FileListActivity list) {
        laidOut(list, R.id.activity_file_list_rv);
        // Lays out the RecyclerView first, then reads the strings shown in its enclosing layout.
        return texts(list.findViewById(R.id.activity_file_list_rv_layout));
    }

    /** Taps the row of the list that shows the text, as a finger would. */
    private static void tapRow(Activity a, int rvId, String text) {
        RecyclerView rv = laidOut(a, rvId);
        // Only children that are currently bound are searched, and the first match wins. The match
        // uses List.contains, so the text must equal one whole string of the row, not a part of
        // it.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(text)) {
                // performClick returns true only when a click listener is set, so a row without
                // one fails here.
                assertTrue(rv.getChildAt(i).performClick());
                // Runs the work the click posted to the main thread before the caller checks its
                // effects.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The message lists every string the list showed, for diagnosis.
        throw new AssertionError(text + " not in " + texts(rv));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void enterPassword(String pwd) {
        // A password dialog must already be the latest dialog; the text goes into its edit field
        // and then OK is pressed.
        View dialog = latestDialogView();
        ((EditText) dialog.findViewById(R.id.dialog_pwd_edit_edit)).setText(pwd);
        click(dialog, R.id.dialog_pwd_edit_ok);
    }

    private static Intent assertStarted(Activity from, Class<?> cls, String... extras) {
        // Peeking leaves the Intent queued, so a later startNext can still start that activity.
        Intent next = shadowOf(from).peekNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // Extras come as name/value pairs; for example ("title", "PDF转Word") checks
        // getStringExtra("title"). A trailing name without a value is ignored by the i + 1 bound.
        for (int i = 0; i + 1 < extras.length; i += 2) {
            assertEquals(extras[i], extras[i + 1], next.getStringExtra(extras[i]));
        }
        return next;
    }

    @Test
    public void pickerListsToolFilesPerSourceWithCountsSearchAndOpensTheTool() throws Exception {
        File b = pdf(storage("Download"), "b" + tag + ".pdf", 1, null);
        pdf(storage("Documents"), "A" + tag + ".pdf", 1, null);
        // A .txt in the same folder must not appear in a PDF tool's list.
        made.add(Files.write(new File(storage("Download"), "notes.txt").toPath(), "x".getBytes()).toFile());
        pdf(App.WEIXIN_DOWN_PATH2, "wx" + tag + ".pdf", 1, null);
        pdf(App.QQ_DOWN_PAHT2, "qq" + tag + ".pdf", 1, null);
        FileListActivity list = openTool(startMain(), R.id.fragment_home_pdftoword);
        // A second wait, because openTool only waits for the all-files list and the QQ list may
        // still be empty.
        waitFor("four sources", () -> !list.getAllFileList().isEmpty() && !list.getQqFileList().isEmpty(), 5000);

        // 全部: the tool's kinds only, sorted by name (upper case first); the label counts them
        List<String> all = rows(list);
        // Upper case sorts before lower case, so "A…" must come before "b…".
        assertTrue(all.toString(), all.indexOf("A" + tag + ".pdf") < all.indexOf("b" + tag + ".pdf"));
        assertTrue(all.indexOf("A" + tag + ".pdf") >= 0 && !all.contains("notes.txt"));
        // The tab label must carry the size of the list currently shown.
        assertEquals("全部(" + list.getShowList().size() + ")", text(list, R.id.activity_file_list_all));

        // search: nothing matches → the empty view, every tab counts 0
        ((EditText) list.findViewById(R.id.activity_file_list_edit)).setText("zzz-none");
        // Searching for a string no file has must swap the list for the no-file view.
        assertEquals(View.VISIBLE, list.findViewById(R.id.activity_file_list_nofile).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.activity_file_list_rv_layout).getVisibility());
        // The WeChat label stands for all source tabs here; its count drops to 0 under the search.
        assertEquals("微信(0)", text(list, R.id.activity_file_list_weixin));
        ((EditText) list.findViewById(R.id.activity_file_list_edit)).setText(tag);

        // the WeChat tab lists its folder; a chosen file goes to the tool's screen with its extras
        list.findViewById(R.id.activity_file_list_weixin).performClick();
        // The WeChat tab shows the file written into App.WEIXIN_DOWN_PATH2.
        assertTrue(rows(list).contains("wx" + tag + ".pdf"));
        list.findViewById(R.id.activity_file_list_all).performClick();
        // A tap in this tool selects the file rather than opening it, so the counter below reads
        // one.
        tapRow(list, R.id.activity_file_list_rv, b.getName());
        assertEquals("（已选：1份）", text(list, R.id.activity_file_list_all_number));
        // The merge button hands the selection on to the tool.
        click(list.getWindow().getDecorView(), R.id.activity_file_list_all_merge);
        Intent next = assertStarted(list, PdfToWordActivity.class, "password", "", "title", "PDF转Word", "type", "pdftoword");
        // The data extra is JSON for one FileInForBean; only its path is compared.
        assertEquals(b.getPath(), new Gson().fromJson(next.getStringExtra("data"), FileInForBean.class).getPath());
        // The picker finishes once it has handed the file over.
        assertTrue(list.isFinishing());
    }

    @Test
    public void readingAnEncryptedPdfAsksItsPasswordThenShowsTheDocument() throws Exception {
        // Two pages with password "abc", so the reader has a second page to show.
        File locked = pdf(storage("Download"), "locked" + tag + ".pdf", 2, "abc");
        FileListActivity list = openTool(startMain(), R.id.fragment_home_fileread);
        ((EditText) list.findViewById(R.id.activity_file_list_edit)).setText(tag);
        // A tap on an encrypted file opens the password dialog instead of starting anything.
        tapRow(list, R.id.activity_file_list_rv, locked.getName());
        assertNull(shadowOf(list).peekNextStartedActivity());
        enterPassword("wrong");
        // A wrong password keeps the dialog open and shows its hint.
        assertEquals(View.VISIBLE, latestDialogView().findViewById(R.id.dialog_pwd_edit_hint).getVisibility());
        enterPassword("abc");
        // The right password is passed on with the path to the reader.
        assertStarted(list, TbsWebviewActivity.class, "path", locked.getPath(), "password", "abc", "title", "文档阅读");

        TbsWebviewActivity reader = startNext(list);
        // Binds the reader's tool rows so their text is part of the window.
        laidOut(reader, R.id.activity_tbs_webview_tool_rv);
        List<String> shown = texts(reader.getWindow().getDecorView());
        // "Page 2" is checked against the joined string, so it may be part of a longer text.
        assertTrue(shown.toString(), shown.contains(locked.getName()) && shown.toString().contains("Page 2"));
        assertTrue(shown.contains("PDF转Word"));
    }

    @Test
    public void fileHandedOverByAnotherAppOpensInThePreview() throws Exception {
        // The start page is launched with the preference isXieYi stored as true.
        SPUtils.getInstance().put("isXieYi", true);
        File shared = pdf(storage("Download"), "shared.pdf", 1, "pw");
        // A file Uri with ACTION_VIEW, sent explicitly to StartPageActivity the way another app
        // opens a file.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(shared)).setClass(RuntimeEnvironment.getApplication(), StartPageActivity.class);
        // setup drives the activity through create, start and resume, where it reads the Intent.
        Activity start = Robolectric.buildActivity(StartPageActivity.class, view).setup().get();
        // The encrypted shared file makes the start page ask for its password.
        enterPassword("pw");
        assertStarted(start, TbsWebviewActivity.class, "path", shared.getPath(), "password", "pw", "title", "预览");

        File txt = new File(storage("Download"), "note.txt");
        Files.write(txt.toPath(), "hello from another app".getBytes("UTF-8"));
        // ACTION_SEND with EXTRA_STREAM is the second way a file can arrive.
        Intent send = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(txt))
                .setClass(RuntimeEnvironment.getApplication(), StartPageActivity.class);
        Activity sendStart = Robolectric.buildActivity(StartPageActivity.class, send).setup().get();
        // The start page needs 1200 ms before the reader has been started.
        settle(1200);
        TbsWebviewActivity reader = startNext(sendStart);
        assertTrue(texts(reader.getWindow().getDecorView()).contains("hello from another app"));

        // a damaged PDF, opened or shared, is said so and the main screen opens
        File broken = new File(storage("Download"), "broken.pdf");
        Files.write(broken.toPath(), "no pdf".getBytes("UTF-8"));
        // The same damaged file goes through both delivery ways and must fail the same way each
        // time.
        for (Intent damaged : new Intent[]{new Intent(Intent.ACTION_VIEW, Uri.fromFile(broken)),
                new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(broken))}) {
            // Clears earlier toasts so the check reads only this round's message.
            ShadowToast.reset();
            Activity damagedStart = Robolectric.buildActivity(StartPageActivity.class,
                    damaged.setClass(RuntimeEnvironment.getApplication(), StartPageActivity.class)).setup().get();
            settle(1200);
            assertEquals("文件无法识别!", ShadowToast.getTextOfLatestToast());
            // With no extras given, only the started class is checked.
            assertStarted(damagedStart, MainActivity.class);
        }
    }

    @Test
    public void allFilesBrowsesFoldersAndHandsTheChosenFileBack() throws Exception {
        // A nested folder, so browsing must go two levels down.
        File deep = pdf(storage("Books/deep"), "x.pdf", 1, null);
        Activity main = startMain();
        FileListActivity list = openTool(main, R.id.fragment_home_pdftoexcel);
        click(list.getWindow().getDecorView(), R.id.activity_file_list_allfile);
        // The picker's request code is fixed at 10023; peeking leaves the request queued.
        assertEquals(10023, shadowOf(list).peekNextStartedActivityForResult().requestCode);
        // The request Intent is kept to pair the result with it later.
        Intent request = shadowOf(list).peekNextStartedActivityForResult().intent;
        AllFileActivity all = startNext(list);
        tapRow(all, R.id.activity_all_file_rv, "Books");
        tapRow(all, R.id.activity_all_file_rv, "deep");
        // After the two taps, the path label shows the folder the file lies in.
        assertEquals(deep.getParent(), ((TextView) all.findViewById(R.id.activity_all_file_path)).getText().toString());
        tapRow(all, R.id.activity_all_file_rv, "x.pdf");
        // Choosing a file finishes the browser with a result.
        assertTrue(all.isFinishing());
        // The result is not sent back on its own here; receiveResult delivers the browser's result
        // Intent to the picker.
        shadowOf(list).receiveResult(request, Activity.RESULT_OK,
                shadowOf(all).getResultIntent());
        Intent next = assertStarted(list, PdfToWordActivity.class, "title", "PDF转Excel", "type", "pdftoexcel", "password", "");
        assertEquals(deep.getPath(), new Gson().fromJson(next.getStringExtra("data"), FileInForBean.class).getPath());

        // the PDF merge: an encrypted file asks for its password here and both go on to the merge screen
        File locked = pdf(storage("Books"), "m.pdf", 1, "k");
        // A second picker opened from the same main screen.
        FileListActivity merge = openTool(main, R.id.fragment_home_pdfhebing);
        click(merge.getWindow().getDecorView(), R.id.activity_file_list_allfile);
        Intent mergeRequest = shadowOf(merge).peekNextStartedActivityForResult().intent;
        AllFileActivity mergeAllFiles = startNext(merge);
        tapRow(mergeAllFiles, R.id.activity_all_file_rv, "Books");
        tapRow(mergeAllFiles, R.id.activity_all_file_rv, "m.pdf");
        // For an encrypted file the password is asked in the browser, before its result goes back.
        enterPassword("k");
        shadowOf(merge).receiveResult(mergeRequest, Activity.RESULT_OK,
                shadowOf(mergeAllFiles).getResultIntent());
        // The merge screen takes the password under "pwd", not "password".
        assertStarted(merge, PdfMergeActivity.class, "path", locked.getPath(), "pwd", "k", "title", "PDF合并");
    }

    @Test
    public void batchSelectionNeedsVipAndKeepsToThePlanAndTheMaximum() throws Exception {
        // Six files, one more than the five that may be picked.
        for (int i = 0; i < 6; i++) {
            pdf(storage("Download"), "p" + i + tag + ".pdf", 1, null);
        }
        Activity main = startMain();
        FileListActivity list = openTool(main, R.id.fragment_home_pdftoexcel);
        ((EditText) list.findViewById(R.id.activity_file_list_edit)).setText(tag);
        tapRow(list, R.id.activity_file_list_rv, "p0" + tag + ".pdf");
        tapRow(list, R.id.activity_file_list_rv, "p1" + tag + ".pdf");
        click(list.getWindow().getDecorView(), R.id.activity_file_list_all_merge);
        // Without a login, two files selected and the merge button start nothing; a VIP dialog
        // shows instead.
        assertNull(shadowOf(list).peekNextStartedActivity());
        assertNotNull(latestDialogView().findViewById(R.id.dialog_vip_hint_open));

        // a plan without batch: one file only
        App.getApp().setToken(loginVip("10"));
        // A fresh picker is opened after the token changes; then the test waits until App.isVip
        // reads "1".
        FileListActivity week = openTool(main, R.id.fragment_home_pdftoexcel);
        waitFor("VIP state", () -> "1".equals(App.isVip), 5000);
        tapRow(week, R.id.activity_file_list_rv, "p0" + tag + ".pdf");
        tapRow(week, R.id.activity_file_list_rv, "p1" + tag + ".pdf");
        // The second tap is refused with a toast and the count stays at one.
        assertEquals("您好，您开通的会员暂不支持批量转换功能。", ShadowToast.getTextOfLatestToast());
        assertEquals("（已选：1份）", text(week, R.id.activity_file_list_all_number));

        // a plan with batch: at most five, then all go to the batch screen
        App.getApp().setToken(loginVip("9"));
        FileListActivity year = openTool(main, R.id.fragment_home_pdftoexcel);
        // Waits until App.VipPiLiang reads 1 before selecting.
        waitFor("batch plan", () -> App.VipPiLiang == 1, 5000);
        ((EditText) year.findViewById(R.id.activity_file_list_edit)).setText(tag);
        for (int i = 0; i < 6; i++) {
            tapRow(year, R.id.activity_file_list_rv, "p" + i + tag + ".pdf");
        }
        // The sixth tap is refused with this toast.
        assertEquals("最多可以选择5份文件!", ShadowToast.getTextOfLatestToast());
        click(year.getWindow().getDecorView(), R.id.activity_file_list_all_merge);
        Intent next = assertStarted(year, PiLiangActivity.class, "title", "PDF转Excel", "type", "pdftoexcel");
        // The data extra is a JSON array; it holds exactly the five files that were accepted.
        assertEquals(5, new Gson().fromJson(next.getStringExtra("data"), FileInForBean[].class).length);
    }

    @Test
    public void unreadableOnePageAndUnlockedPdfsAreRefused() throws Exception {
        File bad = new File(storage("Download"), "bad" + tag + ".pdf");
        bad.getParentFile().mkdirs();
        // The file has a .pdf name but its bytes are plain text.
        Files.write(bad.toPath(), "not a pdf".getBytes());
        File one = pdf(storage("Download"), "one" + tag + ".pdf", 1, null);
        Activity main = startMain();
        FileListActivity word = openTool(main, R.id.fragment_home_pdftoword);
        tapRow(word, R.id.activity_file_list_rv, bad.getName());
        click(word.getWindow().getDecorView(), R.id.activity_file_list_all_merge);
        // Selecting the bad file is allowed; it is refused only when the merge button is pressed.
        assertEquals("文件无法识别!", ShadowToast.getTextOfLatestToast());

        FileListActivity split = openTool(main, R.id.fragment_home_pdfchaifen);
        tapRow(split, R.id.activity_file_list_rv, one.getName());
        // The split tool refuses a one-page file at the tap itself.
        assertEquals("文档页数少于2页,不能进行拆分！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(split).peekNextStartedActivity());

        FileListActivity decode = openTool(main, R.id.fragment_home_pdfdecode);
        tapRow(decode, R.id.activity_file_list_rv, one.getName());
        // An unencrypted file in the decode tool brings up a dialog with a cancel button, and
        // nothing starts.
        assertNotNull(latestDialogView().findViewById(R.id.dialog_no_pwd_hint_cancel));
        assertNull(shadowOf(decode).peekNextStartedActivity());
    }

    @Test
    public void convertedFilesBadgeAndHelpScreens() throws Exception {
        String token = loginNewUser();
        // A file record for the new user, created and then updated to status "3", which the badge
        // is expected to count as 1.
        api("createFileRecord", token, "file_key", "k" + tag, "file_name", "a.zip", "server", "local", "handle_type", "pdf2zip",
                "file_size", "10", "imei", "x");
        api("upFileRecord", token, "file_key", "k" + tag, "status", "3");
        Activity main = startMain();
        FileListActivity cad = openAllTool(main, "CAD转换", "PDF转CAD");
        waitFor("badge", () -> "1".equals(text(cad, R.id.activity_file_list_yizhuannumber)), 5000);

        // The hint text opens the explanation screen, shown here by its title.
        click(cad.getWindow().getDecorView(), R.id.activity_file_list_hint_text);
        PDFTOCADExplainActivity explain = startNext(cad);
        assertTrue(texts(explain.getWindow().getDecorView()).contains("PDF转CAD说明"));
        click(cad.getWindow().getDecorView(), R.id.activity_file_list_daoru);
        InToFileActivity into = startNext(cad);
        // The import screen's text includes the app's title_name string.
        assertTrue(((TextView) into.findViewById(R.id.into_file_text)).getText().toString()
                .contains(into.getString(R.string.title_name)));

        click(cad.getWindow().getDecorView(), R.id.activity_file_list_yizhuan);
        Intent next = assertStarted(cad, MainActivity.class);
        // The converted-files button starts the main screen with isFlies set and finishes the
        // picker.
        assertTrue(next.getBooleanExtra("isFlies", false));
        assertTrue(cad.isFinishing());
    }

    @Test
    public void fileMergeSelectsAllAndHandsThePathsToTheMerge() throws Exception {
        List<String> paths = new ArrayList<>();
        for (String n : new String[] {"a", "b", "c"}) {
            File f = new File(storage("Download"), n + tag + ".docx");
            // The folder is made here because these files do not go through pdf().
            f.getParentFile().mkdirs();
            made.add(Files.write(f.toPath(), "doc".getBytes()).toFile());
            // Paths are kept in creation order, a then b then c, for the comparison at the end.
            paths.add(f.getPath());
        }
        Activity main = startMain();
        FileListActivity list = openAllTool(main, "文件合并", "Word合并");
        ((EditText) list.findViewById(R.id.activity_file_list_edit)).setText(tag);
        View all = list.findViewById(R.id.activity_file_list_all_select);
        all.setPressed(true);
        all.performClick();
        // Select-all picks all three files the search left, and the label then offers to clear the
        // selection.
        assertEquals("（已选：3份）", text(list, R.id.activity_file_list_all_number));
        assertEquals("全不选", text(list, R.id.activity_file_list_all_text));
        click(list.getWindow().getDecorView(), R.id.activity_file_list_all_merge);
        Intent next = assertStarted(list, MergeFileActivity.class, "title", "Word合并", "pwd", "");
        // The path extra is a JSON array of paths in the same order as they were created.
        assertEquals(paths, Arrays.asList(new Gson().fromJson(next.getStringExtra("path"), String[].class)));
    }
}
