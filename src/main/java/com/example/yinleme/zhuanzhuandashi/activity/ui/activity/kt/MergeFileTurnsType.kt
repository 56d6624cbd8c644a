/*
 * A Gson type token for List<String>, so the generic type survives erasure.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.google.gson.reflect.TypeToken

class MergeFileTurnsType : TypeToken<List<String>>() {
}
