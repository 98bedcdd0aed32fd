/*
 * Lets the user enter a star-coin activation code, sends it to the server, and opens the success
 * screen when the reply has status 200. initView sets the back, clear, activate and title controls
 * to call onViewClick. It also adds a text watcher that shows the clear button only while the code
 * field has text. A click on activate checks that the field is not empty. submitActivationCode
 * then posts the code with the stored access token, and the subscriber callbacks handle the reply.
 * Every view lookup goes through findViewCached, which builds viewCache lazily.
 */
package com.android.star.activity.mine.star_coins

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.base.BaseActivity
import com.android.star.model.mine.UpgradesResponseModel
import com.android.star.utils.SPCache
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod

import java.util.HashMap

/**
 * @notes: @StarCoinActivationActivity 星星币激活界面
 */
class StarCoinActivationActivity(private val layoutId: Int = R.layout.activity_star_activation_coins_layout) : BaseActivity() {
    /**
     * Created on first use by findViewCached. It maps a view id to the view found for it and can
     * store null for an id that was not found.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int = layoutId
    override fun initView(bundle: Bundle?) {
        (findViewCached(R.id.img_btn_back) as ImageButton).setOnClickListener(this)
        (findViewCached(R.id.img_btn_clear_code) as ImageButton).setOnClickListener(this)
        (findViewCached(R.id.Immediate_activation) as LinearLayout).setOnClickListener(this)
        (findViewCached(R.id.img_btn_custom_title_tv) as TextView).setOnClickListener(this)
        // Needs the code field and clear button to be in the inflated layout, because the watcher
        // this adds looks both up again on every text change.
        initLoadingDialog()
    }

    private fun initLoadingDialog() {
        (findViewCached(R.id.edit_registration_code) as EditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

                // Empty text hides the clear button with GONE, so it takes no space, and any
                // character shows it again. Clearing the field with the clear button also ends up
                // here and hides the button.
                if ((findViewCached(R.id.edit_registration_code) as EditText).text.toString().isNotEmpty()) {
                    (findViewCached(R.id.img_btn_clear_code) as ImageButton).visibility = View.VISIBLE
                } else {
                    (findViewCached(R.id.img_btn_clear_code) as ImageButton).visibility = View.GONE
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {

            }

        })
    }

    override fun loadData() {

    }

    override fun onViewClick(i: Int) {
        when (i) {
            R.id.img_btn_back -> onBackPressed()
            R.id.Immediate_activation -> {
                // An empty field only shows a toast and sends no request.
                if (TextUtils.isEmpty((findViewCached(R.id.edit_registration_code) as EditText).text.toString())) {
                    showToast("请输入星星币激活码!", 3)
                } else {
                    submitActivationCode()
                }
            }
            // Nothing happens if the field is already empty. Otherwise setText with an empty
            // string fires the watcher, which hides the clear button.
            R.id.img_btn_clear_code -> if (!TextUtils.isEmpty(
                    (findViewCached(
                        R.id.edit_registration_code
                    ) as EditText).text
                )
            ) {
                (findViewCached(R.id.edit_registration_code) as EditText).setText("")
            }
            R.id.img_btn_custom_title_tv -> ARouter.getInstance()
                .build("/mine/StarCoinsDetailActivity").navigation()
        }
    }

    /*
   * @notes: 提交激活码激活 星星币
   */
    private fun submitActivationCode() {

        // activeCode is the field text exactly as typed, with no trimming, so any surrounding
        // spaces are sent too. type is always the same fixed value.
        val map = HashMap<String, String>(16)

        //激活码
        map["activeCode"] = (findViewCached(R.id.edit_registration_code) as EditText).text.toString()

        //平台
        map["type"] = "android"

        // 注册Observable
        val observable = StarHttpMethod.getApiService()?.activateStarCoinCode(
            SPCache.readValue("access_token", ""),
            map
        )

        val subscriber = object : BaseSmartSubscriber<UpgradesResponseModel>() {
            override fun handleSuccess(t: UpgradesResponseModel) {
                // The server message is shown for every response that reaches handleSuccess,
                // whatever its status. Only status 200 moves on to the success screen.
                showToast(t.message.toString(), 3)
                if (t.status == 200) {
                    ARouter.getInstance()
                        .build("/mine/StarCoinSuccessflyActivity")
                        .navigation(
                            this@StarCoinActivationActivity,
                            object : NavCallback() {
                                override fun onArrival(postcard: Postcard) {
                                    // This screen is finished only from onArrival, not as soon as
                                    // navigation is requested.
                                    finish()
                                }
                            })
                }
            }

            override fun handleFailure(failMsg: String) {
                // failMsg is shown as given. The activity stays open and the code field keeps its
                // text.
                showToast(failMsg, 3)
            }
        }

        // If getApiService() returns null, observable is null, so compose and subscribe are
        // skipped and neither callback runs.
        observable?.compose(RxUtils.smartRecyclerSchedulers<UpgradesResponseModel>(this))
            ?.subscribe(subscriber)
    }

    // Looks a view up once and keeps it for later calls
    override fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A missing key and a stored null both read as null here. A failed lookup is therefore
        // tried again on the next call rather than remembered.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
