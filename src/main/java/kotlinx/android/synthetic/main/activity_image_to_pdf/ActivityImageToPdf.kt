// Hand-written stand-in for the Kotlin Android Extensions synthetic properties of layout/activity_image_to_pdf.xml,
// so that `import kotlinx.android.synthetic.main.activity_image_to_pdf.*` keeps working: one property per id its users read.
package kotlinx.android.synthetic.main.activity_image_to_pdf

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import com.example.yinleme.zhuanzhuandashi.R

/**
 * Each getter searches the activity's view tree on every read and asserts non-null, so a read
 * before the content view is set, or on a layout without the id, throws.
 */
val Activity.activity_image_pdf_compress_pdfselect: LinearLayout get() = findViewById<LinearLayout>(R.id.activity_image_pdf_compress_pdfselect)!!
val Activity.activity_image_to_pdf_back: TextView get() = findViewById<TextView>(R.id.activity_image_to_pdf_back)!!
/**
 * The type argument is the cast target, so a view of another class under this id makes the read
 * fail with ClassCastException.
 */
val Activity.activity_image_to_pdf_geshi: RadioGroup get() = findViewById<RadioGroup>(R.id.activity_image_to_pdf_geshi)!!
val Activity.activity_image_to_pdf_geshi_layout: LinearLayout get() = findViewById<LinearLayout>(R.id.activity_image_to_pdf_geshi_layout)!!
val Activity.activity_image_to_pdf_hint: TextView get() = findViewById<TextView>(R.id.activity_image_to_pdf_hint)!!
val Activity.activity_image_to_pdf_name: EditText get() = findViewById<EditText>(R.id.activity_image_to_pdf_name)!!
val Activity.activity_image_to_pdf_rv: RecyclerView get() = findViewById<RecyclerView>(R.id.activity_image_to_pdf_rv)!!
val Activity.activity_image_to_pdf_start_zhuanhuan: TextView get() = findViewById<TextView>(R.id.activity_image_to_pdf_start_zhuanhuan)!!
val Activity.activity_image_to_pdf_tif_geshi: RadioGroup get() = findViewById<RadioGroup>(R.id.activity_image_to_pdf_tif_geshi)!!
val Activity.activity_image_to_pdf_title: TextView get() = findViewById<TextView>(R.id.activity_image_to_pdf_title)!!
/**
 * These two names keep the id spelling that the layout's resource uses, so a property and its id
 * must change together.
 */
val Activity.ctivity_image_pdf_style_number: TextView get() = findViewById<TextView>(R.id.ctivity_image_pdf_style_number)!!
val Activity.ctivity_image_pdf_style_seekbar: SeekBar get() = findViewById<SeekBar>(R.id.ctivity_image_pdf_style_seekbar)!!
/**
 * The same property name is declared in several of these packages, so a file that star-imports two
 * of them cannot use it unqualified.
 */
val Activity.layout_status_height: View get() = findViewById<View>(R.id.layout_status_height)!!
