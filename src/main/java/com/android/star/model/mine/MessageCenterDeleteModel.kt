package com.android.star.model.mine

import com.android.star.model.base.BaseStatusResponseModel

/**
 * data.status true means the messages were deleted.
 */
data class MessageCenterDeleteModel(var data: BaseStatusResponseModel? = null)
