/*
 * Builds the app's home screen and launches each conversion tool from it. Most entry views start
 * FileListActivity with a "type" extra and a "title" extra, while image tools start
 * ImageToPdfActivity with a title alone. AdUtils flags and the title_name string resource pick
 * which layout section is shown and which adapters init() attaches. getBanner and getConfigList
 * fetch data over ApiManage on an io thread and apply it on the main thread. getBanner fills
 * inforList and images, which OnBannerClick then reads by position, and initList fills the four
 * icon lists. onViewCreated must fill pafFactorytitleBeanList and set layout managers before any
 * adapter is attached.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.fragment.kt

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.MainActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.FileListActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.ImageToPdfActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.InToFileActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.OpenVipActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.WebViewActivity
import com.example.yinleme.zhuanzhuandashi.base.BaseFragment
import com.example.yinleme.zhuanzhuandashi.bean.BannerBean
import com.example.yinleme.zhuanzhuandashi.bean.IconListBean
import com.example.yinleme.zhuanzhuandashi.bean.TitleSelectBean
import com.example.yinleme.zhuanzhuandashi.manager.AdUtils
import com.example.yinleme.zhuanzhuandashi.retrofitService.ApiManage
import com.example.yinleme.zhuanzhuandashi.utils.ImageLoadUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.example.yinleme.zhuanzhuandashi.widget.MyRecyclerViewDivider
import com.example.yinleme.zhuanzhuandashi.widget.RecycleGridDivider
import com.makeramen.roundedimageview.RoundedImageView
import com.umeng.analytics.MobclickAgent
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoader

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Also acts as the Banner's click listener, so OnBannerClick gets the index of the page the user
 * tapped and maps it to a screen.
 */
class HomePageFragment : BaseFragment(), OnBannerListener {

    /**
     * Set once in onViewCreated and used with safe calls from click handlers to open dialogs that
     * only MainActivity provides.
     */
    var mActivity: MainActivity? = null

    /**
     * Assigned only in the PDF-factory branch of init(); it stays null in every other layout mode.
     */
    var pafFactorytitleAdapter: BaseQuickAdapter<TitleSelectBean, BaseViewHolder>? = null
    /**
     * Replaced by a new adapter on every getPdfFactoryIndexView call, so it always reflects the
     * most recently selected factory tab.
     */
    var pafFactoryContentAdapter: BaseQuickAdapter<String, BaseViewHolder>? = null
    var mHasShowDownloadActive = false

