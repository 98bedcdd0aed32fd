/*
 * Shows one community post card on the home page. cellInited makes taps on the whole item go to
 * the cell and caches the child views. postBindView parses the cell's "dataBean" JSON object into
 * a DataBean with Gson. It then fills the content image, circular avatar, nickname and title, and
 * wires the "check more" area to StarShowActivity.
 */
package com.android.star.widget.home_item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.model.home.DataBean
import com.android.star.utils.image.ImageLoader
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.util.ImageUtils

/**
 * 首页
 */
class HomeStarShowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    layoutId: Int = R.layout.home_star_show_item_view
) : BaseHomeItemView(context, attrs, defStyleAttr, layoutId) {

    private var contentImage: ImageView? = null

    private var avatarView: ImageView? = null

    private var nicknameView: TextView? = null

    private var titleView: TextView? = null

    private var checkMoreLayout: FrameLayout? = null

    override fun postBindView(cell: BaseCell<*>?) {
        // A null cell becomes the string "null", because Kotlin's toString on null returns it.
        // Gson parses that to null, so binding stops at the check below.
        val gson = Gson()
        val mDataBean: DataBean? = gson.fromJson(
            cell?.optJsonObjectParam("dataBean").toString(),
            object : TypeToken<DataBean>() {}.type
        )
        if (mDataBean == null) return
        // contentImage and avatarView are force-unwrapped, so cellInited must have found both
        // views before this runs.
        ImageUtils.doLoadImageUrl(contentImage!!, mDataBean.image)
        ImageLoader.loadCircleImage(context, mDataBean.author?.headImage, 36, avatarView!!)
        // author is read with a safe call. When it is null, the nickname is set to null and a null
        // head image URL goes to the loader.
        nicknameView?.text = mDataBean.author?.nickName
        titleView?.let {
            it.text = mDataBean.title
        }
        checkMoreLayout?.setOnClickListener {
            ARouter.getInstance().build("/main/StarShowActivity").navigation()
        }
    }

    override fun postUnBindView(cell: BaseCell<*>?) {

    }

    override fun cellInited(cell: BaseCell<*>?) {
        super.cellInited(cell)
        // The cast requires the cell to implement View.OnClickListener or be null. With a null
        // cell, the item gets no click handler.
        setOnClickListener(cell as View.OnClickListener?)
        mView?.let {
            contentImage = it.findViewById(R.id.img_content)
            avatarView = it.findViewById(R.id.img_avatar)
            nicknameView = it.findViewById(R.id.tv_nickname)
            titleView = it.findViewById(R.id.tv_title)
            checkMoreLayout = it.findViewById(R.id.frYt_check_more)
        }
    }
}
