/*
 * Lets the user publish a post made of the selected images, an optional message and one linked
 * commodity. initView takes the selected media from the launching intent and shows it in a
 * horizontal list. Tapping submit checks the message and the commodity. compressImages then
 * records each image's size and compresses the images on a worker thread, and uploadImages sends
 * them to OSS one at a time. Once every upload is done, postStarShow sends the joined object keys
 * and sizes to the server. The commodity arrives through the EventBus handler, and the size, URL
 * and path buffers are shared across these steps and reset at the start of each compression run.
 */
package com.android.star.activity.main

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.android.star.Constants
import com.android.star.R
import com.android.star.activity.main.adapter.GridImageAdapter
import com.android.star.base.BaseActivity
import com.android.star.base.BaseApplication
import com.android.star.fragment.main.RelevanceProductDialogFragment
import com.android.star.model.base.SwitchAddStarShowRefreshModel
import com.android.star.model.base.SwitchStarShowModel
import com.android.star.model.home.AddStarShowModel
import com.android.star.picture.PictureSelector
import com.android.star.picture.config.PictureMimeType
import com.android.star.picture.entity.LocalMedia
import com.android.star.picture.tools.DoubleUtils
import com.android.star.utils.NotificationCenter
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.image.ImageLoader
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod

import java.io.File
import java.io.FileInputStream
import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_add_starshow.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * The layout resource defaults to activity_add_starshow and is handed to BaseActivity through
 * getLayoutId.
 */
class AddStarShowActivity(private val layoutId: Int = R.layout.activity_add_starshow) : BaseActivity() {
    /**
     * Filled from the intent extras in initView; later code asserts it is non-null, so initView
     * must run first.
     */
    private var selectList: MutableList<LocalMedia>? =null
    private var imgAdapter: GridImageAdapter?=null
    override fun getLayoutId(): Int {
        return layoutId
    }
    /**
     * Set only by refreshProductView; submitting is refused while it is null or empty.
     */
    private var commodityId: String?=null
    /**
     * Holds "" when the message box is empty, otherwise a message of at least 10 characters.
     */
    private var mContent:String?=null
    private val mAppType = "ANDROID"
    /**
     * Gets one "width*height," entry for each image that decodes, e.g. a 1080x1920 photo adds
     * "1080*1920,". An image that fails to decode adds nothing, so there can be fewer entries than
     * images.
     */
    private val mSize = StringBuilder()//图片的宽X高
    /**
     * Gets one "/community/<userId>/<millis>," entry for each upload the server accepts, in upload
     * order.
     */
    val mImgUrls = StringBuilder()//网络图片地址拼接
    /**
     * Luban adds each compressed file here. Its size is compared with originalPaths to detect
     * completion, and the same list is then consumed by uploadImages, which leaves it empty.
     */
    val compressPathList = mutableListOf<String>()//压缩后图片
    val originalPaths:MutableList<String> = ArrayList()//压缩前地址数组
    //      参数封装
    private val params = HashMap<String, Any?>()
    override fun loadData() {
    }

    /**
     * Clears the cache directory that compressImages later uses as Luban's target. The !! on
     * extras throws if the activity is started without extras.
     */
    override fun initView(savedInstanceState: Bundle?) {

        //        初始化图片
        UiUtils.clearDirectory(UiUtils.getImageCacheDir())
        val extras = intent.extras
        selectList = extras!!.getParcelableArrayList("selectList")
        rl_relevance_product.setOnClickListener(this)
        tv_add_star_show.setOnClickListener(this)

        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)

