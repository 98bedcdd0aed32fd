/*
 * Shows the list of questions for one help category, whose id comes from the launching intent's
 * "id" extra. initAdapter reads that id, and loadData then requests the list using the stored
 * access token. On success, the list is kept in models and bound to the RecyclerView through a
 * single adapter. Tapping a row opens the detail screen with that row's question and answer, so
 * models and the adapter's rows must stay in the same order.
 */
package com.android.star.activity.mine

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.activity.mine.adapter.CommonProblemTwoAdapter
import com.android.star.base.BaseRecyclerActivity
import com.android.star.model.mine.CommonProblemTwoLevelModel
import com.android.star.utils.SPCache
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout

class CommonProblemTwoLevelActivity(private val layoutId: Int = R.layout.activity_common_problem) : BaseRecyclerActivity(), BaseQuickAdapter.OnItemClickListener{
    override fun getLayoutId(): Int = layoutId

    /**
     * Stays null when the intent has no extras or no "id" string, and then loadData sends no
     * request.
     */
    private var categoryId: String? = null
    /**
     * This is the same list given to the adapter on the first load, and onItemClick indexes it by
     * the tapped position.
     */
    private var models: ArrayList<CommonProblemTwoLevelModel>? =null
    private var adapter: CommonProblemTwoAdapter? = null

    override fun initAdapter() {
        if (intent.extras != null) {
            categoryId = intent.extras!!.getString("id")
        }
    }

    /**
     * Despite its name, this supplies the RecyclerView's layout manager, a vertical linear list.
     */
    override fun initLoadingDialog(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    override fun loadData() {
        if (categoryId != null){
            // If getApiService returns null, the safe calls skip the request and nothing is shown.
            StarHttpMethod.getApiService()
                    ?.getCommonQuestionList(SPCache.readValue("access_token", ""), categoryId!!)
                    ?.compose(RxUtils.newSmartApplySchedulers(this))
                    ?.subscribe(object : BaseSmartSubscriber<ArrayList<CommonProblemTwoLevelModel>>(){
                        override fun handleSuccess(t: ArrayList<CommonProblemTwoLevelModel>) {
                            models = t

                            // The adapter is built only on the first success, and later successes
                            // rebind that same instance.
                            if (adapter == null){
                                adapter = CommonProblemTwoAdapter(R.layout.item_common_problem, t)
                            }
                            adapter!!.bindToRecyclerView(recyclerView)
                            adapter!!.onItemClickListener = this@CommonProblemTwoLevelActivity
                        }

                        // Errors are ignored here, so the screen keeps whatever it showed before.
                        override fun handleFailure(failMsg: String) {
                        }
                    })
        }
    }
    /**
     * 设置不同类型点击事件
     */
    override fun onViewClick(view: Int) {

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    /**
     * The position is used directly as an index into models, so a tap before any data loads does
     * nothing.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (models != null){
            ARouter.getInstance().build("/mine/CommonProblemDetailActivity")
                    .withString("question", models!![position].question)
                    .withString("answer", models!![position].answer)
                    .navigation()
        }
    }
}