    /**
     * Inflates with attachToRoot false, because the fragment manager attaches the returned view to
     * the container itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_home_page, container, false)

    /**
     * Wires every entry view, picks the visible layout section and decides whether to load the
     * remote banner. It then calls init(), showDialog() and getConfigList() in that order.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host must be a MainActivity, since this is a plain cast and any other host makes it
        // throw a ClassCastException.
        mActivity = activity as MainActivity
        // The loader is set before any images so the banner can render both local drawable ids and
        // remote URLs through GlideImageLoader.
        view.findViewById<Banner>(R.id.fragment_home_banner).setImageLoader(GlideImageLoader())
        // Only these two app titles use the bundled drawables in images1; every other title waits
        // for getBanner to supply URLs through update().
        if ("CAD转换器" == resources.getString(R.string.title_name)||"PDF转换器" == resources.getString(R.string.title_name)) {
            view.findViewById<Banner>(R.id.fragment_home_banner).setImages(images1)
        }
        view.findViewById<Banner>(R.id.fragment_home_banner).setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
        view.findViewById<Banner>(R.id.fragment_home_banner).setIndicatorGravity(BannerConfig.CENTER)
        view.findViewById<Banner>(R.id.fragment_home_banner).isAutoPlay(true)
        view.findViewById<Banner>(R.id.fragment_home_banner).setOnBannerListener(this)
        // outlineProvider and clipToOutline need API 21, so older devices show the banner with
        // square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.findViewById<Banner>(R.id.fragment_home_banner).outlineProvider =
                RoundCornerOutlineProvider()
            view.findViewById<Banner>(R.id.fragment_home_banner).clipToOutline = true
        }

        // Starts autoplay only when local images were set above; in the remote case getBanner
        // calls start() after update().
        if ("CAD转换器" == resources.getString(R.string.title_name)||"PDF转换器" == resources.getString(R.string.title_name)) {
            view.findViewById<Banner>(R.id.fragment_home_banner).start()
        }

        // Both the import text and the whole top layout open the same import screen, giving two
        // tap targets for one action.
        view.findViewById<TextView>(R.id.fragment_home_daoru).setOnClickListener {
            val intent = Intent(activity, InToFileActivity::class.java)
            startActivity(intent)
        }

        view.findViewById<RelativeLayout>(R.id.fragment_home_top_layout).setOnClickListener {
            val intent = Intent(activity, InToFileActivity::class.java)
            startActivity(intent)
        }

        // Every FileListActivity entry follows this pattern: "type" selects the operation and
        // "title" is the label passed along with it. Example: this view sends type "pdftoword".
        view.findViewById<TextView>(R.id.fragment_home_pdftoword).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "pdftoword")
            intent.putExtra("title", "PDF转Word")
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.fragment_home_pdftoexcel).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "pdftoexcel")
            intent.putExtra("title", "PDF转Excel")
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.fragment_home_pdftoppt).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "pdftoppt")
            intent.putExtra("title", "PDF转PPT")
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.fragment_home_pdftohtml).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "pdftohtml")
            intent.putExtra("title", "PDF转Html")
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.fragment_home_pdftoimage).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "pdftoimage")
            intent.putExtra("title", "PDF转图片")
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.fragment_home_pdftotxt).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "pdftotxt")
            intent.putExtra("title", "PDF转TXT")
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.fragment_home_wordtopdf).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "wordtopdf")
            intent.putExtra("title", "Word转PDF")
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.fragment_home_exceltopdf).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "exceltopdf")
            intent.putExtra("title", "Excel转PDF")
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.fragment_home_ppttopdf).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "ppttopdf")
            intent.putExtra("title", "PPT转PDF")
            startActivity(intent)
        }

        // Passes only a title with no type extra, so ImageToPdfActivity receives nothing but the
        // label to tell its modes apart.
        view.findViewById<TextView>(R.id.fragment_home_imagetopdf).setOnClickListener {
            val intent = Intent(activity, ImageToPdfActivity::class.java)
            intent.putExtra("title", "图片转PDF")
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.fragment_home_txttopdf).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "txttopdf")
            intent.putExtra("title", "TXT转PDF")
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.fragment_home_xpstopdf).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "xpstopdf")
            intent.putExtra("title", "XPS转PDF")
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.fragment_home_wpstopdf).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "wpstopdf")
            intent.putExtra("title", "WPS转PDF")
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.fragment_home_fileread).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "fileread")
            intent.putExtra("title", "文档阅读")
            startActivity(intent)
        }

        // The only entry that adds boolean extras: "isMerge" and "isFrish" are both true, and its
        // type is "pdfmerge".
        view.findViewById<TextView>(R.id.fragment_home_pdfhebing).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "pdfmerge")
            intent.putExtra("title", "PDF合并")
            intent.putExtra("isMerge", true)
            intent.putExtra("isFrish", true)
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.fragment_home_pdfchaifen).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "pdfsplit")
            intent.putExtra("title", "PDF拆分")
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.fragment_home_pdfdecode).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "pdfdecode")
            intent.putExtra("title", "PDF解密")
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.fragment_home_pdfrotate).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "pdfrotate")
            intent.putExtra("title", "PDF旋转")
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.fragment_home_pdfgetimage).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "pdfgetimage")
            intent.putExtra("title", "PDF图片获取")
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.fragment_home_pdfcompress).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "pdfcompress")
            intent.putExtra("title", "PDF压缩")
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.fragment_home_imagegeshi).setOnClickListener {
            // Opens the tool only when a token exists, vipName contains neither "周" nor "月度", and
            // isVip is not "0". Example: a user with vipName containing "月度" and isVip "1" still
            // gets showSelectDialog.
            if (mApp.token.isNotEmpty() && !App.vipName.contains("周") && !App.vipName.contains("月度") && App.isVip != "0") {
                val intent = Intent(activity, ImageToPdfActivity::class.java)
                intent.putExtra("title", "图片格式转换")
                startActivity(intent)
            } else {
                mActivity?.showSelectDialog("图片格式转换")
            }
        }

        view.findViewById<TextView>(R.id.fragment_home_wordtoimage).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "wordtoimage")
            intent.putExtra("title", "Word转图片")
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.fragment_home_ppttoimage).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "ppttoimage")
            intent.putExtra("title", "PPT转图片")
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.fragment_home_exceltoimage).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "exceltoimage")
            intent.putExtra("title", "Excel转图片")
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.fragment_home_imagecompress).setOnClickListener {
            // Uses the same membership gate as the image-format entry, and the dialog is labelled
            // with this tool's own title.
            if (mApp.token.isNotEmpty() && !App.vipName.contains("周") && !App.vipName.contains("月度") && App.isVip != "0") {
                val intent = Intent(activity, ImageToPdfActivity::class.java)
                intent.putExtra("title", "图片压缩")
                startActivity(intent)
            } else {
                mActivity?.showSelectDialog("图片压缩")
            }
        }

        view.findViewById<TextView>(R.id.fragment_home_wordcompress).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "wordcompress")
            intent.putExtra("title", "Word压缩")
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.fragment_home_pptcompress).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "pptcompress")
            intent.putExtra("title", "PPT压缩")
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.fragment_home_videocompress).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "videocompress")
            intent.putExtra("title", "视频压缩")
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.fragment_home_pdftocad).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "pdftocad")
            intent.putExtra("title", "PDF转CAD")
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.fragment_home_cadtopdf).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "cadtopdf")
            intent.putExtra("title", "CAD转PDF")
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.fragment_home_cadtoimage).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "cadtoimage")
            intent.putExtra("title", "CAD转图片")
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.fragment_home_cadbanben).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "cadversion")
            intent.putExtra("title", "CAD版本转换")
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.fragment_home_cadtodwf).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "cadtodwf")
            intent.putExtra("title", "CAD转DWF")
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.fragment_home_booktopdf).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "booktopdf")
            intent.putExtra("title", "转成PDF")
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.fragment_home_booktotxt).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "booktotxt")
            intent.putExtra("title", "转成TXT")
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.fragment_home_booktoword).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "booktoword")
            intent.putExtra("title", "转成Word")
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.fragment_home_pdfsign).setOnClickListener {
            // Any nonzero VipShuiYin opens the list directly; zero shows showPiLiangHintDialog2
            // with a null second argument.
            if (App.VipShuiYin != 0) {
                val intent = Intent(activity, FileListActivity::class.java)
                intent.putExtra("type", "pdfsign")
                intent.putExtra("title", "PDF添加水印")
                startActivity(intent)
            } else {
                mActivity?.showPiLiangHintDialog2("PDF添加水印", null)
            }
        }

        // Uses the shared ClickSwallowListener object instead of a lambda that starts an activity.
        view.findViewById<TextView>(R.id.fragment_home_bookgeshi).setOnClickListener(ClickSwallowListener)


        // The "gn" views sit in the CAD section and repeat the extras of the matching plain
        // entries. For example, this one sends the same "cadtopdf" type and title as
        // fragment_home_cadtopdf.
        view.findViewById<TextView>(R.id.fragment_home_gncadtopdf).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "cadtopdf")
            intent.putExtra("title", "CAD转PDF")
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.fragment_home_gnpdftocad).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "pdftocad")
            intent.putExtra("title", "PDF转CAD")
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.fragment_home_gncadbanben).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "cadversion")
            intent.putExtra("title", "CAD版本转换")
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.fragment_home_gncadtopic).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "cadtoimage")
            intent.putExtra("title", "CAD转图片")
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.fragment_home_gncadtodwf).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "cadtodwf")
            intent.putExtra("title", "CAD转DWF")
            startActivity(intent)
        }

        view.findViewById<TextView>(R.id.fragment_home_gnZIPjieya).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "unzipfile")
            intent.putExtra("title", "解压文件")
            startActivity(intent)
        }

        // A third copy of the image-format gate, bound to a RelativeLayout; all three copies must
        // be changed together to keep them consistent.
        view.findViewById<RelativeLayout>(R.id.fragment_home_gszh).setOnClickListener {
            if (mApp.token.isNotEmpty() && !App.vipName.contains("周") && !App.vipName.contains("月度") && App.isVip != "0") {
                val intent = Intent(activity, ImageToPdfActivity::class.java)
                intent.putExtra("title", "图片格式转换")
                startActivity(intent)
            } else {
                mActivity?.showSelectDialog("图片格式转换")
            }
        }

        // The icon-row LinearLayouts repeat the extras of the matching text entries, so both
        // routes open the same screen.
        view.findViewById<LinearLayout>(R.id.fragment_home_imagetopdficon).setOnClickListener {
            val intent = Intent(activity, ImageToPdfActivity::class.java)
            intent.putExtra("title", "图片转PDF")
            startActivity(intent)
        }

        view.findViewById<LinearLayout>(R.id.fragment_home_pdftoimageicon).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "pdftoimage")
            intent.putExtra("title", "PDF转图片")
            startActivity(intent)
        }

        view.findViewById<LinearLayout>(R.id.fragment_home_cadtoimageicon).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "cadtoimage")
            intent.putExtra("title", "CAD转图片")
            startActivity(intent)
        }

        view.findViewById<LinearLayout>(R.id.fragment_home_exceltoimageicon).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "exceltoimage")
            intent.putExtra("title", "Excel转图片")
            startActivity(intent)
        }

        view.findViewById<LinearLayout>(R.id.fragment_home_wordtoimageicon).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "wordtoimage")
            intent.putExtra("title", "Word转图片")
            startActivity(intent)
        }

        view.findViewById<LinearLayout>(R.id.fragment_home_ppttoimageicon).setOnClickListener {
            val intent = Intent(activity, FileListActivity::class.java)
            intent.putExtra("type", "ppttoimage")
            intent.putExtra("title", "PPT转图片")
            startActivity(intent)
        }

        // && binds tighter than ||, so the first test reads (CAD and Huawei) or QNCAD. In that
        // mode a VIP hides the ad container and loads the banner, while a non-VIP goes through
        // getAdPanDuan. In every other mode a non-VIP, non-MaJia user also uses getAdPanDuan, and
        // a non-VIP MaJia build loads nothing.
        if (AdUtils.isCADMaJia(activity)&&AdUtils.isHuaWeiChannel() || AdUtils.isQNCAD()) {
            if ("1" == spUtils.getString("isVip")) {
                view.findViewById<LinearLayout>(R.id.fragment_home_adbanner).visibility =
                    View.GONE
                getBanner()
            } else {
                getAdPanDuan()
            }
        } else if ("1" == spUtils.getString("isVip")&& !AdUtils.isMaJia()) {
            getBanner()
        } else {
            if (!AdUtils.isMaJia()) {
                getAdPanDuan()
            }
        }


        // The first matching mode wins, so the branch order decides the layout. isTuPianGeShi is
        // checked first and shows only scroll10, hiding the factory section and the main scroll.
        if (AdUtils.isTuPianGeShi()) {
            view.findViewById<LinearLayout>(R.id.fragment_home_pdf_factory).visibility =
                View.GONE
            view.findViewById<NestedScrollView>(R.id.fragment_home_scroll).visibility = View.GONE
            view.findViewById<NestedScrollView>(R.id.fragment_home_scroll10).visibility = View.VISIBLE
        } else if (AdUtils.isPDFMaJia(activity) && AdUtils.isPDFFactory()) {
            view.findViewById<LinearLayout>(R.id.fragment_home_pdf_factory).visibility =
                View.VISIBLE
            view.findViewById<NestedScrollView>(R.id.fragment_home_scroll).visibility = View.GONE
            // Must run before init() at the end of this method, because init() hands this same
            // list to TitleAdapter. The list is appended to, not replaced.
            for ((index, t) in pdfFactorytitleList.withIndex()) {
                val titleBean = TitleSelectBean()
                titleBean.setTitle(t)
                // Only the first tab starts checked, which matches init() loading content for
                // index 0.
                if (index == 0) {
                    titleBean.isCheck = true
                }
                pafFactorytitleBeanList.add(titleBean)
            }
        } else if (AdUtils.isCADMaJia(activity)&&AdUtils.isHuaWeiChannel()|| AdUtils.isQNCAD()) {
            view.findViewById<LinearLayout>(R.id.fragment_home_pdf_factory).visibility =
                View.GONE
            view.findViewById<NestedScrollView>(R.id.fragment_home_scroll).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.fragment_home_huanying).text = "CAD转换器"
            view.findViewById<LinearLayout>(R.id.fragment_home_cadgongneng_layout).visibility =
                View.VISIBLE
        } else {

            // Picks the section by exact title_name match before the other MaJia checks.
            if ("转转大师PDF转换器" == resources.getString(R.string.title_name)) {
                view.findViewById<LinearLayout>(R.id.fragment_home_pdf_factory).visibility =
                    View.GONE
                view.findViewById<NestedScrollView>(R.id.fragment_home_scroll).visibility = View.VISIBLE
                view.findViewById<LinearLayout>(R.id.fragment_home_main).visibility = View.VISIBLE

                // The recommendation strip is hidden only when all three conditions hold together.
                if (AdUtils.checkTestData() && !AdUtils.isMaJia() && AdUtils.isHuaWeiChannel()) {
                    view.findViewById<LinearLayout>(R.id.fragment_home_tuijian).visibility =
                        View.GONE
                }
            } else if (AdUtils.isCADMaJia(activity)) {
                view.findViewById<LinearLayout>(R.id.fragment_home_pdf_factory).visibility =
                    View.GONE
                view.findViewById<NestedScrollView>(R.id.fragment_home_scroll).visibility =
                    View.VISIBLE
                view.findViewById<LinearLayout>(R.id.fragment_home_imagezhuanhuan_layout).visibility =
                    View.VISIBLE
                view.findViewById<LinearLayout>(R.id.fragment_home_filecompress_layout).visibility =
                    View.VISIBLE
                view.findViewById<LinearLayout>(R.id.fragment_home_cadzhuanhuan_layout).visibility =
                    View.VISIBLE
                view.findViewById<LinearLayout>(R.id.fragment_home_pdftoother_layout).visibility =
                    View.VISIBLE
                if ("CAD转换器" == resources.getString(R.string.title_name)||"PDF转换器" == resources.getString(R.string.title_name)) {
                    view.findViewById<Banner>(R.id.fragment_home_banner).visibility = View.VISIBLE

                }
            } else if (AdUtils.isImageGeShiMaJia(activity) || AdUtils.isPhoneImageGeShiMaJia(activity)) {
                view.findViewById<LinearLayout>(R.id.fragment_home_pdf_factory).visibility =
                    View.GONE
                view.findViewById<NestedScrollView>(R.id.fragment_home_scroll).visibility =
                    View.VISIBLE
                view.findViewById<RelativeLayout>(R.id.fragment_home_top_layout).visibility =
                    View.GONE
                view.findViewById<RecyclerView>(R.id.fragment_home_imagezh_rv).visibility =
                    View.VISIBLE
            } else {
                view.findViewById<LinearLayout>(R.id.fragment_home_pdf_factory).visibility =
                    View.GONE
                view.findViewById<NestedScrollView>(R.id.fragment_home_scroll).visibility =
                    View.VISIBLE
                view.findViewById<RelativeLayout>(R.id.fragment_home_top_layout).visibility =
                    View.GONE
                view.findViewById<LinearLayout>(R.id.fragment_home_pdfmajia_layout).visibility =
                    View.VISIBLE

            }
        }

        // Each "more" link passes a group or flag key to gotoAll. "pdf1", "topdf" and "recommend"
        // are the same keys initList uses to sort the configuration items.
        view.findViewById<LinearLayout>(R.id.fragment_home_tuijian_more).setOnClickListener {
            mActivity?.gotoAll("", "recommend")
        }


        view.findViewById<LinearLayout>(R.id.fragment_home_pdftoother_more).setOnClickListener {
            mActivity?.gotoAll("pdf1", "")
        }

        view.findViewById<LinearLayout>(R.id.fragment_home_othertopdf_more).setOnClickListener {
            mActivity?.gotoAll("topdf", "")
        }

        view.findViewById<LinearLayout>(R.id.fragment_home_filemanage_more).setOnClickListener {
            mActivity?.gotoAll("pdf2", "")
        }

        // init() installs layout managers synchronously, so they are already set when
        // getConfigList's asynchronous result calls initList and attaches adapters. showDialog()
        // comes before the request, and the dialog is dismissed in its callbacks.
        init()
        showDialog()
        getConfigList()

    }

    /**
     * Gives every RecyclerView a layout manager and spacing decoration, then attaches fixed-name
     * adapters for the current layout mode. Adapters for the four icon lists come later from
     * initList.
     */
    fun init() {
        // Each manager is an anonymous subclass whose canScrollVertically returns false, so none
        // of these lists scrolls vertically by itself.
        val recommendLayoutManager: LinearLayoutManager =
            object : LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }

