/*
 * Supplies a fixed list of 21 shop picture drawable ids through LiveData, set once when the
 * ViewModel is created.
 */
package com.android.star.jetpack.live.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.android.star.R

class ShopDetailViewModel : ViewModel() {
    /**
     * Holds drawable resource ids rather than images, in the order listed in init.
     */
    val pictures = MutableLiveData<java.util.ArrayList<Int>>()

    init {
        // setValue here requires the ViewModel to be constructed on the main thread. Observers
        // that attach later still receive this list as the current value.
        pictures.value = arrayListOf(
                R.drawable.star_shop_picture1, R.drawable.star_shop_picture2, R.drawable.star_shop_picture3,
                R.drawable.star_shop_picture4, R.drawable.star_shop_picture5, R.drawable.star_shop_picture6,
                R.drawable.star_shop_picture7, R.drawable.star_shop_picture8, R.drawable.star_shop_picture9,
                R.drawable.star_shop_picture10, R.drawable.star_shop_picture11, R.drawable.star_shop_picture12,
                R.drawable.star_shop_picture13, R.drawable.star_shop_picture14, R.drawable.star_shop_picture15,
                R.drawable.star_shop_picture16, R.drawable.star_shop_picture17, R.drawable.star_shop_picture18,
                R.drawable.star_shop_picture19, R.drawable.star_shop_picture20, R.drawable.star_shop_picture21
        )
    }
}
