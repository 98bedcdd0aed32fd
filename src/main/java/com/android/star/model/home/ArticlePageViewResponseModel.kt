/*
 * Pairs an article's page view text with a community commodity post id.
 */
package com.android.star.model.home

data class ArticlePageViewResponseModel(
    var pageView: String? = null,
    var communityCommodityPostId: String? = null
)
