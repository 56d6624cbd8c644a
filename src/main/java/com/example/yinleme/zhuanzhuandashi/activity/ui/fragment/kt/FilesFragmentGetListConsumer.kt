/*
 * Handles one response of the file-list request for FilesFragment, reading and writing the
 * fragment's fields (page, isLoadMore, fileList, mAdapter, isSeek, file_type) directly. After
 * dismissing the loading dialog it branches on the bean: code 1 with rows either appends or
 * replaces fileList and then creates or refreshes the adapter. Code 1 with no rows ends paging,
 * clears a filtered list or shows one of three empty-state panels. Code 401 resets paging and
 * search, shows the login prompt and asks mainActivity for the login dialog. A null bean, null
 * data or any other code rolls page back on load-more and shows a toast.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.fragment.kt

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.example.yinleme.zhuanzhuandashi.R
import com.example.yinleme.zhuanzhuandashi.bean.FilesListBean
import com.example.yinleme.zhuanzhuandashi.manager.AdUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils.FormetFileSize

import io.reactivex.functions.Consumer

import java.util.ArrayList

/**
 * Consumer for the list request's result; all state it changes lives on the fragment passed in.
 */
class FilesFragmentGetListConsumer(private val fragment: FilesFragment) : Consumer<FilesListBean> {
	override fun accept(bean: FilesListBean?) {
		// Runs before any check so the dialog closes on every outcome, including a null bean.
		fragment.dismissDialog()
		if (bean != null) {
			if (bean.code == 1) {
				if (bean.data != null) {
					// A null row list and an empty one take the same path.
					if (bean.data.data == null || bean.data.data.size <= 0) {
						// An empty page during load-more marks the end of paging, so page steps
						// back to the last page that had rows; for example, an empty page 3 leaves
						// page at 2. On page 1 the empty result falls through to the empty-state
						// handling instead.
						if (fragment.isLoadMore && fragment.page > 1) {
							fragment.page = fragment.page - 1
							MyToastUtils.showToast("没有更多数据!")
						} else {
							// With a type filter set, the list is emptied in place and the panels
							// are left as they are.
							if (fragment.file_type.isNotEmpty()) {
								fragment.mAdapter?.setNewData(ArrayList())
								fragment.mAdapter?.notifyDataSetChanged()
								MyToastUtils.showToast("暂无相关文档!")
							} else {
								// Exactly one of the three empty-state panels becomes visible.
								// This check comes first, so it wins whenever the CAD condition
								// below also holds.
								if (AdUtils.isPDFMaJia(fragment.activity) && AdUtils.isPDFFactory()) {
									fragment.view!!.findViewById<LinearLayout>(R.id.fragment_files_nofile_layout).visibility = View.VISIBLE
									fragment.view!!.findViewById<RelativeLayout>(R.id.fragment_files_ithernofile).visibility = View.GONE
									fragment.view!!.findViewById<RelativeLayout>(R.id.fragment_files_yhnofile).visibility = View.GONE
									fragment.view!!.findViewById<RelativeLayout>(R.id.fragment_files_pdffactorynofile).visibility = View.VISIBLE
									fragment.view!!.findViewById<LinearLayout>(R.id.fragment_files_list_layout).visibility = View.GONE
								} else {
									// && binds tighter than ||, so isQNCAD() alone is enough to
									// pick this branch.
									if (AdUtils.isCADMaJia(fragment.activity) && AdUtils.isHuaWeiChannel() || AdUtils.isQNCAD()) {
										fragment.view!!.findViewById<LinearLayout>(R.id.fragment_files_nofile_layout).visibility = View.VISIBLE
										fragment.view!!.findViewById<RelativeLayout>(R.id.fragment_files_ithernofile).visibility = View.GONE
										fragment.view!!.findViewById<RelativeLayout>(R.id.fragment_files_yhnofile).visibility = View.VISIBLE
										fragment.view!!.findViewById<LinearLayout>(R.id.fragment_files_list_layout).visibility = View.GONE
										fragment.view!!.findViewById<RelativeLayout>(R.id.fragment_files_pdffactorynofile).visibility = View.GONE
									} else {
										fragment.view!!.findViewById<LinearLayout>(R.id.fragment_files_nofile_layout).visibility = View.VISIBLE
										fragment.view!!.findViewById<RelativeLayout>(R.id.fragment_files_ithernofile).visibility = View.VISIBLE
										fragment.view!!.findViewById<RelativeLayout>(R.id.fragment_files_yhnofile).visibility = View.GONE
										fragment.view!!.findViewById<LinearLayout>(R.id.fragment_files_list_layout).visibility = View.GONE
										fragment.view!!.findViewById<RelativeLayout>(R.id.fragment_files_pdffactorynofile).visibility = View.GONE
									}
								}
								// isSeek is cleared after one use, so the next empty result shows
								// the default hint text again.
								if (fragment.isSeek) {
									fragment.isSeek = false
									fragment.view!!.findViewById<TextView>(R.id.fragment_files_hint_text).text = "暂无相关文档"
									fragment.view!!.findViewById<TextView>(R.id.fragment_files_hint_text2).text = "暂无相关文档"
								} else {
									fragment.view!!.findViewById<TextView>(R.id.fragment_files_hint_text).text = fragment.resources.getString(R.string.files_nofile_hint)
									fragment.view!!.findViewById<TextView>(R.id.fragment_files_hint_text2).text = fragment.resources.getString(R.string.files_nofile_hint)
								}
								fragment.view!!.findViewById<TextView>(R.id.fragment_files_login).visibility = View.GONE
							}
						}
					} else {
						// The empty-state layout is only swapped out when it is showing. Otherwise
						// the visibility of the list layout is left untouched.
						if (fragment.view!!.findViewById<LinearLayout>(R.id.fragment_files_nofile_layout).visibility == View.VISIBLE) {
							fragment.view!!.findViewById<LinearLayout>(R.id.fragment_files_nofile_layout).visibility = View.GONE
							fragment.view!!.findViewById<LinearLayout>(R.id.fragment_files_list_layout).visibility = View.VISIBLE
						}
						// Load-more appends to the current fileList. A fresh load replaces it with
						// the response's own list object.
						if (fragment.isLoadMore) {
							fragment.fileList.addAll(bean.data.data)
						} else {
							fragment.fileList = bean.data.data
						}
						// moshi 1 selects item_files_list1 and any other value selects
						// item_files_list2; both go into fragment_files_rv1. The layout is only
						// chosen when mAdapter is null, so a later change of moshi keeps the
						// existing adapter's layout.
						if (fragment.moshi == 1) {
							if (fragment.mAdapter == null) {
								//创建适配器，并设置数据和item布局
								fragment.mAdapter = object : BaseQuickAdapter<FilesListBean.Data.mData, BaseViewHolder>(R.layout.item_files_list1, fragment.fileList) {
									// The download and prehistory views are registered as
									// child-click targets, so taps on them reach the adapter's
									// child-click listener rather than the row. file_size is
									// widened to Long before FormetFileSize formats it.
									override fun convert(helper: BaseViewHolder?, item: FilesListBean.Data.mData?) {
										if (helper != null) {
											if (item != null) {
												helper.setText(R.id.item_files_list_title, item.file_name)
												helper.addOnClickListener(R.id.item_files_list_download, R.id.item_files_list_prehistory)
												helper.setText(R.id.item_files_list_size, FormetFileSize(item.file_size.toLong()))
												helper.setText(R.id.item_files_list_time, item.created_at)
												helper.setText(R.id.item_files_list_conversion, "格式：" + item.file_suffix)
											}
										}
									}
								}
								// The RecyclerView receives the adapter only here, when the
								// adapter is first created. Later loads go through setNewData.
								val rv: RecyclerView = fragment.view!!.findViewById(R.id.fragment_files_rv1)
								rv.adapter = fragment.mAdapter
							} else {
								fragment.mAdapter?.setNewData(fragment.fileList)
								fragment.mAdapter?.notifyDataSetChanged()
							}
						} else {
							if (fragment.mAdapter == null) {
								//创建适配器，并设置数据和item布局
								fragment.mAdapter = object : BaseQuickAdapter<FilesListBean.Data.mData, BaseViewHolder>(R.layout.item_files_list2, fragment.fileList) {
									// Binds the same fields and child-click targets as the moshi 1
									// adapter.
									override fun convert(helper: BaseViewHolder?, item: FilesListBean.Data.mData?) {
										if (helper != null) {
											if (item != null) {
												helper.setText(R.id.item_files_list_title, item.file_name)
												helper.addOnClickListener(R.id.item_files_list_download, R.id.item_files_list_prehistory)
												helper.setText(R.id.item_files_list_size, FormetFileSize(item.file_size.toLong()))
												helper.setText(R.id.item_files_list_time, item.created_at)
												helper.setText(R.id.item_files_list_conversion, "格式：" + item.file_suffix)
											}
										}
									}
								}
								val rv: RecyclerView = fragment.view!!.findViewById(R.id.fragment_files_rv1)
								rv.adapter = fragment.mAdapter
							} else {
								fragment.mAdapter?.setNewData(fragment.fileList)
								fragment.mAdapter?.notifyDataSetChanged()
							}
						}
					}
				} else {
					// Code 1 with null data gets the same page rollback or list clearing as a
					// failure, followed by a toast.
					if (fragment.isLoadMore && fragment.page > 1) {
						fragment.page = fragment.page - 1
					} else {
						if (fragment.file_type.isNotEmpty()) {
							fragment.mAdapter?.setNewData(ArrayList())
							fragment.mAdapter?.notifyDataSetChanged()
						}
					}
					MyToastUtils.showToast("没有数据了!")
				}
			} else if (bean.code == 401) {
				//清除筛选条件
				fragment.page = 1
				// Together with page = 1, this blanks search and sort and turns load-more off, so
				// the next request starts from the first page. file_type is kept.
				fragment.keyWord = ""
				fragment.orderby = ""
				fragment.orderway = ""
				fragment.isLoadMore = false
				fragment.view!!.findViewById<TextView>(R.id.fragment_files_login).visibility = View.VISIBLE
				// A panel is only chosen when the empty-state layout is hidden; if it is already
				// showing, the current panel stays and only the hints and login button change.
				if (fragment.view!!.findViewById<LinearLayout>(R.id.fragment_files_nofile_layout).visibility == View.GONE) {
					if (AdUtils.isPDFMaJia(fragment.activity) && AdUtils.isPDFFactory()) {
						fragment.view!!.findViewById<LinearLayout>(R.id.fragment_files_nofile_layout).visibility = View.VISIBLE
						fragment.view!!.findViewById<RelativeLayout>(R.id.fragment_files_ithernofile).visibility = View.GONE
						fragment.view!!.findViewById<RelativeLayout>(R.id.fragment_files_yhnofile).visibility = View.GONE
						fragment.view!!.findViewById<RelativeLayout>(R.id.fragment_files_pdffactorynofile).visibility = View.VISIBLE
						fragment.view!!.findViewById<LinearLayout>(R.id.fragment_files_list_layout).visibility = View.GONE

					} else {
						if (AdUtils.isCADMaJia(fragment.activity) && AdUtils.isHuaWeiChannel() || AdUtils.isQNCAD()) {
							fragment.view!!.findViewById<LinearLayout>(R.id.fragment_files_nofile_layout).visibility = View.VISIBLE
							fragment.view!!.findViewById<RelativeLayout>(R.id.fragment_files_ithernofile).visibility = View.GONE
							fragment.view!!.findViewById<RelativeLayout>(R.id.fragment_files_yhnofile).visibility = View.VISIBLE
							fragment.view!!.findViewById<LinearLayout>(R.id.fragment_files_list_layout).visibility = View.GONE
							fragment.view!!.findViewById<RelativeLayout>(R.id.fragment_files_pdffactorynofile).visibility = View.GONE
						} else {
							fragment.view!!.findViewById<LinearLayout>(R.id.fragment_files_nofile_layout).visibility = View.VISIBLE
							fragment.view!!.findViewById<RelativeLayout>(R.id.fragment_files_ithernofile).visibility = View.VISIBLE
							fragment.view!!.findViewById<RelativeLayout>(R.id.fragment_files_yhnofile).visibility = View.GONE
							fragment.view!!.findViewById<LinearLayout>(R.id.fragment_files_list_layout).visibility = View.GONE
							fragment.view!!.findViewById<RelativeLayout>(R.id.fragment_files_pdffactorynofile).visibility = View.GONE
						}
					}
				}
				// Both hint texts are set whether or not the panels were changed above.
				fragment.view!!.findViewById<TextView>(R.id.fragment_files_hint_text2).text = "请登录后查看转换文档列表"
				fragment.view!!.findViewById<TextView>(R.id.fragment_files_hint_text).text = "请登录后查看转换文档列表"
				// When mainActivity is null, no login dialog is shown.
				fragment.mainActivity?.showloginDialog()
			} else {
				// Any other code is handled like missing data, but the toast shows the server's
				// msg.
				if (fragment.isLoadMore && fragment.page > 1) {
					fragment.page = fragment.page - 1
				} else {
					if (fragment.file_type.isNotEmpty()) {
						fragment.mAdapter?.setNewData(ArrayList())
						fragment.mAdapter?.notifyDataSetChanged()
					}
				}
				MyToastUtils.showToast(bean.msg)
			}
		} else {
			// A null bean gets the same page rollback or filtered-list clearing as a failed code.
			if (fragment.isLoadMore && fragment.page > 1) {
				fragment.page = fragment.page - 1
			} else {
				if (fragment.file_type.isNotEmpty()) {
					fragment.mAdapter?.setNewData(ArrayList())
					fragment.mAdapter?.notifyDataSetChanged()
				}
			}
			MyToastUtils.showToast("服务异常!")
		}
	}
}
