/*
 * Supplies one pager page per screening index entry, titled with the entry's subjectName. Each
 * page is a ProductListItemFragment that gets the entry as a parcelable argument and the shared
 * request listener through its constructor.
 */
package com.android.star.fragment.product.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.android.star.fragment.product.ProductListItemFragment
import com.android.star.fragment.product.listener.ProductRequestModelListener
import com.android.star.model.product.ScreenIndexResponseModel

class ProductListAdapter(
    private val list: ArrayList<ScreenIndexResponseModel>,
    fragmentManager: FragmentManager,
    private var productRequestModelListener: ProductRequestModelListener
) : FragmentPagerAdapter(fragmentManager) {

    /**
     * The pager asks for a page only when it holds no fragment for that position, so a new
     * fragment is built each time that happens.
     */
    override fun getItem(position: Int): Fragment {
        val mFragment = Bundle()
        mFragment.putParcelable(
            "ScreenIndexResponseModel",
            list[position]
        )
        val fragment = ProductListItemFragment(listener = productRequestModelListener)
        fragment.arguments = mFragment
        return fragment
    }

    override fun getCount(): Int {
        return list.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return list[position].subjectName
    }

}
