package com.android.star.utils.network

import com.android.star.base.BaseActivity
import com.android.star.base.BaseFragment
import com.android.star.base.BaseView
import com.android.star.base.StarBaseActivity
import com.android.star.base.StarBaseFragment
import com.android.star.model.base.NewBaseResponseModel
import com.trello.rxlifecycle2.LifecycleTransformer
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

object RxUtils {

    fun <T> smartApplySchedulers(view: BaseView): ObservableTransformer<T, T> {
        return ObservableTransformer { upstream ->
            val observable = upstream.b(Schedulers.b())
                    .a(AndroidSchedulers.mainThread())
            observable.compose(resolveLifecycle<T>(view))
        }
    }

    fun <T> newSmartApplySchedulers(view: BaseView): ObservableTransformer<NewBaseResponseModel<T>, T> {
        return ObservableTransformer { upstream ->
            val observable = upstream.b(Schedulers.b())
                    .a(AndroidSchedulers.mainThread())
                    .c(Function<NewBaseResponseModel<T>, T> { it.data })
            observable.compose(resolveLifecycle<T>(view))
        }
    }

    fun <T> smartRecyclerSchedulers(view: BaseView): ObservableTransformer<T, T> {
        return ObservableTransformer { upstream ->
            val observable = upstream.b(Schedulers.b())
                    .c(Consumer<Disposable> { view.j() })
                    .b(Consumer<Throwable> { view.k() })
                    .a(AndroidSchedulers.mainThread())
                    .a(Action { view.k() })
                    .a(Consumer<T> { view.k() })
            observable.compose(resolveLifecycle<T>(view))
        }
    }

    fun <T> newSmartRecyclerSchedulers(view: BaseView): ObservableTransformer<NewBaseResponseModel<T>, T> {
        return ObservableTransformer { upstream ->
            val observable = upstream.b(Schedulers.b())
                    .c(Consumer<Disposable> { view.j() })
                    .b(Consumer<Throwable> { view.k() })
                    .a(AndroidSchedulers.mainThread())
                    .a(Action { view.k() })
                    .a(Consumer<NewBaseResponseModel<T>> { view.k() })
                    .c(Function<NewBaseResponseModel<T>, T> { it.data })
            observable.compose(resolveLifecycle<T>(view))
        }
    }


    fun countdown(countTime: Int, unit: TimeUnit): Observable<Int> {
        val countTimeInt = if (countTime < 0) 0 else countTime
        return Observable.interval(0, 1, unit)
                .b(Schedulers.a())
                .a(AndroidSchedulers.mainThread())
                .c(Function<Long, Int> { countTimeInt - it.toInt() })
                .d((countTimeInt + 1).toLong())
    }

    fun timer(countTime: Int, unit: TimeUnit): Observable<Long> {
        val countTimeInt = if (countTime < 0) 0 else countTime
        return Observable.timer(countTimeInt.toLong(), unit)
                .b(Schedulers.d())
                .a(AndroidSchedulers.mainThread())
    }

    fun timerWithLifecycle(view: BaseView, countTime: Int, unit: TimeUnit): Observable<Long> {
        val countTimeInt = if (countTime < 0) 0 else countTime
        return Observable.timer(countTimeInt.toLong(), unit)
                .b(Schedulers.d())
                .a(AndroidSchedulers.mainThread())
                .compose(resolveLifecycle<Long>(view))
    }

    private fun <T> resolveLifecycle(view: BaseView): LifecycleTransformer<T> {
        var transformer = (view as? BaseActivity)?.bindToLifecycle<T>()
        if (transformer == null) {
            transformer = (view as? StarBaseActivity)?.bindToLifecycle<T>()
        }
        if (transformer == null) {
            transformer = (view as? BaseFragment)?.bindToLifecycle<T>()
        }
        if (transformer == null) {
            transformer = (view as? StarBaseFragment)?.bindToLifecycle<T>()
        }
        return transformer ?: throw IllegalArgumentException("view isn't activity or fragment")
    }
}
