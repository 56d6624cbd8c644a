package com.example.yinleme.zhuanzhuandashi.activity.ui.fragment.kt

import android.view.View

/**
 * Attached to swallow clicks so they don't reach views underneath.
 */
object ClickSwallowListener :View.OnClickListener {
        // Intentionally does nothing; consumes the click.
        override fun onClick(view: View?) {
        }
}
