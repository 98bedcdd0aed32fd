package com.android.star.utils.interceptors

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.SerializationService
import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * Converts the object-typed route params (withObject, and object fields filled from a URI) to and
 * from JSON for ARouter.
 */
@Route(path = "/service/json")
class JsonServiceImpl : SerializationService {
    private var gson: Gson? = null

    override fun init(context: Context?) {
        gson = Gson()
    }

    override fun <T> json2Object(input: String?, clazz: Class<T>?): T? = gson!!.fromJson(input, clazz)

    override fun object2Json(instance: Any?): String? = gson!!.toJson(instance)

    override fun <T> parseObject(input: String?, clazz: Type?): T? = gson!!.fromJson<T>(input, clazz)
}
