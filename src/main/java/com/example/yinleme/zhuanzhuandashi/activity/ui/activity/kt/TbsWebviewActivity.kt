/*
 * Reads the file path, password and title extras, then picks one viewer by the lower-cased file
 * extension and makes only that view visible; any exception while loading falls back to a hint
 * text. After the preview, it builds a horizontal strip of conversion tools for the same file.
 * showPdf keeps its PdfRenderer in pdfRenderer so that onDestroy can close it. showHint and
 * showText look up views from the layout, so they only work after setContentView has run.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.bean.ImageTextBean
import com.example.yinleme.zhuanzhuandashi.manager.FilesImageManager
import com.example.yinleme.zhuanzhuandashi.utils.ImageLoadUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils

import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.text.PDFTextStripper

import java.io.File
import java.util.zip.ZipFile

/**
 * 文件预览 (extras "path", "password", "title", optional "type"). The X5 engine is not available, so
 * the file is shown with plain Android views: PDF pages through PdfRenderer, images in an
 * ImageView, html in a WebView, text and the text of docx/xlsx/pptx/epub in a TextView. Below it,
 * the tools that can convert this file (FilesImageManager.getImageTextList).
 */
class TbsWebviewActivity : BaseActivity<BasePresent>() {

    var path = ""
    var pwd = ""
    var title_2 = ""
    var type = ""
    /**
     * Set only when a PDF opens with at least one page; it stays null for every other file type
     * and for the text fallback.
     */
    var pdfRenderer: PdfRenderer? = null

    override fun createPresenter(): BasePresent {
        return BasePresent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tbs_webview)
        findViewById<View>(R.id.layout_status_height).layoutParams.height = MyUtils.getStatusBarHeight(this)
        findViewById<ImageView>(R.id.activity_tbs_webview_back).setOnClickListener { finish() }
        // A missing extra becomes an empty string, so File("") fails the isFile check and the
        // "file missing" hint is shown.
        path = intent.getStringExtra("path") ?: ""
        pwd = intent.getStringExtra("password") ?: ""
        title_2 = intent.getStringExtra("title") ?: ""
        type = intent.getStringExtra("type") ?: ""
        val file = File(path)
        findViewById<TextView>(R.id.activity_tbs_webview_title).text = file.name

        // Lower-casing lets "PDF" or "Docx" match the checks below.
        val endName = MyUtils.getFileType(path).lowercase()
        // File reads, PDF loading (including a wrong password) and zip parsing can all throw; any
        // Exception here ends as the "cannot open" hint.
        try {
            // isFile is false both for a missing path and for a directory.
            if (!file.isFile) {
                showHint("文件不存在!")
            } else if (endName.isNotEmpty() && FilesImageManager.image.contains(".$endName")) {
                val imageView = findViewById<ImageView>(R.id.activity_tbs_webview_image)
                imageView.visibility = View.VISIBLE
                ImageLoadUtils.loadImage(path, imageView, R.drawable.image_default)
            } else if (endName == "pdf") {
                showPdf(file)
            } else if (endName == "html" || endName == "htm") {
                val webView = findViewById<WebView>(R.id.activity_tbs_webview_web)
                webView.visibility = View.VISIBLE
                webView.loadUrl(Uri.fromFile(file).toString())
            } else if (endName == "txt") {
                // readText decodes with UTF-8.
                showText(file.readText())
            } else if (endName == "docx" || endName == "xlsx" || endName == "pptx" || endName == "epub") {
                showText(getZipText(file))
            } else {
                showHint("该文件暂不支持预览")
            }
        } catch (e: Exception) {
            showHint("文件无法打开!")
        }

