/*
 * Orders FileInForBean items by time, with the larger time first. Both items and their times must
 * be non-null.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean

import java.util.Comparator

///根据时间倒序排序
internal class FileTimeComparator : Comparator<FileInForBean> {
    override fun compare(o1: FileInForBean?, o2: FileInForBean?): Int {
        // Example: times 5 and 9 return 1 here, so the item with 9 sorts ahead.
        if (o1?.time!! < o2?.time!!) {
            return 1
        } else if (o1?.time!! > o2?.time!!) {
            return -1
        } else {
            return 0
        }
    }
}
