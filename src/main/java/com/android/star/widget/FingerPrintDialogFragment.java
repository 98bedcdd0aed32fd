/*
 * Shows a dialog that walks the user through fingerprint authentication, using a FingerprintHelper
 * that must be supplied before the view is created. When the helper's mode is 1 it first shows a
 * hint scene with cancel and next buttons and a check box, and generates a key; otherwise it goes
 * straight to the scanning scene. Entering the scanning scene binds the status views and starts
 * listening. The helper then reports back through the authentication callbacks, which update the
 * text, play a success or error animation and close the dialog when that ends. Every dismissal,
 * including the one forced in onPause, stops listening.
 */
package com.android.star.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.transition.Scene;
import androidx.transition.Slide;
import androidx.transition.TransitionManager;

import com.airbnb.lottie.LottieAnimationView;
import com.android.star.R;
import com.android.star.model.base.SwitchLikeViewRefreshModel;
import com.android.star.model.login.StatusResponseBean;
import com.android.star.utils.LogUtils;
import com.android.star.utils.SPCache;
import com.android.star.utils.fingerprint.FingerprintHelper;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * description: 指纹识别 Dialog 弹窗
 */
public class FingerPrintDialogFragment extends DialogFragment implements View.OnClickListener, FingerprintHelper.SimpleAuthenticationCallback {
    /**
     * Saved in onAttach because onViewCreated needs it to inflate both scenes.
     */
    private Context context;

    private FingerprintHelper fingerprintHelper;

    Scene hintScene;

    Scene fingerprintScene;

    FrameLayout container;

    LottieAnimationView successAnimation;

    LottieAnimationView errorAnimation;

    LottieAnimationView touchAnimation;

