/*
 * Shows one product's detail screen. The router fills productId and position, userObserver saves
 * the account type and asks the view model for the product with that id, and the productDetail
 * observer then fills the banner, size tags, recommendation pager and the three lists. Clicks go
 * through onViewClick, and any id it does not handle goes to handleLoginClick, which acts from the
 * onLoggedIn callback of LoginStatusUtils.requireLogin. onAddedToShoppingBag flies a star icon
 * toward the bag icon and reloads the bag data, and onBackPressed hands the notify flag and
 * position back to the caller. Views are looked up once through viewCache.
 */
package com.android.star.activity.product

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.BounceInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.activity.main.MainActivity
import com.android.star.activity.product.adapter.ProductParmaterAdapter
import com.android.star.activity.product.adapter.ProductPictureAdapter
import com.android.star.base.BaseApplication
import com.android.star.base.StarBaseActivity
import com.android.star.databinding.ActivityProductDetialBinding
import com.android.star.fragment.product.adapter.ProductAdapter
import com.android.star.jetpack.factory.CustomViewModelFactory
import com.android.star.jetpack.live.custom.ShoppingBagViewModel
import com.android.star.jetpack.live.custom.SwitchMainViewPagerViewModel
import com.android.star.jetpack.live.custom.UserInfoViewModel
import com.android.star.jetpack.live.product.ProductDetailViewModel
import com.android.star.model.base.SwitchMainViewPagerModel
import com.android.star.model.mine.UserResponseModel
import com.android.star.model.product.ProductResponseModel
import com.android.star.model.product.ProductTagItemModel
import com.android.star.utils.DialogUtils
import com.android.star.utils.LoginStatusUtils
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.image.ImageLoader
import com.android.star.widget.DrawableClickTextView
import com.android.star.widget.decoration.GridSpacingItemDecoration
import com.android.star.widget.flowlayout.TagFlowLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.youth.banner.Banner

import me.relex.circleindicator.CircleIndicator

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * ARouter opens this screen by this path, and onItemClick below builds the same path to open a
 * recommended product as a new instance.
 */
