package com.android.star.model.product

/*@description 评价上传图片*/
data class PostSrcBean(val imgUrl: String?, val imgSize: String?)
