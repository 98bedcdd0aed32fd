/*
 * Shows a title-less dialog whose image opens the share-app screen through ARouter and whose close
 * button dismisses it. onViewCreated finds the views and attaches the click listeners. Sizing in
 * onStart, the remove-then-show guard and cache clearing work as in the app update dialog.
 */
package com.android.star.widget

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton
import android.widget.ImageView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.utils.AntiShake
import com.android.star.utils.UiUtils
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

import java.util.HashMap

class StarAppShareSpringAppDialogFragment : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_fragment_share_app_spring_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val appSpringIcon = view.findViewById<ImageView>(R.id.share_spring_app_view)
        val closeIcon = view.findViewById<ImageButton>(R.id.close_button)
        // Created per view, so the debounce state resets whenever the view is recreated; only the
        // image click is debounced, and close always dismisses.
        val antiShake = AntiShake()
        appSpringIcon.setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(v: View) {
                VdsAgent.onClick(this, v)
                if (!antiShake.isRapidCall()) {
                    // Navigates by route string and then dismisses; a rapid repeat is dropped, so
                    // the screen is not opened twice.
                    ARouter.getInstance().build("/mine/ShareAppActivity").navigation()
                    dismiss()
                }
            }
        })
        closeIcon.setOnClickListener(object : View.OnClickListener {
            @Instrumented
            override fun onClick(v: View) {
                VdsAgent.onClick(this, v)
                dismiss()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_transparent)
    }

    override fun onStart() {
        super.onStart()
        if (getDialog()?.window != null) {
            val dialogWindow: Window = dialog!!.window!!
            val lp = dialogWindow.attributes
            // Three quarters of UiUtils.getWidth(), divided before multiplying, e.g. 1080 gives
            // 810.
            lp.width = UiUtils.getWidth() / 4 * 3
            dialog!!.window!!.attributes = lp
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            //在每个add事务前增加一个remove事务，防止连续的add
            manager.beginTransaction().remove(this).commit()
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private var cache: HashMap<Any, Any>? = null
    fun clearCache() {
        if (cache != null)
            cache!!.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
}
