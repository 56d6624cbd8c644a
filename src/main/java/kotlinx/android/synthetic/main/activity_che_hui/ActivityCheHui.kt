// Hand-written stand-in for the Kotlin Android Extensions synthetic properties of layout/activity_che_hui.xml,
// so that `import kotlinx.android.synthetic.main.activity_che_hui.*` keeps working: one property per id its users read.
package kotlinx.android.synthetic.main.activity_che_hui

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.example.yinleme.zhuanzhuandashi.R

val Activity.activity_chehui_back: TextView get() = findViewById<TextView>(R.id.activity_chehui_back)!!
val Activity.activity_chehui_ok: TextView get() = findViewById<TextView>(R.id.activity_chehui_ok)!!
val Activity.activity_chehui_text1: TextView get() = findViewById<TextView>(R.id.activity_chehui_text1)!!
val Activity.activity_chehui_text2: TextView get() = findViewById<TextView>(R.id.activity_chehui_text2)!!
val Activity.layout_status_height: View get() = findViewById<View>(R.id.layout_status_height)!!
