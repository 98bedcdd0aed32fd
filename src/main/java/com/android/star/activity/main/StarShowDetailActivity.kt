/*
 * Shows one community post in detail. It reads communityId and status from the launching intent,
 * fetches the post, and binds the image banner, author, product, star icons, and the praise,
 * browse and forwarding counts. The banner height comes from the first image's aspect ratio,
 * capped at 415dp, and is interpolated between pages while swiping using a heights array shared
 * with the adapter. Praising requires login, while sharing first loads the product thumbnail as a
 * 150x150 bitmap. An EventBus refresh event reloads the forwarding count, and leaving the screen
 * posts a refresh event carrying browseNumber + 1.
 */
package com.android.star.activity.main

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.ConstantsH5Url
import com.android.star.R
import com.android.star.activity.main.adapter.StarShowDetailsTopAdapter
import com.android.star.base.BaseActivity
import com.android.star.base.BaseApplication
import com.android.star.model.base.SwitchStarShowDetailModel
import com.android.star.model.base.SwitchStarShowPlusRefreshModel
import com.android.star.model.home.StarShowDetailModel
import com.android.star.model.home.StarShowDetailPraiseModel
import com.android.star.model.home.StarShowDetailSharkModel
import com.android.star.utils.DateUtils
import com.android.star.utils.DialogUtils
import com.android.star.utils.LoginStatusUtils
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.image.ImageLoader
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import kotlinx.android.synthetic.main.activity_starshow_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import qiu.niorgai.StatusBarCompat

/**
 * Because layoutId has a default value, Kotlin also generates a no-argument constructor, so the
 * activity can be instantiated without arguments and uses activity_starshow_detail.
 */
class StarShowDetailActivity(private val layoutId: Int = R.layout.activity_starshow_detail) : BaseActivity() {
    override fun getLayoutId(): Int = layoutId

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarCompat.translucentStatusBar(this, false)


        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23. It is combined with
        // LAYOUT_FULLSCREEN so content draws under the translucent status bar with dark icons.
        if (Build.VERSION.SDK_INT >= 23) {
            val decorView = window.decorView
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        }



        tv_see_product.setOnClickListener(this)
        img_btn_back.setOnClickListener(this)
        rl_praiseNumber.setOnClickListener(this)
        rl_forwardingNumber.setOnClickListener(this)
        // Sharing stays disabled until the detail arrives; bindDetail enables it only when status
        // is not NOT_AUDIT.
        rl_forwardingNumber.isEnabled = false

