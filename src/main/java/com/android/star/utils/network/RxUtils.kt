/*
 * Reusable RxJava transformers and timers that run work on background schedulers, deliver results
 * on the Android main thread, and tie streams to the lifecycle of a BaseView. The "new" variants
 * also unwrap NewBaseResponseModel into its data field. The "Recycler" variants also show the
 * view's loading indicator on subscribe and hide it on the first item, an error or completion.
 * Every lifecycle binding goes through resolveLifecycle, which accepts only the four base activity
 * and fragment types.
 */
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

    /**
     * Upstream work runs on the io scheduler and results arrive on the main thread. The stream is
     * then bound to the view's lifecycle through resolveLifecycle.
     */
    fun <T> smartApplySchedulers(view: BaseView): ObservableTransformer<T, T> {
        return ObservableTransformer { upstream ->
            val observable = upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            observable.compose(resolveLifecycle<T>(view))
        }
    }

    /**
     * In RxJava 2 a map that returns null signals a NullPointerException, so a response with null
     * data ends the stream with an error rather than an item.
     */
    fun <T> newSmartApplySchedulers(view: BaseView): ObservableTransformer<NewBaseResponseModel<T>, T> {
        return ObservableTransformer { upstream ->
            val observable = upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(Function<NewBaseResponseModel<T>, T> { it.data })
            observable.compose(resolveLifecycle<T>(view))
        }
    }

    fun <T> smartRecyclerSchedulers(view: BaseView): ObservableTransformer<T, T> {
        return ObservableTransformer { upstream ->
            val observable = upstream.subscribeOn(Schedulers.io())
                    .doOnSubscribe(Consumer<Disposable> { view.showLoading() })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(Consumer<Throwable> { view.hideLoading() })
                    .doOnComplete(Action { view.hideLoading() })
                    .doOnNext(Consumer<T> { view.hideLoading() })
            observable.compose(resolveLifecycle<T>(view))
        }
    }

    fun <T> newSmartRecyclerSchedulers(view: BaseView): ObservableTransformer<NewBaseResponseModel<T>, T> {
        return ObservableTransformer { upstream ->
            val observable = upstream.subscribeOn(Schedulers.io())
                    .doOnSubscribe(Consumer<Disposable> { view.showLoading() })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(Consumer<Throwable> { view.hideLoading() })
                    .doOnComplete(Action { view.hideLoading() })
                    .doOnNext(Consumer<NewBaseResponseModel<T>> { view.hideLoading() })
                    .map(Function<NewBaseResponseModel<T>, T> { it.data })
            observable.compose(resolveLifecycle<T>(view))
        }
    }


    /**
     * Emits from countTime down to 0, one value per unit, starting at once. For example, countTime
     * 3 emits 3, 2, 1, 0 at 0, 1, 2 and 3 units, and take(4) then completes it. A negative count
     * is clamped to 0, which gives a single 0.
     */
    fun countdown(countTime: Int, unit: TimeUnit): Observable<Int> {
        val countTimeInt = if (countTime < 0) 0 else countTime
        return Observable.interval(0, 1, unit)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .map(Function<Long, Int> { countTimeInt - it.toInt() })
                .take((countTimeInt + 1).toLong())
    }

    /**
     * Emits a single 0L after the clamped delay, on the main thread. It has no lifecycle binding,
     * so the caller must dispose of it.
     */
    fun timer(countTime: Int, unit: TimeUnit): Observable<Long> {
        val countTimeInt = if (countTime < 0) 0 else countTime
        return Observable.timer(countTimeInt.toLong(), unit)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Same as timer, but bound to the view's lifecycle. It throws at once if the view is not one
     * of the supported base types.
     */
    fun timerWithLifecycle(view: BaseView, countTime: Int, unit: TimeUnit): Observable<Long> {
        val countTimeInt = if (countTime < 0) 0 else countTime
        return Observable.timer(countTimeInt.toLong(), unit)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(resolveLifecycle<Long>(view))
    }

    /**
     * The four types are tried in order, and the first match supplies RxLifecycle's
     * bindToLifecycle transformer. Because transformers run this when compose is called, an
     * unsupported view throws IllegalArgumentException when the stream is assembled, before any
     * subscription.
     */
    private fun <T> resolveLifecycle(view: BaseView): LifecycleTransformer<T> {
        var transformer = (view as? BaseActivity)?.bindToLifecycle<T>()
        if (transformer == null) {
            transformer = (view as? StarBaseActivity<*>)?.bindToLifecycle<T>()
        }
        if (transformer == null) {
            transformer = (view as? BaseFragment)?.bindToLifecycle<T>()
        }
        if (transformer == null) {
            transformer = (view as? StarBaseFragment<*>)?.bindToLifecycle<T>()
        }
        return transformer ?: throw IllegalArgumentException("view isn't activity or fragment")
    }
}
