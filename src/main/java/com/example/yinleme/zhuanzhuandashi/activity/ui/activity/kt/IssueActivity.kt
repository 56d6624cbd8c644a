/*
 * Shows the common-questions screen. On create it shows a loading dialog and requests the category
 * list on an IO thread, with the result handled on the main thread. Each returned category adds a
 * tab and an IssueListFragment built from its id. A pager adapter then serves those fragments,
 * using the category titles as page names. fragmentList and mTitles must keep the same order and
 * length, because the adapter indexes both by position. The subscription is held in
 * mCompositeDisposable, which onDestroy clears.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView

import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity
import com.example.yinleme.zhuanzhuandashi.base.BasePresent
import com.example.yinleme.zhuanzhuandashi.bean.TagTitleBean
import com.example.yinleme.zhuanzhuandashi.retrofitService.ApiManage
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils
import com.example.yinleme.zhuanzhuandashi.widget.TabLayout
import com.norritro.xixijinrong.activity.ui.fragment.kt.IssueListFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

/**
 * 常见问题
 */
class IssueActivity : BaseActivity<BasePresent>() {

    var fragmentList: MutableList<Fragment> = ArrayList()
    var mTitles: List<TagTitleBean.Data> = ArrayList()
    /**
     * Holds the request subscription so onDestroy can cancel it after the screen closes.
     */
    var mCompositeDisposable = CompositeDisposable()

    override fun createPresenter(): BasePresent {
        return BasePresent()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_issue)

        val layoutHeight = findViewById<View>(R.id.layout_status_height)
        layoutHeight.layoutParams.height = MyUtils.getStatusBarHeight(this)

        findViewById<ImageView>(R.id.activity_issue_back).setOnClickListener { finish() }
        // The dialog is shown before the request starts; the response handler dismisses it.
        showDialog()
        getTitleList()
    }

    /**
     * 获取常见问题分类列表
     */
    fun getTitleList() {
        mCompositeDisposable.add(ApiManage.getApi().tagTitle
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(GetTitleListErrorFunction)
                .doOnNext { bean ->
                    dismissDialog()
                    if (bean != null) {
                        // Only code 1 counts as success; any other code shows the server's msg as
                        // a toast.
                        if (bean.code == 1) {
                            if (bean.data != null && bean.data.size > 0) {
                                mTitles = bean.data
                                for (data in bean.data) {
                                    // The tab and the fragment are added in the same loop, so
                                    // their list positions stay aligned.
                                    findViewById<TabLayout>(R.id.activity_issue_tab_layout).addTab(findViewById<TabLayout>(R.id.activity_issue_tab_layout).newTab().setText(data.title))
                                    fragmentList.add(IssueListFragment.newInstance(data.id))
                                }
                                val adapter = MyViewPagerAdapter(supportFragmentManager)
                                findViewById<ViewPager>(R.id.activity_issue_viewpage).adapter = adapter
                                findViewById<TabLayout>(R.id.activity_issue_tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.activity_issue_viewpage))
                            } else {
                                MyToastUtils.showToast("没有获取到常见问题分类!")
                            }
                        } else {
                            MyToastUtils.showToast(bean.msg)
                        }
                    } else {
                        MyToastUtils.showToast("服务异常!")
                    }
                }
                .doOnError { throwable ->
                    dismissDialog()
                    MyToastUtils.showToast("服务异常!")
                }
                .subscribe())
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear disposes the pending request, so its callbacks do not run against a destroyed
        // activity.
        mCompositeDisposable.clear()
    }

    /**
     * It is an inner class so it can read the activity's fragmentList and mTitles directly.
     */
    inner class MyViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // This relies on mTitles having an entry for every fragment position.
            return mTitles[position].title
        }
    }
}
