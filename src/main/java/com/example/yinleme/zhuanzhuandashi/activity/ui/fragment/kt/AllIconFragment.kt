/*
 * Shows a two-pane tool catalogue: a fixed list of category titles on the left and, on the right,
 * the tools the server returns for the selected category. The titles come from two parallel local
 * lists, which onViewCreated trims for each app variant. getMenuList later adds badge flags from
 * the server to those titles. Selecting a title stores its code in group, sets flag and calls
 * getConfigList, which builds a fresh adapter for the second RecyclerView; clicks on its items
 * open the matching activity or dialog. onHiddenChanged reapplies the stored selection and repeats
 * both requests whenever the fragment is shown again.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.fragment.kt

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.MainActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.FileListActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.ImageToPdfActivity
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.InToFileActivity
import com.example.yinleme.zhuanzhuandashi.base.BaseFragment
import com.example.yinleme.zhuanzhuandashi.bean.IconListBean
import com.example.yinleme.zhuanzhuandashi.bean.TitleSelectBean
import com.example.yinleme.zhuanzhuandashi.manager.AdUtils
import com.example.yinleme.zhuanzhuandashi.manager.FilesImageManager
import com.example.yinleme.zhuanzhuandashi.retrofitService.ApiManage
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 全部图标
 */
