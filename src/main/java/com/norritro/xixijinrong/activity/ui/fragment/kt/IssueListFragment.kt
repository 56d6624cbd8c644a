/*
 * Shows one category of common questions as a list of collapsible rows. The category id is stored
 * by newInstance and read back in onAttach. onResume always fetches, and setUserVisibleHint
 * fetches once onCreate has run. getList requests the rows off the main thread, then builds a
 * fresh adapter over the returned list on the main thread. Each row's isShow flag decides whether
 * its content shows, and tapping the title flips it and redraws all rows.
 */
package com.norritro.xixijinrong.activity.ui.fragment.kt

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.text.Html
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.sjimgzh.R
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.IssueActivity
import com.example.yinleme.zhuanzhuandashi.base.BaseFragment
import com.example.yinleme.zhuanzhuandashi.bean.TagTitleBean
import com.example.yinleme.zhuanzhuandashi.retrofitService.ApiManage
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.example.yinleme.zhuanzhuandashi.widget.MyRecyclerViewDivider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_issue_list.*

/**
 * 常见问题List
 */
class IssueListFragment : BaseFragment() {
    // Set in onCreate, so a visibility change that arrives before onCreate does not start a fetch.
    var isGetData = false
    var issueActivity: IssueActivity? = null
    // Category id sent to getTagList. It stays empty without arguments, and an empty id blocks
    // only the setUserVisibleHint fetch, not the one in onResume.
    var id = ""
    // Holds the server's list object itself, which the adapter also uses, so taps change isShow on
    // these same items.
    var list = mutableListOf<TagTitleBean.Data>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_issue_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hard cast: the host must be an IssueActivity, or this throws ClassCastException.
        issueActivity = activity as IssueActivity

        fragment_issue_list_rv.layoutManager = LinearLayoutManager(activity)
        // 3dp converted to pixels and the theme_bg colour are passed to MyRecyclerViewDivider;
        // activity!! needs the fragment attached.
        fragment_issue_list_rv.addItemDecoration(MyRecyclerViewDivider(activity, LinearLayoutManager.HORIZONTAL,
                ConvertUtils.dp2px(3f), ContextCompat.getColor(activity!!.applicationContext, R.color.theme_bg)))
    }

    // Refetches on every resume, rebuilding the adapter, so expanded or collapsed states from
    // earlier taps are lost.
    override fun onResume() {
        super.onResume()
        showDialog()
        getList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isGetData = true
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        val arguments = this.arguments
        if (arguments != null) {
            id = arguments.getString("id")
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    companion object {
        /**
         * Stores cat_id under the "id" key that onAttach reads back.
         */
        fun newInstance(cat_id: String): Fragment {
            val fra = IssueListFragment()
            val bundle = Bundle()
            bundle.putString("id", cat_id)
            fra.arguments = bundle
            return fra
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // All three must hold: for example, becoming visible after onCreate with id "5" fetches,
        // while id "" does nothing.
        if (isVisibleToUser && isGetData && id.isNotEmpty()) {
            showDialog()
            getList()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        list = mutableListOf()
    }

    fun getList() {
        // The request runs on an io thread and its result is handled on the main thread, where
        // views are touched. The Disposable goes into mCompositeDisposable.
        mCompositeDisposable.add(ApiManage.getApi().getTagList(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn { TagTitleBean() }
                .doOnNext(object : Consumer<TagTitleBean> {
                    // Request errors were already turned into an empty TagTitleBean by
                    // onErrorReturn, so failures land here too. dismissDialog runs first in every
                    // case.
                    override fun accept(t: TagTitleBean?) {
                        dismissDialog()
                        if (t != null) {
                            // Only code 1 counts as success; any other code toasts the server's
                            // msg.
                            if (t.code == 1) {
                                // A successful reply with null or empty data builds no adapter, so
                                // any earlier rows stay on screen.
                                if (t.data != null && t.data.isNotEmpty()) {
                                    list = t.data
                                    // A new adapter is made per fetch over item_issue_list rows.
                                    fragment_issue_list_rv.adapter = object : BaseQuickAdapter<TagTitleBean.Data, BaseViewHolder>(R.layout.item_issue_list, list) {
                                        override fun convert(helper: BaseViewHolder?, item: TagTitleBean.Data?) {
                                            helper?.setText(R.id.item_issue_list_title, item?.title?.trim())
                                            helper?.setText(R.id.item_issue_list_content, Html.fromHtml(item?.content?.trim()))
                                            val imageView = helper?.getView<ImageView>(R.id.item_issue_list_arrow)
                                            val titleLayout = helper?.getView<LinearLayout>(R.id.item_issue_list_title_layout)
                                            val contentText = helper?.getView<TextView>(R.id.item_issue_list_content)

                                            // true shows the content with the up arrow; false sets
                                            // it GONE, taking no space, with the down arrow.
                                            if (item!!.isShow) {
                                                contentText?.visibility = View.VISIBLE
                                                imageView?.setImageDrawable(ContextCompat.getDrawable(activity!!, R.drawable.arrows_up_hei))
                                            } else {
                                                contentText?.visibility = View.GONE
                                                imageView?.setImageDrawable(ContextCompat.getDrawable(activity!!, R.drawable.arrows_down_hei))
                                            }
                                            titleLayout?.setOnClickListener(object : View.OnClickListener {
                                                override fun onClick(p0: View?) {
                                                    // Flips the flag on the shared item, so it survives
                                                    // rebinding until the next fetch replaces list.
                                                    item.isShow = !item.isShow
                                                    // RecyclerView throws if notified during a layout
                                                    // pass, so in that case the refresh is posted to run
                                                    // after it.
                                                    if (fragment_issue_list_rv?.isComputingLayout!!) {
                                                        fragment_issue_list_rv?.post {
                                                            notifyDataSetChanged()
                                                        }
                                                    } else {
                                                        notifyDataSetChanged()
                                                    }
                                                }
                                            })
                                        }
                                    }
                                } else {
                                    MyToastUtils.showToast("获取问题列表失败!")
                                }
                            } else {
                                MyToastUtils.showToast(t.msg)
                            }
                        } else {
                            MyToastUtils.showToast("服务异常!")
                        }
                    }
                })
                .doOnError(object : Consumer<Throwable> {
                    // Runs only for errors thrown inside the doOnNext handler, since request
                    // errors never reach here.
                    override fun accept(p0: Throwable?) {
                        dismissDialog()
                        MyToastUtils.showToast("服务异常!")
                    }
                })
                .subscribe())
    }


}