        // extras!! throws if the activity is started without extras; a missing communityId key
        // yields 0.
        communityId = intent.extras!!.getInt("communityId")
        // status may be null; it is only compared with "NOT_AUDIT" in bindDetail.
        status = intent.extras?.getString("status")
    }

    override fun loadData() {
        // If getApiService() returns null, no request is made and nothing is bound; otherwise the
        // result goes to detailSubscriber.
        StarHttpMethod.getApiService()?.getStarShowDetail(SPCache.readValue("access_token", ""), communityId)
                ?.compose(RxUtils.smartRecyclerSchedulers<StarShowDetailModel>(this))
                ?.subscribe(detailSubscriber)

    }
    override fun onViewClick(viewId: Int) {
        when (viewId) {
            R.id.img_btn_back -> onBackPressed()
            R.id.rl_praiseNumber -> {
                // The praise request is sent only from the logged-in callback; the logged-out
                // branch does nothing here.
                LoginStatusUtils.requireLogin(object : LoginStatusUtils.loginListener {
                    override fun onLoggedIn() {
                        sendPraise(communityId)
                    }

                    override fun onLoggedOut() {
                    }
                })
            }
            R.id.tv_see_product -> {
                // The product id is passed as a String; commodityId stays 0 until the detail has
                // been bound.
                ARouter.getInstance().build("/product/NewProductDetailActivity")
                        .withString("id", "" + commodityId).navigation()
            }
            R.id.rl_forwardingNumber -> {
                //防止外部在加载时分享时候空指针
                if (thumbnail == null) return

                // The stored thumbnail is a relative path, so it is prefixed with
                // STAR_RESOURCE_URL_PREFIX before loading.
                val requestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)
                Glide.with(this)
                    .asBitmap()
                    .load(BaseApplication.configPreference
                        .getString("STAR_RESOURCE_URL_PREFIX") + thumbnail)
                    .apply(requestOptions)
                    .into(object : SimpleTarget<Bitmap>(150, 150) {
                        // The share dialog opens only once the bitmap is ready; no failure
                        // callback is overridden, so a failed load shows nothing.
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            // The title uses the cached userName and nameEn; a null nameEn is
                            // inserted as the text "null" by string concatenation.
                            val shareTitle =
                                SPCache.readValue("userName", "") + "在[星秀场]发布了几张" + nameEn + "的照片，快点开看看吧！"
                            val shareContent = "" + nameEn + "的照片，快来看秀吧！"
                            Log.e("tag", ConstantsH5Url.starShareUrl + communityId)
                            // The share link is starShareUrl followed by communityId, e.g. an id
                            // of 57 appends "57".
                            DialogUtils.showShareDialogStarShowDetail(
                                this@StarShowDetailActivity,
                                ConstantsH5Url.starShareUrl + communityId,
                                shareTitle,
                                shareContent,
                                "",
                                resource
                            )
                        }
                    })
            }
        }
    }

    /**
     * 发送点赞
     */
    private fun sendPraise(communityId: Int) {
        // params is shared with loadForwardingNumber, so it is cleared first and each request
        // carries only communityId.
        params.clear()
        params["communityId"] = communityId
        StarHttpMethod.getApiService()?.updateStarShowPraise(SPCache.readValue("access_token", ""), params)
            ?.compose(RxUtils.smartRecyclerSchedulers<StarShowDetailPraiseModel>(this))
            ?.subscribe(object : BaseSmartSubscriber<StarShowDetailPraiseModel>() {
                override fun handleSuccess(t: StarShowDetailPraiseModel) {
                    // Only status 200 updates the UI: the count shows the server's new value and
                    // the button is disabled to block a second praise. Other statuses are ignored
                    // silently.
                    if (200 == t.status) {
                        showToast("", 1)
                        tv_praiseNumber.text = t.data?.praiseNumber.toString()
                        iv_praise.setBackgroundResource(R.drawable.iv_praise_choose)
                        rl_praiseNumber.isEnabled = false
                    }
                }

                override fun handleFailure(failMsg: String) {

                }
            })
    }

    /**
     * Holds one banner height per image. A zero entry means "use bannerHeight" in onPageScrolled,
     * and the array is handed to StarShowDetailsTopAdapter.
     */
    private var heights: IntArray? = null
    private var imageUrls: MutableList<String>? = null
    private fun bindDetail(bean: StarShowDetailModel.DataBean) {
        //图片
        val src = bean.src!!
        // The indicator starts at page 1; with an empty src list it reads "1/0".
        tv_banner_indicator.text = "1" + "/" + src.size
        // A fresh list on each bind keeps repeated binds from appending duplicate URLs.
        imageUrls  = arrayListOf()
        imageUrls?.clear()
        // With no images, no banner is set up and heights stays null.
        if (!src.isEmpty()) {
            for (i in 0 until src.size) {
                imageUrls?.add(BaseApplication.configPreference
                    .getString("STAR_RESOURCE_URL_PREFIX") + src[i].imgUrl)
            }

            // Only the first image is measured; its scaled height becomes the starting banner
            // height.
            Glide.with(this).asBitmap().load(imageUrls!![0])
                .into(object : SimpleTarget<Bitmap>() {

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        val width = UiUtils.getScreenWidth(this@StarShowDetailActivity)

                        // The image is scaled to screen width. For example, an 800x1200 image on a
                        // 1080px screen gives 1200/800*1080 = 1620.
                        val realHeight =
                            resource.height.toFloat() / resource.width.toFloat() * width

                        //限制高度最高 415dp
                        val maxHeight = UiUtils.dp2px(this@StarShowDetailActivity, 415.0f)
                        // The height is capped at 415dp. At density 3 that is 1245px, so the 1620
                        // example becomes 1245.
                        val height = (if (realHeight > maxHeight) maxHeight else realHeight).toInt()
                        initBanner(height)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {

                    }
                })
        }

        //头像
        val headImage = bean.headImage
        val imageView = iv_head_image
        ImageLoader.loadCircleImage(this, headImage, 0, imageView)

        //昵称
        tv_nickname.text = bean.nickName

        //创建时间
        tv_date.text = DateUtils.formatSeconds(bean.createDateTime.toString() + "", "yyyy-MM-dd HH:mm:ss")

        //描述
        tv_comment.text = bean.comment

        //商品图
        val thumbnail1 = bean.thumbnail
        if (thumbnail1 != null) {
            ImageLoader.loadImage(
                this@StarShowDetailActivity,
                thumbnail1,
                iv_product_photo
            )
        }
        // thumbnail is stored even when null, which keeps the share click a no-op.
        thumbnail = bean.thumbnail

        //英文名
        tv_name_en.setText(bean.name_en)
        nameEn = bean.name_en

        //商品id
        commodityId = bean.commodityId

        //商品名 名字超过12个字
        var name = bean.name
        // Names over 12 characters are cut. For example, a 15-character name shows its first 12
        // characters plus "...".
        if ((name?.length ?: 0) > 12) {
            val name1 = name?.substring(0,12)
            tv_name.text = "$name1..."
        }else{
            tv_name.text = bean.name
        }
        // 明星星数
        if (bean.freezedQuota > 0) {
            // Old icons are removed so rebinding does not stack stars. One icon is added per
            // freezedQuota unit, e.g. 3 gives three stars with 1dp margins on each side.
            liYt_star.removeAllViews()
            val freezedQuota = bean.freezedQuota
            for (i in 0 until freezedQuota) {
                val imageView = ImageView(this)
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.setMarginStart(UiUtils.dp2px(this, 1.0f))
                params.setMarginEnd(UiUtils.dp2px(this, 1.0f))
                imageView.layoutParams = params
                imageView.setImageResource(R.drawable.ic_star_light)
                imageView.setBackgroundResource(R.color.transparent)
                liYt_star.addView(imageView)
            }
        }

        //浏览次数
        tv_browseNumber.text = bean.browseNumber.toString()

        //点赞次数
        tv_praiseNumber.text = bean.praiseNumber.toString()

        //浏览量
        browseNumber = bean.browseNumber

        //是否已点赞
        if (1 == bean.havePraise) {
            // A post the user already praised shows the chosen icon and cannot be praised again.
            iv_praise.setBackgroundResource(R.drawable.iv_praise_choose)
            rl_praiseNumber.isEnabled = false
        } else {
            iv_praise.setBackgroundResource(R.drawable.iv_praise_unchoose)
            rl_praiseNumber.isEnabled = true
        }

        //如果是未审核，则无需请求分享
        if ("NOT_AUDIT" == status) {
            // For unaudited posts, the forwarding slot shows the browse icon and browse count
            // instead, and sharing stays disabled.
            iv_shark.setBackgroundResource(R.drawable.iv_browse)
            tv_forwardingNumber.text = bean.browseNumber.toString()
            rl_forwardingNumber.isEnabled = false
        } else {
            iv_shark.setBackgroundResource(R.drawable.iv_shark)
            tv_forwardingNumber.text = bean.forwardingNumber.toString()
            rl_forwardingNumber.isEnabled = true
        }

    }

    /**
     * A non-200 status and a request failure both show toast type 3. A 200 response with null data
     * binds nothing.
     */
    private var detailSubscriber: BaseSmartSubscriber<StarShowDetailModel> = object : BaseSmartSubscriber<StarShowDetailModel>() {
        override fun handleSuccess(t: StarShowDetailModel) {
            if (200 == t.status) {
                t.data?.let {
                    bindDetail(it)
                }
            } else {
                showToast("", 3)
            }
        }

        override fun handleFailure(failMsg: String) {
            showToast("", 3)
        }
    }

    /**
     * Stays 0 if the intent lacks the key, and that 0 is then sent in every request.
     */
    private var communityId: Int = 0  //当前详情的ID
    private var browseNumber: Int = 0  //浏览量
    private  var commodityId: Int = 0  //商品ID
    private  var nameEn: String? = null  //英文名
    private  var status: String? = null //状态
    private  var thumbnail: String? = null //商品缩略图

    private val params = HashMap<String, Any>()

    /**
     * Runs on the main thread because it leads to a TextView update; only events with isRefresh
     * true trigger a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setShark(switchStarShowDetailModel: SwitchStarShowDetailModel) {
        if (switchStarShowDetailModel.isRefresh) {
            loadForwardingNumber(communityId)
        }
    }

    /**
     * 刷新转发数
     */
    private fun loadForwardingNumber(communityId: Int) {
        params.clear()
        params["communityId"] = communityId
        // Calls the forwarding update endpoint, and on status 200 shows the returned
        // forwardingNumber.
        StarHttpMethod.getApiService()?.updateStarShowForwarding(SPCache.readValue("access_token", ""), params)
            ?.compose(RxUtils.smartRecyclerSchedulers<StarShowDetailSharkModel>(this))
            ?.subscribe(object : BaseSmartSubscriber<StarShowDetailSharkModel>() {
                override fun handleSuccess(t: StarShowDetailSharkModel) {
                    if (200 == t.status) {
                        tv_forwardingNumber.text = t.data?.forwardingNumber.toString()
                    }
                }

                override fun handleFailure(failMsg: String) {

                }
            })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // This is posted after the activity is finishing, and the back button click also comes
        // through here. For example, a loaded browseNumber of 41 posts 42.
        EventBus.getDefault().post(SwitchStarShowPlusRefreshModel(true, browseNumber + 1))
    }

    private fun initBanner(bannerHeight: Int) {
        // The array is reallocated only when missing or when the image count changed. A same-size
        // array keeps its values across rebinds, and a new IntArray starts all zeros.
        if (heights == null || heights!!.size != imageUrls!!.size) {
            heights = null
            heights = IntArray(imageUrls!!.size)
        }

        // Both heights and imageUrls must be non-null here, which holds because initBanner runs
        // only after a non-empty image list was built.
        val adapter = StarShowDetailsTopAdapter(heights!!, imageUrls!!)

        viewpager.adapter = adapter

        val layoutParams = viewpager.layoutParams
        // The ViewPager starts at the first image's computed height.
        layoutParams.height = bannerHeight
        viewpager.layoutParams = layoutParams

        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // The last page has no next page, so returning here avoids reading
                // heights[position + 1] out of range.
                if (position == heights!!.size - 1) {return }
                val currentHeight = if (heights!![position] == 0) bannerHeight else heights!![position]

                // Height is interpolated linearly toward the next page. For example, a current
                // height of 1000, a next height of 600 and an offset of 0.25 give 1000*0.75 +
                // 600*0.25 = 900.
                val nextHeight = currentHeight * (1 - positionOffset) + (if (heights!![position + 1] == 0) bannerHeight else heights!![position + 1]) * positionOffset

                val layoutParams = viewpager.layoutParams
                layoutParams.height = nextHeight.toInt()
                viewpager.layoutParams = layoutParams
            }

            override fun onPageSelected(position: Int) {
                // Positions are 0-based, so 1 is added for the "n/total" display.
                tv_banner_indicator.text = (position + 1).toString() + "/" + imageUrls!!.size
            }

        })

    }
}
