/*
 * Builds the app's network-backed view models, passing each one the ApiInterface that the factory
 * fetched once when it was created. HomeViewModel also gets the application. getInstance keeps a
 * single factory for the whole process.
 */
package com.android.star.jetpack.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.android.star.base.BaseApplication
import com.android.star.jetpack.live.home.DepositProductListViewModel
import com.android.star.jetpack.live.home.HomeViewModel
import com.android.star.jetpack.live.product.ProductDetailViewModel
import com.android.star.jetpack.live.purchase.PeriodCardPurchaseViewModel
import com.android.star.jetpack.live.purchase.PurchaseAppointmentViewModel
import com.android.star.jetpack.live.purchase.PurchaseReceiveTimeViewModel
import com.android.star.jetpack.live.star_coins.StarCoinsViewModel
import com.android.star.utils.network.ApiInterface
import com.android.star.utils.network.StarHttpMethod

open class CustomViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    private var apiInterface: ApiInterface? = StarHttpMethod.getApiService()
    private var application = BaseApplication.instance
    companion object {
        private var instance: CustomViewModelFactory? = null
        fun getInstance(): CustomViewModelFactory {
            // Returns the existing factory without locking; the check inside the lock makes
            // concurrent first callers share one factory.
            return instance ?: synchronized(CustomViewModelFactory::class.java) {
                instance ?: CustomViewModelFactory().also { instance = it }
            }
        }
    }

    /**
     * A branch matches when the listed class can be assigned to modelClass, that is, when
     * modelClass is that class or one of its supertypes, and the first match wins. Asking for
     * HomeViewModel takes the first branch, while asking for an unlisted subclass of ViewModel
     * throws.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val viewModel = when {
            modelClass.isAssignableFrom(HomeViewModel::class.java) -> {
                // If apiInterface is null, this branch yields null rather than a view model.
                apiInterface?.let { HomeViewModel(application, it) }
            }
            modelClass.isAssignableFrom(PeriodCardPurchaseViewModel::class.java) -> {
                apiInterface?.let { PeriodCardPurchaseViewModel(it) }
            }
            modelClass.isAssignableFrom(PurchaseAppointmentViewModel::class.java) -> {
                apiInterface?.let { PurchaseAppointmentViewModel(it) }
            }
            modelClass.isAssignableFrom(PurchaseReceiveTimeViewModel::class.java) -> {
                apiInterface?.let { PurchaseReceiveTimeViewModel(it) }
            }
            modelClass.isAssignableFrom(DepositProductListViewModel::class.java) -> {
                apiInterface?.let { DepositProductListViewModel(it) }
            }
            modelClass.isAssignableFrom(ProductDetailViewModel::class.java) -> {
                apiInterface?.let { ProductDetailViewModel(it) }
            }
            modelClass.isAssignableFrom(StarCoinsViewModel::class.java) -> {
                apiInterface?.let { StarCoinsViewModel(it) }
            }
            else -> throw IllegalArgumentException("Unknown ViewModel: ${modelClass.name}")
        }
        return viewModel as T
    }
}
