/*
 * Maps a failed user-info request to a new MyBean, and marks it with code 401 when the error text
 * mentions 401.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.MyBean
import io.reactivex.functions.Function

internal object PdfMergeGetInforErrorFunction : Function<Throwable, MyBean> {
    @Throws(Exception::class)
    override fun apply(throwable: Throwable): MyBean {
        val bean = MyBean()
        // A text match, such as "HTTP 401 Unauthorized", sets code to 401; any other error leaves
        // code at its default.
        if (throwable.toString().contains("401")) {
            bean.code = 401
        }
        return bean
    }
}
