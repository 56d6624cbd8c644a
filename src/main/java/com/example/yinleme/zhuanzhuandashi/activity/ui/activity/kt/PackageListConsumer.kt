/*
 * Receives the package-list response as an RxJava Consumer, closes the activity's dialog and fills
 * the activity's package lists from the data. Which packages are kept depends on two AdUtils
 * flags, the login token and App.buySingPack. Each package marked recommended is checked and
 * written into App's purchase fields and the total price and expiry labels. A RecyclerView adapter
 * is then built over packList.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.support.v7.widget.RecyclerView
import android.text.Html
import android.widget.TextView

import com.example.yinleme.zhuanzhuandashi.App
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.bean.PackageListBean
import com.example.yinleme.zhuanzhuandashi.manager.AdUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils

import io.reactivex.functions.Consumer

import java.math.BigDecimal

internal class PackageListConsumer(private val activity: OpenVipActivity) : Consumer<PackageListBean> {
    override fun accept(bean: PackageListBean?) {
        // The dialog is closed before any branch, so it goes away on success, error code and null
        // response alike.
        activity.dismissDialog()
        // A null bean makes this false and falls through to the generic service-error toast.
        if (bean?.code== 1) {
            if (bean.data != null && bean.data.size > 0) {
                //根据马甲包和单点购买状态判断展示的套餐
                var isMaJia1 = AdUtils.isMaJia1()
                var isMaJia = AdUtils.isPDFMaJia(activity)
                if(isMaJia){
                    var token=activity.mApp.token
                    // Kept items are appended to the existing packList rather than replacing it,
                    // so a response of four packages with one "天会员" item adds three.
                    if(token.isNotEmpty()&&App.buySingPack != "0"){//满足单点购买条件时不展示天会员套餐
                        bean.data.forEach{
                            if(!it.name.contains("天会员")){
                                activity.packList.add(it)
                            }
                        }
                    }else{
                        // Here packList becomes the response list itself, not a filtered copy.
                        activity.packList = bean.data
                    }
                }else{
                    activity.packList = bean.data
                }

                //默认选择推荐套餐
                for (data in activity.packList) {
                    activity.packList2.add(data)
                    // If several packages have recommend "1", each is checked but the last one's
                    // values stay in App and the labels; if none has it, nothing here is set.
                    if (data.recommend =="1") {
                        //这个是推荐的设置为选中的套餐
                        data.setIscheck(true)
                        activity.packId = data.id
                        var view_PayMoney_TextView=activity.findViewById<TextView>(R.id.activity_open_vip_buy_allmoney)
                        view_PayMoney_TextView.text = data.money
                        //data.money 转换BigDecimal 并赋值给App.payMoney
                        App.payMoney = BigDecimal(data.money)
                        // isSuperPack is only ever set to true here, never reset to false.
                        if(data.id.equals("13")){
                            App.isSuperPack=true
                        }
                        App.goodsId = data.id//套餐Id
                        App.goodsName = data.name//套餐名称
                        App.goodsNumber = 1//套餐数量

                        //data.getExpdate() 时间
                        var view_PayTime_TextView=activity.findViewById<TextView>(R.id.activity_open_vip_buy_alltime)
                        view_PayTime_TextView.text = Html.fromHtml("购买至<font color=\"#FA991B\">" + data.expdate + "</font>")
                    }
                }
                // isMaJia1 only chooses the item layout; both adapters read the same packList.
                if(!isMaJia1) {
                    activity.mAdapter = PackageListAdapter(activity, R.layout.item_buy_pack_list, activity.packList)
                }else{
                    activity.mAdapter=PackageListAdapter(activity,R.layout.item_buy_pack_list1,activity.packList)
                }
                var buyRv=activity.findViewById<RecyclerView>(R.id.activity_open_vip_rv)
                buyRv.adapter = activity.mAdapter
            } else {
                MyToastUtils.showToast("没有获取到套餐信息!")
            }
        } else if (bean != null) {
            MyToastUtils.showToast(bean.msg)
        } else {
            MyToastUtils.showToast("服务异常!")
        }
    }
}
