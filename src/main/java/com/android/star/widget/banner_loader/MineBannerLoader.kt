/*
 * Builds and fills the member banner pages. createView inflates one item and keeps its image,
 * title, content and buy views in fields. displayView parses the item's JSON into a
 * UserRoleLoginModel, shows its image resource and texts, and wires the buy button. The click
 * handler is set again on each displayView call, so it uses that call's model.
 */
package com.android.star.widget.banner_loader

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.model.mine.UserRoleLoginModel
import com.android.star.utils.LoginStatusUtils
import com.android.star.widget.MyImageView
import com.google.gson.Gson
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.youth.banner.loader.ImageLoaderInterface

class MineBannerLoader : ImageLoaderInterface<View> {
    private var imageView: MyImageView? = null
    private var tvStarTitle: TextView? = null
    private var tvStarContent: TextView? = null
    private var tvBuy: TextView? = null
    override fun displayView(context: Context, path: Any?, view: View) {
        val json = path.toString()
        val model = Gson().fromJson(json, UserRoleLoginModel::class.java)
        imageView?.let {
            it.setImageResource(model.ivStarImg)
        }
        tvStarTitle?.let {
            it.text = model.tvStarTitle
        }
        tvStarContent?.let {
            it.text = model.tvStarContent
        }
        tvBuy?.let {
            it.text = model.tvBuy
        }

        tvBuy?.setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(v: View?) {
                VdsAgent.onClick(this, v)
                // TextUtils.equals treats two nulls as equal, so a null tvBuy never matches this
                // string and falls to the else branch; only the enjoy_buy label asks for login
                // before opening its route.
                if (TextUtils.equals(model.tvBuy, context.getString(R.string.enjoy_buy))) {
                    LoginStatusUtils.requireLogin(object : LoginStatusUtils.loginListener {
                        override fun onLoggedIn() {
                            ARouter.getInstance()
                                    .build("/mine/ActEnjoyCardDetail").navigation()
                        }

                        // If the user stays logged out, nothing is opened.
                        override fun onLoggedOut() {
                        }
                    })
                } else {
                    // The annual card route opens without a login check.
                    ARouter.getInstance().build("/order/TransactionAnnualCardActivity").navigation()
                }
            }
        })

    }

    override fun createView(context: Context): View {
        val view = LayoutInflater.from(context).inflate(R.layout.role_user_member, null, false)
        imageView = view.findViewById(R.id.setting_users)
        tvStarTitle = view.findViewById(R.id.tv_star_title)
        tvStarContent = view.findViewById(R.id.tv_star_content)
        tvBuy = view.findViewById(R.id.tv_buy)
        return view
    }


}
