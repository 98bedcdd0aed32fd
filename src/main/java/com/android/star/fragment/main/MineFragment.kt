/*
 * Fills the mine tab from two shared LiveData sources. initView wires the clicks and the banner,
 * then observes UserInfoViewModel.userInfo for the head and name and
 * MineUserPagesViewModel.userPages for the badge, star-coin text and card banner. lazyLoad checks
 * login: when signed in, it reads access_token from SPCache, fetches the page and posts it to
 * userPages, so the page reaches the screen only through that observer; when signed out, it clears
 * the page directly. onViewClick opens settings at once, and every other target only after
 * requireLogin reports a signed-in user.
 */
package com.android.star.fragment.main

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.base.BaseFragment
import com.android.star.jetpack.live.custom.EnjoyCardModel
import com.android.star.jetpack.live.custom.UserInfoViewModel
import com.android.star.jetpack.live.home.MineUserPagesViewModel
import com.android.star.model.mine.MineUserPagesResponseModel
import com.android.star.model.mine.UserRoleLoginModel
import com.android.star.utils.LoginStatusUtils
import com.android.star.utils.SPCache
import com.android.star.utils.image.ImageLoader
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.android.star.widget.banner_loader.MineBannerLoader
import com.google.gson.Gson
import com.youth.banner.Banner

/**
 * The mine tab: the user's head and name (profile), messages with the unread count, settings, the
 * card banner (role_user_member through MineBannerLoader), the order shortcuts and the entries of
 * the mine area (card bag, star coins, coupons, points, addresses, likes).
 */
class MineFragment : BaseFragment() {