        val pdfToOtherLayoutManager: LinearLayoutManager =
            object : LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }

        val otherToPdfLayoutManager: LinearLayoutManager =
            object : LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }

        val fileLayoutManager: LinearLayoutManager =
            object : LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }

        // The MaJia grids use two columns; with six names in pdfMaJiaName1 that gives three rows.
        val pdfMaJiaPdfToOtherLayoutManager: GridLayoutManager =
            object : GridLayoutManager(activity, 2) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }

        val pdfMaJiaOtherToPdfLayoutManager: GridLayoutManager =
            object : GridLayoutManager(activity, 2) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }

        val pdfMaJiaFileLayoutManager: GridLayoutManager =
            object : GridLayoutManager(activity, 2) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }

        val imageMaJiaImageLayoutManager: GridLayoutManager =
            object : GridLayoutManager(activity, 2) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        // Three columns, one for each of the three titles in pdfFactorytitleList, so the factory
        // tabs fit on one row.
        val pafFactoryTitleLayoutManager: GridLayoutManager =
            object : GridLayoutManager(activity, 3) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        val pafFactoryContentLayoutManager: GridLayoutManager =
            object : GridLayoutManager(activity, 2) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }

        // Every list gets its manager here regardless of which section is visible, so later
        // adapter assignment never meets a RecyclerView without a layout manager.
        view!!.findViewById<RecyclerView>(R.id.fragment_home_tuijian_rv).layoutManager =
            recommendLayoutManager
        view!!.findViewById<RecyclerView>(R.id.fragment_home_pdftoother_rv).layoutManager =
            pdfToOtherLayoutManager
        view!!.findViewById<RecyclerView>(R.id.fragment_home_othertopdf_rv).layoutManager = otherToPdfLayoutManager
        view!!.findViewById<RecyclerView>(R.id.fragment_home_filemanage_rv).layoutManager = fileLayoutManager

        view!!.findViewById<RecyclerView>(R.id.fragment_home_pdfmajia_pdftoother_rv).layoutManager =
            pdfMaJiaPdfToOtherLayoutManager
        view!!.findViewById<RecyclerView>(R.id.fragment_home_pdfmajia_filemanage_rv).layoutManager =
            pdfMaJiaFileLayoutManager
        view!!.findViewById<RecyclerView>(R.id.fragment_home_pdfmajia_othertopdf_rv).layoutManager =
            pdfMaJiaOtherToPdfLayoutManager
        view!!.findViewById<RecyclerView>(R.id.fragment_home_imagezh_rv).layoutManager =
            imageMaJiaImageLayoutManager
        view!!.findViewById<RecyclerView>(R.id.fragment_home_pdf_factory_rv1).layoutManager =
            pafFactoryTitleLayoutManager
        view!!.findViewById<RecyclerView>(R.id.fragment_home_pdf_factory_rv2).layoutManager =
            pafFactoryContentLayoutManager

        // Grid spacing is given in dp and turned into pixels for the current screen density: 17dp
        // for the PDF MaJia grids, 10dp for the image grid and 15dp for the factory content grid.
        view!!.findViewById<RecyclerView>(R.id.fragment_home_pdfmajia_pdftoother_rv).addItemDecoration(
            RecycleGridDivider(ConvertUtils.dp2px(17f))
        )
        view!!.findViewById<RecyclerView>(R.id.fragment_home_pdfmajia_filemanage_rv).addItemDecoration(
            RecycleGridDivider(ConvertUtils.dp2px(17f))
        )
        view!!.findViewById<RecyclerView>(R.id.fragment_home_pdfmajia_othertopdf_rv)
            .addItemDecoration(RecycleGridDivider(ConvertUtils.dp2px(17f)))
        view!!.findViewById<RecyclerView>(R.id.fragment_home_imagezh_rv).addItemDecoration(
            RecycleGridDivider(ConvertUtils.dp2px(10f))
        )

        // The four icon lists share one divider setup of 12dp in the white colour resource. The
        // activity!! calls throw if the fragment is detached when this runs.
        view!!.findViewById<RecyclerView>(R.id.fragment_home_tuijian_rv).addItemDecoration(
            MyRecyclerViewDivider(activity!!, LinearLayoutManager.VERTICAL, ConvertUtils.dp2px(12f), ContextCompat.getColor(activity!!, R.color.white))
        )
        view!!.findViewById<RecyclerView>(R.id.fragment_home_pdftoother_rv).addItemDecoration(
            MyRecyclerViewDivider(activity!!, LinearLayoutManager.VERTICAL, ConvertUtils.dp2px(12f), ContextCompat.getColor(activity!!, R.color.white))
        )
        view!!.findViewById<RecyclerView>(R.id.fragment_home_othertopdf_rv).addItemDecoration(
            MyRecyclerViewDivider(activity!!, LinearLayoutManager.VERTICAL, ConvertUtils.dp2px(12f), ContextCompat.getColor(activity!!, R.color.white))
        )
        view!!.findViewById<RecyclerView>(R.id.fragment_home_filemanage_rv).addItemDecoration(
            MyRecyclerViewDivider(activity!!, LinearLayoutManager.VERTICAL, ConvertUtils.dp2px(12f), ContextCompat.getColor(activity!!, R.color.white))
        )

        view!!.findViewById<RecyclerView>(R.id.fragment_home_pdf_factory_rv2).addItemDecoration(
            RecycleGridDivider(ConvertUtils.dp2px(15f))
        )

        // Checks the same conditions as onViewCreated. Because the factory test comes first, the
        // three PDF MaJia adapters are attached only when isPDFFactory is false.
        if (AdUtils.isPDFMaJia(activity) && AdUtils.isPDFFactory()) {
            pafFactorytitleAdapter = TitleAdapter(
                this,
                R.layout.item_pdf_factory_title_list,
                pafFactorytitleBeanList
            )
            view!!.findViewById<RecyclerView>(R.id.fragment_home_pdf_factory_rv1).adapter =
                pafFactorytitleAdapter
            // Fills the content grid for the first tab, which is the tab marked checked in
            // onViewCreated.
            getPdfFactoryIndexView(0)
        } else if (AdUtils.isPDFMaJia(activity)) {
            view!!.findViewById<RecyclerView>(R.id.fragment_home_pdfmajia_pdftoother_rv)
                .adapter = PdfMaJiaPdfToOtherAdapter(this, R.layout.item_pdfmajia_list, pdfMaJiaName1)

            view!!.findViewById<RecyclerView>(R.id.fragment_home_pdfmajia_othertopdf_rv)
                .adapter =
                PdfMaJiaOtherToPdfAdapter(this, R.layout.item_pdfmajia_list, pdfMaJiaName2)

            view!!.findViewById<RecyclerView>(R.id.fragment_home_pdfmajia_filemanage_rv)
                .adapter = PdfMaJiaFileManageAdapter(this, R.layout.item_pdfmajia_list, pdfMaJiaName3)
        } else if (AdUtils.isImageGeShiMaJia(activity) || AdUtils.isPhoneImageGeShiMaJia(activity)) {
            view!!.findViewById<RecyclerView>(R.id.fragment_home_imagezh_rv).adapter =
                ImageMaJiaAdapter(this, R.layout.item_imagemajia_list, imageMaJiaName)
        }

    }


    /**
     * Index 0 selects pdfFactoryNameList1 and 1 selects pdfFactoryNameList2; any other value,
     * including null, selects pdfFactoryNameList3. Example: index 2 yields the eight processing
     * names. Each call builds a new adapter with colorsList and installs it in place of the old
     * one.
     */
    fun getPdfFactoryIndexView(index: Int?) {
        var nameList: List<String> = ArrayList<String>()
        if (nameList.isNotEmpty()) {
            (nameList as MutableList<String>).clear()
        }
        if (index == 0) {
            nameList = pdfFactoryNameList1
        } else if (index == 1) {
            nameList = pdfFactoryNameList2
        } else {
            nameList = pdfFactoryNameList3
        }
        // gradient start/end colours for the content items
        var colorsList = mutableListOf(
            intArrayOf(-10514177, -8926466),
            intArrayOf(-14562168, -11213901),
            intArrayOf(-742587, -14987),
            intArrayOf(-233874, -27243),
            intArrayOf(-15345179, -9115145),
            intArrayOf(-5857032, -8729346),
            intArrayOf(-2859281, -2325013),
            intArrayOf(-10514177, -8926466)
        )
        // The name list is passed twice, once as an adapter argument and once as the adapter's
        // data, so both refer to the same list.
        pafFactoryContentAdapter = PdfFactoryIndexAdapter(
            this, colorsList, nameList,
            R.layout.item_pdf_factory_content_list,
            nameList
        )
        view!!.findViewById<RecyclerView>(R.id.fragment_home_pdf_factory_rv2).adapter =
            pafFactoryContentAdapter
        pafFactoryContentAdapter?.notifyDataSetChanged()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    var startTime: Long = 0

    /**
     * When the title is one of the two local-image names, position 0 logs an event and opens the
     * VIP page, and any other position opens PDF to CAD. In every other mode, position indexes
     * inforList and its url field decides the target.
     */
    override fun OnBannerClick(position: Int) {
        if ("CAD转换器" == resources.getString(R.string.title_name)||"PDF转换器" == resources.getString(R.string.title_name)) {
            if (position == 0) {
                val map = HashMap<String, String>()
                // Logging is one-based: position 0 sends event id "page_banner_1" with page set to
                // "Banner1".
                map["page"] = "Banner" + (position + 1)
                MobclickAgent.onEvent(activity, "page_banner_" + (position + 1), map)
                val intent = Intent(activity, OpenVipActivity::class.java)
                startActivity(intent)
            }else{
                val intent = Intent(activity,FileListActivity::class.java)
                intent.putExtra("type","pdftocad")
                intent.putExtra("title","PDF转CAD")
                startActivity(intent)
            }
        } else {
            // url "1" opens the VIP page with an event, and "2" opens the import screen. Any other
            // value is treated as a web address and opened only for users who have a token;
            // otherwise the login dialog is shown.
            if (inforList[position].url == "1") {
                val map = HashMap<String, String>()
                map["page"] = "Banner" + (position + 1)
                MobclickAgent.onEvent(activity, "page_banner_" + (position + 1), map)
                val intent = Intent(activity, OpenVipActivity::class.java)
                startActivity(intent)
            } else if (inforList[position].url == "2") {
                val intent = Intent(activity, InToFileActivity::class.java)
                startActivity(intent)
            } else {
                if (mApp.token.isNotEmpty()) {
                    val intent = Intent(activity, WebViewActivity::class.java)
                    intent.putExtra("url", inforList[position].url)
                    startActivity(intent)
                } else {
                    mActivity?.showloginDialog()
                }

            }
        }


    }

    /**
     * Asks the API for the "android" banner list, subscribing on the io scheduler and handling the
     * result on the main thread. The Disposable is added to mCompositeDisposable so it can be
     * disposed together with the others.
     */
    fun getBanner() {
        mCompositeDisposable.add(ApiManage.getApi().getBanner("android")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(BannerFallback)
            .doOnNext(Consumer<BannerBean?> { enty ->
                dismissDialog()
                // Only code 1 with a non-empty data list changes the banner; any other response
                // leaves the current banner as it is and just shows a toast.
                if (null != enty) {
                    if (enty.code == 1) {
                        if (null != enty.data && enty.data.size > 0) {
                            // inforList and images are rebuilt together in the same order, so a
                            // click position from the banner finds the matching entry in
                            // inforList.
                            inforList = enty.data
                            // Cleared before refilling so a repeated call from onHiddenChanged
                            // does not add the images a second time.
                            images.clear()
                            for (data in inforList) {
                                images.add(data.image)
                            }
                            // update() must come before start() so autoplay runs over the new
                            // image set. The banner is then shown and the ad container hidden.
                            view!!.findViewById<Banner>(R.id.fragment_home_banner).update(images)
                            view!!.findViewById<Banner>(R.id.fragment_home_banner).start()
                            view!!.findViewById<Banner>(R.id.fragment_home_banner).visibility =
                                View.VISIBLE
                            view!!.findViewById<LinearLayout>(R.id.fragment_home_adbanner).visibility =
                                View.GONE
                        } else {
                            MyToastUtils.showToast("获取Banner信息失败!")
                        }
                    } else {
                        MyToastUtils.showToast(enty.msg)
                    }
                } else {
                    MyToastUtils.showToast("服务异常!")
                }
            })
            .doOnError(Consumer { e ->
                dismissDialog()
                MyToastUtils.showToast("服务异常!")
            })
            .subscribe())
    }

    /**
     * Fetches the icon configuration with four empty string arguments. A successful, non-empty
     * result is handed to initList on the main thread.
     */
    fun getConfigList() {
        mCompositeDisposable.add(ApiManage.getApi().getOpenList("", "", "", "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(IconListFallback)
            .doOnNext(Consumer<IconListBean?> { enty ->
                dismissDialog()
                if (null != enty) {
                    if (enty.code == 1) {
                        if (null != enty.data && enty.data.size > 0) {
                            initList(enty.data)
                        } else {
                            MyToastUtils.showToast("没有配置数据!")
                        }
                    } else {
                        MyToastUtils.showToast(enty.msg)
                    }
                } else {
                    MyToastUtils.showToast("服务异常!")
                }
            })
            .doOnError(Consumer { e ->
                dismissDialog()
                MyToastUtils.showToast("服务异常!")
            })
            .subscribe())
    }

    /**
     * Sorts each item into one bucket. An app_flag containing "recommend" wins first; then an
     * app_flag containing "file" wins, unless the name is "ZIP压缩"; then group "pdf1" or "topdf"
     * decides. Items matching none of these are dropped. Example: a flag holding both "recommend"
     * and "file" goes only to the recommend list.
     */
    fun initList(mlist: List<IconListBean.Data>) {
        val recommendList = ArrayList<IconListBean.Data>()

        val pdf1List = ArrayList<IconListBean.Data>()
        val topdfList = ArrayList<IconListBean.Data>()
        val fileList = ArrayList<IconListBean.Data>()
        for (item in mlist) {
            // contains is a substring test, so any app_flag value that includes "recommend"
            // counts, whatever else it holds.
            if (item.app_flag.contains("recommend")) {
                recommendList.add(item)
            } else if (item.app_flag.contains("file") && item.name != "ZIP压缩") {
                fileList.add(item)
            } else {
                if (item.group == "pdf1") {
                    pdf1List.add(item)
                } else if (item.group == "topdf") {
                    topdfList.add(item)
                }
            }
        }
        // New adapters replace the old ones on every call, and onHiddenChanged triggers such a
        // call each time the fragment is shown again.
        view!!.findViewById<RecyclerView>(R.id.fragment_home_tuijian_rv).adapter =
            TuijianListAdapter(this, recommendList, R.layout.item_icon_list, recommendList)
        view!!.findViewById<RecyclerView>(R.id.fragment_home_pdftoother_rv).adapter =
            PdfToOtherListAdapter(this, pdf1List, R.layout.item_icon_list, pdf1List)
        view!!.findViewById<RecyclerView>(R.id.fragment_home_othertopdf_rv).adapter =
            OtherToPdfListAdapter(this, topdfList, R.layout.item_icon_list, topdfList)
        view!!.findViewById<RecyclerView>(R.id.fragment_home_filemanage_rv).adapter =
            FileManageListAdapter(this, fileList, R.layout.item_icon_list, fileList)
    }


    /**
     * Serves as the Banner's ImageLoader. It loads both drawable ids and URL strings through
     * ImageLoadUtils, so images1 and the remote images work the same way.
     */
    private class GlideImageLoader : ImageLoader() {
        /**
         * Uses banner_default as the placeholder with a corner value of 7. imageView!! throws if
         * the banner ever passes a null view.
         */
        override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
            ImageLoadUtils.loadRoundedCornersImage(
                path,
                imageView!!,
                R.drawable.banner_default, 7
            )
        }

        /**
         * Creates a RoundedImageView with FIT_XY so every image fills the banner frame, and a 7dp
         * radius converted to pixels.
         */
        override fun createImageView(context: Context?): ImageView {
            val imageView = RoundedImageView(context, null)
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            imageView.cornerRadius = ConvertUtils.dp2px(7f).toFloat()
            return imageView
        }
    }

    /**
     * Runs only when the fragment becomes visible again. It repeats the loading dialog, the config
     * request and the banner decision from onViewCreated.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            showDialog()
            getConfigList()
            if (AdUtils.isCADMaJia(activity)&&AdUtils.isHuaWeiChannel() || AdUtils.isQNCAD()) {
                if ("1" == spUtils.getString("isVip")) {
                    view!!.findViewById<LinearLayout>(R.id.fragment_home_adbanner).visibility =
                        View.GONE
                    getBanner()
                } else {
                    getAdPanDuan()
                }
            } else if ("1" == spUtils.getString("isVip") && !AdUtils.isMaJia()) {
                getBanner()
            } else {
                // Unlike onViewCreated, this branch calls getAdPanDuan only while the ad container
                // is GONE, so a visible ad container is left alone.
                if (view!!.findViewById<LinearLayout>(R.id.fragment_home_adbanner).visibility == View.GONE&& !AdUtils.isMaJia()) {
                    getAdPanDuan()
                }
            }
        }
    }

    /**
     * Loads the remote banner unless the first ad setup succeeded and ANDRIOD_HOME_BANNER_1 equals
     * "normal". Example: if the ad setup failed, the banner loads whatever that value is.
     */
    fun getAdPanDuan() {
        if (AdUtils.initAd1Success) {
            if (AdUtils.ANDRIOD_HOME_BANNER_1 != "normal") {
                getBanner()
            }
        } else {
            getBanner()
        }
    }

    /**
     * Always returns fixed 360 by 144 dp parameters, a 2.5 to 1 ratio, converted to pixels. The
     * measured display size does not change the result.
     */
    private fun getUnifiedBannerLayoutParams(): LinearLayout.LayoutParams {
        val point = Point()
        activity!!.windowManager.defaultDisplay.getSize(point)
        return LinearLayout.LayoutParams(ConvertUtils.dp2px(360f), ConvertUtils.dp2px(144f))
    }

    /**
     * Two local pages, which matches OnBannerClick's title mode: position 0 opens the VIP page and
     * position 1 opens PDF to CAD.
     */
    var images1: List<Int> = mutableListOf(R.drawable.banner1,R.drawable.banner2)
    /**
     * Holds remote image URLs, rebuilt by getBanner in the same order as inforList.
     */
    var images = mutableListOf<String>()
    /**
     * Starts empty and is replaced only by a successful getBanner response; OnBannerClick reads it
     * by position in the non-title mode.
     */
    var inforList: List<BannerBean.Data> = ArrayList()
    /**
     * Six names for the first MaJia grid, in the same order and count as pdfMaJiaImage1.
     */
    var pdfMaJiaName1: List<String> = mutableListOf(
        "PDF转WORD",
        "PDF转EXCEL",
        "PDF转PPT",
        "PDF转图片",
        "PDF转TXT",
        "PDF转CAD"
    )

    /**
     * Six names in the same order and count as pdfMaJiaImage2.
     */
    var pdfMaJiaName2: List<String> = mutableListOf(
        "WORD转PDF",
        "EXCEL转PDF",
        "PPT转PDF",
        "图片转PDF",
        "TXT转PDF",
        "CAD转PDF"
    )

    /**
     * Four names in the same order and count as pdfMaJiaImage3.
     */
    var pdfMaJiaName3: List<String> = mutableListOf(
        "PDF分割",
        "PDF合并",
        "PDF压缩",
        "PDF密码解除"
    )

    /**
     * Nine names in the same order and count as imageMaJiaImage, so index i of one describes index
     * i of the other.
     */
    var imageMaJiaName: List<String> = mutableListOf(
        "图片格式转换",
        "图片转PDF",
        "PDF转图片",
        "HEIC转图片",
        "CAD转图片",
        "WORD转图片",
        "EXCEL转图片",
        "PPT转图片",
        "图片压缩"
    )

    /**
     * Twelve names in the same order and count as zhuanPdfMaJiaImage.
     */
    var zhuanPdfMaJiaName: List<String> = mutableListOf(
        "WORD转PDF",
        "PDF转WORD",
        "图片转PDF",
        "PDF转图片",
        "CAD转PDF",
        "PDF转CAD",
        "PPT转PDF",
        "PDF转PPT",
        "EXCEL转PDF",
        "PDF转EXCEL",
        "TXT转PDF",
        "PDF转TXT"
    )

    /**
     * Lists drawable ids at the same index as pdfMaJiaName1, so reordering one list means
     * reordering the other.
     */
    var pdfMaJiaImage1: List<Int> = mutableListOf(
        R.drawable.pdftoword3,
        R.drawable.pdftoexcel3,
        R.drawable.pdftoppt3,
        R.drawable.pdftoimage3,
        R.drawable.pdftotxt3,
        R.drawable.pdftocad3
    )

    /**
     * Lists drawable ids at the same index as pdfMaJiaName2.
     */
    var pdfMaJiaImage2: List<Int> = mutableListOf(
        R.drawable.wordtopdf3,
        R.drawable.exceltopdf3,
        R.drawable.ppttopdf3,
        R.drawable.imagetopdf3,
        R.drawable.txttopdf3,
        R.drawable.cadtopdf3
    )

    /**
     * Lists drawable ids at the same index as pdfMaJiaName3.
     */
    var pdfMaJiaImage3: List<Int> = mutableListOf(
        R.drawable.pdfsplit3,
        R.drawable.pdfmerge3,
        R.drawable.pdfcompress3,
        R.drawable.pdfdecode3
    )

    /**
     * Nine drawable ids at the same index as imageMaJiaName.
     */
    var imageMaJiaImage: List<Int> = mutableListOf(
        R.drawable.imageformat2,
        R.drawable.imagetopdf2,
        R.drawable.pdftoimage2,
        R.drawable.heic_icon_b,
        R.drawable.cadtoimage2,
        R.drawable.wordtoimage2,
        R.drawable.exceltoimage2,
        R.drawable.ppttoimage2,
        R.drawable.imagecompress2
    )

    /**
     * Twelve drawable ids at the same index as zhuanPdfMaJiaName.
     */
    var zhuanPdfMaJiaImage: List<Int> = mutableListOf(
        R.drawable.wordtopdf2,
        R.drawable.pdftoword2,
        R.drawable.imagetopdf2,
        R.drawable.pdftoimage2,
        R.drawable.cadtopdf2,
        R.drawable.pdftocad2,
        R.drawable.ppttopdf2,
        R.drawable.pdftoppt2,
        R.drawable.exceltopdf2,
        R.drawable.pdftoexcel2,
        R.drawable.txttopdf2,
        R.drawable.pdftotxt2
    )

    /**
     * The tab order here is the index getPdfFactoryIndexView receives: 0, 1 and 2.
     */
    var pdfFactorytitleList: List<String> = mutableListOf(
        "PDF转其他",
        "其他转PDF",
        "PDF处理"
    )

    /**
     * Content shown for tab index 0, with six names.
     */
    var pdfFactoryNameList1: List<String> = mutableListOf(
        "PDF转WORD",
        "PDF转EXCEL",
        "PDF转PPT",
        "PDF转图片",
        "PDF转TXT",
        "PDF转CAD"
    )

    /**
     * Content shown for tab index 1, with six names.
     */
    var pdfFactoryNameList2: List<String> = mutableListOf(
        "Word转PDF",
        "Excel转PDF",
        "PPT转PDF",
        "图片转PDF",
        "TXT转PDF",
        "CAD转PDF"
    )

    /**
     * Content for index 2 and for any other index. Its eight names match the eight gradient pairs
     * in getPdfFactoryIndexView.
     */
    var pdfFactoryNameList3: List<String> = mutableListOf(
        "PDF拆分",
        "PDF合并",
        "文档阅读",
        "PDF解密",
        "PDF图片获取",
        "PDF旋转",
        "PDF增减水印",
        "PDF压缩"
    )

    /**
     * Filled in onViewCreated from pdfFactorytitleList with the first entry checked, then handed
     * to TitleAdapter in init().
     */
    var pafFactorytitleBeanList: MutableList<TitleSelectBean> = ArrayList()

}
