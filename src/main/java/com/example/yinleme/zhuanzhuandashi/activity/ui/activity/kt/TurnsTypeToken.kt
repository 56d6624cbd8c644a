/*
 * Subclassing Gson's TypeToken keeps the nullable List<String> type at runtime, so Gson can parse
 * JSON into it.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt

import com.google.gson.reflect.TypeToken

class TurnsTypeToken constructor(
) : TypeToken<List<String>?>() {
}
