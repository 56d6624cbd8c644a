// Hand-written stand-in for the Kotlin Android Extensions synthetic properties of layout/activity_zip_file.xml,
// so that `import kotlinx.android.synthetic.main.activity_zip_file.*` keeps working: one property per id its users read.
package kotlinx.android.synthetic.main.activity_zip_file

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.example.yinleme.zhuanzhuandashi.R

val Activity.activity_zip_file_back: TextView get() = findViewById<TextView>(R.id.activity_zip_file_back)!!
val Activity.activity_zip_file_name: EditText get() = findViewById<EditText>(R.id.activity_zip_file_name)!!
val Activity.activity_zip_file_rv: RecyclerView get() = findViewById<RecyclerView>(R.id.activity_zip_file_rv)!!
val Activity.activity_zip_file_start_zhuanhuan: TextView get() = findViewById<TextView>(R.id.activity_zip_file_start_zhuanhuan)!!
val Activity.activity_zip_file_title: TextView get() = findViewById<TextView>(R.id.activity_zip_file_title)!!
val Activity.layout_status_height: View get() = findViewById<View>(R.id.layout_status_height)!!
