/*
 * Sorts a user's activity rights into used, timed-out and usable lists that all share one item
 * type.
 */
package com.android.star.model.mine

data class UserActivityRightsResponseModel(
    val usedResult: ArrayList<UsableResultBean>? = null,
    val timeoutResult: ArrayList<UsableResultBean>? = null,
    val usableResult: ArrayList<UsableResultBean>? = null
) {

    /**
     * Only id lacks a default; isSelected starts false and counts in equals.
     */
    data class UsableResultBean(
        var code: String? = null,
        var name: String? = null,
        var description: String? = null,
        var rule: RuleBean? = null,
        var id: String,
        var status: String? = null,
        var isSelected: Boolean = false
    ) {


        /**
         * childId is required, while the time bounds and quota are optional strings.
         */
        data class RuleBean(
            var childId: Int,
            var startDatetime: String? = null,
            var endDatetime: String? = null,
            var limitQuota: String? = null

        )
    }

}
