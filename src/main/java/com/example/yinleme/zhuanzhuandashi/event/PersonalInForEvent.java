/*
 * Declares an empty type without any fields or methods.
 */
package com.example.yinleme.zhuanzhuandashi.event;

public class PersonalInForEvent {
}