    private TextView statusText;

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A touch outside does not close the dialog; the buttons, the back key and the
        // authentication results still can.
        getDialog().setCanceledOnTouchOutside(false);
        // Colour 0 is fully transparent, so only the inflated layout's own background shows.
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(0));
        View view = inflater.inflate(R.layout.dialog_fragment_fingerprint_parent_layout, container, false);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run in onCreate, before the dialog is built, for the style to take effect.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        container = view.findViewById(R.id.frameLayout);
        hintScene = Scene.getSceneForLayout(container, R.layout.dialog_fragment_fingerprint_hint_layout, context);
        //设置点击监听
        hintScene.setEnterAction(this::setupListeners);
        fingerprintScene = Scene.getSceneForLayout(container, R.layout.dialog_fragment_fingerprint_layout, context);
        //初始化视图
        fingerprintScene.setEnterAction(this::initFingerprintViews);
        // setFingerprintHelper must have been called before this point, or getMode is called on a
        // null helper.
        if (fingerprintHelper.getMode() == 1) {
            TransitionManager.go(hintScene);
            // 生成加密key
            fingerprintHelper.generateKey();
            LogUtils.INSTANCE.logMessage("生成加密key");
        } else {
            TransitionManager.go(fingerprintScene);
        }
    }

    /**
     * 点击监听
     */
    private void setupListeners() {
        hintScene.getSceneRoot().findViewById(R.id.btn_cancel).setOnClickListener(this);
        hintScene.getSceneRoot().findViewById(R.id.btn_next).setOnClickListener(this);
        // The check box is looked up from the fragment root, which finds it while the hint scene
        // is the one shown in the container.
        getCheckBox().setOnCheckedChangeListener(this::saveHideDialogPreference);
    }

    /**
     * 保存勾选状态
     */
    private void saveHideDialogPreference(CompoundButton compoundButton, boolean isChecked) {
        // When this is true, pressing next later closes the dialog and leaves the activity instead
        // of switching to the scanning scene.
        fingerprintHelper.getCache().putBoolean("isHideFingerPrintDialog", isChecked);
    }

    /**
     * 初始化视图
     */
    private void initFingerprintViews() {
        // The authentication callbacks write to these views, so they are bound before the helper
        // is given this fragment as its callback.
        statusText = fingerprintScene.getSceneRoot().findViewById(R.id.tv_fingerprint_status);
        touchAnimation = fingerprintScene.getSceneRoot().findViewById(R.id.lottie_touch);
        successAnimation = fingerprintScene.getSceneRoot().findViewById(R.id.lottie_success);
        errorAnimation = fingerprintScene.getSceneRoot().findViewById(R.id.lottie_error);
        // 设置指纹验证监听
        fingerprintHelper.setAuthenticationCallback(this);
        //开始监听
        fingerprintHelper.startListening();
    }

    private CheckBox getCheckBox() {
        return Objects.requireNonNull(getView()).findViewById(R.id.check_box);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                Objects.requireNonNull(getActivity()).onBackPressed();
                break;
            case R.id.btn_next:
                // Below Android M the next button does nothing and the dialog stays on the hint
                // scene.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    return;
                }
                if (fingerprintHelper.getCache().getBoolean("isHideFingerPrintDialog")) {
                    dismiss();
                    Objects.requireNonNull(getActivity()).onBackPressed();
                } else {
                    // 切换到验证指纹场景
                    TransitionManager.go(fingerprintScene, new Slide(Gravity.START));
                }
                break;
        }
    }

    public void setFingerprintHelper(FingerprintHelper fingerprintHelper) {
        this.fingerprintHelper = fingerprintHelper;
    }

    @Override
    public void onAuthenticationSucceeded(String value) {
        // Below M only the animation and closing run; the token and the preference are left
        // untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            statusText.setText("指纹识别成功！");
            if (fingerprintHelper.getMode() == 1) {
                LogUtils.INSTANCE.logMessage("加密成功！phone=" + fingerprintHelper.getCache().getString("encryption_phone_number") + "value=" + value);
                //将是否隐藏 Dialog 设为false
                fingerprintHelper.getCache().putBoolean("isHideFingerPrintDialog", false);
            } else {
                LogUtils.INSTANCE.logMessage("解密！");
                // In any mode other than 1, the value handed back by the helper is stored as the
                // access token, and a sticky event is posted so subscribers that register later
                // still receive it.
                SPCache.Companion.saveValue("access_token", value);
                EventBus.getDefault().postSticky(new SwitchLikeViewRefreshModel(true));
            }
        }
        touchAnimation.setVisibility(View.GONE);
        successAnimation.setVisibility(View.VISIBLE);
        successAnimation.playAnimation();
        // The listener is added just after playAnimation starts, which still catches the end; when
        // it fires, the dialog closes and the hosting activity navigates back.
        successAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                dismiss();
                Objects.requireNonNull(getActivity()).onBackPressed();
            }
        });
    }

    @Override
    public void onAuthenticationHelp(CharSequence helpString) {
        // Empty help text is ignored, so the current status message stays.
        if (!TextUtils.isEmpty(helpString)) {
            statusText.setText(helpString);
        }
    }

    @Override
    public void onAuthenticationFailed() {
        statusText.setText(R.string.authenticationFail);
    }

    @Override
    public void onAuthenticationError(CharSequence errMsgId) {
        if (!TextUtils.isEmpty(errMsgId)) {
            // The message turns orange only when there is one to show; the error animation plays
            // either way.
            statusText.setTextColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.orange));
            statusText.setText(errMsgId);
        }
        touchAnimation.setVisibility(View.GONE);
        errorAnimation.setVisibility(View.VISIBLE);
        errorAnimation.playAnimation();
        //动画结束后退出界面
        errorAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                dismiss();
                // Unlike the success path, the activity is not sent back here; the outcome is
                // reported through an event instead.
                EventBus.getDefault().post(new StatusResponseBean(false, true));
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runs on every dismissal, whether from onPause, the buttons or the animations, so
            // listening is asked to stop whenever the dialog goes away.
            fingerprintHelper.stopListening();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A cancel, such as the back key, also leaves the activity only in mode 1; in other
            // modes just the dialog closes.
            if (fingerprintHelper.getMode() == 1) {
                Objects.requireNonNull(getActivity()).onBackPressed();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen closes the dialog, which in turn runs onDismiss and stops listening.
        dismiss();
    }
}
