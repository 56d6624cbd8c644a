/*
 * Declares an interface with no members to implement.
 */
package com.norritro.xixijinrong.activity.view.kt

interface EmailView {
}
