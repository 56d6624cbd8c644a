/*
 * Turns any info-request failure into a MyBean; an error whose toString contains that text, such
 * as "HTTP 401", sets code to 401. Any other error leaves code at the bean's default value.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.MyBean

import io.reactivex.functions.Function

// 默认错误映射器：错误信息含 401 时标记为 401
internal object GetInforErrorMapper : Function<Throwable, MyBean> {
  override fun apply(throwable: Throwable): MyBean {
    return MyBean().apply {
      if (throwable.toString()
          .contains("401")
      ) {
        code = 401
      }
    }
  }
}
