/*
 * Loads the signed-in user's card bag for one tab and shows it as a sectioned list. initView reads
 * the tab's card type from the "index" argument and sets up the RecyclerView. lazyLoad then picks
 * one of two requests by that type. Each success handler rebuilds the shared cardList as header
 * rows, each followed by at most one card. On the first load it creates and binds the adapter; on
 * later loads it hands the existing adapter the new list. A successful-payment event repeats the
 * same load.
 */
package com.android.star.fragment.mine

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.star.R
import com.android.star.activity.mine.adapter.MineStarCardBagAdapter
import com.android.star.base.BaseFragment
import com.android.star.model.mine.CardBagSection
import com.android.star.model.mine.UserCardBagListResonseModel
import com.android.star.model.pay.PayEnjoySuccessModel
import com.android.star.utils.SPCache
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import kotlinx.android.synthetic.main.view_pager_item_custom_recycler_view_layout.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.LinkedList

class MineCardBagFra : BaseFragment() {

    /**
     * Stays null when the "index" argument is missing. In that case lazyLoad does nothing, so the
     * cardType!! in both loaders is reached only with a non-null value.
     */
    private var cardType: String? = null
    private var adapter: MineStarCardBagAdapter? = null
    /**
     * The same instance is cleared and refilled on every successful load. It is also the list
     * given to the adapter's constructor and to setNewData.
     */
    private val cardList = LinkedList<CardBagSection>()

    override fun getLayoutId(): Int = R.layout.view_pager_item_custom_recycler_view_layout

    override fun initView(view: View) {
        cardType = arguments?.getString("index")

        // apply returns the RecyclerView itself, so the layout manager is set on that same view.
        recyclerView.apply {
            isNestedScrollingEnabled  = false
        }.layoutManager = LinearLayoutManager(context)
    }

    override fun onViewClick(id: Int) { }

    override fun lazyLoad() {
        // A null type loads nothing. Any type other than "星卡" goes to initToolbar.
        cardType?.let {
            // The "星卡" tab also has a to-be-used section
            if (TextUtils.equals(it, "星卡")) tryLazyLoad() else initToolbar()
        }
    }

    private fun tryLazyLoad() {
        // If getApiService returns null, the safe calls skip the whole chain, so no request is
        // sent and no callback runs.
        StarHttpMethod.getApiService()?.let {
            it.getUserCardBagList(
                SPCache.readValue("access_token", "")
            )
        }?.compose(RxUtils.newSmartRecyclerSchedulers(this))
            ?.subscribe(object : BaseSmartSubscriber<UserCardBagListResonseModel>(){
                // Failures are ignored, so the list keeps whatever it showed before.
                override fun handleFailure(failMsg: String) {

                }

                override fun handleSuccess(t: UserCardBagListResonseModel) {
                    // Each section header is followed by at most its first card
                    cardList.clear()
                    cardList.add(CardBagSection(true, getString(R.string.in_use)))
                    t.using?.takeIf { it.isNotEmpty() }?.let {
                        cardList.add(CardBagSection(it[0]))
                    }
                    cardList.add(CardBagSection(true, getString(R.string.to_be_used)))
                    t.toUse?.takeIf { it.isNotEmpty() }?.let {
                        cardList.add(CardBagSection(it[0]))
                    }
                    cardList.add(CardBagSection(true, getString(R.string.already_used)))
                    t.used?.takeIf { it.isNotEmpty() }?.let {
                        cardList.add(CardBagSection(it[0]))
                    }
                    // Only the first successful load creates the adapter. Later loads reuse it, so
                    // the counts passed here come from that first response.
                    if (adapter == null) {
                        // A null using, toUse or used list counts as 0. The counts are the full
                        // list sizes, while cardList holds at most one card per section. For
                        // example, 3 using, 0 toUse and 2 used give cardList [header, card,
                        // header, header, card] and counts 3, 0, 2.
                        adapter = MineStarCardBagAdapter(
                            t.using?.size ?: 0, t.toUse?.size ?: 0, t.used?.size ?: 0,
                            R.layout.item_star_card_bag_layout,
                            R.layout.item_star_card_bag_head_layout,
                            cardList, cardType!!)
                        adapter?.apply {
                            disableLoadMoreIfNotFullPage()
                        }?.apply {
                            // Binding happens after load-more is disabled, on this fragment's
                            // RecyclerView.
                            bindToRecyclerView(this@MineCardBagFra.recyclerView)
                        }
                    } else {
                        // The rebuilt cardList is passed back in, and the list is then redrawn in
                        // full.
                        adapter?.apply {
                            setNewData(cardList)
                        }?.apply {
                            notifyDataSetChanged()
                        }
                    }
                }

            })
    }

    /**
     * Requests the unlimited card list and builds only the in-use and already-used sections, with
     * no to-be-used section.
     */
    private fun initToolbar() {
        StarHttpMethod.getApiService()?.let {
            it.getUserUnlimitedCardList(
                SPCache.readValue("access_token", ""))
        }?.compose(RxUtils.newSmartRecyclerSchedulers(this))
            ?.subscribe(object : BaseSmartSubscriber<UserCardBagListResonseModel>(){
                override fun handleFailure(failMsg: String) {

                }

                override fun handleSuccess(t: UserCardBagListResonseModel) {
                    cardList.clear()
                    cardList.add(CardBagSection(true, getString(R.string.in_use)))
                    t.using?.takeIf { it.isNotEmpty() }?.let {
                        cardList.add(CardBagSection(it[0]))
                    }
                    cardList.add(CardBagSection(true, getString(R.string.already_used)))
                    t.used?.takeIf { it.isNotEmpty() }?.let {
                        cardList.add(CardBagSection(it[0]))
                    }
                    // The to-be-used count is fixed at 0 because this type has no such section.
                    // For example, 2 using and 4 used give cardList [header, card, header, card]
                    // and counts 2, 0, 4.
                    if (adapter == null) {
                        // A null using or used list counts as 0.
                        adapter = MineStarCardBagAdapter(
                            t.using?.size ?: 0, 0, t.used?.size ?: 0,
                            R.layout.item_star_card_bag_layout,
                            R.layout.item_star_card_bag_head_layout,
                            cardList, cardType!!)
                        adapter?.apply {
                            disableLoadMoreIfNotFullPage()
                        }?.apply {
                            bindToRecyclerView(this@MineCardBagFra.recyclerView)
                        }
                    } else {
                        // Later loads pass the rebuilt list to the existing adapter.
                        adapter?.apply {
                            setNewData(cardList)
                        }
                    }
                }

            })
    }

    /**
     * A successful payment reloads the list for this tab's card type on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun RreshL0adDate(payEnjoySuccessModel: PayEnjoySuccessModel) {
        // Only a successful payment reloads. lazyLoad chooses the request again from cardType.
        if (payEnjoySuccessModel.isPaySuccess) {
            lazyLoad()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
