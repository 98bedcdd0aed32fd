/*
 * Response to a head-image upload, giving the stored file's relative path, which is null unless
 * set.
 */
package com.android.star.model.login

import com.android.star.model.base.BaseResponseModel

data class UpDataHeadImageResponseModel(var relativeFilePath: String? = null) : BaseResponseModel()
