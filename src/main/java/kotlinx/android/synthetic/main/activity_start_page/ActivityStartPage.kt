// Hand-written stand-in for the Kotlin Android Extensions synthetic properties of layout/activity_start_page.xml,
// so that `import kotlinx.android.synthetic.main.activity_start_page.*` keeps working: one property per id its users read.
package kotlinx.android.synthetic.main.activity_start_page

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.example.yinleme.zhuanzhuandashi.R
import com.youth.banner.Banner

val Activity.activity_start_page_banner: Banner get() = findViewById<Banner>(R.id.activity_start_page_banner)!!
val Activity.activity_start_page_image: ImageView get() = findViewById<ImageView>(R.id.activity_start_page_image)!!
val Activity.activity_start_page_in: TextView get() = findViewById<TextView>(R.id.activity_start_page_in)!!
val Activity.splash_container_half_size: FrameLayout get() = findViewById<FrameLayout>(R.id.splash_container_half_size)!!
