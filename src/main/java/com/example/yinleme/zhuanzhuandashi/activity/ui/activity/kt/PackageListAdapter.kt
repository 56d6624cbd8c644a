/*
 * Binds each membership package row on the VIP purchase page and reacts when a row is tapped.
 * convert fills the row's name, price and duration. As a side effect it copies fields of certain
 * named packages into static App fields and rewrites texts and icons on the activity. The item's
 * isIscheck flag chooses the row styling, and AdUtils.isMaJia1() switches between two visual
 * styles. A tap pushes the package's id, price and name into the activity and App, and marks only
 * the tapped position as checked in activity.packList. It then redraws the whole list, waiting
 * until later if the RecyclerView is in the middle of layout.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.bean.PackageListBean
import com.example.yinleme.zhuanzhuandashi.manager.AdUtils

import java.math.BigDecimal

// 开通会员页的套餐列表
class PackageListAdapter(private val activity: OpenVipActivity, layoutResId: Int, data: List<PackageListBean.Data>) :
    BaseQuickAdapter<PackageListBean.Data, BaseViewHolder>(layoutResId, data) {

    /**
     * Runs on every bind, including rebinds after notifyDataSetChanged, so the App and activity
     * writes below repeat each time a row is bound; a null item throws NullPointerException at
     * name!! or isIscheck!!.
     */
    override fun convert(helper: BaseViewHolder?, item: PackageListBean.Data?) {
        helper?.setText(R.id.item_buy_pack_list_title, item?.name)
        helper?.getView<TextView>(R.id.item_buy_pack_list_youhui)?.paint?.typeface = Typeface.DEFAULT_BOLD
        helper?.getView<TextView>(R.id.item_buy_pack_list_title)?.paint?.typeface = Typeface.DEFAULT_BOLD

        val yuanjia = helper?.getView<TextView>(R.id.item_buy_pack_list_yuanjia)

        // Weekly, monthly and quarterly rows all write the same Week* fields, so the last of them
        // bound wins; e.g. binding 周会员 then 季度会员 leaves App.WeekPrice holding the quarterly money.
        if (item?.name == "周会员" || item?.name == "月度会员" || item?.name == "季度会员") {
            App.WeekPrice = (item?.money)
            // "0" means unlimited; any other value such as "5" becomes "5份/日".
            if (item?.file_limit_num == "0") {
                App.WeekNumber = ("无限制")
            } else {
                App.WeekNumber = (item?.file_limit_num + "份/日")
            }
            App.WeekSize = (item?.file_maxsize)
            App.WeekDay = (item?.exptime_text)
            App.Weektitle = (item?.name)

            // Only quarterly rows swap the activity's three check icons, and nothing here switches
            // them back.
            if (item?.name!!.contains("季")) {
                (activity.findViewById(R.id.week_vip_shuiyin_icon) as ImageView).setImageDrawable(ActivityCompat.getDrawable(activity, R.drawable.year_vip_new_gou))
                (activity.findViewById(R.id.week_vip_piliang_icon) as ImageView).setImageDrawable(ActivityCompat.getDrawable(activity, R.drawable.year_vip_new_gou))
                (activity.findViewById(R.id.week_vip_hebing_icon) as ImageView).setImageDrawable(ActivityCompat.getDrawable(activity, R.drawable.year_vip_new_gou))

            }
        } else if (item?.name == "超级会员") {
            App.cjYaer = item?.exptime_text
            App.cjSize = item?.file_maxsize

        } else if (item?.name == "年度会员") {
            App.yeartime = item?.exptime_text
            App.yearSize = item?.file_maxsize
            // Integer.valueOf throws NumberFormatException when file_maxsize is null or not a
            // plain integer string.
            App.HintViplimit = Integer.valueOf(item?.file_maxsize)
        }
        helper?.setText(R.id.item_buy_pack_list_youhui, item?.money)
        // e.g. exptime_text "月" gives "元/月".
        helper?.setText(R.id.item_buy_pack_list_time, "元/${item?.exptime_text}")
        val jiao = helper?.getView<ImageView>(R.id.item_buy_pack_list_jiaobiao)
        val layout = helper?.getView<LinearLayout>(R.id.item_buy_pack_list_zengsong_layout)
        val layout1 = helper?.getView<RelativeLayout>(R.id.item_buy_pack_list_layout)
        val title = helper?.getView<TextView>(R.id.item_buy_pack_list_title)
        val youhanyuan = helper?.getView<TextView>(R.id.item_buy_pack_list_youhui_unit)
        val youhuijia = helper?.getView<TextView>(R.id.item_buy_pack_list_youhui)
        val yunxufile = helper?.getView<TextView>(R.id.item_buy_pack_list_time)
        val youhuijiaview = helper?.getView<TextView>(R.id.item_buy_pack_list_yuanjia_text)
        // In the non-MaJia1 style the struck-through market price is shown and the row starts at
        // 123dp; the selection branches below then adjust the height.
        if (!AdUtils.isMaJia1()) {
            yuanjia?.visibility = View.VISIBLE
            yuanjia?.text = item?.market_price
            // Assigning flags replaces all other paint flags, leaving only strike-through.
            yuanjia?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
            // This cast requires the row layout's params to be RelativeLayout.LayoutParams; a null
            // layout1 also fails here.
            val layoutParams = layout1?.layoutParams as RelativeLayout.LayoutParams
            layoutParams.height = activity.dpTopx(123)
            layout1?.layoutParams = layoutParams
        }
        // Only "1" shows the corner badge; any other value, including null, hides it.
        if (item?.recommend == "1") {
            jiao?.visibility = View.VISIBLE
        } else {
            jiao?.visibility = View.GONE
        }

        // Selected row: highlighted background, plus light text in the default style or blue price
        // text in the MaJia1 style; it also rewrites the activity's gift notice, so that notice
        // follows the checked row bound most recently.
        if (item?.isIscheck!!) {
            if (!AdUtils.isMaJia1()) {
                layout1?.background = ContextCompat.getDrawable(activity,R.drawable.btn_d0dfff_bk2_5)
                val layoutParams = layout1?.layoutParams as RelativeLayout.LayoutParams
                layoutParams.height = activity.dpTopx(123)
                layout1?.layoutParams = layoutParams
                yuanjia?.setTextColor(Color.parseColor("#ABB6FA"))
                title?.setTextColor(Color.parseColor("#FFFFFF"))
                youhanyuan?.setTextColor(Color.parseColor("#FFFFFF"))
                youhuijia?.setTextColor(Color.parseColor("#FFFFFF"))
                yunxufile?.setTextColor(Color.parseColor("#FFFFFF"))
                youhuijiaview?.setTextColor(Color.parseColor("#ABB6FA"))
            } else {

                layout1?.background = ContextCompat.getDrawable(activity,R.drawable.btn_3c76f8_bk2_5)

                helper?.getView<TextView>(R.id.item_buy_pack_list_youhui)?.setTextColor(
                    Color.parseColor("#374ED4")
                )
                helper?.getView<TextView>(R.id.item_buy_pack_list_youhui_unit)?.setTextColor(
                    Color.parseColor("#374ED4")
                )
            }
            // A non-empty include list on a channel not containing "other" gets the multi-platform
            // notice; otherwise zengsong2 is hidden and the text depends on whether the name
            // contains "天会员".
            if (item?.include != null && item?.include!!.size > 0 && !activity.mApp.appChannel.contains("other")) {
                (activity.findViewById(R.id.activity_open_vip_rv_zengsong) as TextView).text = ("购买后，会员在小程序、电脑网页端、电脑客户端同时生效~")

            } else {
                (activity.findViewById(R.id.activity_open_vip_rv_zengsong2) as TextView).visibility=(View.GONE)
                if (item?.name!!.contains("天会员")) {
                    (activity.findViewById(R.id.activity_open_vip_rv_zengsong) as TextView).text = ("每日仅可转换5份文件，文件大小≤15M。")
                } else {
                    (activity.findViewById(R.id.activity_open_vip_rv_zengsong) as TextView).text = ("无")
                }

            }


        } else {
            // Unselected row: grey background; in the default style it is 111dp tall, 12dp shorter
            // than a selected row, with no top margin on the money area.
            layout1?.background = ContextCompat.getDrawable(activity, R.drawable.btn_eee_f4f4f4_bk_5)

            if (!AdUtils.isMaJia1()) {
                val layoutParams = layout1?.layoutParams as RelativeLayout.LayoutParams
                layoutParams.height = activity.dpTopx(111)
                layout1?.layoutParams = layoutParams
                val lly_money_bottom = helper?.getView<LinearLayout>(R.id.lly_money_bottom)
                // Requires lly_money_bottom's params to be LinearLayout.LayoutParams.
                val layoutParams1 = lly_money_bottom?.layoutParams as LinearLayout.LayoutParams
                layoutParams1.topMargin = activity.dpTopx(0)
                lly_money_bottom?.layoutParams = layoutParams1
                title?.setTextColor(Color.parseColor("#474747"))
                yunxufile?.setTextColor(Color.parseColor("#333333"))
                youhuijiaview?.setTextColor(Color.parseColor("#999999"))
                yuanjia?.setTextColor(Color.parseColor("#999999"))
            }

            // Price colours are reset in both styles because a recycled view keeps the colours
            // from an earlier selected bind.
            helper?.getView<TextView>(R.id.item_buy_pack_list_youhui)?.setTextColor(
                Color.parseColor("#333333")
            )
            helper?.getView<TextView>(R.id.item_buy_pack_list_youhui_unit)?.setTextColor(
                Color.parseColor("#333333")
            )
        }

        // The listener is replaced on each bind, so it always captures the item currently shown in
        // this view.
        helper?.itemView?.setOnClickListener {
            // A package without an id throws NullPointerException here.
            activity.packId = (item?.id!!)
            (activity.findViewById(R.id.activity_open_vip_buy_allmoney) as TextView).text = (item?.money)

            activity.modifiy(item?.name!!)
            // BigDecimal(String) keeps the exact decimal, e.g. "29.9" stays 29.9; a null or
            // non-numeric money throws.
            App.payMoney = BigDecimal(item?.money)
            // Only id "13" counts as the super package.
            App.isSuperPack = item?.id == "13"
            App.goodsId = item?.id
            App.goodsName = item?.name
            // Quantity returns to 1 on every selection.
            App.goodsNumber = (1)
            (activity.findViewById(R.id.activity_open_vip_buy_alltime) as TextView).text = Html.fromHtml("购买至<font color=\"#FA991B\">" + item?.expdate + "</font>")

            // Only the entry at the tapped layoutPosition becomes checked; e.g. tapping position 2
            // of 4 gives false, false, true, false.
            activity.packList
                .indices
                .forEach { activity.packList[it].isIscheck = helper?.layoutPosition == it }

            // 列表正在布局时延后刷新
            if ((activity.findViewById(R.id.activity_open_vip_rv) as RecyclerView?)?.isComputingLayout!!) {
                (activity.findViewById(R.id.activity_open_vip_rv) as RecyclerView?)?.post { notifyDataSetChanged() }
            } else {
                // A full refresh rebinds both the old and new selected rows, which also re-runs
                // the App and activity writes in convert.
                notifyDataSetChanged()
            }
        }

    }
    
}