        recyclerView.layoutManager = linearLayoutManager
        imgAdapter = GridImageAdapter(this)
        imgAdapter?.setMediaList(selectList!!)
        recyclerView.adapter = imgAdapter
        imgAdapter?.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View) {
                // Preview opens only when getMediaType returns 1 for the tapped item; other types
                // are ignored.
                if (selectList!!.size > 0) {
                    val pictureType = PictureMimeType.getMediaType(selectList!![position].pictureType)
                    if (pictureType == 1) {
                        PictureSelector
                                .create(this@AddStarShowActivity)
                                .themeStyle(R.style.picture_QQ_style)// 外部样式
                                .openPreview(position, selectList)
                    }
                }
            }
        })
    }

    override fun onViewClick(viewId: Int) {
        when (viewId) {
            R.id.rl_relevance_product -> {
                val relevanceProductDialogFragment =RelevanceProductDialogFragment()
                relevanceProductDialogFragment.show(supportFragmentManager, "")
            }
            R.id.tv_add_star_show -> {
                // DoubleUtils swallows a second tap that comes too soon, so one burst of taps
                // cannot start two uploads.
                if (!DoubleUtils.isFastDoubleClick()) {
                    val etMessage:EditText=findViewById(R.id.et_message)
                    // An empty message is allowed. A non-empty one under 10 characters is
                    // rejected, e.g. "hello" (5) shows the toast and stops.
                    if (TextUtils.isEmpty(etMessage.text)) {
                        mContent = ""
                    } else {
                        mContent = etMessage.text.toString()
                        if (mContent!!.length<10){
                            Toast.makeText(this, "再说点什么吧~", Toast.LENGTH_SHORT).show()
                            return
                        }
                    }
                    // With no images the tap returns silently, without a toast.
                    if (selectList == null || selectList!!.size==0){
                        return
                    } else if (TextUtils.isEmpty(commodityId) || commodityId == null || "" == commodityId) {
                        Toast.makeText(this, "请关联商品", Toast.LENGTH_SHORT).show()
                        return
                    } else {
                        // The loading view stays up until an error path or onDestroy hides it; on
                        // success the activity finishes.
                        showLoading()
//                        图片所有上传
                        compressImages()
                    }
                }

            }
        }
    }

    /**
     * Runs on a new thread because every original file is fully decoded to read its size. The
     * shared buffers are cleared first so a repeat submit starts from empty lists.
     */
    private fun compressImages() {//压缩图片
        val t = Thread(Runnable {
            mSize.delete(0, mSize.length)
            originalPaths.clear()
            compressPathList.clear()
            mImgUrls.setLength(0)
        for (i in 0 until selectList!!.size) {
            val originalPath = selectList!![i].path
            originalPaths.add(originalPath)
            try {
                // The whole bitmap is decoded only to read width and height. If decoding fails,
                // the exception is caught and that image gets no size entry.
                val bitmap = FileInputStream(originalPath).use { BitmapFactory.decodeStream(it) }
                val width=bitmap.width
                val height=bitmap.height
                val x = "$width*$height"
                this.mSize.append("$x,")
            }catch (e:Exception){
                e.printStackTrace()
            }

        }

        // Compresses originalPaths into the cache directory and reports each result through the
        // listener below.
        Luban.with(this)
                .load(originalPaths)
                .ignoreBy(3)
                .setTargetDir(UiUtils.getImageCacheDir())
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {
                        Log.e("tag", "正在压缩")
                    }

                    // Hides the loading view and shows a toast. compressPathList then never
                    // reaches the full count, so no upload starts.
                    override fun onError(e: Throwable) {
                        runOnUiThread {
                            hideLoading()
                            Toast.makeText(this@AddStarShowActivity, "上传失败", Toast.LENGTH_SHORT).show()
                        }
                    }

                    // Called once per compressed file. Uploading starts only when the counts
                    // match, e.g. with 3 images the third success calls uploadImages.
                    override fun onSuccess(file: File) {
                        val absolutePath = file.absolutePath
                        this@AddStarShowActivity.compressPathList.add(absolutePath)
                        if (compressPathList.size == originalPaths.size) {
                            Log.e("tag", "压缩完成，开始上传数据")
                            uploadImages(compressPathList)
                        }
                    }
                }).launch()
        })

        t.start()
    }

    /**
     * Runs on the main thread because it changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshProductView(switchAddStarShowRefreshModel: SwitchAddStarShowRefreshModel) {
        //刷新关联的商品
        if ("StarShow" == switchAddStarShowRefreshModel.fromWhere) {
            ImageLoader.loadImage(this, switchAddStarShowRefreshModel.thumbnail!!, iv_product_photo)
            tv_name_en.text = switchAddStarShowRefreshModel.name_en
            tv_name.text = switchAddStarShowRefreshModel.name
            commodityId = switchAddStarShowRefreshModel.commodityId
            // Old stars are removed first so repeated events do not pile up.
            liYt_star.removeAllViews()
            // freezedQuota must be numeric or toInt throws. A value of "3" adds three star images,
            // each with 1dp margins on both sides.
            if (switchAddStarShowRefreshModel.freezedQuota!!.toInt()>0){
                val frei = switchAddStarShowRefreshModel.freezedQuota!!
                val todayStarQuancha = Integer.parseInt(frei)
                for (todayi in 0 until todayStarQuancha) {
                    val iv = ImageView(this@AddStarShowActivity)
                    val mp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    mp.marginStart = UiUtils.dp2px(this@AddStarShowActivity, 1f)
                    mp.marginEnd = UiUtils.dp2px(this@AddStarShowActivity, 1f)
                    iv.layoutParams = mp
                    iv.setImageResource(R.drawable.ic_star_light)
                    iv.setBackgroundResource(R.color.transparent)
                    liYt_star.addView(iv)
                }
            }
        } else if ("GridImageAdapter" == switchAddStarShowRefreshModel.fromWhere) {
            tv_add_star_show.setBackgroundColor(Color.parseColor("#a7a7a7"))
        }
    }
    /**
     * Uploads the head of paths and calls itself again from the OSS callback, so uploads run one
     * after another. An empty path or a missing file is removed and skipped without an mImgUrls
     * entry. When the list is empty, postStarShow runs on the UI thread, e.g. two paths give two
     * uploads and then the post.
     */
    fun uploadImages(paths: MutableList<String>) {
        if (paths.size <= 0) {
            Log.e("tag", "图片所有上传成功")
            runOnUiThread {
                postStarShow()
            }
            return
        } else {
            val path = paths[0]
            if (TextUtils.isEmpty(path)) {
                paths.removeAt(0)
                uploadImages(paths)
                return
            }

            val file = File(path)
            // 判断上传的图片是否存在，不存在，则跳过本次上传
            if (!file.exists()) {
                paths.removeAt(0)
                uploadImages(paths)
                return
            }

            // The object key combines the stored userId with the current time in milliseconds; the
            // same key is appended to mImgUrls after success.
            val fileName = "community/" + SPCache.readValue("userId", "") + "/" + System.currentTimeMillis()

            // 构造上传图片信息
            val put = PutObjectRequest(BaseApplication.configPreference.getString("STAR_OSS_BUCKET"), fileName, path)

            // 上传回调
            put.progressCallback = OSSProgressCallback<PutObjectRequest> { _, currentSize, totalSize ->
                Log.e("tag", currentSize.toString() + "----------------------" + totalSize)
            }

            BaseApplication.oss?.asyncPutObject(put, object : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest, result: PutObjectResult) {
                    // Only status 200 moves on to the next image. Any other code hides the loading
                    // view, shows no toast and stops the chain.
                    if (200 == result.statusCode) {
                        Log.e("tag", "图片上传成功")
                        paths.removeAt(0)//删除列表中的第一张图片
                        mImgUrls.append("/"+ fileName+",")
                        uploadImages(paths)
                    } else {
                        runOnUiThread { hideLoading() }
                    }
                }

                // A failure stops the chain. It hides the loading view, warns the user and logs
                // whichever exception OSS supplied.
                override fun onFailure(request: PutObjectRequest, clientExcepion: ClientException?, serviceException: ServiceException?) {
                    runOnUiThread {
                        hideLoading()
                        Toast.makeText(this@AddStarShowActivity, "上传失败", Toast.LENGTH_SHORT).show()
                    }
                    if (clientExcepion != null) {
                        clientExcepion.printStackTrace()
                    }
                    if (serviceException != null) {
                        Log.e("ErrorCode", serviceException.errorCode)
                        Log.e("RequestId", serviceException.requestId)
                        Log.e("HostId", serviceException.hostId)
                        Log.e("RawMessage", serviceException.rawMessage)
                    }
                }
            })
        }
    }

    //    发帖
    private fun postStarShow() {
        // imgUrl and size are both comma-terminated lists built during compression and upload.
        params.put("imgUrl", mImgUrls.toString())
        params.put("commodityId", commodityId)
        params.put("content", mContent)
        params.put("appType", mAppType)
        params.put("size", mSize.toString())
        params.put("deviceToken", BaseApplication.configPreference.getString("device_Token"))//设备号
        val service = StarHttpMethod.getApiService()

        // If no API service is available, no request is made.
        service?.let {
            it
                    .createStarShowPost(SPCache.readValue("access_token", ""), params)
                    ?.compose(RxUtils.smartApplySchedulers(this))
                    ?.subscribe(object : BaseSmartSubscriber<AddStarShowModel>() {
                        // Status 200 notifies listeners through NotificationCenter and EventBus,
                        // then closes the screen. Any other status keeps the screen open with a
                        // toast.
                        override fun handleSuccess(t: AddStarShowModel) {
                            if (200 == t.status) {
                                NotificationCenter.getInstance().postNotification(Constants.NOTIFICATION_STAR_SHOW_ADDED, "")
                                NotificationCenter.getInstance().postNotification(Constants.NOTIFICATION_STAR_SHOW_REFRESH, "")
                                EventBus.getDefault().post(SwitchStarShowModel(true))
                                finish()
                            } else {
                                Toast.makeText(this@AddStarShowActivity, "抱歉，网络开了小差~", Toast.LENGTH_SHORT).show()
                            }
                        }
                        override fun handleFailure(failMsg: String) {
                            Toast.makeText(this@AddStarShowActivity, "抱歉，网络开了小差~", Toast.LENGTH_SHORT).show()
                        }

                    })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the loading view, if it is still showing, when the screen is
        // destroyed.
        hideLoading()
    }
}
