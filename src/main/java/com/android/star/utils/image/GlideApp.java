/*
 * Static entry points that return Glide's request manager for a Context or FragmentActivity, typed
 * as GlideRequests.
 */
package com.android.star.utils.image;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * Glide 请求的静态入口
 */
@SuppressWarnings("unused")
public final class GlideApp {

    public static GlideRequests with(@NonNull Context context) {
        // The cast succeeds only if Glide's manager is a GlideRequests.
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests with(@NonNull FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

}