        // Tools that take this file; a tap opens that tool's screen with the file and its password.
        val toolList: List<ImageTextBean> = FilesImageManager.getInstance().getImageTextList(title_2, path)
        if (toolList.isNotEmpty()) {
            findViewById<LinearLayout>(R.id.activity_tbs_webview_tool_layout).visibility = View.VISIBLE
            val rv = findViewById<RecyclerView>(R.id.activity_tbs_webview_tool_rv)
            rv.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            // A list with no items leaves the whole tool layout hidden.
            val adapter = object : BaseQuickAdapter<ImageTextBean, BaseViewHolder>(R.layout.item_tbs_tool, toolList) {
                override fun convert(helper: BaseViewHolder?, item: ImageTextBean?) {
                    helper?.setText(R.id.item_tbs_tool_text, item?.title)
                    // url is passed to setImageResource, so it must be a drawable resource id; a
                    // null item throws here.
                    helper?.getView<ImageView>(R.id.item_tbs_tool_image)?.setImageResource(item?.url!!)
                }
            }
            adapter.setOnItemClickListener { _, _, position ->
                FilesImageManager.getInstance().goToZhuanhuan(this, toolList[position].title, pwd, path)
            }
            rv.adapter = adapter
        }
    }

    fun showHint(text: String) {
        val hint = findViewById<TextView>(R.id.activity_tbs_webview_nofile)
        hint.text = text
        hint.visibility = View.VISIBLE
    }

    fun showText(text: String) {
        findViewById<ScrollView>(R.id.activity_tbs_webview_scroll).visibility = View.VISIBLE
        findViewById<TextView>(R.id.activity_tbs_webview_text).text = text
    }

    /**
     * Pages are drawn one at a time as they scroll into view. An encrypted PDF is first saved
     * without its security into the cache, because PdfRenderer cannot open it. Where no renderer
     * is available (no page could be opened), the text of the pages is shown instead.
     */
    fun showPdf(file: File) {
        var pdfFile = file
        if (pwd.isNotEmpty()) {
            // The cache file has a fixed name, so each preview overwrites the previous decrypted
            // copy.
            pdfFile = File(cacheDir, "yulan.pdf")
            val document = PDDocument.load(file, pwd)
            // With this flag set, save writes the file without encryption; the document is closed
            // before PdfRenderer opens the copy.
            document.isAllSecurityToBeRemoved = true
            document.save(pdfFile)
            document.close()
        }
        val renderer = try {
            // A renderer that reports zero pages is treated the same as one that failed to open.
            PdfRenderer(ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)).takeIf { it.pageCount > 0 }
        } catch (e: Throwable) {
            null
        }
        if (renderer == null) {
            // This fallback loads without a password, so it relies on pdfFile already being the
            // decrypted copy whenever pwd is set.
            val document = PDDocument.load(pdfFile)
            showText(PDFTextStripper().getText(document))
            document.close()
            return
        }
        pdfRenderer = renderer
        val rv = findViewById<RecyclerView>(R.id.activity_tbs_webview_pages)
        rv.visibility = View.VISIBLE
        rv.layoutManager = LinearLayoutManager(this)
        // The items are page indices 0 to pageCount-1, and each page is rendered only when its row
        // is bound.
        rv.adapter = object : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_tbs_page, (0 until renderer.pageCount).toMutableList()) {
            override fun convert(helper: BaseViewHolder?, item: Int?) {
                // PdfRenderer allows only one open page at a time, so the close below must run
                // before the next row calls openPage.
                val page = renderer.openPage(item!!)
                val width = resources.displayMetrics.widthPixels
                // Height keeps the page's aspect ratio using integer maths: for a 1080 px screen
                // and a 612x792 page, 1080*792/612 gives 1397.
                val bitmap = Bitmap.createBitmap(width, width * page.height / page.width, Bitmap.Config.ARGB_8888)
                // The page is painted onto a white background so that transparent PDF areas do not
                // show as black.
                bitmap.eraseColor(Color.WHITE)
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                page.close()
                helper?.getView<ImageView>(R.id.item_tbs_page_image)?.setImageBitmap(bitmap)
            }
        }
    }

    /**
     * The text of an Office Open XML or epub file: the XML parts that hold the document's text,
     * with paragraph ends turned into line breaks and every other tag removed.
     */
    fun getZipText(file: File): String {
        val text = StringBuilder()
        ZipFile(file).use { zip ->
            zip.entries().toList().filter {
                it.name == "word/document.xml" || it.name == "xl/sharedStrings.xml"
                        || it.name.matches(Regex("ppt/slides/slide\\d+\\.xml")) || it.name.matches(Regex(".*\\.x?html?"))
            }.sortedWith(compareBy({ it.name.length }, { it.name })).forEach { entry ->
                val xml = zip.getInputStream(entry).reader().readText()
                // Paragraph, row and list closers and <br> become newlines before all other tags
                // are stripped. &amp; is decoded last, so "&amp;lt;" becomes "&lt;" and not "<".
                text.append(
                    xml.replace(Regex("</(w:p|a:p|si|p|div|h\\d|li|tr)>|<br\\s*/?>"), "\n")
                        .replace(Regex("<[^>]+>"), "")
                        .replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                        .replace("&apos;", "'").replace("&amp;", "&")
                ).append("\n")
            }
        }
        // Trimming drops the leading and trailing blank lines that the per-entry newlines leave
        // behind.
        return text.toString().trim()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the PDF file descriptor; the safe call covers screens that never rendered a
        // PDF.
        pdfRenderer?.close()
    }
}
