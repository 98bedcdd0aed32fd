/*
 * Sends the activation request for an ascending-star right when a dialog button is clicked, using
 * the stored access token and this item's id, and hands the reply to
 * AscendingStarActivationSubscriber. The listener carries the dialog, the gif holder and the text
 * views. The subscriber and its delayed runnable read them back from it, so both update that same
 * dialog after the network call returns.
 */
package com.android.star.utils

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.android.star.utils.network.StarHttpMethod
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import pl.droidsonroids.gif.GifDrawable
import java.util.HashMap

class AscendingStarActivationClickListener(
    private val id: String,
    val dialog: Dialog,
    val gifRef: Ref.ObjectRef<GifDrawable>,
    val iKnow: TextView,
    val starBag: TextView,
    val context: Context,
    val tvOk: TextView,
    val pickUpGoods: TextView,
    val starRollTitle: TextView,
    val title: TextView
) : View.OnClickListener {

    @Instrumented
    override fun onClick(view: View?) {
        VdsAgent.onClick(this, view)
        val map = HashMap<String, String>(16)
        map["id"] = id
        // If getApiService returns null, the safe calls skip the request and nothing happens.
        // Otherwise the call runs on the IO scheduler and its result arrives on the main thread,
        // which the subscriber needs because it changes views.
        StarHttpMethod.getApiService()
            ?.activateActivityRights(SPCache.readValue("access_token", ""), map)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
                AscendingStarActivationSubscriber(
                    this
                )
            )
    }
}
