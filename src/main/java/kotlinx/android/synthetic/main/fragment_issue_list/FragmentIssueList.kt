// Hand-written stand-in for the Kotlin Android Extensions synthetic properties of layout/fragment_issue_list.xml,
// so that `import kotlinx.android.synthetic.main.fragment_issue_list.*` keeps working: one property per id its users read.
package kotlinx.android.synthetic.main.fragment_issue_list

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import com.example.yinleme.zhuanzhuandashi.R

val Fragment.fragment_issue_list_rv: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.fragment_issue_list_rv)!!
