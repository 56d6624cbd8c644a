/*
 * Wraps the SimpleBean_2 data class, which pairs a show flag with an int img.
 */
package com.example.yinleme.zhuanzhuandashi.bean.kt

class SimpleBean {
    data class SimpleBean_2(var show: Boolean, var img: Int) {
        override fun toString(): String {
            return "SimpleBean(show=$show, img=$img)"
        }
    }
}
