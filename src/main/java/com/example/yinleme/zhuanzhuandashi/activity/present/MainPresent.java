/*
 * Empty subclass of BasePresent that adds no state or methods.
 */
package com.example.yinleme.zhuanzhuandashi.activity.present;

import com.example.yinleme.zhuanzhuandashi.base.BasePresent;

public class MainPresent extends BasePresent {
}
