// Hand-written stand-in for the Kotlin Android Extensions synthetic properties of layout/activity_customer_service.xml,
// so that `import kotlinx.android.synthetic.main.activity_customer_service.*` keeps working: one property per id its users read.
package kotlinx.android.synthetic.main.activity_customer_service

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.example.yinleme.zhuanzhuandashi.R

val Activity.activity_customer_service_back: TextView get() = findViewById<TextView>(R.id.activity_customer_service_back)!!
val Activity.activity_customer_service_online: TextView get() = findViewById<TextView>(R.id.activity_customer_service_online)!!
val Activity.activity_customer_service_phone: TextView get() = findViewById<TextView>(R.id.activity_customer_service_phone)!!
val Activity.activity_customer_service_weixin: TextView get() = findViewById<TextView>(R.id.activity_customer_service_weixin)!!
val Activity.layout_status_height: View get() = findViewById<View>(R.id.layout_status_height)!!
