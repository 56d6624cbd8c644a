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

/**
 * Binds one package row. It also writes the shown package's details into App fields and into views
 * on the activity, so binding has side effects beyond the row.
 */
internal class PackageListAdapter(
    private val activity: OpenVipActivity,
    i: Int, list: List<PackageListBean.Data>?
) : BaseQuickAdapter<PackageListBean.Data, BaseViewHolder>(i, list) {
    override fun convert(helper: BaseViewHolder?, item: PackageListBean.Data?) {
        helper?.setText(R.id.item_buy_pack_list_title, item?.name)
        helper?.getView<TextView>(R.id.item_buy_pack_list_youhui)?.paint?.typeface = Typeface.DEFAULT_BOLD
        helper?.getView<TextView>(R.id.item_buy_pack_list_title)?.paint?.typeface = Typeface.DEFAULT_BOLD
        val youjia = helper?.getView<TextView>(R.id.item_buy_pack_list_yuanjia)
        // For week, month and quarter packages, the last of these bound overwrites the shared
        // App.Week* values, because they all write the same fields.
        if ("周会员" == item?.name || "月度会员" == item?.name || "季度会员" == item?.name) {
            App.WeekPrice = item?.money
            // A file_limit_num of "0" means no daily cap. Any other value is shown as a count per
            // day, e.g. "5" gives "5份/日".
            if ("0" == item?.file_limit_num) {
                App.WeekNumber = "无限制"
            } else {
                App.WeekNumber = item?.file_limit_num.toString() + "份/日"
            }
            App.WeekSize = item?.file_maxsize
            App.WeekDay = item?.exptime_text
            App.Weektitle = item?.name
            // item.name is non-null here, since it equalled one of the names above.
            if (item?.name!!.contains("季")) {
                //传递信息到 OpenVipActicity 界面
                activity
                    .findViewById<ImageView>(R.id.week_vip_shuiyin_icon)
                    .setImageDrawable(ActivityCompat.getDrawable(activity, R.drawable.year_vip_new_gou))
                activity
                    .findViewById<ImageView>(R.id.week_vip_piliang_icon)
                    .setImageDrawable(ActivityCompat.getDrawable(activity, R.drawable.year_vip_new_gou))
                activity
                    .findViewById<ImageView>(R.id.week_vip_hebing_icon)
                    .setImageDrawable(ActivityCompat.getDrawable(activity, R.drawable.year_vip_new_gou))
            }
        } else if (item?.name == "超级会员") {
            App.cjYaer = item?.exptime_text
            App.cjSize = item?.file_maxsize
        } else if (item?.name == "年度会员") {
            App.yeartime = item?.exptime_text
            App.yearSize = item?.file_maxsize
            // Integer.valueOf throws if file_maxsize is null or not a whole number.
            App.HintViplimit = Integer.valueOf(item?.file_maxsize)
        }
        helper?.setText(R.id.item_buy_pack_list_youhui, item?.money)
        helper?.setText(R.id.item_buy_pack_list_time, "元/" + item?.exptime_text)
        val jiaobiao = helper?.getView<ImageView>(R.id.item_buy_pack_list_jiaobiao)
        val zengsong = helper?.getView<LinearLayout>(R.id.item_buy_pack_list_zengsong_layout)
        val rlLayout = helper?.getView<RelativeLayout>(R.id.item_buy_pack_list_layout)
        val title = helper?.getView<TextView>(R.id.item_buy_pack_list_title)
        val unit = helper?.getView<TextView>(R.id.item_buy_pack_list_youhui_unit)
        val money = helper?.getView<TextView>(R.id.item_buy_pack_list_youhui)
        val time = helper?.getView<TextView>(R.id.item_buy_pack_list_time)
        val ddyhText = helper?.getView<TextView>(R.id.item_buy_pack_list_yuanjia_text)
        // Outside AdUtils.isMaJia1, the struck-through market price is shown and the row is 123dp
        // tall.
        if (!AdUtils.isMaJia1()) {
            youjia?.visibility = View.VISIBLE
            youjia?.text = item?.market_price
            youjia?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG// 设置文字中横线 显示;
            // This cast assumes the row sits inside a RelativeLayout; the height is given in dp
            // and turned into px by the activity.
            val layoutParams = rlLayout?.layoutParams as RelativeLayout.LayoutParams
            layoutParams.height = activity.dpTopx(123)
            rlLayout?.layoutParams = layoutParams
        }

        if (item?.recommend == "1") {
            jiaobiao?.visibility = View.VISIBLE
        } else {
            jiaobiao?.visibility = View.GONE
        }

        // isIscheck must be non-null, or the !! throws while binding.
        if (item?.isIscheck!!) {
            if (!AdUtils.isMaJia1()) {
                rlLayout?.background = ContextCompat.getDrawable(activity, R.drawable.btn_d0dfff_bk2_5)
            } else {
                rlLayout?.background = ContextCompat.getDrawable(activity, R.drawable.btn_3c76f8_bk2_5)
                helper?.getView<TextView>(R.id.item_buy_pack_list_youhui)?.setTextColor(Color.parseColor("#374ED4"))
                helper?.getView<TextView>(R.id.item_buy_pack_list_youhui_unit)?.setTextColor(Color.parseColor("#374ED4"))
            }
            // A checked row stays at 123dp with white text. An unchecked row shrinks to 111dp, so
            // rows change height as the selection moves.
            if (!AdUtils.isMaJia1()) {
                val layoutParams = rlLayout?.layoutParams as RelativeLayout.LayoutParams
                layoutParams.height = activity.dpTopx(123)
                rlLayout?.layoutParams = layoutParams
                youjia?.setTextColor(Color.parseColor("#ABB6FA"))
                title?.setTextColor(Color.parseColor("#FFFFFF"))
                unit?.setTextColor(Color.parseColor("#FFFFFF"))
                money?.setTextColor(Color.parseColor("#FFFFFF"))
                time?.setTextColor(Color.parseColor("#FFFFFF"))
                ddyhText?.setTextColor(Color.parseColor("#ABB6FA"))

            }

            // The shared note under the list is set from whichever checked row binds. A package
            // with included extras, on a channel without "other", gets the multi-platform text.
            if (item.include != null && item.include.size > 0 && !activity.mApp.appChannel.contains("other")) {
                val tvZengsong = activity.findViewById<TextView>(R.id.activity_open_vip_rv_zengsong)
                tvZengsong.text = "购买后，会员在小程序、电脑网页端、电脑客户端同时生效~"
            } else {
                val tvZengsong2 = activity.findViewById<TextView>(R.id.activity_open_vip_rv_zengsong2)
                tvZengsong2.visibility = View.GONE
                // Day-type packages get the fixed daily limit text; every other package shows "无".
                if (item.name!!.contains("天会员")) {
                    val tvZengsong = activity.findViewById<TextView>(R.id.activity_open_vip_rv_zengsong)
                    tvZengsong.text = "每日仅可转换5份文件，文件大小≤15M。"
                } else {
                    val tvZengsong = activity.findViewById<TextView>(R.id.activity_open_vip_rv_zengsong)
                    tvZengsong.text = "无"
                }
            }

        } else {
            // The unchecked look is reapplied in full, because recycled holders may still carry
            // the checked colours.
            rlLayout?.background = ContextCompat.getDrawable(activity, R.drawable.btn_eee_f4f4f4_bk_5)
            if (!AdUtils.isMaJia1()) {
                val layoutParams = rlLayout?.layoutParams as RelativeLayout.LayoutParams
                layoutParams.height = activity.dpTopx(111)
                rlLayout?.layoutParams = layoutParams
                val LLayout = helper?.getView<LinearLayout>(R.id.lly_money_bottom)

                val lP =
                    LLayout?.getLayoutParams() as LinearLayout.LayoutParams
                // The bottom money block's top margin is reset to 0 for unchecked rows.
                lP.topMargin = activity.dpTopx(0)
                LLayout?.setLayoutParams(lP)

                title?.setTextColor(Color.parseColor("#474747"))
                time?.setTextColor(Color.parseColor("#333333"))
                ddyhText?.setTextColor(Color.parseColor("#999999"))
                youjia?.setTextColor(Color.parseColor("#999999"))
            }
            helper?.getView<TextView>(R.id.item_buy_pack_list_youhui)?.setTextColor(Color.parseColor("#333333"))
            helper?.getView<TextView>(R.id.item_buy_pack_list_youhui_unit)?.setTextColor(Color.parseColor("#333333"))
        }

        helper?.itemView?.setOnClickListener {
            activity.packId = item?.id

            activity.findViewById<TextView>(
                R.id.activity_open_vip_buy_allmoney
            ).text = item?.money

            // name must be non-null here, or the !! throws on tap.
            activity.modifiy(item?.name!!)

            // BigDecimal throws NumberFormatException if money is not numeric, and fails too if it
            // is null.
            App.payMoney = BigDecimal(item.money)
            // The package with id "13" is the one flagged as the super package.
            App.isSuperPack = item.id == "13"
            App.goodsId = item.id
            App.goodsName = item.name
            App.goodsNumber = 1

            //textview设置html时候的简单操作
            activity.findViewById<TextView>(
                R.id.activity_open_vip_buy_alltime
            ).text = Html.fromHtml("购买至<font color=\"#FA991B\">" + item.expdate + "</font>")

            // Only the tapped row stays checked. The flags are rewritten on activity.packList, so
            // that list must be the same data this adapter binds, or the refresh shows no change.
            activity.packList.forEachIndexed { index, buysBean ->
                buysBean.isIscheck = (helper != null && index == helper.layoutPosition)
            }

            val mPackAdapter = this
            val recyclerView = activity.findViewById<RecyclerView>(R.id.activity_open_vip_rv)
            // 布局计算中不能直接刷新，推迟到下一帧
            if (recyclerView?.isComputingLayout!!) {
                mPackAdapter.let {
                    recyclerView?.post { mPackAdapter.notifyDataSetChanged() }
                }
            } else {
                mPackAdapter.notifyDataSetChanged()
            }

        }
    }

}
