/*
 * Maps conversion-tool labels, file extensions and operation codes to icons, accepted-extension
 * filters, MIME types and screen launches for a file-conversion UI. Extension groups are
 * slash-joined strings that every lookup tests by case-insensitive substring search. The two menu
 * lookups turn a tool label into a MenuInforBean holding a display name, an operation code and a
 * drawable. The code is then fed to getEndName to get the accepted extensions. Display names drive
 * the yes/no predicates and goToZhuanhuan, which recovers the code through getTitleType and starts
 * one of four activities with the file described as JSON. A single lazily created instance is
 * shared, and it holds only fixed lookup arrays.
 */
package com.example.yinleme.zhuanzhuandashi.manager;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;
import com.example.yinleme.zhuanzhuandashi.R;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.PdfCompressActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.PdfSplitActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.PdfToImageActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.PdfToWordActivity;
import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean;
import com.example.yinleme.zhuanzhuandashi.bean.ImageTextBean;
import com.example.yinleme.zhuanzhuandashi.bean.MenuInforBean;
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilesImageManager {
    /**
     * Each extension group is one lowercase string of dotted extensions joined by "/", and lookups
     * upper- or lower-case both sides and call contains. Both ".doc" and ".docx" therefore match
     * word. A bare "doc" without a dot also matches, because it is a substring of ".DOC". These
     * fields are public, static and not final, so reassigning one changes the result of every
     * method below that reads it.
     */
    public static String pdf = ".pdf";
    /**
     * ".wps" sits in the word group, so getFileImage gives .wps files the Word icon, and
     * getEndName("wordtopdf") accepts ".WPS" alongside ".DOC" and ".DOCX".
     */
    public static String word = ".doc/.docx/.wps";
    public static String excel = ".xls/.xlsx/.et";
    public static String ppt = ".ppt/.pptx/.dps";
    public static String txt = ".txt";
    /**
     * This group overlaps txt, pdf and word. getFileImage tests those groups first, so a ".pdf" or
     * ".docx" never reaches the book branch, and only ".epub" and ".mobi" are decided by it.
     */
    public static String book = ".epub/.mobi/.txt/.pdf/.docx";
    public static String html = ".html";
    public static String cad = ".dwg/.dxf";
    /**
     * ".heic" and ".tif" are in this group, so getFileImage gives them the image icon, even though
     * getEndName treats them separately for "heic2img" and "tiff2img".
     */
    public static String image = ".jpg/.jpeg/.png/.bmp/.wmf/.tif/.gif/.emf/.ico/.heic";
    //压缩包类型
    public static String yasuo = ".zip/.rar/.arj/.gz/.z/.7z/.br";
    //不可以解压的
    public static String noyasuo = ".rar/.arj/.gz/.z/.7z/.br";
    //视频类型
    public static String video = ".mp4/.wmv/.avi/.mov/.flv/.m4v/.mkv/.mpg/.rmvb/.3gp";
    /**
     * The volatile field makes the double-checked locking in getInstance publish a fully
     * constructed object, so a second thread cannot see a half-built instance.
     */
    private volatile static FilesImageManager mInstance;

    /**
     * The title array and pdfImageList are parallel: entry i of one pairs with entry i of the
     * other in getImageTextList. Both must keep the same length (12) and order, or titles get the
     * wrong icon, or an index goes out of bounds when the image array is shorter.
     */
    private String[] pdfTitleList = {
            "PDF转Word",
            "PDF转Excel",
            "PDF转PPT",
            "PDF转Html",
            "PDF转图片",
            "PDF转TXT",
            "PDF拆分",
            "PDF压缩",
            "PDF解密",
            "PDF图片获取",
            "PDF旋转",
            "PDF转CAD"
    };
    /**
     * This array is indexed by position against pdfTitleList, for example index 4 pairs "PDF转图片"
     * with pdftoimage2.
     */
    private int[] pdfImageList = {
            R.drawable.pdftoword2,
            R.drawable.pdftoexcel2,
            R.drawable.pdftoppt2,
            R.drawable.pdftohtml2,
            R.drawable.pdftoimage2,
            R.drawable.pdftotxt2,
            R.drawable.pdfsplit2,
            R.drawable.pdfcompress2,
            R.drawable.pdfdecode2,
            R.drawable.pdfgetimage2,
            R.drawable.pdfxuanzhuan2,
            R.drawable.pdftocad2
    };
    /**
     * This array is parallel to wordImageList (3 entries each) and is used when getFileType
     * classifies the file as "word".
     */
    private String[] wordTitleList = {
            "Word转PDF",
            "Word转图片",
            "Word压缩"};
    private int[] wordImageList = {
            R.drawable.wordtopdf2,
            R.drawable.wordtoimage2,
            R.drawable.wordcompress2};
    /**
     * This array is parallel to excelImageList (2 entries each) and is used for files in the excel
     * extension group.
     */
    private String[] excelTitleList = {
                    "Excel转PDF",
                    "Excel转图片"};
    private int[] excelImageList = {
            R.drawable.exceltopdf2,
            R.drawable.exceltoimage2};
    /**
     * This array is parallel to pptImageList (3 entries each) and is used for files in the ppt
     * extension group.
     */
    private String[] pptTitleList = {
            "PPT转PDF",
            "PPT转图片",
            "PPT压缩"};
    private int[] pptImageList = {
            R.drawable.ppttopdf2,
            R.drawable.ppttoimage2,
            R.drawable.pptcompress2};
    /**
     * This array is parallel to txtImageList and has a single entry. getImageTextList returns an
     * empty list for a txt file when the caller's title is already "TXT转PDF".
     */
    private String[] txtTitleList = {
            "TXT转PDF"};
    private int[] txtImageList = {
            R.drawable.txttopdf2};
    /**
     * These titles match the book display names produced by getPdfFactoryMenuInfor ("转成…"), so the
     * exclusion test in getImageTextList compares like with like.
     */
    private String[] bookTitleList = {
            "转成PDF",
            "转成TXT",
            "转成Word"
    };
    private int[] bookImageList = {
            R.drawable.booktopdf2,
            R.drawable.booktotxt2,
            R.drawable.booktoword2
    };

    /**
     * The constructor is private, so getInstance is the only way to obtain an object.
     */
    private FilesImageManager() {
    }

    /**
     * The instance is created on the first call and returned unchanged afterwards. It carries no
     * per-caller state, so sharing it is harmless to the lookups.
     */
    public static FilesImageManager getInstance() {
        // The first null check skips the lock on every call after creation.
        if (mInstance == null) {
            synchronized (FilesImageManager.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each constructing an instance.
                if (mInstance == null) {
                    mInstance = new FilesImageManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Turns a tool label into a menu entry with its display name, operation code and icon from the
     * "…2" icon set. The operation code is what getEndName later takes as its key. A null type
     * throws NullPointerException at toUpperCase.
     */
    public MenuInforBean getMenuInfor(Context mContext, String type) {
        MenuInforBean mMenuInforBean = new MenuInforBean();
        int drawable;
        String name, mType;
        // The label is upper-cased before matching, so the case labels are written with Latin
        // letters in capitals while Chinese characters pass through unchanged. For example
        // "pdf转word" becomes "PDF转WORD", which yields name "PDF转Word" and code "pdftoword".
        switch (type.toUpperCase()) {
            case "PDF转WORD":
                drawable = R.drawable.pdftoword2;
                name = "PDF转Word";
                mType = "pdftoword";
                break;
            case "PDF转EXCEL":
                drawable = R.drawable.pdftoexcel2;
                name = "PDF转Excel";
                mType = "pdftoexcel";
                break;
            case "PDF转PPT":
                drawable = R.drawable.pdftoppt2;
                name = "PDF转PPT";
                mType = "pdftoppt";
                break;
            case "PDF转HTML":
                drawable = R.drawable.pdftohtml2;
                name = "PDF转Html";
                mType = "pdftohtml";
                break;
            case "PDF转图片":
                drawable = R.drawable.pdftoimage2;
                mType = "pdftoimage";
                name = "PDF转图片";
                break;
            case "PDF转TXT":
                drawable = R.drawable.pdftotxt2;
                name = "PDF转TXT";
                mType = "pdftotxt";
                break;
            case "WORD转PDF":
                drawable = R.drawable.wordtopdf2;
                name = "Word转PDF";
                mType = "wordtopdf";
                break;
            case "EXCEL转PDF":
                drawable = R.drawable.exceltopdf2;
                name = "Excel转PDF";
                mType = "exceltopdf";
                break;
            case "PPT转PDF":
                drawable = R.drawable.ppttopdf2;
                name = "PPT转PDF";
                mType = "ppttopdf";
                break;
            case "图片转PDF":
                drawable = R.drawable.imagetopdf2;
                mType = "imagetopdf";
                name = "图片转PDF";
                break;
            case "TXT转PDF":
                drawable = R.drawable.txttopdf2;
                mType = "txttopdf";
                name = "TXT转PDF";
                break;
            case "XPS转PDF":
                drawable = R.drawable.xpstopdf2;
                mType = "xpstopdf";
                name = "XPS转PDF";
                break;
            case "WPS转PDF":
                drawable = R.drawable.wpstopdf2;
                mType = "wpstopdf";
                name = "WPS转PDF";
                break;
            case "文档阅读":
                drawable = R.drawable.readword2;
                mType = "fileread";
                name = "文档阅读";
                break;
            case "PDF合并":
                drawable = R.drawable.pdfmerge2;
                mType = "pdfmerge";
                name = "PDF合并";
                break;
            case "WORD合并":
                drawable = R.drawable.wordmerge2;
                name = "Word合并";
                mType = "wordmerge";
                break;
            case "PPT合并":
                drawable = R.drawable.pptmerge2;
                mType = "pptmerge";
                name = "PPT合并";
                break;
            case "EXCEL合并":
                drawable = R.drawable.excelmerge2;
                name = "Excel合并";
                mType = "excelmerge";
                break;
            // Both the "分割" and "拆分" wordings map to the same split entry, so either label from a
            // caller yields code "pdfsplit".
            case "PDF分割":
            case "PDF拆分":
                drawable = R.drawable.pdfsplit2;
                mType = "pdfsplit";
                name = "PDF拆分";
                break;
            case "PDF压缩":
                drawable = R.drawable.pdfcompress2;
                mType = "pdfcompress";
                name = "PDF压缩";
                break;
            // This method accepts "PDF密码解除" for decryption. getPdfFactoryMenuInfor accepts "PDF解密"
            // instead. Both produce the name "PDF解密".
            case "PDF密码解除":
                drawable = R.drawable.pdfdecode2;
                name = "PDF解密";
                mType = "pdfdecode";
                break;
            case "PDF图片获取":
                drawable = R.drawable.pdfgetimage2;
                mType = "pdfgetimage";
                name = "PDF图片获取";
                break;
            case "PDF旋转":
                drawable = R.drawable.pdfxuanzhuan2;
                mType = "pdfrotate";
                name = "PDF旋转";
                break;
            case "图片格式转换":
                drawable = R.drawable.imageformat2;
                mType = "imagegeshi";
                name = "图片格式转换";
                break;
            case "WORD转图片":
                drawable = R.drawable.wordtoimage2;
                name = "Word转图片";
                mType = "wordtoimage";
                break;
            case "PPT转图片":
                drawable = R.drawable.ppttoimage2;
                mType = "ppttoimage";
                name = "PPT转图片";
                break;
            case "EXCEL转图片":
                drawable = R.drawable.exceltoimage2;
                name = "Excel转图片";
                mType = "exceltoimage";
                break;
            case "图片压缩":
                drawable = R.drawable.imagecompress2;
                mType = "imagecompress";
                name = "图片压缩";
                break;
            case "WORD压缩":
                drawable = R.drawable.wordcompress2;
                name = "Word压缩";
                mType = "wordcompress";
                break;
            case "PPT压缩":
                drawable = R.drawable.pptcompress2;
                mType = "pptcompress";
                name = "PPT压缩";
                break;
            case "视频压缩":
                drawable = R.drawable.videocompress2;
                name = "视频压缩";
                mType = "videocompress";
                break;
            case "PDF转CAD":
                drawable = R.drawable.pdftocad2;
                name = "PDF转CAD";
                mType = "pdftocad";
                break;
            case "CAD转PDF":

                drawable = R.drawable.cadtopdf2;
                mType = "cadtopdf";
                name = "CAD转PDF";
                break;
            case "CAD转图片":
                drawable = R.drawable.cadtoimage2;
                name = "CAD转图片";
                mType = "cadtoimage";
                break;
            case "CAD版本转换":
                mType = "cadversion";
                name = "CAD版本转换";
                drawable = R.drawable.cadversion2;
                break;
            case "CAD转DWF":
                drawable = R.drawable.cadtodwf2;
                mType = "cadtodwf";
                name = "CAD转DWF";
                break;
            // The e-book tools are keyed by "电子书转…" here. getPdfFactoryMenuInfor keys them by the
            // display names "转成…".
            case "电子书转PDF":
                drawable = R.drawable.booktopdf2;
                name = "转成PDF";
                mType = "booktopdf";
                break;
            case "电子书转TXT":
                drawable = R.drawable.booktotxt2;
                name = "转成TXT";
                mType = "booktotxt";
                break;
            case "电子书转WORD":
                drawable = R.drawable.booktoword2;
                name = "转成Word";
                mType = "booktoword";
                break;
            case "PDF删减水印":
                drawable = R.drawable.delsign;
                mType = "pdfdelsign";
                name = "PDF删减水印";
                break;
            case "PDF添加水印":
                drawable = R.drawable.addsign;
                mType = "pdfsign";
                name = "PDF添加水印";
                break;
            case "解压文件":
                drawable = R.drawable.yasuo3;
                name = "解压文件";
                mType = "unzipfile";
                break;
            case "ZIP压缩":
                drawable = R.drawable.zip_pack_icon;
                mType = "filepack";
                name = "ZIP压缩";
                break;
            case "HEIC转图片":
                drawable = R.drawable.heic_icon_b;
                name = "HEIC转图片";
                mType = "heic2img";
                break;
            // An unrecognised label still produces an entry: the generic icon, code "weizhi", and
            // the caller's label as given, not upper-cased. getEndName has no "weizhi" case, so
            // such an entry gets an empty extension filter.
            default:
                drawable = R.drawable.weizhi3;
                mType = "weizhi";
                name = type;
                break;
        }
        mMenuInforBean.setName(name);
        mMenuInforBean.setType(mType);
        // The drawable id chosen above is resolved against the caller's context here, so the
        // returned bean holds a Drawable ready to display rather than a resource id.
        mMenuInforBean.setDrawable(ContextCompat.getDrawable(mContext, drawable));
        return mMenuInforBean;
    }


    /**
     * Works like getMenuInfor and produces the same names and codes, but picks from the "icon_…"
     * set for most PDF and office tools. The labels it accepts also differ: there are no cases for
     * "ZIP压缩", "HEIC转图片" or "PDF密码解除", so those labels fall to the default entry here.
     */
    public MenuInforBean getPdfFactoryMenuInfor(Context mContext, String type) {
        MenuInforBean mMenuInforBean = new MenuInforBean();
        int drawable;
        String name, mType;
        // The label is upper-cased the same way as in getMenuInfor, so for example "转成Word"
        // matches the case label "转成WORD".
        switch (type.toUpperCase()) {
            case "PDF转WORD":
                drawable = R.drawable.icon_pdf_word;
                name = "PDF转Word";
                mType = "pdftoword";
                break;
            case "PDF转EXCEL":
                drawable = R.drawable.icon_pdf_excel;
                name = "PDF转Excel";
                mType = "pdftoexcel";
                break;
            case "PDF转PPT":
                drawable = R.drawable.icon_pdf_ppt;
                name = "PDF转PPT";
                mType = "pdftoppt";
                break;
            case "PDF转HTML":
                drawable = R.drawable.pdftohtml2;
                name = "PDF转Html";
                mType = "pdftohtml";
                break;
            case "PDF转图片":
                drawable = R.drawable.icon_pdf_image;
                mType = "pdftoimage";
                name = "PDF转图片";
                break;
            case "PDF转TXT":
                drawable = R.drawable.icon_pdf_txt;
                name = "PDF转TXT";
                mType = "pdftotxt";
                break;


            // The icon is shared with the reverse conversion, so "Word转PDF" and "PDF转Word" both
            // show icon_pdf_word here, and only the name and code tell them apart.
            case "WORD转PDF":
                drawable = R.drawable.icon_pdf_word;
                name = "Word转PDF";
                mType = "wordtopdf";
                break;
            case "EXCEL转PDF":
                drawable = R.drawable.icon_pdf_excel;
                name = "Excel转PDF";
                mType = "exceltopdf";
                break;
            case "PPT转PDF":
                drawable = R.drawable.icon_pdf_ppt;
                name = "PPT转PDF";
                mType = "ppttopdf";
                break;
            case "图片转PDF":
                drawable = R.drawable.icon_pdf_image;
                mType = "imagetopdf";
                name = "图片转PDF";
                break;
            case "TXT转PDF":
                drawable = R.drawable.icon_pdf_txt;
                name = "TXT转PDF";
                mType = "txttopdf";
                break;
            case "XPS转PDF":
                drawable = R.drawable.xpstopdf2;
                mType = "xpstopdf";
                name = "XPS转PDF";
                break;
            case "WPS转PDF":
                drawable = R.drawable.wpstopdf2;
                mType = "wpstopdf";
                name = "WPS转PDF";
                break;
            case "文档阅读":
                drawable = R.drawable.icon_file_read;
                mType = "fileread";
                name = "文档阅读";
                break;
            case "PDF合并":
                drawable = R.drawable.icon_pdf_merge;
                mType = "pdfmerge";
                name = "PDF合并";
                break;
            case "WORD合并":
                drawable = R.drawable.wordmerge2;
                name = "Word合并";
                mType = "wordmerge";
                break;
            case "PPT合并":
                drawable = R.drawable.pptmerge2;
                mType = "pptmerge";
                name = "PPT合并";
                break;
            case "EXCEL合并":
                drawable = R.drawable.excelmerge2;
                name = "Excel合并";
                mType = "excelmerge";
                break;
            // As in getMenuInfor, both split wordings collapse to name "PDF拆分" and code
            // "pdfsplit".
            case "PDF分割":
            case "PDF拆分":
                drawable = R.drawable.icon_pdf_chaifen;
                mType = "pdfsplit";
                name = "PDF拆分";
                break;
            case "PDF压缩":
                drawable = R.drawable.icon_pdf_compress;
                mType = "pdfcompress";
                name = "PDF压缩";
                break;
            case "PDF解密":
                drawable = R.drawable.icon_pdf_decrypt;
                name = "PDF解密";
                mType = "pdfdecode";
                break;
            case "PDF图片获取":
                drawable = R.drawable.icon_pdf_get_pic;
                mType = "pdfgetimage";
                name = "PDF图片获取";
                break;
            case "PDF旋转":
                drawable = R.drawable.icon_pdf_rotate;
                mType = "pdfrotate";
                name = "PDF旋转";
                break;
            case "图片格式转换":
                drawable = R.drawable.imageformat2;
                mType = "imagegeshi";
                name = "图片格式转换";
                break;
            case "WORD转图片":
                drawable = R.drawable.wordtoimage2;
                name = "Word转图片";
                mType = "wordtoimage";
                break;
            case "PPT转图片":
                drawable = R.drawable.ppttoimage2;
                mType = "ppttoimage";
                name = "PPT转图片";
                break;
            case "EXCEL转图片":
                drawable = R.drawable.exceltoimage2;
                name = "Excel转图片";
                mType = "exceltoimage";
                break;
            case "图片压缩":
                drawable = R.drawable.imagecompress2;
                mType = "imagecompress";
                name = "图片压缩";
                break;
            case "WORD压缩":
                drawable = R.drawable.wordcompress2;
                name = "Word压缩";
                mType = "wordcompress";
                break;
            case "PPT压缩":
                drawable = R.drawable.pptcompress2;
                mType = "pptcompress";
                name = "PPT压缩";
                break;
            case "视频压缩":
                drawable = R.drawable.videocompress2;
                name = "视频压缩";
                mType = "videocompress";
                break;
            case "PDF转CAD":
                drawable = R.drawable.icon_pdf_cad;
                name = "PDF转CAD";
                mType = "pdftocad";
                break;
            case "CAD转PDF":

                drawable = R.drawable.icon_pdf_cad;
                mType = "cadtopdf";
                name = "CAD转PDF";
                break;
            case "CAD转图片":
                drawable = R.drawable.cadtoimage2;
                name = "CAD转图片";
                mType = "cadtoimage";
                break;
            case "CAD版本转换":
                mType = "cadversion";
                name = "CAD版本转换";
                drawable = R.drawable.cadversion2;
                break;
            case "CAD转DWF":
                drawable = R.drawable.cadtodwf2;
                mType = "cadtodwf";
                name = "CAD转DWF";
                break;
            // The book tools are keyed by their display names here, so passing a display name back
            // in, such as "转成PDF", round-trips to the same entry.
            case "转成PDF":
                drawable = R.drawable.booktopdf2;
                name = "转成PDF";
                mType = "booktopdf";
                break;
            case "转成TXT":
                drawable = R.drawable.booktotxt2;
                name = "转成TXT";
                mType = "booktotxt";
                break;
            case "转成WORD":
                drawable = R.drawable.booktoword2;
                name = "转成Word";
                mType = "booktoword";
                break;
            case "PDF删减水印":
                drawable = R.drawable.delsign;
                mType = "pdfdelsign";
                name = "PDF删减水印";
                break;
            case "PDF添加水印":
                drawable = R.drawable.addsign;
                mType = "pdfsign";
                name = "PDF添加水印";
                break;
            case "解压文件":
                drawable = R.drawable.yasuo3;
                name = "解压文件";
                mType = "unzipfile";
                break;


            // This label has no display name of its own. It is mapped to the add-watermark entry
            // (name "PDF添加水印", code "pdfsign") with a different icon, so isShuiYinVipPower and
            // getEndName treat it exactly like "PDF添加水印".
            case "PDF增减水印":
                drawable = R.drawable.icon_pdf_into_watermark;
                name = "PDF添加水印";
                mType = "pdfsign";
                break;
            // Besides truly unknown labels, this default also catches the labels that only
            // getMenuInfor handles, and they come back with code "weizhi".
            default:
                drawable = R.drawable.weizhi3;
                mType = "weizhi";
                name = type;
                break;
        }
        mMenuInforBean.setName(name);
        mMenuInforBean.setType(mType);
        mMenuInforBean.setDrawable(ContextCompat.getDrawable(mContext, drawable));
        return mMenuInforBean;
    }

    /**
     * Tells whether an extension belongs to the archive formats listed in noyasuo, which is the
     * yasuo list without ".zip".
     */
    public boolean isNoUnZip(String endName) {
        // The comparison is a case-insensitive substring test. ".RAR" gives true and ".zip" gives
        // false because ".ZIP" is absent from noyasuo.
        return noyasuo.toUpperCase().contains(endName.toUpperCase());
    }

    //根据文件类型来获取文件图片
    public Drawable getFileImage(Context mContext, String endName, int type) {
        // The starting value is the icon for an unknown type in the secondary set. It survives
        // when type is not 1 and the extension matches html or no group at all.
        int resuestImage = R.drawable.weizhi2;
        // The groups are tested in a fixed order and the first match wins. This matters because
        // extensions repeat across groups: ".pdf" stops at the pdf branch before book is tested,
        // and ".docx" stops at word. type 1 selects the primary icon; any other value selects the
        // "…2" icon.
        if (pdf.toUpperCase().contains(endName.toUpperCase())) {
            resuestImage = 1 == type ? R.drawable.pdf : R.drawable.pdf2;
        } else if (image.toUpperCase().contains(endName.toUpperCase())) {
            resuestImage = type == 1 ? R.drawable.jpg : R.drawable.jpg2;
        } else if (word.toUpperCase().contains(endName.toUpperCase())) {
            resuestImage = type == 1 ? R.drawable.word : R.drawable.word2;
        } else if (ppt.toUpperCase().contains(endName.toUpperCase())) {
            resuestImage = type == 1 ? R.drawable.ppt : R.drawable.ppt2;
        } else if (excel.toUpperCase().contains(endName.toUpperCase())) {
            resuestImage = type == 1 ? R.drawable.excel : R.drawable.excel2;
        } else if (txt.toUpperCase().contains(endName.toUpperCase())) {
            // ".txt" is in both txt and book, and this branch sets the same pair of icons as the
            // book branch. The order between the two therefore does not change the result.
            resuestImage = type == 1 ? R.drawable.txt : R.drawable.book2;
        } else if (book.toUpperCase().contains(endName.toUpperCase())) {
            resuestImage = type == 1 ? R.drawable.txt : R.drawable.book2;
        } else if (cad.toUpperCase().contains(endName.toUpperCase())) {
            resuestImage = type == 1 ? R.drawable.cad : R.drawable.cad2;
        } else if (video.toUpperCase().contains(endName.toUpperCase())) {
            resuestImage = type == 1 ? R.drawable.video : R.drawable.video2;
        } else if (html.toUpperCase().contains(endName.toUpperCase())) {
            // When type is 1 the html group has an icon; otherwise the starting unknown icon is
            // kept.
            resuestImage = type == 1 ? R.drawable.html : resuestImage;
        } else if (yasuo.toUpperCase().contains(endName.toUpperCase())) {
            resuestImage = type == 1 ? R.drawable.yasuo : R.drawable.yasuo2;
        } else {
            // With no matching group, only type 1 switches to the primary unknown icon; other
            // types keep weizhi2.
            if (type == 1) {
                resuestImage = R.drawable.weizhi;
            }
        }
        return ContextCompat.getDrawable(mContext, resuestImage);
    }

    /**
     * Turns an operation code (the mType values from the menu lookups) into the upper-cased,
     * slash-joined list of extensions that operation accepts as input. Callers can then test a
     * file's extension with contains.
     */
    public String getEndName(String mType) {
        // A code with no case below, for example "imagetopdf", "imagecompress", "imagegeshi" or
        // "weizhi", returns this empty string.
        String fileType = "";
        switch (mType) {
            case "wordtopdf":  //word转PDF
                fileType = word.toUpperCase();
                break;
            case "exceltopdf":
                fileType = excel.toUpperCase();
                break;
            case "ppttopdf":
                fileType = ppt.toUpperCase();
                break;
            case "txttopdf":
                fileType = txt.toUpperCase();
                break;
            case "xpstopdf":
                fileType = ".XPS";
                break;
            case "wpstopdf":
                fileType = ".WPS";
                break;
            case "pdftoword":
            case "pdftocad":
            case "pdftoppt":
            case "pdftohtml":
            case "pdftotxt":
            case "pdftoimage":
            case "pdftoexcel":
            case "pdfgetimage":
            case "pdfmerge":
            case "pdfcompress":
            case "pdfsplit":
            case "pdfdecode":
            case "pdfrotate":
            case "pdfsign":
            case "pdfdelsign":
                fileType = pdf.toUpperCase();
                break;
            case "wordcompress":
            case "wordmerge":
            case "wordtoimage":
                fileType = word.toUpperCase();
                break;
            case "excelmerge":
            case "exceltoimage":
                fileType = excel.toUpperCase();
                break;
            case "pptmerge":
            case "pptcompress":
            case "ppttoimage":
                fileType = ppt.toUpperCase();
                break;
            case "videocompress":
                // fileType is still "" at this point, so += gives the same result as plain
                // assignment.
                fileType += video.toUpperCase();
                break;
            case "cadtopdf":
            case "cadtoimage":
            case "cadversion":
            case "cadtodwf":
                fileType = cad.toUpperCase();
                break;
            case "fileread":
                // This concatenates several groups into one filter, for example
                // ".PDF/.DOC/.DOCX/.WPS/.PPT/.PPTX/.DPS/.XLS/.XLSX/.ET/.EPUB/.TXT".
                fileType = pdf + "/" + word + "/" + ppt + "/" + excel + "/" + ".epub" + "/" + ".txt";
                fileType = fileType.toUpperCase();
                break;
            case "filepack":
                // The pack filter is the widest list. It joins the document, image, video, html
                // and cad groups plus ".epub" and ".txt", but not the archive group.
                fileType = pdf + "/" + word + "/" + ppt + "/" + excel + "/" + image + "/" + video + "/" + html + "/" + cad + "/" + ".epub" + "/" + ".txt";
                fileType = fileType.toUpperCase();
                break;
            case "unzipfile":
                fileType = yasuo.toUpperCase();
                break;
            case "booktopdf":
                // Each book conversion accepts the book group minus its own target format.
                // "booktopdf" drops ".pdf", "booktoword" drops ".docx", and "booktotxt" drops
                // ".txt".
                fileType = ".epub/.mobi/.txt/.docx".toUpperCase();
                break;
            case "booktoword":
                fileType = ".epub/.mobi/.txt/.pdf".toUpperCase();
                break;
            case "booktotxt":
                fileType = ".epub/.mobi/.pdf/.docx".toUpperCase();
                break;
            case "bookgeshi":    //电子书格式
                fileType = book.toUpperCase();
                break;
            case "heic2img":
                fileType = ".heic".toUpperCase();
                break;
            case "tiff2img":
                fileType = ".tif".toUpperCase();
                break;
        }

        return fileType;
    }

    //无法预览的类型
    public boolean isNoYulan(String name) {
        // Compares against exact display names, so the case must match. "PDF转Html" is true, while
        // "PDF转HTML" is false.
        return "PDF转Html".equals(name) ||
                "PDF转CAD".equals(name) || "视频压缩".equals(name) || "PDF拆分".equals(name)
                || "CAD转DWF".equals(name) || "CAD版本转换".equals(name) || "ZIP压缩".equals(name);
    }

    public boolean isShuiYinVipPower(String name) {
        // This is true only for the two watermark display names. The "PDF增减水印" label reaches it as
        // "PDF添加水印" through getPdfFactoryMenuInfor.
        return "PDF添加水印".equals(name) || "PDF删减水印".equals(name);
    }

    public boolean isMergeFilePower(String name) {
        // This covers the Word, Excel and PPT merge names only, so "PDF合并" returns false.
        return "Excel合并".equals(name) || "Word合并".equals(name) || "PPT合并".equals(name);
    }

    public boolean isHavePiLiang(String name) {
        // An exact-match whitelist of display names. Names absent from it, such as "PDF合并",
        // "PDF解密", "PDF旋转", "图片转PDF", "PDF图片获取" and "解压文件", return false.
        return "PDF转Word".equals(name) || "PDF转Excel".equals(name) || "PDF转PPT".equals(name)
                || "CAD转DWF".equals(name) || "转成PDF".equals(name)|| "转成TXT".equals(name) ||"PDF转Html".equals(name)||"PDF转TXT".equals(name)
                || "Word转PDF".equals(name) ||"Excel转PDF".equals(name) || "PPT转PDF".equals(name)|| "TXT转PDF".equals(name)
                || "视频压缩".equals(name)|| "PDF转CAD".equals(name)|| "CAD转PDF".equals(name)|| "转成Word".equals(name)
                || "PDF删减水印".equals(name)|| "PDF转图片".equals(name)|| "Excel转图片".equals(name)
                || "Word转图片".equals(name)|| "PPT转图片".equals(name)||"CAD转图片".equals(name)
                || "PDF压缩".equals(name)|| "Word压缩".equals(name)|| "PPT压缩".equals(name)
                || "CAD版本转换".equals(name)|| "ZIP压缩".equals(name)|| "HEIC转图片".equals(name);
                }

                public boolean isNoYulanCode(String name) {
                // Uses a separate set of short code names, such as "pdf2html" and "cad2img",
                // rather than the mType codes built by the menu lookups. Passing "pdftohtml"
                // therefore returns false.
                return "pdf2html".equals(name) ||
                "pdf2cad".equals(name) ||
                "videocompress".equals(name) ||
                "split".equals(name) ||
                "cad2dwf".equals(name) ||
                "cad2ver".equals(name) ||
                "wpsocr".equals(name) ||
                "cad2img".equals(name);
                }


                public boolean isNoYulanEndName(String name) {
                // The check is case-insensitive by lower-casing both sides, and an extension in
                // the html, cad, video or archive group gives true. For example ".mp4" and ".dwg"
                // give true, and ".pdf" gives false.
                return html.toLowerCase().contains(name.toLowerCase()) ||
                cad.toLowerCase().contains(name.toLowerCase())
                || video.toLowerCase().contains(name.toLowerCase())
                || yasuo.toLowerCase().contains(name.toLowerCase());
                }

                //结果保存为图片的类型
                public boolean isSaveImage(String name) {
                // These five display names are the tools that go to PdfToImageActivity in
                // goToZhuanhuan, except "PDF旋转", which is launched there but not listed here.
                return "PDF转图片".equals(name) ||
                "PDF图片获取".equals(name) ||
                "Word转图片".equals(name) ||
                "PPT转图片".equals(name) ||
                "Excel转图片".equals(name);
                }


                /**
                 * Picks a MIME type from the suffix that MyUtils.getFileType extracts from the
                 * name. The case labels are lowercase and undotted, so matching is exact on that
                 * form.
                 */
                public String getType(String fileName) {
                String sufix = MyUtils.getFileType(fileName);
                String type;
                switch (sufix) {
                case "doc":
                type = "application/msword";
                break;
                case "docx":
                type = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
                break;
                case "wps":
                type = "application/vnd.ms-works";
                break;
                case "xls":
                case "et":
                // WPS spreadsheet ".et" shares the legacy Excel type, just as ".dps" below shares
                // the legacy PowerPoint type.
                type = "application/vnd.ms-excel";
                break;
                case "xlsx":
                type = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
                break;
                case "pdf":
                type = "application/pdf";
                break;
                case "ppt":
                case "dps":
                type = "application/vnd.ms-powerpoint";
                break;
                case "pptx":
                type = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
                break;
                case "html":
                type = "text/html";
                break;
                case "txt":
                case "epub":
                // ".epub" is given the same plain-text type as ".txt".
                type = "text/plain";
                break;
                case "z":
                type = "application/x-compress";
                break;
                case "zip":
                type = "application/x-zip-compressed";
                break;
                case "dxf":
                type = "application/x-dxf";
                break;
                case "dwg":
                type = "application/x-dwg";
                break;
                default:
                type = "*/*";
                break;
                }
                return type;
                }

                //获取图片文字信息
                public List<ImageTextBean> getImageTextList(String title, String filePath) {
                // Builds the list of other tools offered for a file, taken from the title and icon
                // arrays of the file's kind, skipping the tool named by title. If no kind matches,
                // the list comes back empty.
                List<ImageTextBean> mList = new ArrayList<>();
                // PDF is tested first, directly on the suffix text, so any suffix containing "PDF"
                // is handled here before getFileType is consulted. For a PDF with title
                // "PDF转Word", the result holds the 11 other PDF tools, starting with "PDF转Excel".
                if (MyUtils.getFileType(filePath).toUpperCase().contains("PDF")) {
                for (int i = 0; i < pdfTitleList.length; i++) {
                // The title comparison is exact, so a title that is not in the array excludes
                // nothing and all entries are returned.
                if (!pdfTitleList[i].equals(title)) {
                ImageTextBean mImageTextBean = new ImageTextBean();
                mImageTextBean.setTitle(pdfTitleList[i]);
                mImageTextBean.setUrl(pdfImageList[i]);
                mList.add(mImageTextBean);
                }
                }
                return mList;
                } else if (getFileType(filePath).equals("word")) {
                for (int i = 0; i < wordTitleList.length; i++) {
                if (!wordTitleList[i].equals(title)) {
                ImageTextBean mImageTextBean = new ImageTextBean();
                mImageTextBean.setTitle(wordTitleList[i]);
                mImageTextBean.setUrl(wordImageList[i]);
                mList.add(mImageTextBean);
                }
                }
                return mList;
                } else if (getFileType(filePath).equals("excel")) {
                for (int i = 0; i < excelTitleList.length; i++) {
                if (!excelTitleList[i].equals(title)) {
                ImageTextBean mImageTextBean = new ImageTextBean();
                mImageTextBean.setTitle(excelTitleList[i]);
                mImageTextBean.setUrl(excelImageList[i]);
                mList.add(mImageTextBean);
                }
                }
                return mList;
                } else if (getFileType(filePath).equals("ppt")) {
                for (int i = 0; i < pptTitleList.length; i++) {
                if (!pptTitleList[i].equals(title)) {
                ImageTextBean mImageTextBean = new ImageTextBean();
                mImageTextBean.setTitle(pptTitleList[i]);
                mImageTextBean.setUrl(pptImageList[i]);
                mList.add(mImageTextBean);
                }
                }
                return mList;
                } else if (MyUtils.getFileType(filePath).toUpperCase().contains("TXT".toUpperCase())) {
                for (int i = 0; i < txtTitleList.length; i++) {
                if (!txtTitleList[i].equals(title)) {
                ImageTextBean mImageTextBean = new ImageTextBean();
                mImageTextBean.setTitle(txtTitleList[i]);
                mImageTextBean.setUrl(txtImageList[i]);
                mList.add(mImageTextBean);
                }
                }
                return mList;
                } else if (MyUtils.getFileType(filePath).toUpperCase().contains("epub".toUpperCase())) {
                for (int i = 0; i < bookTitleList.length; i++) {
                if (!bookTitleList[i].equals(title)) {
                ImageTextBean mImageTextBean = new ImageTextBean();
                mImageTextBean.setTitle(bookTitleList[i]);
                mImageTextBean.setUrl(bookImageList[i]);
                mList.add(mImageTextBean);
                }
                }
                return mList;
                }
                return mList;
                }

                /**
                 * Classifies a path as "word", "excel" or "ppt" by its suffix, or returns "" when
                 * none fits. Groups are tried in that order, and a later group is only searched
                 * while the result is still empty.
                 */
                private String getFileType(String filePath) {
                String mType = "";
                // Splitting ".doc/.docx/.wps" on "/" gives [".doc", ".docx", ".wps"], each tested
                // on its own.
                String[] wordEndNames = word.split("/");
                for (int i = 0; i < wordEndNames.length; i++) {
                // The direction is entry-contains-suffix, so an undotted suffix "docx" matches the
                // ".DOCX" entry, and "wps" matches ".WPS" and classifies as word.
                if (wordEndNames[i].toUpperCase().contains(MyUtils.getFileType(filePath).toUpperCase())) {
                mType = "word";
                break;
                }
                }
                String[] excelEndNames;
                // TextUtils.isEmpty is true for the "" start value, so the excel search runs only
                // when word did not match. The ppt block below follows the same rule.
                if (TextUtils.isEmpty(mType)) {
                excelEndNames = excel.split("/");
                for (int i = 0; i < excelEndNames.length; i++) {
                if (excelEndNames[i].toUpperCase().contains(MyUtils.getFileType(filePath).toUpperCase())) {
                mType = "excel";
                break;
                }
                }
                }
                String[] pptEndNames;
                if (TextUtils.isEmpty(mType)) {
                pptEndNames = ppt.split("/");
                for (int i = 0; i < pptEndNames.length; i++) {
                if (pptEndNames[i].toUpperCase().contains(MyUtils.getFileType(filePath).toUpperCase())) {
                mType = "ppt";
                break;
                }
                }
                }


                return mType;
                }

                //跳到转化页面
                public void goToZhuanhuan(Context mContext, String title, String password, String data) {
                // Builds a description of the file at path data (path, name, last-modified time,
                // length) for the target screen. A null data throws in the File constructor.
                File file = new File(data);
                FileInForBean mFileInForBean = new FileInForBean();
                mFileInForBean.setPath(data);
                mFileInForBean.setName(file.getName());
                // java.io.File.lastModified returns 0 when the file does not exist or cannot be
                // read, so a missing file is still described and launched.
                mFileInForBean.setTime(file.lastModified());
                mFileInForBean.setSize(FileUtils.getFileLength(file));
                Intent mIntent = new Intent();
                // The code is computed before the dispatch, and the value passed on is "" for any
                // title that getTitleType lacks. Every title routed below has a case there.
                String type = getTitleType(title);
                // The title must match a display name exactly. Titles not listed in any branch,
                // such as "PDF合并", fall through without starting anything.
                switch (title) {
                case "PDF转Word":
                case "PDF转Excel":
                case "PDF转PPT":
                case "PDF转Html":
                case "PDF转TXT":
                case "PDF转CAD":
                case "Word转PDF":
                case "Excel转PDF":
                case "PPT转PDF":
                case "TXT转PDF":
                case "转成PDF":
                case "转成TXT":
                case "转成Word":
                case "PDF解密":
                // This branch groups the format conversions with "PDF解密", which also opens
                // PdfToWordActivity.
                mIntent.setClass(mContext, PdfToWordActivity.class);
                mIntent.putExtra("title", title);
                mIntent.putExtra("password", password);
                // The file description travels as a JSON string produced by Gson, so the receiving
                // activity must parse it back into FileInForBean.
                mIntent.putExtra("data", new Gson().toJson(mFileInForBean));
                mIntent.putExtra("type", type);
                // Every branch sends the same five extras, and only the target activity differs. A
                // new branch must put all five to match what the receiving screens are given here.
                mIntent.putExtra("isYuLan", true);
                mContext.startActivity(mIntent);
                break;
                case "PDF压缩":
                case "Word压缩":
                case "PPT压缩":
                mIntent.setClass(mContext, PdfCompressActivity.class);
                mIntent.putExtra("title", title);
                mIntent.putExtra("password", password);
                mIntent.putExtra("data", new Gson().toJson(mFileInForBean));
                mIntent.putExtra("type", type);
                mIntent.putExtra("isYuLan", true);
                mContext.startActivity(mIntent);
                break;
                case "PDF拆分":
                mIntent.setClass(mContext, PdfSplitActivity.class);
                mIntent.putExtra("title", title);
                mIntent.putExtra("password", password);
                mIntent.putExtra("data", new Gson().toJson(mFileInForBean));
                mIntent.putExtra("type", type);
                mIntent.putExtra("isYuLan", true);
                mContext.startActivity(mIntent);
                break;
                case "PDF转图片":
                case "PDF图片获取":
                case "PDF旋转":
                case "Word转图片":
                case "Excel转图片":
                case "PPT转图片":
                // "PDF旋转" is routed to the image screen together with the image-producing tools.
                mIntent.setClass(mContext, PdfToImageActivity.class);
                mIntent.putExtra("title", title);
                mIntent.putExtra("password", password);
                mIntent.putExtra("data", new Gson().toJson(mFileInForBean));
                mIntent.putExtra("type", type);
                mIntent.putExtra("isYuLan", true);
                mContext.startActivity(mIntent);
                break;
                }
                }

                //是否是预览
                public boolean isYulanType(String type) {
                // The preview list is built fresh on each call from the pdf, word, ppt, excel and
                // html groups plus ".epub" and ".txt". The test is a case-insensitive substring
                // check, so ".docx" gives true and ".mp4" gives false.
                return (pdf + "/" + word + "/" + ppt + "/" + excel + "/" + html + "/" + ".epub" + "/" + ".txt").toUpperCase().contains(type.toUpperCase());
                }

                /**
                 * Maps a display name back to its operation code, using the same codes as the menu
                 * lookups; for example "PDF转Word" gives "pdftoword". Only the 24 titles that
                 * goToZhuanhuan dispatches are listed.
                 */
                private String getTitleType(String title) {
                String type = "";
                switch (title) {
                case "PDF转Word":
                type = "pdftoword";
                break;
                case "PDF转Excel":
                type = "pdftoexcel";
                break;
                case "PDF转PPT":
                type = "pdftoppt";
                break;
                case "PDF转Html":
                type = "pdftohtml";
                break;
                case "PDF转TXT":
                type = "pdftotxt";
                break;
                case "PDF转CAD":
                type = "pdftocad";
                break;
                case "Word转PDF":
                type = "wordtopdf";
                break;
                case "Excel转PDF":
                type = "exceltopdf";
                break;
                case "PPT转PDF":
                type = "ppttopdf";
                break;
                case "TXT转PDF":
                type = "txttopdf";
                break;
                case "转成PDF":
                type = "booktopdf";
                break;
                case "转成TXT":
                type = "booktotxt";
                break;
                case "转成Word":
                type = "booktoword";
                break;
                case "PDF解密":
                type = "pdfdecode";
                break;
                case "PDF拆分":
                type = "pdfsplit";
                break;
                case "PDF压缩":
                type = "pdfcompress";
                break;
                case "Word压缩":
                type = "wordcompress";
                break;
                case "PPT压缩":
                type = "pptcompress";
                break;
                case "PDF转图片":
                type = "pdftoimage";
                break;
                case "PDF图片获取":
                type = "pdfgetimage";
                break;
                case "PDF旋转":
                type = "pdfrotate";
                break;
                case "Word转图片":
                type = "wordtoimage";
                break;
                case "Excel转图片":
                type = "exceltoimage";
                break;
                case "PPT转图片":
                type = "ppttoimage";
                break;
                }
                // Any title not listed returns "", which is then passed unchanged as the "type"
                // extra.
                return type;
                }
                }
