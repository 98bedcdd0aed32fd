/*
 * Lists the first level of common question categories. loadData fetches them with the cached
 * access token and binds them to the recycler view through a CommonProblemAdapter, with this
 * activity as item click listener. A tap opens the second-level screen, passing the row position
 * plus one as the "id" extra.
 */
package com.android.star.activity.mine

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.activity.mine.adapter.CommonProblemAdapter
import com.android.star.base.BaseRecyclerActivity
import com.android.star.model.mine.CommonProblemOneLevelModel
import com.android.star.utils.SPCache
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * 常见问题
 */
@Route(path = "/mine/CommonProblemActivity")
class CommonProblemActivity(
        private val layoutId: Int = R.layout.activity_common_problem
) : BaseRecyclerActivity() {
    override fun getLayoutId(): Int = layoutId

    private var adapter: CommonProblemAdapter? = null

    /**
     * Despite its name, it supplies the recycler view's layout manager, here a vertical
     * LinearLayoutManager.
     */
    override fun initLoadingDialog(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    override fun initAdapter() {

    }

    override fun onViewClick(id: Int) {

    }

    /**
     * If getApiService returns null, the safe-call chain skips the request entirely and the list
     * stays empty.
     */
    override fun loadData() {
        StarHttpMethod.getApiService()?.getCommonQuestionCategoryList(SPCache.readValue("access_token", ""))
                ?.compose(RxUtils.newSmartApplySchedulers(this))
                ?.subscribeWith(object : BaseSmartSubscriber<ArrayList<CommonProblemOneLevelModel>>() {
                    override fun handleSuccess(t: ArrayList<CommonProblemOneLevelModel>) {
                        // An empty result binds nothing, so the list stays blank.
                        if (t.size > 0) {
                            // The adapter is built only from the first non-empty result; later
                            // successful loads rebind that same instance without passing it the
                            // new list.
                            if (adapter == null) {
                                adapter = CommonProblemAdapter(R.layout.item_common_problem, t)
                            }
                            adapter!!.bindToRecyclerView(recyclerView)
                            adapter!!.onItemClickListener = this@CommonProblemActivity
                        }
                    }

                    // Failures are ignored, so the screen shows no error message.
                    override fun handleFailure(failMsg: String) {

                    }
                })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    /**
     * The id sent is the 1-based row position, not a field of the clicked model: the third row
     * sends "3".
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        ARouter.getInstance().build("/mine/CommonProblemTwoLevelActivity")
                .withString("id", "${position + 1}")
                .navigation()
    }
}
