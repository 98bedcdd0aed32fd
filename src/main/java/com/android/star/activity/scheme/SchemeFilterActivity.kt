/*
 * Forwards incoming links: when the launching intent carries a data URI, ARouter navigates to it,
 * and the activity then finishes itself either way.
 */
package com.android.star.activity.scheme

import android.app.Activity
import android.os.Bundle

import com.alibaba.android.arouter.launcher.ARouter

class SchemeFilterActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val uri = intent.data
        uri?.run {
            ARouter.getInstance().build(this).navigation()
        }
        finish()
    }

}
