/*
 * Shows how many star coins can be used, takes an amount to withdraw and submits it to the server.
 * initView prints starCoins into the usable-coins label and attaches a watcher that clears any
 * zero amount. The confirm button runs onViewClick, which sends the amount with the stored access
 * token. On success, a dialog shows the amount along with weixinAmount and alipayAmount from the
 * response. On failure, the server's message is shown.
 */
package com.android.star.activity.mine.star_coins

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.android.star.R
import com.android.star.base.BaseActivity
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.mine.WithdrawalRequestModel
import com.android.star.model.mine.WithdrawalResponseModel
import com.android.star.utils.DialogUtils
import com.android.star.utils.SPCache
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod

/**
 * 我的星币: 提现
 */
class StarCoinsWithdrawalActivity(
    private val layoutId: Int = R.layout.activity_withdrawal
) : BaseActivity() {

    /**
     * This is a plain field so the injector can set it directly. initView reads it only once, so a
     * later change does not update the label.
     */
    @JvmField
    var starCoins = 0

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<Button>(R.id.btn_sure).setOnClickListener(this)
        findViewById<TextView>(R.id.coins_usable).text = getString(R.string.coins_usable, starCoins.toString())
        findViewById<EditText>(R.id.et_coins).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // For input such as "0" or "000", the value parses to 0 and this toast appears;
                // afterTextChanged then empties the field.
                if (s.isNotEmpty()) {
                    if (s.toString().toInt() == 0) {
                        showShortToast("请输入大于0的金额")
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {
                // Clearing the field here means a zero amount never stays in it, so the click
                // handler only has to check for empty input.
                if (s.isNotEmpty() && s.toString().toInt() == 0) {
                    s.clear()
                }
            }
        })
    }

    override fun loadData() {
    }


    override fun onViewClick(id: Int) {
        when (id) {
            // Only an empty field is rejected here, because the text watcher has already removed
            // zero values.
            R.id.btn_sure -> if (findViewById<EditText>(R.id.et_coins).text.isNullOrEmpty()) {
                showShortToast("请输入可提现金额")
            } else {
                // When getApiService returns null, no request is sent and the user sees no
                // message.
                StarHttpMethod.getApiService()?.let {
                    it.confirmStarCoinWithdrawal(SPCache.readValue("access_token", ""),
                            WithdrawalRequestModel(findViewById<EditText>(R.id.et_coins).text.toString().toDouble()))
                            ?.compose(RxUtils.smartApplySchedulers(this))
                            ?.subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<WithdrawalResponseModel>>() {

                                override fun handleSuccess(response: NewBaseResponseModel<WithdrawalResponseModel>) {
                                    val data = response.data
                                    // The amount passed to the dialog is read again from the input
                                    // field, not taken from the response.
                                    DialogUtils.showCoinsWithdrawalDialog(this@StarCoinsWithdrawalActivity,
                                            findViewById<EditText>(R.id.et_coins).text.toString().toDouble(),
                                            data?.weixinAmount!!.toInt(), data.alipayAmount.toInt())
                                }

                                override fun handleFailure(failMsg: String) {
                                    showToast(failMsg, 3)
                                }
                            })
                }
            }
        }
    }
}
