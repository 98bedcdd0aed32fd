/*
 * Shows a two-sided card as a Tangram cell: a front and a reverse panel with the same two titles,
 * an image, and a nested Tangram product list. cellInited must run first, because it looks up the
 * child views that postBindView later fills. postBindView turns the cell's "dataBean" JSON param
 * into a DataBean with Gson, then sets the texts and click targets. It also feeds up to six
 * products into an inner engine bound to the RecyclerView. The two switch buttons flip between the
 * panels with a 500 ms animation and record the visible side in cell.extras under "isSelected".
 */
package com.android.star.widget.home_item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.star.R
import com.android.star.model.home.Commodity
import com.android.star.model.home.DataBean
import com.android.star.model.home.Item
import com.android.star.model.home.NewHomeItemDataBean
import com.android.star.model.home.Style
import com.android.star.utils.AnimUtils
import com.android.star.utils.UiUtils
import com.android.star.utils.support.HomeClickSupport
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tmall.wireless.tangram.TangramBuilder
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.util.ImageUtils
import org.json.JSONArray
import org.json.JSONObject

class HomeBuyCommendView @JvmOverloads
/**
 * JvmOverloads yields the constructors a layout inflater needs, with the layout resource
 * defaulting to home_buy_commend_layout.
 */
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, layoutId: Int = R.layout.home_buy_commend_layout) :
    BaseHomeItemView(context, attrs, defStyleAttr, layoutId) {

    // These are the two panels swapped by the flip animation; both are dereferenced with !! when a
    // switch is tapped.
    private var frontView: View? = null
    private var reverseView: View? = null
    private var contentImage: ImageView? = null
    private var frontSwitch: ImageView? = null//切换
    private var reverseSwitch: ImageView? = null//切换
    private var frontFirstTitle: TextView? = null//标题
    private var reverseFirstTitle: TextView? = null//标题
    private var frontSecondTitle: TextView? = null//标题
    private var reverseSecondTitle: TextView? = null//标题
    private var frontDetails: TextView? = null//查看详情
    private var reverseDetails: TextView? = null//查看详情
    // This hosts the inner Tangram engine created in postBindView.
    private var recyclerView: RecyclerView? = null

    // Every bind parses the JSON again and builds a fresh inner engine, so nothing from an earlier
    // bind's engine is reused.
    override fun postBindView(cell: BaseCell<*>?) {
        cell?.let {
            //这里处理数据
            val dataBean: DataBean? =
                Gson().fromJson(cell.optJsonObjectParam("dataBean").toString(), object : TypeToken<DataBean?>() {}.type)
            // When parsing yields null, nothing is rebound, and the views keep whatever an earlier
            // bind set.
            dataBean?.let {
                //处理图片
                contentImage?.let { img ->
                    ImageUtils.doLoadImageUrl(img, dataBean.image)
                    // Tapping the image and tapping the reverse details link both route through
                    // UiUtils.jumpByDataType with the same DataBean.
                    img.setOnClickListener {
                        UiUtils.jumpByDataType(dataBean)
                    }
                }

                reverseDetails?.setOnClickListener {
                    UiUtils.jumpByDataType(dataBean)
                }

                frontFirstTitle?.text = dataBean.firstTitle
                frontSecondTitle?.text = dataBean.secondTitle

                reverseFirstTitle?.text = dataBean.firstTitle
                reverseSecondTitle?.text = dataBean.secondTitle
                //处理列表
                val builder = TangramBuilder.newInnerBuilder(context)
                //注册控件
                builder.registerCell("product",HomeProductView::class.java)
                // The inner builder knows only the "product" type, so every item passed to setData
                // must use that type.
                val engine = builder.build()
                //设置listener
                engine.addSimpleClickSupport(HomeClickSupport())
                //绑定tangram
                engine.bindView(recyclerView!!)
                //取前六个商品

                val list: ArrayList<Item> = arrayListOf()
                // A null or empty commodity list skips setData, leaving the inner list without
                // data. With eight commodities, indices 0 to 5 pass the filter and become six
                // items; with four, all four are kept.
                dataBean.commoditys?.takeIf(List<Commodity>::isNotEmpty)?.let { commodity ->
                    commodity.filterIndexed { index, _ -> index < 6 }.forEach { item->
                        list.add(
                            Item(style = Style(dimensionRatio = "5:6"),type="product",commodity = item)
                        )
                    }
                    // The margin list has null in its first three slots and "35" in the fourth.
                    val data =NewHomeItemDataBean("container-threeColumn", items = list, style = com.android.star.model.home.Style(margin = arrayListOf(null, null, null, "35")))
                    // The container is serialized back to JSON and wrapped as the only card in the
                    // array passed to the engine.
                    engine.setData(JSONArray().apply { put(JSONObject(Gson().toJson(data))) })
                }
                //设置点击事件
                frontSwitch?.setOnClickListener {
                    // The front switch passes front then reverse and stores true; the reverse
                    // switch passes them the other way round and stores false.
                    AnimUtils.flipAnimatorXViewShow(frontView!!, reverseView!!, 500)
                    cell.extras.put("isSelected", true)
                }
                reverseSwitch?.setOnClickListener {
                    AnimUtils.flipAnimatorXViewShow(reverseView!!, frontView!!, 500)
                    cell.extras.put("isSelected", false)
                }
            }
        }
    }

    // The lookups run only when the base class has set mView; otherwise every field stays null and
    // the safe calls in postBindView do nothing.
    override fun cellInited(cell: BaseCell<*>?) {
        super.cellInited(cell)
        mView?.let {
            frontView = findViewById(R.id.frontView)
            reverseView = findViewById(R.id.reverseView)
            contentImage = findViewById(R.id.img_content)
            frontSwitch = findViewById(R.id.img_front_switch)
            reverseSwitch = findViewById(R.id.img_reverse_switch)
            frontFirstTitle = findViewById(R.id.tv_front_first_title)
            reverseFirstTitle = findViewById(R.id.tv_reverse_first_title)
            frontSecondTitle = findViewById(R.id.tv_front_second_title)
            reverseSecondTitle = findViewById(R.id.tv_reverse_second_title)
            frontDetails = findViewById(R.id.tv_front_see_details)
            reverseDetails = findViewById(R.id.tv_reverse_see_details)
            recyclerView = findViewById(R.id.recycler_view)
        }
    }

    // Nothing is released on unbind, so listeners and the inner engine stay attached until the
    // next bind replaces them.
    override fun postUnBindView(cell: BaseCell<*>?) {

    }
}
