// Hand-written stand-in for the Kotlin Android Extensions synthetic properties of layout/activity_open_vip.xml,
// so that `import kotlinx.android.synthetic.main.activity_open_vip.*` keeps working: one property per id its users read.
package kotlinx.android.synthetic.main.activity_open_vip

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.example.yinleme.zhuanzhuandashi.R

/**
 * Nothing is cached, so each read searches the view tree anew. While the content view stays, the
 * read returns the same view object, so state set through one read is seen by the next.
 */
val Activity.activity_open_vip_alipay: RadioButton get() = findViewById<RadioButton>(R.id.activity_open_vip_alipay)!!
val Activity.activity_open_vip_back: TextView get() = findViewById<TextView>(R.id.activity_open_vip_back)!!
val Activity.activity_open_vip_buy_allmoney: TextView get() = findViewById<TextView>(R.id.activity_open_vip_buy_allmoney)!!
val Activity.activity_open_vip_buy_alltime: TextView get() = findViewById<TextView>(R.id.activity_open_vip_buy_alltime)!!
/**
 * A missing id ends in an exception, never null, because of the trailing non-null assertion.
 * Callers need no null checks, but they must run after setContentView.
 */
val Activity.activity_open_vip_cishu_add: TextView get() = findViewById<TextView>(R.id.activity_open_vip_cishu_add)!!
val Activity.activity_open_vip_cishu_layout: LinearLayout get() = findViewById<LinearLayout>(R.id.activity_open_vip_cishu_layout)!!
val Activity.activity_open_vip_cishu_minus: TextView get() = findViewById<TextView>(R.id.activity_open_vip_cishu_minus)!!
/**
 * Declared as EditText, so the layout must hold an EditText under this id, or the read throws
 * ClassCastException.
 */
val Activity.activity_open_vip_cishu_number: EditText get() = findViewById<EditText>(R.id.activity_open_vip_cishu_number)!!
val Activity.activity_open_vip_cj_week: TextView get() = findViewById<TextView>(R.id.activity_open_vip_cj_week)!!
val Activity.activity_open_vip_cj_year: TextView get() = findViewById<TextView>(R.id.activity_open_vip_cj_year)!!
val Activity.activity_open_vip_hebing: LinearLayout get() = findViewById<LinearLayout>(R.id.activity_open_vip_hebing)!!
val Activity.activity_open_vip_hutong_layout: LinearLayout get() = findViewById<LinearLayout>(R.id.activity_open_vip_hutong_layout)!!
val Activity.activity_open_vip_niandu: TextView get() = findViewById<TextView>(R.id.activity_open_vip_niandu)!!
val Activity.activity_open_vip_ok: TextView get() = findViewById<TextView>(R.id.activity_open_vip_ok)!!
val Activity.activity_open_vip_piliang: LinearLayout get() = findViewById<LinearLayout>(R.id.activity_open_vip_piliang)!!
val Activity.activity_open_vip_pingjia_layout: LinearLayout get() = findViewById<LinearLayout>(R.id.activity_open_vip_pingjia_layout)!!
/**
 * The RecyclerView type comes from the support library package, which the layout must use for this
 * id; a view of another RecyclerView class would fail the cast.
 */
val Activity.activity_open_vip_pingjia_rv: RecyclerView get() = findViewById<RecyclerView>(R.id.activity_open_vip_pingjia_rv)!!
/**
 * Two separate RadioGroups are exposed, here and at typegroup below, and each keeps its own
 * checked button.
 */
val Activity.activity_open_vip_radiogroup: RadioGroup get() = findViewById<RadioGroup>(R.id.activity_open_vip_radiogroup)!!
val Activity.activity_open_vip_rv: RecyclerView get() = findViewById<RecyclerView>(R.id.activity_open_vip_rv)!!
/**
 * Declared as LinearLayout here, while the rv_layout of activity_file_list is a FrameLayout,
 * because each property's type must match its own layout.
 */
val Activity.activity_open_vip_rv_layout: LinearLayout get() = findViewById<LinearLayout>(R.id.activity_open_vip_rv_layout)!!
val Activity.activity_open_vip_shuiyin: LinearLayout get() = findViewById<LinearLayout>(R.id.activity_open_vip_shuiyin)!!
val Activity.activity_open_vip_sup_size: TextView get() = findViewById<TextView>(R.id.activity_open_vip_sup_size)!!
val Activity.activity_open_vip_tiaokuan: TextView get() = findViewById<TextView>(R.id.activity_open_vip_tiaokuan)!!
val Activity.activity_open_vip_typegroup: RadioGroup get() = findViewById<RadioGroup>(R.id.activity_open_vip_typegroup)!!
val Activity.activity_open_vip_week_number: TextView get() = findViewById<TextView>(R.id.activity_open_vip_week_number)!!
val Activity.activity_open_vip_week_size: TextView get() = findViewById<TextView>(R.id.activity_open_vip_week_size)!!
val Activity.activity_open_vip_weektitle: TextView get() = findViewById<TextView>(R.id.activity_open_vip_weektitle)!!
/**
 * This RadioButton and the alipay one are reachable directly, without going through a group.
 */
val Activity.activity_open_vip_weixin: RadioButton get() = findViewById<RadioButton>(R.id.activity_open_vip_weixin)!!
val Activity.activity_open_vip_year_size: TextView get() = findViewById<TextView>(R.id.activity_open_vip_year_size)!!
val Activity.activity_open_vip_zhezhao_layout: LinearLayout get() = findViewById<LinearLayout>(R.id.activity_open_vip_zhezhao_layout)!!
/**
 * This name is also declared in the other layout packages, each time as a plain View; which one a
 * file gets depends on its star import.
 */
val Activity.layout_status_height: View get() = findViewById<View>(R.id.layout_status_height)!!
