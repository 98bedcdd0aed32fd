/*
 * Shows the user's usable and frozen star coins and lets them pick a recharge amount, either one
 * of three preset tiles or a typed value, before routing to the payment screen. The chosen amount
 * lives in selectAmount, which the tile clicks, the text watcher and the focus listener all
 * overwrite, with isOther deciding whether emptying the text box keeps a preset or resets the
 * amount to zero. Balance data arrives through observed LiveData, and the two @Subscribe handlers
 * react to payment-success and withdrawal messages by reloading or navigating.
 */
package com.android.star.activity.mine.star_coins

import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.base.StarBaseActivity
import com.android.star.databinding.ActivityStarCoinsLayoutBinding
import com.android.star.jetpack.factory.CustomViewModelFactory
import com.android.star.jetpack.live.custom.PayExtraModelViewModel
import com.android.star.jetpack.live.custom.UserInfoViewModel
import com.android.star.jetpack.live.star_coins.StarCoinsViewModel
import com.android.star.jetpack.live.star_coins.UserStarCoinsViewModel
import com.android.star.model.mine.UserResponseModel
import com.android.star.model.pay.CoinsWithDrawModel
import com.android.star.model.pay.PayCoinsSuccessModel
import com.android.star.model.pay.PayExtraModel
import com.android.star.model.star_coins.UserStarCoinsResponseModel
import com.android.star.utils.DialogUtils
import com.android.star.utils.UiUtils
import com.android.star.widget.span.CoinsRuleClickSpan

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The layout id is a constructor default, so the activity inflates activity_star_coins_layout
 * unless built with another id.
 */
class StarCoinsActivity(private val layoutRes: Int = R.layout.activity_star_coins_layout) :StarBaseActivity<ActivityStarCoinsLayoutBinding>() {
  /**
   * Zero means nothing is selected, which blocks the recharge button.
   */
  private var selectAmount=0.0//选中的金额
  /**
   * Whole number of usable coins from the latest balance, later passed to the withdrawal screen.
   */
  private var limitAmount:Int=0//可用星星币
  private var isOther:Boolean=false//是否选中了固定金额

