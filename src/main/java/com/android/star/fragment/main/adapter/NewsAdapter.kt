/*
 * Binds news info rows: type, publish date, weekday, image, title and page views. Text fields that
 * are empty leave the view's current text unchanged.
 */
package com.android.star.fragment.main.adapter

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.android.star.R
import com.android.star.model.mine.CMSInfomationResponseModel
import com.android.star.utils.DateUtils
import com.android.star.utils.image.GlideApp
import com.android.star.utils.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.text.SimpleDateFormat
import java.util.Locale

class NewsAdapter(layoutResId: Int, data: List<CMSInfomationResponseModel.DataBean.Info>?) :  BaseQuickAdapter<CMSInfomationResponseModel.DataBean.Info, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: CMSInfomationResponseModel.DataBean.Info) {
        val textTitle = helper.getView<TextView>(R.id.tv_news_title)
        val textMonth = helper.getView<TextView>(R.id.tv_news_month)
        val textMDate = helper.getView<TextView>(R.id.tv_news_date)
        val imageView = helper.getView<ImageView>(R.id.img_news)
        val textContent = helper.getView<TextView>(R.id.tv_news_content)
        val textSeeNum = helper.getView<TextView>(R.id.tv_see_eye_num)
        if (!TextUtils.isEmpty(item.type)) {
            textTitle.text =item.type
        }
        // publishTime is converted with toLong, so text that is not a number throws here.
        val tiem =  item.publishTime.toLong()
        textMDate.text = DateUtils.formatTimestamp(tiem, "yyyy年MM月dd日")
        // The formatted date is parsed back. Each of the three Chinese date characters becomes
        // '-', giving "yyyy-MM-dd-". parse reads only the leading pattern, so the trailing '-' is
        // ignored, and the resulting Date is passed to getWeekDay.
        val dateTex = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(textMDate.text.toString().replace('年', '-').replace('月', '-').replace('日', '-'))
        textMonth.text = DateUtils.getWeekDay(dateTex)
        if (!TextUtils.isEmpty(item.flatImg)) {
            ImageLoader.loadImage(mContext, item.flatImg, imageView)
        } else {
            // With no image URL, the recycled view's previous image is cleared rather than left
            // showing.
            GlideApp.with(mContext).clear(imageView)
        }
        if (!TextUtils.isEmpty(item.title)) {
            textContent.text = item.title
        }
        if (!TextUtils.isEmpty(item.pageView)) {
            textSeeNum.text = item.pageView
        }
    }


}