@Route(path = "/product/NewProductDetailActivity")
class NewProductDetailActivity(private val layoutId: Int = R.layout.activity_product_detial) :
    StarBaseActivity<ActivityProductDetialBinding>(),
    BaseQuickAdapter.OnItemClickListener {

    /**
     * Filled from the intent extra "id" by the Autowired injector; when it is null, userObserver
     * never calls getCommodityById.
     */
    @JvmField
    @Autowired(name = "id")
    var productId: String? = null
    /**
     * Position of this product in the caller's list, read from the extra "position" (it stays 0
     * when absent) and put back into the result intent by onBackPressed.
     */
    @JvmField
    @Autowired(name = "position")
    var position: Int = 0

    /**
     * Created in initView; later uses go through ?. apart from the hasSizes read inside the
     * productDetail observer.
     */
    private var viewModel: ProductDetailViewModel? = null
    /**
     * Reused output buffer for PathMeasure.getPosTan: index 0 receives x and index 1 receives y of
     * the point at the current distance along the curve.
     */
    private val posTan = FloatArray(2)
    /**
     * Measure of the most recent fly-to-bag curve; each onAddedToShoppingBag call replaces it, and
     * every running update listener reads this field rather than a local copy.
     */
    private var pathMeasure: PathMeasure? = null
    /**
     * Pop-in animation for the bag count badge; it is built only when the badge is hidden as the
     * flight starts, and it is started when the flight ends.
     */
    private var animatorSet: AnimatorSet? = null

    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Nothing is loaded here; the product request is made from userObserver when user info is
     * delivered.
     */
    override fun initData() {
    }

    /**
     * The view model must exist before the binding receives it and before the observers below are
     * registered, because both observers call into it.
     */
    override fun initView(savedInstanceState: Bundle?) {
        binding?.toolbar?.let { initToolbarView(it) }

        val appFactory = CustomViewModelFactory.getInstance()
        // Taken from the activity's ViewModelStore, so the same instance is returned while this
        // activity's store lives.
        viewModel = ViewModelProviders.of(this, appFactory).get(ProductDetailViewModel::class.java)

        binding?.activity = this
        binding?.viewModel = viewModel
        // Referenced by its type name, so the layout binds to one shared instance rather than a
        // per-screen one.
        binding?.shoppingBagViewModel = ShoppingBagViewModel


        // When the stored ROLE_USER value equals "星卡商品", the shopping bag entry is shown and the
        // day-count row hidden; any other value gives the reverse.
        if (TextUtils.equals("星卡商品", BaseApplication.configPreference.getString("ROLE_USER"))) {
            (getCachedView(
                R.id.frYt_product_detail_shopping_bag
            ) as FrameLayout).visibility = View.VISIBLE
            (getCachedView(
                R.id.num_day_layout
            ) as LinearLayout).visibility = View.GONE
        } else {
            (getCachedView(
                R.id.frYt_product_detail_shopping_bag
            ) as FrameLayout).visibility = View.GONE
            (getCachedView(
                R.id.num_day_layout
            ) as LinearLayout).visibility = View.VISIBLE
        }


        (getCachedView(
            R.id.recyclerView_product_detail_product_picture
        ) as RecyclerView).layoutManager = (LinearLayoutManager(this))
        (getCachedView(
            R.id.recyclerView_product_detail_parameter
        ) as RecyclerView).layoutManager = (LinearLayoutManager(this))
        (getCachedView(
            R.id.recyclerView_product_Recommended
        ) as RecyclerView).layoutManager = (GridLayoutManager(this, 2))
        (getCachedView(
            R.id.recyclerView_product_Recommended
        ) as RecyclerView).addItemDecoration(
            GridSpacingItemDecoration(
                2,
                UiUtils.getDimensionPixelSize2(this, R.dimen.custom_padding_half), false
            )
        )


        // Registering this observer is what starts the product request, because userObserver calls
        // getCommodityById; it is bound to this activity's lifecycle.
        UserInfoViewModel.userInfo.observe(this, userObserver)
        // Runs for each new product value, and a null value leaves the current content in place;
        // the adapters below are created again on every value and replace the ones bound before.
        viewModel?.productDetail?.observe(this, Observer { productDetail ->

            if (productDetail != null) {
                viewModel?.setBannerImages(getCachedView(
                    R.id.banner_product_detail
                ) as Banner)
                // The size tags and the underlined size-reference link are set up only when the
                // view model reports sizes; otherwise the tag layout is not filled here.
                if (viewModel!!.hasSizes.get()) {
                    val paint = (getCachedView(
                        R.id.tv_size_reference
                    ) as TextView).paint
                    // Assigning flags replaces all existing paint flags, so only underline and
                    // anti-aliasing remain set.
                    paint.flags = Paint.UNDERLINE_TEXT_FLAG or
                            Paint.ANTI_ALIAS_FLAG
                    viewModel?.setProductTagData(getCachedView(R.id.tagFlowLayout) as TagFlowLayout)
                }

                viewModel?.loadOnShelveProduct(
                    getCachedView(
                        R.id.recommend_viewpager
                    ) as ViewPager,
                    getCachedView(
                        R.id.viewpager_indicator
                    ) as CircleIndicator
                )
                // bindToRecyclerView attaches each adapter to its list, so no separate setAdapter
                // call is needed.
                ProductParmaterAdapter(
                    R.layout.item_product_parmter_layout,
                    productDetail.commodityAttrInfo
                ).bindToRecyclerView(getCachedView(
                    R.id.recyclerView_product_detail_parameter
                ) as RecyclerView)
                ProductPictureAdapter(
                    R.layout.item_product_picture_layout,
                    productDetail.introductionImageSrcList
                ).bindToRecyclerView(getCachedView(
                    R.id.recyclerView_product_detail_product_picture
                ) as RecyclerView)
                val productAdapter =
                    ProductAdapter(R.layout.item_product_layout, productDetail.boutiqueRecommendList)
                productAdapter.bindToRecyclerView(getCachedView(
                    R.id.recyclerView_product_Recommended
                ) as RecyclerView)
                // Only the recommended grid gets a click listener; its taps reach onItemClick in
                // this activity.
                productAdapter.setOnItemClickListener(this)
            }
        })

    }


    /**
     * Handles the clicks that need no login; any id not listed here falls through to
     * handleLoginClick.
     */
    override fun onViewClick(viewId: Int) {
        when (viewId) {

            R.id.tv_star_explain -> {
                DialogUtils.showStarHintDialog(this)
            }

            // Both the comment image and its text open the linked community post with its id and
            // status; nothing happens when the product has no such post.
            R.id.img_product_detail_comment_image, R.id.tv_product_detail_comment -> {
                viewModel?.productDetail?.value?.communityCommodityPost?.let {
                    ARouter.getInstance().build("/main/StarShowDetailActivity")
                        .withInt("communityId", it.id)
                        .withString("status", it.status)
                        .navigation()
                }
            }

            R.id.tv_product_detail_share -> viewModel?.shareProduct(this)
            R.id.img_product_detail_customer_service -> UiUtils.openCustomerService(this)

            // The size chart dialog opens only when the product has a size image; its title is
            // formatted with the brand's English name.
            R.id.tv_size_reference -> {
                viewModel?.productDetail?.value?.dimensionIntroduceImg?.let {
                    val sizeView = UiUtils.inflateLayout(this, R.layout.size_reference_layout)
                    val tvClosed = sizeView.findViewById<DrawableClickTextView>(R.id.tv_closed)
                    val imgSize = sizeView.findViewById<ImageView>(R.id.img_size)
                    tvClosed.text = getString(
                        R.string.product_size_reference,
                        viewModel?.productDetail?.value?.commodityBrand?.commodityBrandNameEn
                    )
                    ImageLoader.loadImage(this, it, imgSize)
                    val sizeDialog =
                        DialogUtils.createBottomDialog(this, sizeView, R.style.BottomDialog)
                    // The dialog is closed from the right-hand drawable of its title text.
                    tvClosed.setDrawableRightClick(object : DrawableClickTextView.DrawableRightClickListener {
                        override fun onRightClick(view1: View) {
                            sizeDialog.dismiss()
                        }

                    })
                    sizeDialog.show()
                }

            }

            else -> handleLoginClick(viewId)


        }
    }

    // Actions that require the user to be logged in
    private fun handleLoginClick(viewId: Int) {
        // Every action below runs from onLoggedIn; onLoggedOut is empty, so this screen does
        // nothing further in that case.
        LoginStatusUtils.requireLogin(object : LoginStatusUtils.loginListener {
            override fun onLoggedIn() {
                when (viewId) {
                    R.id.fl_view -> {
                        // The cached isOpenUserPeriodCard value (0 when unset) picks the flow: 0
                        // shows a dialog leading to TransactionAnnualCardActivity, 2 and 3 show
                        // dialogs with different content strings leading to
                        // MineStarCardOrderActivity, 1 opens the shopping bag, and any other value
                        // does nothing.
                        when (SPCache.readValue("isOpenUserPeriodCard", 0) as Int) {
                            2 -> {
                                DialogUtils.showCheckPeriodCardDialog(this@NewProductDetailActivity,
                                    getString(R.string.open_period_card_content),
                                    getString(R.string.not_open_temporarily),
                                    getString(R.string.open_now),
                                    View.OnClickListener {
                                        ARouter.getInstance().build("/mine/MineStarCardOrderActivity")
                                            .navigation()
                                    })
                            }
                            3 -> {
                                DialogUtils.showCheckPeriodCardDialog(this@NewProductDetailActivity,
                                    getString(R.string.open_month_period_card_content),
                                    getString(R.string.not_open_temporarily),
                                    getString(R.string.open_now),
                                    View.OnClickListener {
                                        ARouter.getInstance().build("/mine/MineStarCardOrderActivity")
                                            .navigation()
                                    })
                            }
                            0 -> {
                                DialogUtils.showCheckPeriodCardDialog(this@NewProductDetailActivity,
                                    getString(R.string.check_period_card_content),
                                    getString(R.string.think_again),
                                    getString(R.string.go_to_buy),
                                    View.OnClickListener {
                                        ARouter.getInstance()
                                            .build("/order/TransactionAnnualCardActivity").navigation()
                                    })
                            }
                            1 -> {

                                ARouter.getInstance().build("/product/ShoppingBagActivity").navigation()
                            }
                        }
                    }

                    // The button's current label, not stored state, decides the action, so these
                    // comparisons depend on the exact texts the label is given elsewhere.
                    R.id.liYt_product_detail_experience -> {

                        val currentText = (getCachedView(
                            R.id.tv_product_detail_experience
                        ) as TextView).text.toString()

                        //加入购物袋
                        if (currentText == getString(R.string.add_star)) {

                            // Both paths log event "5"; when sizes exist the choice dialog opens
                            // first, otherwise the item is added to the bag directly.
                            if (viewModel?.hasSizes?.get() == true) {
                                viewModel?.trackProductEvent(this@NewProductDetailActivity, "5")
                                viewModel?.showProductDialog(this@NewProductDetailActivity, false, "")
                            } else {
                                viewModel?.trackProductEvent(this@NewProductDetailActivity, "5")
                                viewModel?.addToShoppingBag(this@NewProductDetailActivity)
                            }
                            //成为星卡会员
                        } else if (currentText == getString(R.string.become_star_vip)) {
                            ARouter.getInstance().build("/order/TransactionAnnualCardActivity").navigation()
                            //档期下单
                        } else if (currentText == "下单") {
                            // For the "下单" label the cached account type picks the order: "COMMON"
                            // leads to a rent order, and any other value, including the empty
                            // default, to a card order; both log event "4", and with sizes the
                            // dialog opens first, receiving "畅享下单" only in the card case.
                            val type = SPCache.readValue("type", "") as String
                            if (TextUtils.equals(type, "COMMON")) {

                                if (viewModel?.hasSizes?.get() == true) {
                                    viewModel?.trackProductEvent(this@NewProductDetailActivity, "4")
                                    viewModel?.showProductDialog(this@NewProductDetailActivity, true, "")
                                } else {
                                    viewModel?.trackProductEvent(this@NewProductDetailActivity, "4")
                                    viewModel?.placeRentOrder(this@NewProductDetailActivity)
                                }

                            } else {

                                if (viewModel?.hasSizes?.get() == true) {
                                    viewModel?.trackProductEvent(this@NewProductDetailActivity, "4")
                                    viewModel?.showProductDialog(this@NewProductDetailActivity, true, "畅享下单")
                                } else {
                                    viewModel?.trackProductEvent(this@NewProductDetailActivity, "4")
                                    viewModel?.placeCardOrder(this@NewProductDetailActivity)
                                }

                            }

                            //到货提醒
                        } else {

                            // Any other label toggles the restock notification from notifyEnabled,
                            // the same as the tv_product_notification branch.
                            if (viewModel?.notifyEnabled?.get() == true) {
                                viewModel?.cancelProductNotify(this@NewProductDetailActivity)
                            } else {
                                viewModel?.enableProductNotify(this@NewProductDetailActivity)
                            }
                        }
                    }

                    R.id.tv_product_detail_product_like -> {
                        viewModel?.toggleLike(this@NewProductDetailActivity)
                    }

                    // Passes the product id, which is null when no product detail has arrived yet.
                    R.id.tv_product_detail_star_show_see_more -> {
                        ARouter.getInstance().build("/product/ProductStarShowListActivity")
                            .withString("mCommodityId", viewModel?.productDetail?.value?.id)
                            .navigation()
                    }

                    R.id.tv_product_notification -> {

                        if (viewModel?.notifyEnabled?.get() == true) {
                            viewModel?.cancelProductNotify(this@NewProductDetailActivity)
                        } else {
                            viewModel?.enableProductNotify(this@NewProductDetailActivity)
                        }
                    }

                    // The label decides: Single_experience leads to a rent order (through the size
                    // dialog when sizes exist), enjoy_experience opens the card detail screen, and
                    // any other label does nothing.
                    R.id.tv_single_experience -> {

                        val currentText = (getCachedView(
                            R.id.tv_single_experience
                        ) as TextView).text.toString()

                        if (currentText == getString(R.string.Single_experience)) {

                            if (viewModel?.hasSizes?.get() == true) {
                                viewModel?.trackProductEvent(this@NewProductDetailActivity, "4")
                                viewModel?.showProductDialog(this@NewProductDetailActivity, true, "")
                            } else {
                                viewModel?.trackProductEvent(this@NewProductDetailActivity, "4")
                                viewModel?.placeRentOrder(this@NewProductDetailActivity)
                            }
                            //立即下单
                        } else if (currentText == getString(R.string.enjoy_experience)) {
                            ARouter.getInstance().build("/mine/ActEnjoyCardDetail").navigation()
                        }

                    }
                }
            }

            override fun onLoggedOut() {}
        })
    }

    /**
     * Adds a temporary star icon to the content layout and moves it along a quadratic curve toward
     * the bag icon while shrinking it to 40%, then removes it; bag data is reloaded as the flight
     * starts.
     */
    fun onAddedToShoppingBag() {
        val iconIv = ImageView(this)
        iconIv.setImageResource(R.drawable.ic_star_light)
        val iconLayoutParam = RelativeLayout.LayoutParams(
            UiUtils.getDimensionPixelSize2(
                this,
                R.dimen.custom_padding_double
            ),
            UiUtils.getDimensionPixelSize2(
                this, R.dimen.custom_padding_double
            )
        )
        (getCachedView(
            R.id.rlYt_content
        ) as ConstraintLayout).addView(iconIv, iconLayoutParam)
        val beginLoc = IntArray(2)
        (getCachedView(
            R.id.rlYt_content
        ) as ConstraintLayout).getLocationOnScreen(beginLoc)
        val buyLoc = IntArray(2)
        (getCachedView(
            R.id.tv_product_detail_experience
        ) as TextView).getLocationOnScreen(buyLoc)
        //购物车的目标位置
        val endLoc = IntArray(2)
        (getCachedView(R.id.img_product_detail_shopping_bag) as ImageView).getLocationOnScreen(endLoc)
        //大球运行的二阶贝塞尔曲线
        val startX = (buyLoc[0] + (getCachedView(
            R.id.tv_product_detail_experience
        ) as TextView).width / 2).toFloat()
        // The start point is the order button's horizontal centre, half its height above its top
        // edge: a 300x120 button at screen (100, 1800) gives (250, 1740).
        val startY = (buyLoc[1] - (getCachedView(
            R.id.tv_product_detail_experience
        ) as TextView).height / 2).toFloat()
        // The end point is a fifth of the bag icon's height right of its left edge and one full
        // height above its top: an icon at (900, 1700) with height 60 gives (912, 1640).
        val endX = (endLoc[0] + (getCachedView(
            R.id.img_product_detail_shopping_bag
        ) as ImageView).height / 5).toFloat()
        val endY =
            (endLoc[1] - (getCachedView(R.id.img_product_detail_shopping_bag) as ImageView).height).toFloat()
        // The control point keeps startX and sits halfway in y, so the curve leaves vertically
        // before bending toward the end; with the numbers above it is (250, 1690).
        val controllY = (startY + endY) / 2
        val path = Path()
        path.moveTo(startX, startY)
        path.quadTo(startX, controllY, endX, endY)

        // false keeps the path open, so the measured length covers only the curve itself.
        pathMeasure = PathMeasure(path, false)
        val set = AnimatorSet()

        //起始点到目标点的贝塞尔曲线距离
        val valueAnimator = ValueAnimator.ofFloat(0f, pathMeasure!!.length)
        // Both scale animators shrink the icon from full size to 0.4 while it travels.
        val scaleAnimator = ObjectAnimator.ofFloat(
            iconIv, "scaleX", 1f, 0.4f
        )
        val scaleAnimator2 = ObjectAnimator.ofFloat(
            iconIv, "scaleY", 1f, 0.4f
        )
        //小球运动的执行次序
        set.setDuration(1000)
        // All three animators share the 1000 ms duration and the AccelerateInterpolator, so the
        // icon speeds up along the curve as it shrinks.
        set.playTogether(valueAnimator, scaleAnimator, scaleAnimator2)
        set.setInterpolator(AccelerateInterpolator())

        //小球运行轨迹
        valueAnimator.addUpdateListener { valueAnimator1 ->
            val value = valueAnimator1.animatedValue as Float
            // Turns the animated distance into a point on the curve and uses that point directly
            // as the icon's translation.
            pathMeasure?.getPosTan(value, posTan, null)
            iconIv.translationX = posTan[0]
            iconIv.translationY = posTan[1]
        }
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {

                // Badge visibility is read as the flight starts; the bag reload happens in both
                // branches, but the bounce pop-in is prepared only while the badge is hidden.
                if ((getCachedView(R.id.tv_product_detail_count) as TextView).visibility == View.GONE) {
                    viewModel?.loadShoppingBagData(this@NewProductDetailActivity)

                    animatorSet = AnimatorSet()
                    animatorSet?.playTogether(
                        ObjectAnimator.ofFloat(
                            (getCachedView(R.id.tv_product_detail_count) as TextView),
                            "scaleX",
                            0f,
                            1f
                        ),
                        ObjectAnimator.ofFloat(
                            (getCachedView(R.id.tv_product_detail_count) as TextView),
                            "scaleY",
                            0f,
                            1f
                        )
                    )
                    animatorSet?.interpolator = BounceInterpolator()
                    animatorSet?.duration = 500
                } else {
                    viewModel?.loadShoppingBagData(this@NewProductDetailActivity)
                }

            }

            // Removes the flying icon; the badge pop-in plays only if the badge is still hidden at
            // this moment.
            override fun onAnimationEnd(animation: Animator) {
                (getCachedView(
                    R.id.rlYt_content
                ) as ConstraintLayout).removeView(iconIv)


                if ((getCachedView(R.id.tv_product_detail_count) as TextView).visibility == View.GONE) {
                    animatorSet?.start()
                }
            }
        })

        set.start()
    }


    /**
     * Event bus handler delivered on the main thread, so it can update the tag views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getProductItemTag(mProductTagItemModel: ProductTagItemModel) {
        // A selected tag becomes selectedTag and is highlighted at its index among the first tag
        // group's items; a deselected tag refreshes the tag layout and clears selectedTag.
        if (mProductTagItemModel.isSelected) {
            viewModel?.selectedTag?.value = mProductTagItemModel
            viewModel?.let {
                val tags = viewModel?.productDetail?.value?.productTagModels?.takeIf { it.isNotEmpty() }?.get(0)?.productTagItemModels?.takeIf { it.isNotEmpty() }
                // Returns when the product has no tag groups or the first group is empty;
                // selectedTag has already been set by then.
                if (tags == null) return
                val selectedPos = tags.indexOf(mProductTagItemModel)
                (getCachedView(
                    R.id.tagFlowLayout
                ) as TagFlowLayout).adapter.selectPositions(selectedPos)
            }
        } else {
            (getCachedView(
                R.id.tagFlowLayout
            ) as TagFlowLayout).adapter.notifyDataChanged()
            viewModel?.selectedTag?.value = null
        }
    }

    /**
     * Chooses the action from its inputs: non-empty specs give a card order, otherwise
     * isStarProduct gives a rent order, otherwise a bag add; for example (false, "畅享下单") gives a
     * card order.
     */
    fun handlePurchase(isStarProduct: Boolean, specs: String) {
        if (specs.isNotEmpty()) {
            viewModel?.placeCardOrder(this)
        } else if (isStarProduct) {
            viewModel?.placeRentOrder(this)
        } else {
            viewModel?.addToShoppingBag(this)
        }
    }

    /**
     * With a non-empty MessageCenter extra the main pager is switched to page 0; if MainActivity
     * is in the stack the result is set and the screen closes, otherwise MainActivity is opened
     * and this method does not finish the screen. Without that extra the result is set and the
     * screen closes.
     */
    override fun onBackPressed() {
        //判断是否还有同级activity页面，没有则启动application
        if (!intent.extras?.getString("MessageCenter").isNullOrEmpty()) {
            SwitchMainViewPagerViewModel.switchMainViewPager.value = SwitchMainViewPagerModel(0)
            if (UiUtils.isActivityInStack(MainActivity::class.java)) {
                viewModel?.let {
                    // The result carries the current notify flag and the list position this screen
                    // was opened with.
                    intent.putExtra("isNotify", it.notifyEnabled.get())
                    intent.putExtra("position", position)
                    setResult(Activity.RESULT_OK, intent)
                }
                super.onBackPressed()
            } else {
                ARouter.getInstance().build("/main/MainActivity").navigation()
            }
        } else {
            viewModel?.let {
                intent.putExtra("isNotify", it.notifyEnabled.get())
                intent.putExtra("position", position)
                setResult(Activity.RESULT_OK, intent)
            }
            super.onBackPressed()
        }
    }


    /**
     * Saves the account type read by the order branch, clears bag state when there is no user or
     * no token, then requests the product again, so each change of user info reloads the detail;
     * none of this after the save runs while viewModel is null.
     */
    private val userObserver: Observer<UserResponseModel> = Observer { userResponseModel ->
        SPCache.saveValue("type", userResponseModel?.type)

        viewModel?.let {
            if (userResponseModel != null) {
                val token = userResponseModel.token
                if (token.isNullOrEmpty()) {
                    viewModel?.clearShoppingBagState(this@NewProductDetailActivity)
                }
            } else {
                viewModel?.clearShoppingBagState(this@NewProductDetailActivity)
            }
            productId?.let {
                viewModel?.getCommodityById(this@NewProductDetailActivity, it)
            }
        }
    }

    // 推荐跳转点击
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // Opens the tapped recommendation in a new detail screen; only "id" is passed, so position
        // stays 0 there.
        val beanNew = adapter.data[position] as ProductResponseModel.CommodityListBean
        ARouter.getInstance().build("/product/NewProductDetailActivity")
            .withString("id", beanNew.id).navigation()
    }

    /**
     * Created on first use by getCachedView and maps a view id to its view.
     */
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Looks a view up once and returns the stored instance afterwards; an id that is not found
     * stores null, so the next call searches again.
     */
    override fun getCachedView(resId: Int): View? {
        if (viewCache == null) viewCache = hashMapOf()
        val cachedView = viewCache!![resId]
        if (cachedView == null) {
            val view = findViewById<View>(resId)
            viewCache!![resId] = view
            return view
        }
        return cachedView
    }

}
