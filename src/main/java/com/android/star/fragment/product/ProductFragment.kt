/*
 * Shows the product tab, which switches between a role selection screen and a product list with
 * sort, screening and cart controls. Which screen appears is driven by LiveData. User info, user
 * pages and the "isOpenUserPeriodCard"/"isOpenCard" cache values decide the role. Each decision
 * ends in tryLoadData or initToolbar. loadScreenIndex fills the tab pager, and shoppingBagObserver
 * updates the cart badge count. The shared ProductListViewModel.defaultCheck value ties the sort
 * panel, the sort tab and the "available" checkbox together. Clicks and EventBus events update
 * these view models rather than the views, so the observers do the redrawing.
 */
package com.android.star.fragment.product

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.base.BaseApplication
import com.android.star.base.StarBaseFragment
import com.android.star.databinding.FragmentMainProductLayoutBinding
import com.android.star.fragment.product.adapter.ProductListAdapter
import com.android.star.fragment.product.listener.ProductRequestModelListener
import com.android.star.jetpack.live.custom.ProductRequestModelViewModel
import com.android.star.jetpack.live.custom.ShoppingBagViewModel
import com.android.star.jetpack.live.custom.UserInfoViewModel
import com.android.star.jetpack.live.home.MineUserPagesViewModel
import com.android.star.jetpack.live.product.ProductListViewModel
import com.android.star.model.mine.MineUserPagesResponseModel
import com.android.star.model.mine.UserResponseModel
import com.android.star.model.pay.MineStarReLoadModel
import com.android.star.model.product.DefaultCheckBean
import com.android.star.model.product.ProductRequestModel
import com.android.star.model.product.ScreenIndexResponseModel
import com.android.star.model.product.ShoppingBagResponseModel
import com.android.star.utils.DialogUtils
import com.android.star.utils.LoginStatusUtils
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.broadcast.PersonInfoIntentService
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.example.hd.startablayout.SlidingTabLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

/**
 * layoutId defaults to fra_main_product and is only handed back through getLayoutId, so a caller
 * can swap the inflated layout.
 */
class ProductFragment(private val layoutId: Int = R.layout.fra_main_product) : StarBaseFragment<FragmentMainProductLayoutBinding>() {

    /**
     * Badge drawn on the cart button; null until initShoppingBagBadge runs, so clearBadge and
     * shoppingBagObserver do nothing before then.
     */
    private var badge: Badge? = null
    /**
     * Latest request reported by a product list page through ProductListAdapter's listener;
     * forwarded to the screening screen and may still be null if no page has reported yet.
     */
    private var productRequestModel: ProductRequestModel? = null
    /**
     * Role derived from the latest user data, compared with selectedRole to decide whether the
     * screen must be redrawn.
     */
    private var userRole: String? = null
    /**
     * Set once any OPENED card is seen, so later user page emissions skip the card scan.
     */
    private var cardOpened: Boolean = false
    /**
     * Role the screen was last drawn for, assigned at the end of every userInfoObserver call.
     */
    private var selectedRole: String? = null
    /**
     * Created once with the fragment and attached in initViews, so show and hide always act on the
     * same instance.
     */
    private val sortFragment = ProductSortFragment.newInstance()

    companion object {
        // Stores the title in the arguments; the instance still uses the default layout.
        fun newInstance(title: String): ProductFragment {
            val args = Bundle()
            args.putString("title", title)
            val fragment = ProductFragment()
            fragment.setArguments(args)
            return fragment
        }
    }

    override fun getLayoutId(): Int = layoutId

