/*
 * Socket message bean whose optional data holds a bind uid and reply uid.
 */
package com.norritro.xixijinrong.bean.kt

import com.example.yinleme.zhuanzhuandashi.bean.BaseSocketBean

data class BindSocketIdBeanKT(var data: DataBean? = null) : BaseSocketBean(){

    data class DataBean(var binduid:String?,var reply_uid:String?)
}
