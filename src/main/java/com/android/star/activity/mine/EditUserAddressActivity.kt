/*
 * Lets the user create or edit a shipping address. The screen is prefilled from an optional
 * AddressResponseModel, and a region list fetched from the server feeds a picker. Save checks the
 * fields and then sends either a create or an update request. The region is tracked apart from the
 * text fields in areaId: it is set from an edited address, replaced when an AddressResponseModel
 * event arrives, and set to -1 when the user clears it. The picker exists only after loadData
 * succeeds, and a successful save posts RefreshAddressListModel and leaves the screen.
 */
package com.android.star.activity.mine

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout

import com.afollestad.materialdialogs.MaterialDialog
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.android.star.R
import com.android.star.base.BaseActivity
import com.android.star.model.login.UpDataUserRequestModel
import com.android.star.model.mine.AddressResponseModel
import com.android.star.model.mine.EditAddressResponseModel
import com.android.star.model.mine.RefreshAddressListModel
import com.android.star.utils.DialogUtils
import com.android.star.utils.PhoneUtils
import com.android.star.utils.SPCache
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.android.star.widget.DrawableClickTextView
import com.android.star.widget.StarEditTextView
import com.bigkoo.pickerview.view.OptionsPickerView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The layout id is a constructor parameter with a default value, and getLayoutId returns it.
 */
class EditUserAddressActivity(private val layoutId: Int = R.layout.activity_edit_user_address_layout) : BaseActivity() {

    /**
     * Screen title from the route; on save it also picks create or update by being compared with
     * the New_shipping_address and Edit_shipping_address strings.
     */
    @JvmField
    @Autowired(name = "title")
    var title: String? = null

    /**
     * Address being edited, or null for a new one; loadData replaces null with an empty model so
     * the picker dialog always has a model to work with.
     */
    @JvmField
    @Autowired(name = "AddressResponseModel")
    var addressModel: AddressResponseModel? = null
    /**
     * Region id sent as commonAreaId: 0 until set, the edited address's area after initView, the
     * chosen area after selectedAddress, and -1 once cleared, which blocks saving.
     */
    private var areaId: Int = 0
    /**
     * Picker handed back by DialogUtils through a listener; it stays null if the area request
     * fails.
     */
    private var pickerView: OptionsPickerView<*>? = null

    override fun getLayoutId() = layoutId

    override fun loadData() {
        // Requests the regions of type RENT_BY_DEPOSIT with the stored access token; on failure
        // nothing is shown and the picker is never created.
        StarHttpMethod.getApiService()
                ?.getAreaList(SPCache.readValue("access_token", ""), "RENT_BY_DEPOSIT")
                ?.compose(RxUtils.newSmartRecyclerSchedulers(this))
                ?.subscribe(object : BaseSmartSubscriber<ArrayList<EditAddressResponseModel>>() {
                    override fun handleSuccess(result: ArrayList<EditAddressResponseModel>) {
                        if (addressModel == null) {
                            addressModel = AddressResponseModel()
                        }
                        // The dialog helper gets the region list and the address model and passes
                        // the picker back through onAddressSelected; the picker is only shown
                        // later, when the region field is tapped.
                        addressModel?.let {
                            DialogUtils.showChooseAddressDialog(this@EditUserAddressActivity, result, it, object : DialogUtils.AddressOptionsListener {
                                override fun onAddressSelected(options: OptionsPickerView<Any>) {
                                    pickerView = options
                                }
                            })
                        }
                    }

                    override fun handleFailure(failMsg: String) {

                    }
                })
    }

    override fun initView(savedInstanceState: Bundle?) {
        if (title != null)
            setTitleText(title!!)
        if (addressModel == null) {
            findViewById<DrawableClickTextView>(R.id.tv_address).text = "选择地区"
        } else {
            // A missing area id falls back to 0.
            areaId = addressModel?.areaId?: 0
            findViewById<StarEditTextView>(R.id.edit_receiver).setText(addressModel?.name)
            findViewById<StarEditTextView>(R.id.edit_telephone).setText(addressModel?.mobile)
            findViewById<StarEditTextView>(R.id.edit_address_detail).setText(addressModel?.address)
            // Only the exact string YES checks the box; null or any other value leaves it
            // unchecked.
            findViewById<CheckBox>(R.id.check_set_default_address).isChecked = TextUtils.equals(addressModel?.defaultFlag, "YES")
        }
        initLoadingDialog()
    }

    /**
     * Sets up click handling: the row, the save button and the region field use this activity as
     * their listener, whose onViewClick handles them by id, and each right-side icon empties its
     * own field.
     */
    private fun initLoadingDialog() {
        findViewById<LinearLayout>(R.id.liYt_set_default_address).setOnClickListener(this)
        findViewById<Button>(R.id.btn_save).setOnClickListener(this)
        findViewById<DrawableClickTextView>(R.id.tv_address).setOnClickListener(this)
        findViewById<DrawableClickTextView>(R.id.tv_address).setDrawableRightClick(object : DrawableClickTextView.DrawableRightClickListener {
            override fun onRightClick(view: View) {
                // -1 marks the region as cleared
                areaId = -1
                // Emptying the text also makes the empty-region check on save fail.
                findViewById<DrawableClickTextView>(R.id.tv_address).text = ""
            }
        })
        findViewById<StarEditTextView>(R.id.edit_receiver).setDrawableRightActionDownListener(object : StarEditTextView.DrawableRightActionDownListener {
            override fun onDrawableClick(view: View) {
                findViewById<StarEditTextView>(R.id.edit_receiver).setText("")
            }
        })
        findViewById<StarEditTextView>(R.id.edit_telephone).setDrawableRightActionDownListener(object : StarEditTextView.DrawableRightActionDownListener {
            override fun onDrawableClick(view: View) {
                findViewById<StarEditTextView>(R.id.edit_telephone).setText("")
            }
        })
        findViewById<StarEditTextView>(R.id.edit_address_detail).setDrawableRightActionDownListener(object : StarEditTextView.DrawableRightActionDownListener {
            override fun onDrawableClick(view: View) {
                findViewById<StarEditTextView>(R.id.edit_address_detail).setText("")
            }
        })
    }