    /**
     * Shows the product list and cart button, hides the role selection and back bar, and stores
     * "星卡商品" as ROLE_USER. The defaultCheck observer reads that value to decide whether the
     * available checkbox may appear.
     */
    fun tryLoadData() {
        requireView().findViewById<LinearLayout>(R.id.role_select_layout).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.product_list_layout).visibility = View.VISIBLE
        requireView().findViewById<ImageButton>(R.id.img_btn_add_shopping_bag).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.role_back_layout).visibility = View.GONE
        BaseApplication.configPreference.putString("ROLE_USER", "星卡商品")
    }

    /**
     * Reverse of tryLoadData for the views, but it leaves ROLE_USER unchanged.
     */
    fun initToolbar() {
        requireView().findViewById<LinearLayout>(R.id.role_select_layout).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.product_list_layout).visibility = View.GONE
        requireView().findViewById<ImageButton>(R.id.img_btn_add_shopping_bag).visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.role_back_layout).visibility = View.VISIBLE
    }

    /**
     * All click listeners route to onViewClicked; the observers registered here follow this
     * fragment's lifecycle.
     */
    override fun initViews(view: View) {
        requireView().findViewById<ImageButton>(R.id.btn_back).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.star_user_layout).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.no_star_user_layout).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_sort).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_screening).setOnClickListener(this)
        requireView().findViewById<FrameLayout>(R.id.rlYt_set_default_available).setOnClickListener(this)
        // The sort panel is added hidden, so later defaultCheck changes only need show or hide
        // transactions.
        childFragmentManager.beginTransaction().add(R.id.frYt_content, sortFragment).hide(sortFragment).commit()
        UserInfoViewModel.userInfo.observe(this, userInfoObserver)
        // Any new defaultCheck value redraws the sort panel, the sort tab, the screening tab and
        // the available checkbox together.
        ProductListViewModel.defaultCheck.observe(this, object : Observer<DefaultCheckBean> {
            override fun onChanged(defaultCheckBean: DefaultCheckBean) {
                if (defaultCheckBean.sortShowAndHide) {
                    childFragmentManager.beginTransaction().show(sortFragment).commit()
                } else {
                    childFragmentManager.beginTransaction().hide(sortFragment).commit()
                }
                requireView().findViewById<TextView>(R.id.tv_sort).isSelected = defaultCheckBean.sortShowAndHide
                // Opening the sort panel deselects the screening tab
                requireView().findViewById<TextView>(R.id.tv_screening).takeIf { defaultCheckBean.sortShowAndHide }?.isSelected = false
                // The available checkbox is only offered while ROLE_USER is "星卡商品"; for any other
                // stored role it stays hidden whatever checkVisibility says.
                if (TextUtils.equals("星卡商品", BaseApplication.configPreference.getString("ROLE_USER"))) {
                    if (defaultCheckBean.checkVisibility) {
                        // Even when allowed, the checkbox is hidden while the sort panel is open,
                        // e.g. sortShowAndHide true gives GONE.
                        requireView().findViewById<FrameLayout>(R.id.rlYt_set_default_available).visibility = if (defaultCheckBean.sortShowAndHide) View.GONE else View.VISIBLE
                        requireView().findViewById<CheckBox>(R.id.check_set_available).isChecked = defaultCheckBean.checkStatus
                    } else {
                        requireView().findViewById<FrameLayout>(R.id.rlYt_set_default_available).visibility = View.GONE
                    }
                } else {
                    requireView().findViewById<FrameLayout>(R.id.rlYt_set_default_available).visibility = View.GONE

                }
            }
        })
          // A second path into the star card list that relies on the user's purchased period cards
          // rather than user info.
          MineUserPagesViewModel.userPages.observe(this, object : Observer<MineUserPagesResponseModel> {
              override fun onChanged(mineUserPagesResponseModel: MineUserPagesResponseModel?) {
                  (mineUserPagesResponseModel?.data?.userPeriodCardPurchaseList?.usedCardList?.takeIf { it.isNotEmpty() && !cardOpened })?.let { carts ->
                      carts.forEach {
                          if (it.status == "OPENED") {
                              cardOpened = true
                              // An OPENED card of type UNLIMITED only sets cardOpened; any other
                              // OPENED type switches to the star card list.
                              if (!TextUtils.equals(it.type, "UNLIMITED")) {
                                  // Later reads of this cache value pick the cart click branch and
                                  // feed the star card test in userInfoObserver.
                                  SPCache.saveValue("isOpenUserPeriodCard", 1)
                                  userRole = "星卡用户"
                                  requireView().findViewById<LinearLayout>(R.id.role_select_layout).visibility = View.GONE
                                  requireView().findViewById<ConstraintLayout>(R.id.product_list_layout).visibility = View.VISIBLE
                                  requireView().findViewById<ImageButton>(R.id.img_btn_add_shopping_bag).visibility = View.VISIBLE
                                  requireView().findViewById<RelativeLayout>(R.id.role_back_layout).visibility = View.GONE
                                  BaseApplication.configPreference.putString("ROLE_USER", "星卡商品")
                                  loadScreenIndex()
                                  // LiveData ignores a repeat observe call with the same observer
                                  // and owner, so reaching this line again does not double the
                                  // badge updates.
                                  ShoppingBagViewModel.shoppingBag.observe(this@ProductFragment, shoppingBagObserver)
                                  initShoppingBagBadge()
                              }
                          }
                      }
                  }
              }
          })

    }

    // Decides from the user's card state whether the star card product list or the role selection is shown
    private val userInfoObserver = object : Observer<UserResponseModel> {
        override fun onChanged(userResponseModel: UserResponseModel?) {
            // True when either role is still unset or the role has changed since the last draw,
            // for example the first emission after the fragment starts.
            if (TextUtils.isEmpty(selectedRole) || TextUtils.isEmpty(userRole) || selectedRole != userRole) {
                if (userResponseModel != null) {
                    // A user with no token is treated as logged out, so the badge count and the
                    // default check state are reset.
                    if (TextUtils.isEmpty(userResponseModel.token)) {
                        clearBadge()
                    }
                } else {
                    clearBadge()
                }
                // Setting a copy re-emits the current request to its observers without changing
                // its contents; if no request is held, nothing is emitted.
                ProductRequestModelViewModel.productRequestModel.value?.let {
                    ProductRequestModelViewModel.productRequestModel.value = it.copy()
                }
            }
               // A star card user needs "isOpenCard" not equal to 1, "isOpenUserPeriodCard" equal
               // to 1 and a status other than INVALID_BY_EXPIRE; failing any of these leads to the
               // non star card branch below.
               if (SPCache.readValue("isOpenCard",0)!=1&&SPCache.readValue("isOpenUserPeriodCard", 0) == 1 && (!TextUtils.equals(userResponseModel?.status, "INVALID_BY_EXPIRE"))) {
                   // Even with the period card flag set, a missing token or a COMMON or UNLIMITED
                   // type demotes the user to the non star card role.
                   if (userResponseModel?.token.isNullOrEmpty()
                       ||TextUtils.equals(userResponseModel?.type, "COMMON")
                         || TextUtils.equals(userResponseModel?.type, "UNLIMITED")
                         || TextUtils.equals(userResponseModel?.status, "INVALID_BY_EXPIRE")){
                       userRole = "非星卡用户"
                       // The screen is only redrawn on a role change: selectedRole "星卡用户" with
                       // userRole now "非星卡用户" differ, so the role selection is shown and the badge
                       // cleared.
                       if (TextUtils.isEmpty(selectedRole) || TextUtils.isEmpty(userRole) || selectedRole != userRole) {
                           initToolbar()
                           clearBadge()
                       }
                   } else {
                       userRole = "星卡用户"
                       if (TextUtils.isEmpty(selectedRole) || TextUtils.isEmpty(userRole) || selectedRole != userRole) {
                           // Switches to the list and reloads the tabs, then attaches the cart
                           // observer and the badge.
                           tryLoadData()
                           loadScreenIndex()
                           ShoppingBagViewModel.shoppingBag.observe(this@ProductFragment, shoppingBagObserver)
                           initShoppingBagBadge()

                       }
                }
            } else {
                // The same demotion as above, reached when the cache flags or the expiry status
                // rule out the star card role.
                userRole = "非星卡用户"
                if (TextUtils.isEmpty(selectedRole) || TextUtils.isEmpty(userRole) || selectedRole != userRole) {
                    initToolbar()
                    clearBadge()
                }
            }
            // Remembers the role just drawn so an identical next emission skips the redraw blocks.
            selectedRole = userRole
        }
    }

    /**
     * The base fragment's load hook only fetches the tab index; role changes call loadScreenIndex
     * again.
     */
    override fun loadData() {
        loadScreenIndex()
    }

    /**
     * Fetches the filter index from the stored STAR_RESOURCE_URL_PREFIX plus a fixed path. Without
     * an API service the chained calls do nothing.
     */
    fun loadScreenIndex() {
        val apiService = StarHttpMethod.getApiService()
        val screenIndexObservable = apiService?.getScreenIndex(BaseApplication.configPreference.getString("STAR_RESOURCE_URL_PREFIX") + "/commodity-filter/index.json")
        screenIndexObservable?.compose(RxUtils.smartApplySchedulers(this))?.subscribe(object : BaseSmartSubscriber<ArrayList<ScreenIndexResponseModel>>() {
            override fun handleSuccess(screenIndexResponseModel: ArrayList<ScreenIndexResponseModel>) {
                // An empty index leaves the pager and tabs as they were.
                if (screenIndexResponseModel.isNotEmpty()) {
                    // Each successful load builds a new adapter, and its listener keeps
                    // productRequestModel pointed at the latest request a page reports.
                    requireView().findViewById<ViewPager>(R.id.viewpager).adapter = ProductListAdapter(screenIndexResponseModel, childFragmentManager, object : ProductRequestModelListener {
                        override fun onProductRequest(request: ProductRequestModel) {
                            productRequestModel = request
                        }
                    })
                    // The tab strip is bound after the adapter is set, so it reads the new pages.
                    requireView().findViewById<SlidingTabLayout>(R.id.slidingTabLayout).setViewPager(requireView().findViewById<ViewPager>(R.id.viewpager))
                    requireView().findViewById<ViewPager>(R.id.viewpager).setOffscreenPageLimit(0)
                }
            }

            // Failures are ignored, so the previous tabs stay on screen.
            override fun handleFailure(failMsg: String) {
            }
        })
    }

    private fun initShoppingBagBadge() {
        // Reuses the badge already bound to the current cart button, and replaces its click listener.
        val target = requireView().findViewById<ImageButton>(R.id.img_btn_add_shopping_bag)
        // A new badge is only bound when there is none or the old one targets another button
        // instance, e.g. after the view was recreated.
        badge = badge?.takeIf { it.targetView == target } ?: QBadgeView(baseActivity).bindTarget(target)
        // baseActivity is asserted non-null here, so this needs the fragment attached to an
        // activity.
        badge?.setBadgeBackgroundColor(UiUtils.getColor(baseActivity!!, R.color.star_light_color))
        badge?.targetView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                LoginStatusUtils.requireLogin(object : LoginStatusUtils.loginListener {
                    override fun onLoggedIn() {
                        // The cached period card state picks the action: 0 offers buying a card, 1
                        // opens the shopping bag, 2 and 3 offer opening a card with different
                        // texts, and any other value does nothing.
                        when (SPCache.readValue("isOpenUserPeriodCard", 0)) {
                            0 -> baseActivity?.let {
                                DialogUtils.showCheckPeriodCardDialog(
                                    it,
                                    getString(R.string.check_period_card_content),
                                    getString(R.string.think_again),
                                    getString(R.string.go_to_buy),
                                    object : View.OnClickListener {
                                        override fun onClick(v: View) {
                                            ARouter.getInstance().build("/order/TransactionAnnualCardActivity").navigation()
                                        }
                                    })
                            }
                            1 -> {
                                ARouter.getInstance().build("/product/ShoppingBagActivity").navigation()
                            }
                            2 -> baseActivity?.let {
                                DialogUtils.showCheckPeriodCardDialog(
                                    it,
                                    getString(R.string.open_period_card_content),
                                    getString(R.string.not_open_temporarily),
                                    getString(R.string.open_now),
                                    object : View.OnClickListener {
                                        override fun onClick(v: View) {
                                            ARouter.getInstance().build("/mine/MineCardBagActivity").navigation()
                                        }
                                    })
                            }
                            3 -> baseActivity?.let {
                                DialogUtils.showCheckPeriodCardDialog(
                                    it,
                                    getString(R.string.open_month_period_card_content),
                                    getString(R.string.not_open_temporarily),
                                    getString(R.string.open_now),
                                    object : View.OnClickListener {
                                        override fun onClick(v: View) {
                                            ARouter.getInstance().build("/mine/MineCardBagActivity").navigation()
                                        }
                                    })
                            }
                        }
                    }

                    // A logged-out user gets no action from the cart button.
                    override fun onLoggedOut() {
                    }
                })
            }
        })
    }

    /**
     * The badge shows the number of entries in the bag list; a null response or list leaves the
     * badge unchanged.
     */
    private val shoppingBagObserver = object : Observer<ShoppingBagResponseModel> {
        override fun onChanged(shoppingBagResponseModel: ShoppingBagResponseModel?) {
            shoppingBagResponseModel?.userShoppingBagMapList?.let {
                badge?.setBadgeNumber(it.size)
            }
        }
    }

    /**
     * Each branch either changes views and ROLE_USER directly, or changes the defaultCheck or
     * request view models and lets their observers redraw.
     */
    override fun onViewClicked(viewId: Int) {
        when (viewId) {
            R.id.btn_back -> {
                // Clearing ROLE_USER also makes the defaultCheck observer hide the available
                // checkbox on its next emission.
                BaseApplication.configPreference.putString("ROLE_USER", "")
                requireView().findViewById<LinearLayout>(R.id.role_select_layout).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.product_list_layout).visibility = View.GONE
            }
            // Picking a role stores its label, shows the list with the back bar, reloads the tabs
            // and asks the sort panel to load.
            R.id.star_user_layout -> {
                BaseApplication.configPreference.putString("ROLE_USER", "星卡商品")
                requireView().findViewById<LinearLayout>(R.id.role_select_layout).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.product_list_layout).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.role_back_layout).visibility = View.VISIBLE
                loadScreenIndex()
                sortFragment.tryLazyLoad()
            }
            R.id.no_star_user_layout -> {
                // Storing "非星卡商品" keeps the available checkbox hidden while this role is active.
                BaseApplication.configPreference.putString("ROLE_USER", "非星卡商品")
                requireView().findViewById<LinearLayout>(R.id.role_select_layout).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.product_list_layout).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.role_back_layout).visibility = View.VISIBLE
                loadScreenIndex()
                sortFragment.tryLazyLoad()
            }
            R.id.tv_sort -> {
                // Flipping sortShowAndHide through a copy fires the defaultCheck observer, which
                // opens or closes the panel; nothing happens while defaultCheck has no value.
                ProductListViewModel.defaultCheck.value?.let {
                    ProductListViewModel.defaultCheck.value = it.copy(sortShowAndHide = !it.sortShowAndHide)
                }
            }
            R.id.rlYt_set_default_available -> {
                // The available filter only changes for a logged-in user.
                LoginStatusUtils.requireLogin(object : LoginStatusUtils.loginListener {
                    override fun onLoggedIn() {
                        ProductListViewModel.defaultCheck.value?.let {
                            ProductListViewModel.defaultCheck.value = it.copy(checkStatus = !it.checkStatus)
                            // it is the value from before the toggle: checkStatus false becomes
                            // true and the request filters on ["ON_SHELVE"], while true becomes
                            // false and clears the list.
                            ProductRequestModelViewModel.productRequestModel.value = ProductRequestModelViewModel.productRequestModel.value?.copy(shelveStatusList = if (!it.checkStatus) arrayListOf("ON_SHELVE") else ArrayList())
                        }
                    }

                    override fun onLoggedOut() {
                    }
                })
            }
            R.id.tv_screening -> {
                // Opens screening with the last request a page reported, then closes the sort
                // panel through defaultCheck.
                ARouter.getInstance().build("/product/ProductScreeningActivity").withParcelable("mProductRequestModel", productRequestModel).navigation()
                ProductListViewModel.defaultCheck.value?.let {
                    ProductListViewModel.defaultCheck.value = it.copy(sortShowAndHide = false)
                }
            }
        }
    }

    /**
     * Zeroes the badge and replaces defaultCheck with a new bean whose checkStatus is false, which
     * fires the defaultCheck observer.
     */
    private fun clearBadge() {
        badge?.setBadgeNumber(0)
        ProductListViewModel.defaultCheck.value = DefaultCheckBean(checkStatus = false)
    }

    /**
     * Runs on the main thread because it sets a LiveData value directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getProductRequest(productRequestModel: ProductRequestModel) {
        // Pushes a request delivered through EventBus to every observer of the shared request
        // model.
        ProductRequestModelViewModel.productRequestModel.value = productRequestModel
    }

    /**
     * Every resume asks PersonInfoIntentService to refresh user data, which can drive the role
     * observers again.
     */
    override fun onResume() {
        super.onResume()
        baseActivity?.startService(Intent(baseActivity, PersonInfoIntentService::class.java))
    }

    /**
     * Starts the same refresh as onResume, but only for an event with isReload true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun RreshL0adDate(mineStarReLoadModel: MineStarReLoadModel) {
        if (mineStarReLoadModel.isReload) {
            baseActivity?.startService(Intent(baseActivity, PersonInfoIntentService::class.java))
        }
    }

}
