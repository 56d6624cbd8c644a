// Hand-written stand-in for the Kotlin Android Extensions synthetic properties of layout/activity_file_list.xml,
// so that `import kotlinx.android.synthetic.main.activity_file_list.*` keeps working: one property per id its users read.
package kotlinx.android.synthetic.main.activity_file_list

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.example.yinleme.zhuanzhuandashi.R

val Activity.activity_file_list_edit: EditText get() = findViewById<EditText>(R.id.activity_file_list_edit)!!
val Activity.activity_file_list_nofile: LinearLayout get() = findViewById<LinearLayout>(R.id.activity_file_list_nofile)!!
val Activity.activity_file_list_nofile_hint: LinearLayout get() = findViewById<LinearLayout>(R.id.activity_file_list_nofile_hint)!!
val Activity.activity_file_list_rv: RecyclerView get() = findViewById<RecyclerView>(R.id.activity_file_list_rv)!!
val Activity.activity_file_list_rv_layout: FrameLayout get() = findViewById<FrameLayout>(R.id.activity_file_list_rv_layout)!!
