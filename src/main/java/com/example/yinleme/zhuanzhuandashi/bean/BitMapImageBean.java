/*
 * Declares an empty type without any fields or methods of its own.
 */
package com.example.yinleme.zhuanzhuandashi.bean;

public class BitMapImageBean {
}
