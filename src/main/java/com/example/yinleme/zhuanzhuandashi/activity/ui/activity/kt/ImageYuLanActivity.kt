/*
 * Builds a swipeable preview of one image, or of every image unpacked from a zip, and can copy all
 * of them into the album folder. onCreate fills imageList once, either from the cache folder after
 * unzipping or from the path itself. The pager adapter, the page counter and the save button all
 * read that same list afterwards. Pages are created on demand as plain ImageViews and removed when
 * the pager discards them.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.FileUtils
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.manager.FilesImageManager
import com.example.yinleme.zhuanzhuandashi.utils.ImageLoadUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils

import java.io.File

/**
 * 图片预览: pages through the images of a result zip (extras "path", "title", "password");
 * 保存至相册 copies them all into the album folder.
 */
class ImageYuLanActivity : BaseActivity<BasePresent>() {

    var path = ""
    var title_2 = ""
    var pwd = ""
    /**
     * Filled once in onCreate before the adapter is set; getCount and the counter read its size,
     * so its order is the page order.
     */
    var imageList: MutableList<String> = ArrayList()

    override fun createPresenter(): BasePresent {
        return BasePresent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_yu_lan)
        findViewById<View>(R.id.layout_status_height).layoutParams.height = MyUtils.getStatusBarHeight(this)
        findViewById<ImageView>(R.id.activity_image_yulan_back).setOnClickListener { finish() }
        // A missing extra becomes an empty string rather than null.
        path = intent.getStringExtra("path") ?: ""
        title_2 = intent.getStringExtra("title") ?: ""
        pwd = intent.getStringExtra("password") ?: ""
        findViewById<TextView>(R.id.activity_image_yulan_title).text = title_2

        // The extension check ignores case, so "ZIP" matches too; any other type is shown as a
        // single page.
        if (MyUtils.getFileType(path).equals("zip", true)) {
            // The images are unpacked into the cache, replacing those of an earlier preview (a later
            // result may have the same name).
            val outputPath = File(cacheDir, "yulan").absolutePath
            File(outputPath).deleteRecursively()
            try {
                // If unpacking throws, only a toast is shown, and the walk below still lists
                // whatever the folder holds, possibly nothing.
                MyUtils.unZipFiles(File(path), outputPath)
            } catch (e: Exception) {
                MyToastUtils.showToast("解压失败!")
            }
            // In page order: "x_2.png" before "x_10.png"
            File(outputPath).walk().filter {
                // A file is kept when "." plus its upper-cased extension occurs anywhere in the
                // upper-cased FilesImageManager.image text; the sort then orders by name length
                // first and by name only among equal lengths.
                it.isFile && FilesImageManager.image.uppercase().contains("." + MyUtils.getFileType(it.name).uppercase())
            }.sortedWith(compareBy({ it.name.length }, { it.name })).forEach { imageList.add(it.absolutePath) }
        } else {
            imageList.add(path)
        }

        val numberText = findViewById<TextView>(R.id.activity_image_yulan_number)
        // With no image the counter reads 0/0; otherwise it starts at page 1.
        numberText.text = if (imageList.isEmpty()) "0/0" else "1/${imageList.size}"
        val viewPager = findViewById<ViewPager>(R.id.activity_image_yulan_viewpager)
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = imageList.size

            // instantiateItem returns the ImageView itself, so each view is its own key and an
            // identity comparison is enough.
            override fun isViewFromObject(view: View, any: Any): Boolean = view === any

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val imageView = ImageView(this@ImageYuLanActivity)
                imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                ImageLoadUtils.loadImage(imageList[position], imageView, R.drawable.image_default)
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                return imageView
            }

            override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
                container.removeView(any as View)
            }
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // position is zero-based: the third page shows 3/N.
                numberText.text = "${position + 1}/${imageList.size}"
            }
        })
        // As ConvertSuccessActivity saves a single image: a taken name is replaced by one from
        // MyUtils.getNewPath, and the copy is scanned.
        findViewById<TextView>(R.id.activity_image_yulan_save).setOnClickListener {
            for (image in imageList) {
                val file = File(image)
                var photoName = MyUtils.getSaveImagePath() + file.name
                if (File(photoName).exists()) {
                    photoName = MyUtils.getNewPath(MyUtils.getSaveImagePath(), file.name)
                }
                FileUtils.copyFile(image, photoName)
                sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(photoName))))
            }
            // This toast is shown after the loop whatever copyFile returns, and also when the list
            // is empty.
            MyToastUtils.showToast("保存成功!")
        }
    }
}
