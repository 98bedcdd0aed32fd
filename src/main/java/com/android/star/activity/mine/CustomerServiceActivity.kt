/*
 * Acts as the customer service menu, with this activity registered as the click listener on five
 * views. onViewClick then picks an action by view id: open the FAQ screen, call the hotline
 * number, open online support, start an email draft, or copy the WeChat text to the clipboard.
 */
package com.android.star.activity.mine

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.base.BaseActivity
import com.android.star.utils.SystemUtils
import com.android.star.utils.UiUtils
import kotlinx.android.synthetic.main.activity_customer_services.*

class CustomerServiceActivity(private val layoutId: Int = R.layout.activity_customer_services) : BaseActivity() {
    override fun getLayoutId(): Int = layoutId

    override fun loadData() {

    }

    // Every id registered here needs a matching branch in onViewClick, or its tap does nothing.
    override fun initView(savedInstanceState: Bundle?) {
        //客服页面
        liYt_FREQUENTLY_ASKED_QUESTIONS.setOnClickListener(this)
        liYt_customer_service_hot_line.setOnClickListener(this)
        liYt_online_customer_service.setOnClickListener(this)
        liYt_customer_service_email.setOnClickListener(this)
        tv_Kefu_weChat.setOnClickListener(this)
    }

    override fun onViewClick(view: Int) {
        when(view){
            R.id.liYt_FREQUENTLY_ASKED_QUESTIONS -> ARouter.getInstance().build("/mine/CommonProblemActivity").navigation()
            R.id.liYt_customer_service_hot_line -> UiUtils.callPhone(this, UiUtils.getString2(this, R.string.star_phone))
            R.id.liYt_online_customer_service -> UiUtils.openCustomerService(this)
            R.id.liYt_customer_service_email -> {
                // ACTION_SENDTO with a mailto URI limits the choice to email apps, and the subject
                // line is the app's name.
                val intent = Intent(Intent.ACTION_SENDTO)
                intent.data = Uri.parse("mailto:" + UiUtils.getString2(this, R.string.star_email))
                intent.putExtra(Intent.EXTRA_SUBJECT, SystemUtils.instance.getAppName(this))
                startActivity(intent)
            }
            R.id.tv_Kefu_weChat -> {
                val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("order_number", tv_Kefu_weChat.text.toString()))
                showToast("复制成功!", 1)
            }
        }
    }
}