class AllIconFragment : BaseFragment() {
    /**
     * Replaced by a new adapter on every successful getConfigList response and stays null until
     * the first success; failure branches only empty its current list through setNewData.
     */
    var mAdapter: BaseQuickAdapter<IconListBean.Data, BaseViewHolder>? = null
    var titleAdapter: BaseQuickAdapter<TitleSelectBean, BaseViewHolder>? = null
    /**
     * The three badge drawables are loaded once in onViewCreated and shared by both adapters'
     * convert methods; passing null to modifyViewDrawable means no badge is drawn.
     */
    var drawableHot: Drawable? = null
    var drawableNew: Drawable? = null
    var drawableVip: Drawable? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_all_icon, container, false)
    }

    /**
     * Set by casting the host activity in onViewCreated; tool clicks use it to open the select and
     * hint dialogs.
     */
    var mainActivity: MainActivity? = null

    /**
     * Parallel to titleCodeList: entry i of one belongs to entry i of the other, and titleBeanList
     * is built in the same order, so every removal must hit the same index in both lists.
     */
    var titleList: MutableList<String> = mutableListOf("我常用", "PDF转其他", "其他转PDF", "PDF处理", "PDF水印", "图片转换", "文件压缩", "文件合并", "CAD转换", "电子书转换")
    var titleCodeList: MutableList<String> = mutableListOf("", "pdf1", "topdf", "pdf2", "watermark", "img", "compress", "merge", "cad", "ebook")
    /**
     * Holds one TitleSelectBean per remaining title, with the title text, the selected state and
     * the badge flag filled in by getMenuList; it is the title adapter's backing list.
     */
    var titleBeanList: MutableList<TitleSelectBean> = java.util.ArrayList()
    /**
     * Code of the selected category; when it is empty, flag becomes "recommend" so that
     * getConfigList asks for recommended tools instead of a group.
     */
    var group = ""
    var flag = "recommend"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A plain cast, so the fragment throws ClassCastException if any other activity hosts it.
        mainActivity = activity as MainActivity

        getView()!!.findViewById<TextView>(R.id.fragment_all_daoru).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                var intent = Intent(activity, InToFileActivity::class.java)
                startActivity(intent)
            }

        })
        // && binds before ||, so this reads (isCADMaJia and Huawei channel) or isQNCAD; both
        // adapters repeat the same test to pick CAD-specific badges and icons.
        if (AdUtils.isCADMaJia(activity) && AdUtils.isHuaWeiChannel() || AdUtils.isQNCAD()) {
            getView()!!.findViewById<TextView>(R.id.fragment_all_title).setText("CAD转换器")
        }

        drawableHot = ContextCompat.getDrawable(activity!!, R.drawable.all_hot_icon)
        drawableNew = ContextCompat.getDrawable(activity!!, R.drawable.all_new_icon)
        drawableVip = ContextCompat.getDrawable(activity!!, R.drawable.all_vip_icon)

        var ischeck = AdUtils.checkTestData()//判断是否审核
        // 审核版本（通道为华为）不显示：我常用
        if (ischeck && !AdUtils.isMaJia() && AdUtils.isHuaWeiChannel()) {
            // Drops the first entry from both lists together and preselects the "pdf1" category,
            // because the default empty group would no longer match any remaining code.
            titleCodeList.removeAt(0)
            titleList.removeAt(0)
            group = "pdf1"
            flag = ""
        }

        if (AdUtils.isPDFFactory()) {
            // Indices are removed from highest to lowest so that each removal leaves the lower
            // indices pointing at their original entries; removing 5 first would shift old entry 6
            // to 5 and old entry 8 to 7.
            titleCodeList.removeAt(8)
            titleCodeList.removeAt(6)
            titleCodeList.removeAt(5)
            titleList.removeAt(8)
            titleList.removeAt(6)
            titleList.removeAt(5)
            group = ""
            flag = "recommend"
        }

        // Marks exactly the title whose code equals group; with the default empty group that is
        // the first title, so the first selection shown and the first getConfigList request agree.
        for ((index, item) in titleList.withIndex()) {
            var bean = TitleSelectBean()
            bean.title = item
            if (titleCodeList[index] == group) {
                bean.isCheck = true
            }
            titleBeanList.add(bean)
        }

        // Vertical scrolling is switched off for the title list, so it never scrolls by itself;
        // the tool list uses a normal LinearLayoutManager.
        val manager = object : LinearLayoutManager(activity) {
            override fun canScrollVertically(): Boolean {
                //重写该方法变成不可滑动(当然，水平方向同理)
                return false
            }
        }

        var iconManager = LinearLayoutManager(activity)
        var recy = getView()!!.findViewById<RecyclerView>(R.id.fragment_all_rv1)
        recy.layoutManager = manager
        var iconRecy = getView()!!.findViewById<RecyclerView>(R.id.fragment_all_rv2)
        iconRecy.layoutManager = iconManager

        titleAdapter = object :
            BaseQuickAdapter<TitleSelectBean, BaseViewHolder>(R.layout.item_all_icon_list, titleBeanList) {
            // Badge rules for a title: no flag means no left drawable. In the CAD variant the
            // badge is chosen by the title text and the flag's content is ignored. Otherwise the
            // lower-cased flag is searched for "hot", "new" and "vip" in that order, so "Hot-VIP"
            // counts as hot.
            override fun convert(holder: BaseViewHolder?, item: TitleSelectBean?) {
                val textLine = holder?.getView<TextView>(R.id.item_all_icon_line);
                val textView = holder?.getView<TextView>(R.id.item_all_icon_text);
                val layout = holder?.getView<LinearLayout>(R.id.item_all_icon_layout);
                textView?.setText(item?.title)
                if (item?.flag != null) {
                    if (AdUtils.isCADMaJia(activity) && AdUtils.isHuaWeiChannel() || AdUtils.isQNCAD()) {
                        if (item?.title == "PDF处理") {
                            MyUtils.modifyViewDrawable(textView, drawableHot, App.DrawableLeft)
                        } else if (item?.title == "PDF水印") {
                            MyUtils.modifyViewDrawable(textView, drawableVip, App.DrawableLeft)
                        } else if (item?.title == "文件合并") {
                            MyUtils.modifyViewDrawable(textView, drawableNew, App.DrawableLeft)
                        } else {
                            MyUtils.modifyViewDrawable(textView, null, App.DrawableLeft)
                        }
                    } else {
                        var itemFlag = item?.flag!!
                        itemFlag = itemFlag.toLowerCase()
                        if (itemFlag.contains("hot")) {
                            MyUtils.modifyViewDrawable(textView, drawableHot, App.DrawableLeft)
                        } else if (itemFlag.contains("new")) {
                            MyUtils.modifyViewDrawable(textView, null, App.DrawableLeft)
                        } else if (itemFlag.contains("vip")) {
                            MyUtils.modifyViewDrawable(textView, drawableVip, App.DrawableLeft)
                        } else {
                            MyUtils.modifyViewDrawable(textView, null, App.DrawableLeft)
                        }
                    }

                } else {
                    MyUtils.modifyViewDrawable(textView, null, App.DrawableLeft)
                }

                // isCheck is forced non-null here. The selected row gets the highlight colours and
                // all other rows get the plain ones; both branches set every colour because rows
                // are recycled.
                if (item?.isCheck!!) {
                    textLine?.setBackgroundColor(Color.parseColor("#3C76F8"))
                    layout?.setBackgroundColor(Color.parseColor("#FFFFFF"))
                    textView?.setTextColor(Color.parseColor("#3C76F8"))
                } else {
                    textLine?.setBackgroundColor(Color.parseColor("#F7FAFF"))
                    layout?.setBackgroundColor(Color.parseColor("#F7FAFF"))
                    textView?.setTextColor(Color.parseColor("#333333"))
                }

                // 点击
                holder?.itemView?.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        // Clicking the title that is already selected does nothing, so no
                        // duplicate request is sent.
                        if (item?.isCheck!!) {

                        } else {
                            // 更新状态
                            titleBeanList.forEachIndexed { index, titleSelectBean ->
                                if (holder?.let { index == it.layoutPosition } == true) {
                                    titleSelectBean.isCheck = true
                                } else {
                                    titleSelectBean.isCheck = false
                                }
                            }
                            // 布局计算中时延后刷新
                            if (getView()!!.findViewById<RecyclerView>(R.id.fragment_all_rv1)
                                    ?.isComputingLayout!!
                            ) {
                                getView()!!.findViewById<RecyclerView>(R.id.fragment_all_rv1)?.post {
                                    titleAdapter?.notifyDataSetChanged()
                                }
                            } else {
                                titleAdapter?.notifyDataSetChanged()
                            }
                            showDialog()
                            // The clicked position indexes titleCodeList directly, which works
                            // only because titleBeanList was built from the code list in the same
                            // order.
                            group = titleCodeList[holder!!.layoutPosition]
                            // An empty code requests the recommended list, sending flag
                            // "recommend" with an empty group; any other code is sent as the group
                            // with an empty flag. Example: clicking the title with code "cad"
                            // requests group "cad" and flag "".
                            if (group.isEmpty()) {
                                flag = "recommend"
                                getConfigList(group, flag)
                            } else {
                                flag = ""
                                getConfigList(group, flag)
                            }

                        }
                    }
                })

            }
        }
        recy.adapter = titleAdapter

        showDialog()
        getConfigList(group, flag)
        getMenuList()
    }


    // 列表名称
    fun getMenuList() {
        // Fetches server menu data only to attach badge flags to the titles; it never changes
        // which titles exist or their order.
        mCompositeDisposable.add(ApiManage.getApi().getMenuList("", "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn {
                // 加了这个方法，则当前方法不再执行 onError()，而是进入此方法
                IconListBean()
            }
            .doOnNext { bean -> // 数据请求成功
                dismissDialog()
                if (bean != null) {
                    if (bean.code == 1) {
                        if (bean.data != null && bean.data.size > 0) {
                            for (data in bean.data) {
                                // For each server entry, every title is scanned and the
                                // lower-cased group_id is compared with that title's code; a match
                                // takes the entry's flag, while an empty flag leaves the title's
                                // previous flag untouched.
                                titleBeanList.forEachIndexed { index, titleSelectBean ->
                                    var groupId = data.group_id
                                    groupId = groupId.toLowerCase()
                                    if (groupId == titleCodeList[index]) {
                                        if (data.flag.length > 0) {
                                            // Only the first comma-separated part is kept:
                                            // "hot,vip" stores "hot", so that title shows only the
                                            // hot badge.
                                            if (data.flag.contains(",")) {
                                                titleSelectBean.flag = data.flag.split(",")[0]
                                            } else {
                                                titleSelectBean.flag = data.flag
                                            }
                                        }
                                    }
                                }
                            }
                            // One refresh runs after all entries are applied, rather than one per
                            // match.
                            titleAdapter?.notifyDataSetChanged()
                        } else {
                            MyToastUtils.showToast("没有配置数据!")
                        }
                    } else {
                        MyToastUtils.showToast(bean.msg)
                    }
                } else {
                    MyToastUtils.showToast("服务异常!")
                }

            }
            .doOnError { e -> // 数据请求失败
            }
            .subscribe())
        // 开启订阅
    }

    // 获取列表图标
    fun getConfigList(group: String, app_flag: String) {
        // Requests the tools for one category, using the group and app_flag passed in by the
        // callers, which pass the fields; the result replaces the whole right-hand list.
        mCompositeDisposable.add(ApiManage.getApi().getOpenList(group, "", app_flag, "app")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn {
                // 加了这个方法，则当前方法不再执行 onError()，而是进入此方法
                IconListBean()
            }
            .doOnNext { bean ->
                dismissDialog()
                if (bean != null) {
                    if (bean.code == 1) {
                        if (bean.data != null && bean.data.size > 0) {
                            var data = bean.data
                            // Each success builds a new adapter around the returned list and sets
                            // it on the second RecyclerView, so the previous adapter and its data
                            // are dropped.
                            mAdapter = object : BaseQuickAdapter<IconListBean.Data, BaseViewHolder>(
                                R.layout.item_all_icon_list2, data
                            ) {
                                override fun convert(holder: BaseViewHolder?, item: IconListBean.Data?) {
                                    var textView = holder?.getView<TextView>(R.id.item_all_icon2_text);
                                    var imageView = holder?.getView<ImageView>(R.id.item_all_icon2_image)
                                    // The display name, icon and type all come from
                                    // FilesImageManager, looked up by the server item's name; the
                                    // click routing below matches on this returned name.
                                    var menuBean = FilesImageManager.getInstance().getMenuInfor(activity, item?.name)
                                    textView?.text = menuBean.name

                                    // app_flag is forced non-null, lower-cased and checked for
                                    // "hot", then "new", then "vip"; here the badge goes on the
                                    // right side of the label.
                                    var itemFlag = item?.app_flag!!
                                    itemFlag = itemFlag.toLowerCase()
                                    if (itemFlag.contains("hot")) {
                                        MyUtils.modifyViewDrawable(textView, drawableHot, App.DrawableRight)
                                    } else if (itemFlag.contains("new")) {
                                        MyUtils.modifyViewDrawable(textView, drawableNew, App.DrawableRight)
                                    } else if (itemFlag.contains("vip")) {
                                        MyUtils.modifyViewDrawable(textView, null, App.DrawableRight)
                                    } else {
                                        MyUtils.modifyViewDrawable(textView, null, App.DrawableRight)
                                    }

                                    // In the CAD variant a few tool names get fixed local icons;
                                    // every other tool, and every tool outside that variant, shows
                                    // the drawable from menuBean.
                                    if (AdUtils.isCADMaJia(activity) && AdUtils.isHuaWeiChannel() || AdUtils.isQNCAD()) {
                                        if (menuBean.name == "PDF转CAD") {
                                            imageView?.setImageResource(R.drawable.ac_pdftocad_icon)
                                        } else if (menuBean.name == "CAD转PDF") {
                                            imageView?.setImageResource(R.drawable.ac_cadtopdf_icon)
                                        } else if (menuBean.name == "CAD版本互转") {
                                            imageView?.setImageResource(R.drawable.ac_cadbanben_icon)
                                        } else if (menuBean.name == "CAD转图片") {
                                            imageView?.setImageResource(R.drawable.ac_cadtopic_icon)
                                        } else if (menuBean.name == "ZIP压缩") {
                                            imageView?.setImageResource(R.drawable.ac_zipjieya_icon)
                                        } else {
                                            imageView?.setImageDrawable(menuBean.drawable)
                                        }
                                    }else{
                                        imageView?.setImageDrawable(menuBean.drawable)
                                    }

                                    holder?.itemView?.setOnClickListener(object : View.OnClickListener {
                                        override fun onClick(p0: View?) {
                                            // The order of the branches matters: exact-name checks
                                            // come before isMergeFilePower and the type checks, so
                                            // a name matched early never reaches the later routes.
                                            if (menuBean.name == "图片压缩" || menuBean.name == "图片格式转换") {
                                                // 判断是否登录
                                                var token = mApp.getToken()
                                                // The image tools open directly only when the token
                                                // is non-empty, isVip is not "0" and vipName
                                                // contains neither of the two listed substrings;
                                                // otherwise MainActivity's select dialog is shown
                                                // with the tool name.
                                                if (token.isNotEmpty() && !App.vipName.contains("周") &&
                                                            !App.vipName.contains("月度") && App.isVip != "0"
                                                ) {
                                                    var intent =
                                                        Intent(activity, ImageToPdfActivity::class.java)
                                                    intent.putExtra("title", menuBean.name)
                                                    startActivity(intent)
                                                } else {
                                                    mainActivity?.showSelectDialog(menuBean.name)
                                                }
                                            } else if (menuBean.name == "图片转PDF") {
                                                var intent =
                                                    Intent(activity, ImageToPdfActivity::class.java)
                                                intent.putExtra("title", menuBean.name)
                                                startActivity(intent)
                                            } else if (FilesImageManager.getInstance()
                                                    .isMergeFilePower(menuBean.name)
                                            ) {
                                                // Merge-capable tools open the file list with
                                                // isFileMerge and isFrish set; the "PDF合并" branch
                                                // below sets isMerge instead.
                                                var intent = Intent(activity, FileListActivity::class.java)
                                                intent.putExtra("type", menuBean.type)
                                                intent.putExtra("title", menuBean.name)
                                                intent.putExtra("isFileMerge", true)
                                                intent.putExtra("isFrish", true)
                                                startActivity(intent)

                                            } else if (menuBean.name == "PDF合并") {
                                                val intent = Intent(activity, FileListActivity::class.java)
                                                intent.putExtra("type", menuBean.type)
                                                intent.putExtra("title", menuBean.name)
                                                intent.putExtra("isMerge", true)
                                                intent.putExtra("isFrish", true)
                                                startActivity(intent)

                                            } else if (menuBean.type == "filepack") {
                                                // "filepack" tools open the file list with only type
                                                // and title, without the merge extras.
                                                var intent = Intent(activity, FileListActivity::class.java)
                                                intent.putExtra("type", menuBean.type)
                                                intent.putExtra("title", menuBean.name)
                                                startActivity(intent)

                                            } else if (menuBean.type == "weizhi") { // 未知

                                            } else {
                                                // The decrypt tool first shows a hint dialog; the
                                                // file list opens only from that dialog's click
                                                // listener.
                                                if (menuBean.name == "PDF解密") {
                                                    mainActivity?.showDecodeHintDialog("", object : View.OnClickListener {
                                                        override fun onClick(p0: View?) {
                                                            val intent = Intent(activity, FileListActivity::class.java)
                                                            intent.putExtra("type", menuBean.type)
                                                            intent.putExtra("title", menuBean.name)
                                                            startActivity(intent)
                                                        }
                                                    }, null)
                                                } else if (FilesImageManager.getInstance().isShuiYinVipPower(menuBean.name) &&
                                                    App.VipShuiYin == 0
                                                ) {

                                                    mainActivity?.showPiLiangHintDialog2(menuBean.name, null)
                                                } else {
                                                    var intent = Intent(activity, FileListActivity::class.java)
                                                    intent.putExtra("type", menuBean.type)
                                                    intent.putExtra("title", menuBean.name)
                                                    startActivity(intent)
                                                }

                                            }
                                        }
                                    })
                                }
                            }
                            // The view is looked up again here because this code runs later, on
                            // the main thread, when the response arrives.
                            var rec = getView()!!.findViewById<RecyclerView>(R.id.fragment_all_rv2)
                            rec.adapter = mAdapter
                        } else {
                            MyToastUtils.showToast("没有配置数据!")
                            // Empty data clears the current adapter's list so the previous
                            // category's tools do not stay on screen; before the first success
                            // mAdapter is null and nothing is cleared.
                            mAdapter?.setNewData(ArrayList<IconListBean.Data>())
                        }
                    } else {
                        MyToastUtils.showToast(bean.msg)
                        mAdapter?.setNewData(ArrayList<IconListBean.Data>())
                    }
                } else {
                    MyToastUtils.showToast("服务异常!")
                    mAdapter?.setNewData(ArrayList<IconListBean.Data>())
                }
            }
            .doOnError { e -> // 数据请求失败
                dismissDialog()
                MyToastUtils.showToast("服务异常!")
                mAdapter?.setNewData(ArrayList<IconListBean.Data>())
            }
            .subscribe())
        // 开启订阅
    }

    /**
     * A hidden fragment keeps its state, so when it is shown again the selection is rebuilt from
     * group and both requests run again to refresh the tools and badges.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // Check state is recomputed by index from titleCodeList and group, the same rule used
            // when the beans were first built.
            titleBeanList.forEachIndexed { index, titleSelectBean ->
                if (titleCodeList[index] == group) {
                    titleSelectBean.isCheck = true
                } else {
                    titleSelectBean.isCheck = false
                }
            }
            titleAdapter?.notifyDataSetChanged()

            showDialog()
            getConfigList(group, flag)
            getMenuList()
        }
    }
}
