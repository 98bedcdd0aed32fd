/*
 * Shows a two-page picker dialog: a NoPreloadViewPager holds StarShowMakeFragment at page 0 and
 * StarShowWantFragment at page 1, with two tab views and a title line above it. Tab taps (onClick)
 * and page changes (onPageSelected) both move the pager and rewrite the title, and page changes
 * also recolor the tabs. Between onCreateView and onDestroyView the dialog listens on
 * NotificationCenter: one event dismisses it and the other changes its title.
 * StarShowMakeFragment's confirm button posts that dismiss event to close the dialog.
 */
package com.android.star.fragment.main

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.android.star.Constants
import com.android.star.R
import com.android.star.fragment.main.adapter.CustomViewpagerAdapter
import com.android.star.model.mine.StarShowResponseModel
import com.android.star.utils.NotificationCenter
import com.android.star.utils.UiUtils
import com.android.star.widget.NoPreloadViewPager
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

import org.greenrobot.eventbus.EventBus

class RelevanceProductDialogFragment : DialogFragment(), View.OnClickListener, ViewPager.OnPageChangeListener, NoPreloadViewPager.OnPageChangeListener {
    private var makeBagText: TextView? = null
    private var wantBagText: TextView? = null
    private var titleText: TextView? = null
    private var viewPager: NoPreloadViewPager? = null
    /**
     * Flipped on every tap of the want tab, so successive taps alternate between posting
     * StarShowResponseModel("1") and StarShowResponseModel("2"). Swipes and make-tab taps never
     * reset it.
     */
    private var brandSelected = false

    /**
     * This also sets the page-0 title, so it must run after initViews has found titleText. The
     * list order fixes the page indices that onClick and onPageSelected rely on.
     */
    private fun createPageFragments(): List<Fragment> {
        titleText!!.text = "选择商品"
        val pageFragments: MutableList<Fragment> = ArrayList()
        pageFragments.add(StarShowMakeFragment.newInstance())
        pageFragments.add(StarShowWantFragment.newInstance())

        return pageFragments
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Pairs with the removeObserver calls in onDestroyView, so each created view registers and
        // unregisters the same observer instance for both events.
        NotificationCenter.getInstance().addObserver(
            notificationObserver,
            Constants.relevanceDismissEvent
        )
        NotificationCenter.getInstance().addObserver(
            notificationObserver,
            Constants.relevanceChooseStyleEvent
        )

        return inflater.inflate(R.layout.activity_relevance_product, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // requestFeature has to come before super.onActivityCreated, which puts the fragment's
        // view into the dialog; requesting a window feature after content is set throws.
        dialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        super.onActivityCreated(savedInstanceState)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the dialog spans the screen
        // width and is only as tall as its layout.
        dialog!!.window!!.setLayout(-1, -2)

        initViews()

        setupViewPager()
    }

    private fun initViews() {
        val closeView: RelativeLayout? = view?.findViewById(R.id.rl_close)
        val makeBagView: FrameLayout? = view?.findViewById(R.id.fl_make_bag)
        val wantBagView: FrameLayout? = view?.findViewById(R.id.fl_want_bag)
        makeBagText = view?.findViewById(R.id.tv_make_bag)
        wantBagText = view?.findViewById(R.id.tv_want_bag)
        titleText = view?.findViewById(R.id.tv_title)
        viewPager = view?.findViewById(R.id.vp_content)

        closeView?.setOnClickListener(this)
        makeBagView?.setOnClickListener(this)
        wantBagView?.setOnClickListener(this)
        // These pager callbacks keep the title and tab colors in step when the user swipes instead
        // of tapping a tab.
        viewPager!!.setOnPageChangeListener(this)
    }

    private fun setupViewPager() {
        val pageFragments = createPageFragments()
        val adapter = CustomViewpagerAdapter(this.childFragmentManager, pageFragments)
        viewPager!!.adapter = adapter
        viewPager!!.currentItem = 0
        // Only the make tab is colored here; onPageSelected sets both tab colors whenever the page
        // changes.
        makeBagText!!.setTextColor((UiUtils.getColor(activity!!, R.color.relevance_choose)))
    }

    @Instrumented
    override fun onClick(v: View) {
        VdsAgent.onClick(this, v)
        when (v.id) {
            R.id.rl_close -> dismiss()
            R.id.fl_make_bag -> {
                viewPager!!.currentItem = 0
                titleText!!.text = "选择商品"
            }
            // Both branches show page 1 with the same title; only the posted model differs, chosen
            // by brandSelected.
            R.id.fl_want_bag -> {
                if (!brandSelected) {
                    EventBus.getDefault().post(StarShowResponseModel("1"))
                    viewPager!!.currentItem = 1
                    titleText!!.text = "选择品牌"
                    brandSelected = true
                } else {
                    EventBus.getDefault().post(StarShowResponseModel("2"))
                    viewPager!!.currentItem = 1
                    titleText!!.text = "选择品牌"
                    brandSelected = false
                }
            }
            else -> {
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * The selected page's tab gets relevance_choose and the other tab relevance_choose_detail, and
     * the title follows the page. Positions other than 0 and 1 are ignored.
     */
    override fun onPageSelected(position: Int) {
        when (position) {
            0 -> {
                titleText!!.text = "选择商品"
                makeBagText!!.setTextColor((UiUtils.getColor(activity!!, R.color.relevance_choose)))
                wantBagText!!.setTextColor((UiUtils.getColor(activity!!, R.color.relevance_choose_detail)))

            }
            1 -> {
                titleText!!.text = "选择品牌"
                makeBagText!!.setTextColor((UiUtils.getColor(activity!!, R.color.relevance_choose_detail)))
                wantBagText!!.setTextColor((UiUtils.getColor(activity!!, R.color.relevance_choose)))
            }
            else -> {
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onDestroyView() {
        super.onDestroyView()

        NotificationCenter.getInstance().removeObserver(
            this.notificationObserver,
            Constants.relevanceDismissEvent
        )
        NotificationCenter.getInstance().removeObserver(
            this.notificationObserver,
            Constants.relevanceChooseStyleEvent
        )
    }

    /**
     * Initialized with the fragment, so it already exists when onCreateView registers it, and the
     * same instance is what onDestroyView removes.
     */
    private val notificationObserver: NotificationCenter.NotificationCenterObserver =
        object : NotificationCenter.NotificationCenterObserver {
            override fun onReceive(eventName: String, userInfo: Any) {
                if (Constants.relevanceDismissEvent == eventName) {
                    dismiss()
                } else if (Constants.relevanceChooseStyleEvent == eventName) {
                    // Only the title changes; the page and tab colors stay as they are, and the
                    // next page change or tab tap overwrites this text.
                    titleText!!.text = "选择款式"
                }
            }
        }
}