    companion object {

        /**
         * Puts title in the arguments bundle under "title", which the system keeps when it
         * recreates the fragment, unlike constructor parameters.
         */
        fun newInstance(title: String): MineFragment {
            val args = Bundle()
            args.putString("title", title)
            val fragment = MineFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Null until initView finds it; the safe calls in showBanner do nothing while it is null.
     */
    private var banner: Banner? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_layout
    }

    override fun initView(view: View) {
        // The page is read again every time the tab is shown, so counts follow what was done
        // elsewhere.
        setKeepLoaded(true)
        // These fourteen views all use the fragment as their listener, and each id has its own
        // branch in onViewClick.
        intArrayOf(
            R.id.iv_mine_head, R.id.tv_mine_name, R.id.fl_mine_message, R.id.tv_mine_setting,
            R.id.tv_mine_order_all, R.id.tv_mine_order_unfinished, R.id.tv_mine_order_finished,
            R.id.tv_mine_order_returned, R.id.tv_mine_card_bag, R.id.ll_mine_star_coins,
            R.id.tv_mine_coupon, R.id.tv_mine_integral, R.id.tv_mine_address, R.id.tv_mine_like
        ).forEach { view.findViewById<View>(it).setOnClickListener(this) }
        // This view has its own listener, so onViewClick never sees its id.
        view.findViewById<View>(R.id.tv_mine_enjoy_order).setOnClickListener(OrderTextViewClickListener)

        banner = view.findViewById(R.id.banner_mine)
        banner?.setImageLoader(MineBannerLoader())
        // Fills the banner before any page info exists: the star page shows the buy text as its
        // name over an empty quota line.
        showBanner(null)

        UserInfoViewModel.userInfo.observe(this, Observer {
            val nameView = view.findViewById<TextView>(R.id.tv_mine_name)
            val headView = view.findViewById<ImageView>(R.id.iv_mine_head)
            // Counts as signed out when there is no user or the stored access_token is empty, so a
            // user object left behind after the token is cleared still shows the sign-in prompt.
            if (it == null || SPCache.readValue("access_token", "").isEmpty()) {
                nameView.setText(R.string.loginOrRegister)
                headView.setImageResource(R.drawable.ic_head_un_sign_in)
            } else {
                // A null or empty nickname falls back to the mobile number.
                nameView.text = if (it.nickName.isNullOrEmpty()) it.mobile else it.nickName
                ImageLoader.loadCircleImage(view.context, it.headImage, 60, headView)
            }
        })
        MineUserPagesViewModel.userPages.observe(this, Observer {
            // A null reply, or a reply without data, reaches showPageInfo as null and clears the
            // badge, the star-coin text and the held card.
            showPageInfo(it?.data)
        })
    }

    override fun lazyLoad() {
        LoginStatusUtils.checkLogin(object : LoginStatusUtils.loginListener {
            override fun onLoggedIn() {
                val token = SPCache.readValue("access_token", "")
                // The reply is posted to the shared userPages rather than shown here; the observer
                // from initView then calls showPageInfo. If getApiService() returns null, the
                // request is skipped.
                StarHttpMethod.getApiService()?.getMinePageInfo(token)
                    ?.compose(RxUtils.smartApplySchedulers(this@MineFragment))
                    ?.subscribe(object : BaseSmartSubscriber<MineUserPagesResponseModel>() {
                        override fun handleSuccess(t: MineUserPagesResponseModel) {
                            MineUserPagesViewModel.userPages.value = t
                        }

                        override fun handleFailure(message: String) {
                        }
                    })
                // This reply goes to LoginSucceedSubscriber, not to this page's views.
                StarHttpMethod.getApiService()?.findUnlimitedCard(token)
                    ?.compose(RxUtils.smartApplySchedulers(this@MineFragment))
                    ?.subscribe(LoginSucceedSubscriber())
            }

            override fun onLoggedOut() {
                // Leaves userPages unchanged and clears the views directly: the badge hides, the
                // star-coin text becomes null and the banner drops the held card.
                showPageInfo(null)
            }
        })
    }

    /**
     * Unread messages and the star-coin text of the page; the banner names the star card the
     * user holds. Null (signed out) clears them.
     */
    private fun showPageInfo(data: MineUserPagesResponseModel.DataBean?) {
        // Returns without changing anything when the badge view is not found.
        val unreadView = findViewCached(R.id.tv_mine_unread) as TextView? ?: return
        val unread = data?.unReadNotifyNum ?: 0
        unreadView.visibility = if (unread > 0) View.VISIBLE else View.GONE
        // For example, 0 hides the badge, 7 shows "7" and 150 shows "99+"; the text is set even
        // while the badge is hidden.
        unreadView.text = if (unread > 99) "99+" else unread.toString()
        (findViewCached(R.id.tv_mine_star_coins) as TextView?)?.text = data?.userStarCoinDesc
        showBanner(data?.userPeriodCardInfo)
    }

    /**
     * Two pages: the star card (the held card's name when there is one) and the enjoy card. The
     * loader reads each page as UserRoleLoginModel JSON; a button reading enjoy_buy opens the enjoy
     * card, any other the annual card purchase.
     */
    private fun showBanner(cardInfo: MineUserPagesResponseModel.UserPeriodCardInfon?) {
        val gson = Gson()
        // With usableQuota 3 and totalQuota 6, the page shows the card name over "3/6"; with no
        // card, it shows the buy text over an empty line.
        val starCard = UserRoleLoginModel(
            R.drawable.ic_star_card_two,
            cardInfo?.name ?: getString(R.string.buy_star_card),
            cardInfo?.let { "${it.usableQuota}/${it.totalQuota}" } ?: "",
            getString(R.string.buy_star_card)
        )
        val enjoyCard = UserRoleLoginModel(
            R.drawable.enjoy_card_use,
            EnjoyCardModel.enjoyCard.value?.name ?: getString(R.string.enjoy_buy),
            "",
            getString(R.string.enjoy_buy)
        )
        // Both pages are turned into JSON strings for MineBannerLoader; each call replaces and
        // restarts the whole list, star card first.
        banner?.setImages(arrayListOf(gson.toJson(starCard), gson.toJson(enjoyCard)))?.start()
    }

    override fun onViewClick(id: Int) {
        when (id) {
            // Settings is the one target that opens without a login check.
            R.id.tv_mine_setting -> ARouter.getInstance().build("/login/SettingActivity").navigation()
            R.id.tv_mine_order_all -> openOrders(0)
            R.id.tv_mine_order_unfinished -> openOrders(1)
            R.id.tv_mine_order_finished -> openOrders(2)
            R.id.tv_mine_order_returned -> openOrders(3)
            else -> {
                val path = when (id) {
                    R.id.iv_mine_head, R.id.tv_mine_name -> "/login/PersonInfoActivity"
                    R.id.fl_mine_message -> "/mine/MessageCenterDataActivity"
                    R.id.tv_mine_card_bag -> "/mine/MineCardBagActivity"
                    R.id.ll_mine_star_coins -> "/mine/StarCoinsActivity"
                    R.id.tv_mine_coupon -> "/mine/MineDiscountCouponActivity"
                    R.id.tv_mine_integral -> "/mine/UserIntegralActivity"
                    R.id.tv_mine_address -> "/mine/MineAddressActivity"
                    R.id.tv_mine_like -> "/mine/MineLikeActivity"
                    else -> return
                }
                // The path is chosen before requireLogin, so the callback opens the screen for the
                // clicked id; the empty onLoggedOut does nothing further.
                LoginStatusUtils.requireLogin(object : LoginStatusUtils.loginListener {
                    override fun onLoggedIn() {
                        val postcard = ARouter.getInstance().build(path)
                        // The points screen shows the total it is handed.
                        if (id == R.id.tv_mine_integral) {
                            // Read from userInfo at click time; it is 0 when no user info has
                            // loaded.
                            postcard.withInt("totalIntegral", UserInfoViewModel.userInfo.value?.totalIntegral ?: 0)
                        }
                        postcard.navigation()
                    }

                    override fun onLoggedOut() {
                    }
                })
            }
        }
    }

    /**
     * Tabs of the order list: 0 all, 1 unfinished, 2 finished, 3 returned.
     */
    private fun openOrders(status: Int) {
        // The status extra picks the list tab and is sent only once requireLogin reports a
        // signed-in user.
        LoginStatusUtils.requireLogin(object : LoginStatusUtils.loginListener {
            override fun onLoggedIn() {
                ARouter.getInstance().build("/mine/OrderListActivity").withInt("status", status)
                    .navigation()
            }

            override fun onLoggedOut() {
            }
        })
    }
}