    override fun onViewClick(viewId: Int) {
        when (viewId) {
            R.id.btn_save -> {
                // Save is refused with a hint dialog when receiver, phone or detail is empty, or
                // when the region text is empty, still the placeholder, or was cleared (areaId
                // -1).
                if (TextUtils.isEmpty(findViewById<StarEditTextView>(R.id.edit_receiver).inputText) || TextUtils.isEmpty(findViewById<StarEditTextView>(R.id.edit_telephone).inputText) || TextUtils.isEmpty(findViewById<StarEditTextView>(R.id.edit_address_detail).inputText) || TextUtils.isEmpty(findViewById<DrawableClickTextView>(R.id.tv_address).text) || findViewById<DrawableClickTextView>(R.id.tv_address).text == "选择地区" || areaId == -1) {
                    DialogUtils.showCustomDialog(this, R.string.sure, R.string.edit_hint,
                            MaterialDialog.SingleButtonCallback { dialog, which -> dialog.dismiss() })
                } else {
                    val phone = findViewById<StarEditTextView>(R.id.edit_telephone).inputText
                    // The format check runs only after the empty checks pass, so the phone is
                    // non-empty here; PhoneUtils decides whether it is valid.
                    if (phone != null && PhoneUtils.isInvalidPhone(phone)) {
                        DialogUtils.showCustomDialog(this, R.string.sure, R.string.Wrong_format_of_phone_number,
                                MaterialDialog.SingleButtonCallback { dialog, which ->
                                    dialog.dismiss()
                                })
                    } else {
                        val model = UpDataUserRequestModel.UserAddressListBean()
                        // The checkbox maps to YES or NO, the same strings initView reads back.
                        model.defaultFlag = if (findViewById<CheckBox>(R.id.check_set_default_address).isChecked) "YES" else "NO"
                        model.commonAreaId = areaId
                        model.name = findViewById<StarEditTextView>(R.id.edit_receiver).inputText
                        model.mobile = findViewById<StarEditTextView>(R.id.edit_telephone).inputText
                        model.address = findViewById<StarEditTextView>(R.id.edit_address_detail).inputText
                        // Create or update is chosen by the title; a title matching neither string
                        // builds the model but sends nothing.
                        if (TextUtils.equals(title, getString(R.string.New_shipping_address))) {
                            StarHttpMethod.getApiService()
                                    ?.createUserAddress(SPCache.readValue("access_token", ""), model)
                                    ?.compose(RxUtils.smartRecyclerSchedulers(this))
                                    ?.subscribe(object : BaseSmartSubscriber<Any>() {
                                        override fun handleSuccess(result: Any) {
                                            // The refresh event goes out before the screen closes
                                            // so an address list can reload; on failure the screen
                                            // stays open and shows the server message.
                                            EventBus.getDefault().post(RefreshAddressListModel(true))
                                            onBackPressed()
                                        }

                                        override fun handleFailure(failMsg: String) {
                                            showToast(failMsg, 3)
                                        }
                                    })
                        } else if (TextUtils.equals(title, getString(R.string.Edit_shipping_address))) {
                            // An update needs the server id of the edited address; the create
                            // branch leaves id unset.
                            model.id = addressModel!!.id
                            StarHttpMethod.getApiService()
                                    ?.updateUserAddress(SPCache.readValue("access_token", ""), model)
                                    ?.compose(RxUtils.smartRecyclerSchedulers(this))
                                    ?.subscribe(object : BaseSmartSubscriber<Any>() {
                                        override fun handleSuccess(result: Any) {
                                            EventBus.getDefault().post(RefreshAddressListModel(true))
                                            onBackPressed()
                                        }

                                        override fun handleFailure(failMsg: String) {
                                            showToast(failMsg, 3)
                                        }
                                    })
                        }
                    }
                }
            }
            R.id.liYt_set_default_address -> {
                // Tapping anywhere on the row toggles the checkbox.
                findViewById<CheckBox>(R.id.check_set_default_address).isChecked = !findViewById<CheckBox>(R.id.check_set_default_address).isChecked
            }
            R.id.tv_address -> {
                pickerView?.show()
            }
        }
    }

    /**
     * When an AddressResponseModel event is delivered on the main thread, this shows province,
     * city and area through the address_detail format and stores the new area id for saving.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun selectedAddress(addressResponseModel: AddressResponseModel) {
        findViewById<DrawableClickTextView>(R.id.tv_address).text = getString(R.string.address_detail, addressResponseModel.provinceName, addressResponseModel.cityName, addressResponseModel.areaName)
        areaId = addressResponseModel.areaId
    }
}
