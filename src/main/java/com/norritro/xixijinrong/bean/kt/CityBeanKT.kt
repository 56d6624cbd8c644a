/*
 * Socket message bean holding an optional list of regions whose fields default to -1 or empty.
 */
package com.norritro.xixijinrong.bean.kt

import com.example.yinleme.zhuanzhuandashi.bean.BaseSocketBean

data class CityBeanKT(var data: Data? = null) : BaseSocketBean() {

    data class Data(var list: List<myList>?) {

        data class myList(var id: Int = -1, var parent_id: Int = -1,
                          var level: Int = -1, var name: String = "",
                          var area_code: Long = -1, var abbreviation: String = "") {

            /**
             * The getter sets the backing field to 2 on each read, so id never surfaces here.
             */
            var name1: Int = id
                get() {
                    if (field != 2) field = 2
                    return field
                }
        }
    }
}
