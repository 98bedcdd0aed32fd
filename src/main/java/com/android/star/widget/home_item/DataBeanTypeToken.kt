package com.android.star.widget.home_item

import com.android.star.model.home.DataBean
import com.google.gson.reflect.TypeToken

/**
 * GSON辅助类
 */
internal class DataBeanTypeToken : TypeToken<DataBean?>()