  /**
   * Sets up the click targets, the data-binding variables and the clickable agreement title inside
   * the rule text.
   */
  override fun initView(savedInstanceState: Bundle?) {
    findViewById<TextView>(R.id.textView5).setOnClickListener(this)
    findViewById<TextView>(R.id.tv_withdraw).setOnClickListener(this)
    findViewById<LinearLayout>(R.id.layout_coin_5).setOnClickListener(this)
    findViewById<LinearLayout>(R.id.layout_coin_3).setOnClickListener(this)
    findViewById<LinearLayout>(R.id.layout_coin_1).setOnClickListener(this)
    binding?.toolbar?.let { initToolbarView(it) }
    binding?.activity = this
    binding?.viewModel = getViewModel()
    binding?.userViewModel = UserStarCoinsViewModel
    // 匹配超链接文本
    val coinsRule = "点击即代表您同意《星星币充值协议》中相关条款"
    val pattern = "《"
    val pattern1 = "》"
    val spanStr = SpannableString(coinsRule)
    val span1 = CoinsRuleClickSpan(this)
    // The span runs from one past 《 to the index of 》: here 《 sits at index 8 and 》 at 16, so
    // characters 9 to 15, the seven-character agreement title, become clickable.
    spanStr.setSpan(span1,
        coinsRule.indexOf(pattern) + 1,
        coinsRule.indexOf(pattern1),
        Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
    // LinkMovementMethod is what lets the span receive taps; the transparent highlight hides the
    // press colour.
    findViewById<TextView>(R.id.coins_rule).movementMethod = LinkMovementMethod.getInstance()
    findViewById<TextView>(R.id.coins_rule).text = spanStr
    findViewById<TextView>(R.id.coins_rule).highlightColor =
            UiUtils.getColor(this, R.color.transparent)
  }

  override fun getLayoutId(): Int = layoutRes

  /**
   * Wires the balance, payment-result and login observers, plus the watcher on the custom-amount
   * box.
   */
  override fun initData() {
    UserStarCoinsViewModel.getStarCoinsData().observe(this,
        Observer<UserStarCoinsResponseModel> {
          if (it != null) {
            // toInt drops any fraction of the usable balance.
            limitAmount=it.usable.toInt()
            findViewById<TextView>(R.id.tv_star_coins).text = limitAmount.toString()
            // With no usable coins there is nothing to withdraw, so the withdraw entry is hidden.
            if (limitAmount==0)findViewById<TextView>(R.id.tv_withdraw).visibility= View.GONE
            else findViewById<TextView>(R.id.tv_withdraw).visibility= View.VISIBLE
            if (it.freezed.toInt() == 0) {
              findViewById<TextView>(R.id.textView5).text = getString(R.string.star_coins_hint)
              val logo =UiUtils.getDrawable(this, R.drawable.star_coin_tip_blue)
              // setCompoundDrawables draws nothing for a drawable without bounds, so they are set
              // from its minimum size first.
              logo?.setBounds(0, 0, logo.minimumWidth, logo.minimumHeight)
              findViewById<TextView>(R.id.textView5)
                  .setCompoundDrawables(logo, null, null, null)
            } else {
              // When coins are frozen the hint and icon give way to the frozen count formatted
              // into R.string.freezed.
              findViewById<TextView>(R.id.textView5).text = getString(R.string.freezed, it.freezed.toInt().toString())
              findViewById<TextView>(R.id.textView5)
                  .setCompoundDrawables(null, null, null, null)
            }
          }
        })
    PayExtraModelViewModel.payExtraModel.observe(this, Observer<PayExtraModel> {
      if (null != it) {
        (if (it.payStatus == 0){
          getViewModel()
        } else null)?.loadStarCoins()
        // Clearing the shared value stops the same result from being handled again, since LiveData
        // redelivers the last value to observers; the null it posts is skipped by the check above.
        PayExtraModelViewModel.payExtraModel.value = null
      }
    })
    UserInfoViewModel.userInfo.observe(this, Observer<UserResponseModel> {
      // Reloads the balance only once user info carries a non-empty token.
      if (null!=it&& !it.token.isNullOrEmpty()){
        getViewModel().loadStarCoins()
      }
    })
    findViewById<EditText>(R.id.other_limit).addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(editable: Editable) {
        //输入0时清空，否则记为选中金额
        if (editable.isNotEmpty()) {
          // A typed 0 is wiped rather than kept as an amount; an empty box zeroes the amount only
          // when no preset tile is active.
          if (editable.toString().toInt()==0) editable.clear()
          else selectAmount = editable.toString().toDouble()
        } else if (!isOther) selectAmount = 0.0
      }

      override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

      }

      override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
        if (charSequence.isNotEmpty()) {
          // Warns on a typed 0 while the same edit is cleared in afterTextChanged.
          if (charSequence.toString().toInt()==0) showToast("请输入大于0的金额")
        }
      }
    })
  }

  override fun onResume() {
    super.onResume()

    // Registered on each resume, replacing any earlier listener. Focusing the box unchecks all
    // preset radios and takes the typed value as the amount, or zeroes it and drops the preset
    // flag when the box is empty.
    findViewById<EditText>(R.id.other_limit).setOnFocusChangeListener { _, focus ->
      if (focus) {
        findViewById<RadioButton>(R.id.radio_coin_5).isChecked = false
        findViewById<RadioButton>(R.id.radio_coin_3).isChecked = false
        findViewById<RadioButton>(R.id.radio_coin_1).isChecked = false
        if (findViewById<EditText>(R.id.other_limit).text.isNotEmpty()) selectAmount = findViewById<EditText>(R.id.other_limit).text.toString().toDouble()
        else {
          isOther = false
          if (!isOther)selectAmount=0.0
        }
      }
    }
  }

  /**
   * The three coin tiles follow one pattern: check their own radio, set a fixed amount (1000, 3000
   * or 5000) and empty the custom box.
   */
  override fun onViewClick(id: Int) {
    when (id) {
      R.id.textView5 -> DialogUtils.showStarCoinsDialog(this)
      R.id.tv_withdraw -> DialogUtils.showWithdrawDialog(this)
      R.id.layout_coin_1 -> {
        // isOther is set before the box is emptied below, so the watcher's empty-text branch keeps
        // the preset amount instead of zeroing it.
        isOther = true
        findViewById<RadioButton>(R.id.radio_coin_5).isChecked = false
        findViewById<RadioButton>(R.id.radio_coin_3).isChecked = false
        findViewById<RadioButton>(R.id.radio_coin_1).isChecked = true
        selectAmount= 1000.0
        findViewById<EditText>(R.id.other_limit).clearFocus()
        findViewById<EditText>(R.id.other_limit).setText("")
        findViewById<EditText>(R.id.other_limit).hint = "其他金额"
      }
      R.id.layout_coin_3 -> {
        isOther = true
        findViewById<RadioButton>(R.id.radio_coin_5).isChecked = false
        findViewById<RadioButton>(R.id.radio_coin_3).isChecked = true
        findViewById<RadioButton>(R.id.radio_coin_1).isChecked = false
        selectAmount= 3000.0
        findViewById<EditText>(R.id.other_limit).clearFocus()
        findViewById<EditText>(R.id.other_limit).setText("")
        findViewById<EditText>(R.id.other_limit).hint = "其他金额"
      }
      R.id.layout_coin_5 -> {
        isOther = true
        findViewById<RadioButton>(R.id.radio_coin_5).isChecked = true
        findViewById<RadioButton>(R.id.radio_coin_3).isChecked = false
        findViewById<RadioButton>(R.id.radio_coin_1).isChecked = false
        selectAmount= 5000.0
        findViewById<EditText>(R.id.other_limit).clearFocus()
        findViewById<EditText>(R.id.other_limit).setText("")
        findViewById<EditText>(R.id.other_limit).hint = "其他金额"
      }
      R.id.textView6 -> ARouter.getInstance()
          .build("/mine/StarCoinsDetailActivity")
          .navigation()
      // Passes the selected amount as the price, with a fixed COINSPAYSUCCESS type, to the pay
      // screen.
      R.id.btn_instant_recharge -> {
        //获取充值金额
        if (selectAmount != 0.0) {
          ARouter.getInstance().
              build("/pay/PayActivity")
              //MSG 支付成功消息写死为金币支付
              .withString("type", "COINSPAYSUCCESS")
              .withDouble("price", selectAmount)
              .navigation()
        } else showToast("请选择金额")
      }
      else -> {
      }
    }
  }

  /**
   * 订阅支付成功时间 刷新星星币进度
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun reLoadData(payCoinsSuccessModel: PayCoinsSuccessModel) {
    // After a successful payment the balance is refetched and the custom box is reset to its
    // empty, unfocused state.
    if (payCoinsSuccessModel.isPaySuccess) {
      getViewModel().loadStarCoins()
      findViewById<EditText>(R.id.other_limit).setText("")
      findViewById<EditText>(R.id.other_limit).hint = "其他金额"
      findViewById<EditText>(R.id.other_limit).clearFocus()
    }
  }

  /**
   * 订阅去提现消息
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun withDrew(coinsWithDrawModel: CoinsWithDrawModel) {
    if (coinsWithDrawModel.isWithDraw) {
      // Hands the last observed usable balance to the withdrawal screen.
      ARouter.getInstance().build("/mine/StarCoinsWithdrawalActivity")
          .withInt("starCoins",limitAmount)
          .navigation()
    }
  }

  /**
   * 获取view model
   */
  private fun getViewModel() = ViewModelProviders.of(this,CustomViewModelFactory.getInstance()).get(StarCoinsViewModel::class.java)
}
