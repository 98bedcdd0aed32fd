/*
 * Shows one common question and its answer, both read from the launching intent's extras. It also
 * offers a button that opens customer service through UiUtils. The list, refresh and load-more
 * hooks inherited from BaseRecyclerActivity are left empty here.
 */
package com.android.star.activity.mine

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.star.R
import com.android.star.base.BaseRecyclerActivity
import com.android.star.utils.UiUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * 常见问题
 */
@Route(path = "/mine/CommonProblemDetailActivity")
class CommonProblemDetailActivity(
        private val layoutId: Int = R.layout.activity_common_problem_detail
) : BaseRecyclerActivity() {
    override fun getLayoutId(): Int = layoutId
    private var question: String? = null
    private var answer: String? = null

    override fun initLoadingDialog(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    /**
     * Fills the screen from extras. Without extras the text views keep their layout contents and
     * the contact button gets no click listener; a missing key sets that text to null.
     */
    override fun initAdapter() {
        if (intent.extras != null) {
            question = intent.extras!!.getString("question")
            answer = intent.extras!!.getString("answer")
            findViewById<TextView>(R.id.tv_question).text = question
            findViewById<TextView>(R.id.tv_answer).text = answer
            findViewById<Button>(R.id.btn_contact_service).setOnClickListener(this)
        }
    }

    override fun onViewClick(id: Int) {
        when (id) {
            //联系客服
            R.id.btn_contact_service -> {
                // Reached only when initAdapter registered the listener, which requires the intent
                // to carry extras.
                UiUtils.openCustomerService(this)
            }
        }
    }

    override fun loadData() {

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

    }
}
