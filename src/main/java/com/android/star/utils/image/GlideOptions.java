/*
 * Wraps Glide's RequestOptions so that all its option methods return GlideOptions and chained
 * calls keep that type. Most plain-named methods, such as centerCrop or override, forward to a
 * with-prefixed twin. That twin runs the inherited RequestOptions implementation through super and
 * casts the result back. The casts rely on the inherited methods handing back this object or a
 * clone of it. Options change this object in place until lock or autoClone is called; after
 * autoClone, changes land on copies.
 */
package com.android.star.utils.image;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * @desc: glide请求选项配置
 */
@SuppressWarnings("unused")
public final class GlideOptions extends RequestOptions implements Cloneable {
  /**
   * Merges another options object into this one; values explicitly set in the other object win
   * over these.
   */
  @NonNull
  @SuppressLint("CheckResult")
  public GlideOptions apply(@NonNull BaseRequestOptions options) {
    return withApply(options);
  }

  /**
   * After this, each change is made on a copy, leaving this object as it is.
   */
  @NonNull
  public GlideOptions autoClone() {
    return withAutoClone();
  }

  @NonNull
  public GlideOptions centerCrop() {
    return withCenterCrop();
  }

  @NonNull
  public GlideOptions centerInside() {
    return withCenterInside();
  }

  @NonNull
  public GlideOptions circleCrop() {
    return withCircleCrop();
  }

  @NonNull
  @SuppressLint("CheckResult")
  public GlideOptions decode(@NonNull Class decodeClass) {
    return withDecode(decodeClass);
  }

  /**
   * Keeps Glide from decoding into hardware bitmaps, whose pixels cannot be read or drawn on a
   * software canvas.
   */
  @NonNull
  public GlideOptions disallowHardwareConfig() {
    return withDisallowHardwareConfig();
  }

  @NonNull
  @SuppressLint("CheckResult")
  public GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
    return withDiskCacheStrategy(strategy);
  }

  /**
   * Turns off the transition animation and shows animated images, such as GIFs, as a still first
   * frame.
   */
  @NonNull
  public GlideOptions dontAnimate() {
    return withDontAnimate();
  }

  /**
   * Removes every transformation set so far and marks none as required.
   */
  @NonNull
  public GlideOptions dontTransform() {
    return withDontTransform();
  }

  @NonNull
  @SuppressLint("CheckResult")
  public GlideOptions downsample(@NonNull DownsampleStrategy strategy) {
    return withDownsample(strategy);
  }

  @NonNull
  @SuppressLint("CheckResult")
  public GlideOptions encodeFormat(@NonNull Bitmap.CompressFormat format) {
    return withEncodeFormat(format);
  }

  @NonNull
  @SuppressLint("CheckResult")
  public GlideOptions encodeQuality(int quality) {
    return withEncodeQuality(quality);
  }

  /**
   * The int and Drawable forms fill different fields, and Glide keeps only the one set last;
   * placeholder and fallback behave the same way.
   */
  @NonNull
  @SuppressLint("CheckResult")
  public GlideOptions error(@DrawableRes int resourceId) {
    return withError(resourceId);
  }

  @NonNull
  public GlideOptions error(@Nullable Drawable drawable) {
    return withError(drawable);
  }

  /**
   * Shown when the model to load is null, whereas error is shown when a load fails.
   */
  @NonNull
  @SuppressLint("CheckResult")
  public GlideOptions fallback(@DrawableRes int i) {
    return withFallback(i);
  }

  @NonNull
  public GlideOptions fallback(@Nullable Drawable drawable) {
    return withFallback(drawable);
  }

  @NonNull
  public GlideOptions fitCenter() {
    return withFitCenter();
  }

  @NonNull
  public GlideOptions format(@NonNull DecodeFormat format) {
    return withFormat(format);
  }

  /**
   * Time of the video frame to extract, in microseconds; two seconds in is frame(2000000).
   */
  @NonNull
  @SuppressLint("CheckResult")
  public GlideOptions frame(long i) {
    return withFrame(i);
  }

  /**
   * After locking, further changes throw IllegalStateException; a later autoClone lets changes
   * work on copies instead.
   */
  @NonNull
  public GlideOptions lock() {
    return withLock();
  }

  /**
   * With true, a load not found in the memory or disk cache fails instead of fetching from the
   * source.
   */
  @NonNull
  public GlideOptions onlyRetrieveFromCache(boolean flag) {
    return withOnlyRetrieveFromCache(flag);
  }

  /**
   * Optional transformations are skipped for resource types they cannot handle, while non-optional
   * forms such as centerCrop make such a load fail.
   */
  @NonNull
  @SuppressLint("CheckResult")
  public GlideOptions optionalCenterCrop() {
    return withOptionalCenterCrop();
  }

  @NonNull
  @SuppressLint("CheckResult")
  public GlideOptions optionalCenterInside() {
    return withOptionalCenterInside();
  }

  @NonNull
  @SuppressLint("CheckResult")
  public GlideOptions optionalCircleCrop() {
    return withOptionalCircleCrop();
  }

  @NonNull
  @SuppressLint("CheckResult")
  public GlideOptions optionalFitCenter() {
    return withOptionalFitCenter();
  }

  @NonNull
  @SuppressLint("CheckResult")
  public GlideOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
    return withOptionalTransform(transformation);
  }

  @NonNull
  @SuppressLint("CheckResult")
  public GlideOptions optionalTransform(@NonNull Class clz, Transformation transformation) {
    return withOptionalTransform(clz, transformation);
  }

  /**
   * One size for both sides: override(200) is the same as override(200, 200).
   */
  @NonNull
  @SuppressLint("CheckResult")
  public GlideOptions override(int i) {
    return withOverride(i);
  }

  @NonNull
  @SuppressLint("CheckResult")
  public GlideOptions override(int i, int i2) {
    return withOverride(i, i2);
  }

  @NonNull
  @SuppressLint("CheckResult")
  public GlideOptions placeholder(@DrawableRes int i) {
    return withPlaceholder(i);
  }

  @NonNull
  public GlideOptions placeholder(@Nullable Drawable drawable) {
    return withPlaceholder(drawable);
  }

  @NonNull
  public GlideOptions priority(@NonNull Priority priority) {
    return withPriority(priority);
  }

  /**
   * Stores a value for a Glide Option; setting the same Option again replaces the earlier value.
   */
  @NonNull
  public <Y> GlideOptions set(@NonNull Option<Y> y, Y y2) {
    return withOption(y, y2);
  }

  /**
   * The key becomes part of the cache key, so changing it makes Glide treat an earlier cached
   * image as a different entry.
   */
  @NonNull
  @SuppressLint("CheckResult")
  public GlideOptions signature(@NonNull Key key) {
    return withSignature(key);
  }

  /**
   * Glide accepts values from 0 to 1 and throws outside that range; 0.5 on a 400 by 300 target
   * loads about 200 by 150.
   */
  @NonNull
  public GlideOptions sizeMultiplier(float sizeMultiplier) {
    return withSizeMultiplier(sizeMultiplier);
  }

  /**
   * With true the memory cache is neither read nor written; the disk cache still applies.
   */
  @NonNull
  @SuppressLint("CheckResult")
  public GlideOptions skipMemoryCache(boolean skipMemoryCache) {
    return withSkipMemoryCache(skipMemoryCache);
  }

  @NonNull
  @SuppressLint("CheckResult")
  public GlideOptions theme(@NonNull Resources.Theme theme) {
    return withTheme(theme);
  }

  /**
   * Timeout in milliseconds for Glide's built-in HTTP loading.
   */
  @NonNull
  public GlideOptions timeout(int timeout) {
    return withTimeout(timeout);
  }

  @NonNull
  public GlideOptions transform(@NonNull Transformation<Bitmap> transformation) {
    return withTransform(transformation);
  }

  @NonNull
  public GlideOptions transform(@NonNull Class clz,
      Transformation transformation) {
    return withTransform(clz, transformation);
  }

  @Override
  @SafeVarargs
  public final @NonNull GlideOptions transform(
      @NonNull Transformation<Bitmap>... transformations) {
    return withTransform(transformations);
  }

  /**
   * The varargs transform above does the same job.
   */
  @Override
  @Deprecated
  @SafeVarargs
  public final @NonNull GlideOptions transforms(
      @NonNull Transformation<Bitmap>... transformations) {
    return withTransforms(transformations);
  }

  /**
   * With true, frames of animated resources such as GIFs are decoded on Glide's separate animation
   * executor.
   */
  @NonNull
  @SuppressLint("CheckResult")
  public GlideOptions useAnimationPool(boolean flag) {
    return withAnimationPool(flag);
  }

  /**
   * With true, source loads use Glide's unlimited executor instead of the bounded one.
   */
  @NonNull
  public GlideOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
    return withUnlimitedSourceGeneratorsPool(flag);
  }

  /**
   * Each with-method calls super explicitly, because calling the plain name would dispatch to this
   * class's override, which calls back into the with-method and recurses without end.
   */
  @NonNull
  public GlideOptions withSizeMultiplier(float sizeMultiplier) {
    return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
  }

  @NonNull
  public GlideOptions withUnlimitedSourceGeneratorsPool(boolean flag) {
    return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(flag);
  }

  @NonNull
  public GlideOptions withAnimationPool(boolean flag) {
    return (GlideOptions) super.useAnimationPool(flag);
  }

  @NonNull
  public GlideOptions withOnlyRetrieveFromCache(boolean flag) {
    return (GlideOptions) super.onlyRetrieveFromCache(flag);
  }

  @NonNull
  public GlideOptions withDiskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
    return (GlideOptions) super.diskCacheStrategy(strategy);
  }

  @NonNull
  public GlideOptions withPriority(@NonNull Priority priority) {
    return (GlideOptions) super.priority(priority);
  }

  @NonNull
  public GlideOptions withPlaceholder(@Nullable Drawable drawable) {
    return (GlideOptions) super.placeholder(drawable);
  }

  @NonNull
  public GlideOptions withPlaceholder(@DrawableRes int resourceId) {
    return (GlideOptions) super.placeholder(resourceId);
  }

  @NonNull
  public GlideOptions withFallback(@Nullable Drawable drawable) {
    return (GlideOptions) super.fallback(drawable);
  }

  @NonNull
  public GlideOptions withFallback(@DrawableRes int resourceId) {
    return (GlideOptions) super.fallback(resourceId);
  }

  @NonNull
  public GlideOptions withError(@Nullable Drawable drawable) {
    return (GlideOptions) super.error(drawable);
  }

  @NonNull
  public GlideOptions withError(@DrawableRes int resourceId) {
    return (GlideOptions) super.error(resourceId);
  }

  @NonNull
  public GlideOptions withTheme(Resources.Theme theme) {
    return (GlideOptions) super.theme(theme);
  }

  @NonNull
  public GlideOptions withSkipMemoryCache(boolean skip) {
    return (GlideOptions) super.skipMemoryCache(skip);
  }

  @NonNull
  public GlideOptions withOverride(int width, int height) {
    return (GlideOptions) super.override(width, height);
  }

  @NonNull
  public GlideOptions withOverride(int size) {
    return (GlideOptions) super.override(size);
  }

  @NonNull
  public GlideOptions withSignature(@NonNull Key signature) {
    return (GlideOptions) super.signature(signature);
  }

  /**
   * super.clone keeps the runtime class, so the cast holds and copies made under autoClone stay
   * GlideOptions.
   */
  @Override
  public GlideOptions clone() {
    return (GlideOptions) super.clone();
  }

  @NonNull
  public <Y> GlideOptions withOption(@NonNull Option<Y> option, @NonNull Y y) {
    return (GlideOptions) super.set(option, y);
  }

  @NonNull
  public GlideOptions withDecode(@NonNull Class<?> resourceClass) {
    return (GlideOptions) super.decode(resourceClass);
  }

  @NonNull
  public GlideOptions withEncodeFormat(@NonNull Bitmap.CompressFormat format) {
    return (GlideOptions) super.encodeFormat(format);
  }

  @NonNull
  public GlideOptions withEncodeQuality(int quality) {
    return (GlideOptions) super.encodeQuality(quality);
  }

  @NonNull
  public GlideOptions withFrame(long frameTimeMicros) {
    return (GlideOptions) super.frame(frameTimeMicros);
  }

  @NonNull
  public GlideOptions withFormat(@NonNull DecodeFormat format) {
    return (GlideOptions) super.format(format);
  }

  @NonNull
  public GlideOptions withDisallowHardwareConfig() {
    return (GlideOptions) super.disallowHardwareConfig();
  }

  @NonNull
  public GlideOptions withDownsample(@NonNull DownsampleStrategy strategy) {
    return (GlideOptions) super.downsample(strategy);
  }

  @NonNull
  public GlideOptions withTimeout(int value) {
    return (GlideOptions) super.timeout(value);
  }

  @NonNull
  public GlideOptions withOptionalCenterCrop() {
    return (GlideOptions) super.optionalCenterCrop();
  }

  /**
   * Scales to fill the target, then crops the overflow around the center: a 400 by 200 image in a
   * 100 by 100 target scales to 200 by 100 and loses 50 pixels on each side.
   */
  @NonNull
  public GlideOptions withCenterCrop() {
    return (GlideOptions) super.centerCrop();
  }

  @NonNull
  public GlideOptions withOptionalFitCenter() {
    return (GlideOptions) super.optionalFitCenter();
  }

  /**
   * Scales down or up until the whole image fits the target while keeping its aspect ratio: 400 by
   * 200 into 100 by 100 gives 100 by 50.
   */
  @NonNull
  public GlideOptions withFitCenter() {
    return (GlideOptions) super.fitCenter();
  }

  @NonNull
  public GlideOptions withOptionalCenterInside() {
    return (GlideOptions) super.optionalCenterInside();
  }

  /**
   * Like fitCenter, but images already smaller than the target keep their size: 80 by 40 in 100 by
   * 100 stays 80 by 40.
   */
  @NonNull
  public GlideOptions withCenterInside() {
    return (GlideOptions) super.centerInside();
  }

  @NonNull
  public GlideOptions withOptionalCircleCrop() {
    return (GlideOptions) super.optionalCircleCrop();
  }

  /**
   * Center-crops to a square of the shorter side and masks it to a circle.
   */
  @NonNull
  public GlideOptions withCircleCrop() {
    return (GlideOptions) super.circleCrop();
  }

  @NonNull
  public GlideOptions withTransform(@NonNull Transformation<Bitmap> transform) {
    return (GlideOptions) super.transform(transform);
  }

  @SafeVarargs
  @NonNull
  public final GlideOptions withTransform(@NonNull Transformation<Bitmap>... transforms) {
    return (GlideOptions) super.transform(transforms);
  }

  @Deprecated
  @SafeVarargs
  @NonNull
  public final GlideOptions withTransforms(@NonNull Transformation<Bitmap>... transforms) {
    return (GlideOptions) super.transforms(transforms);
  }

  @NonNull
  public GlideOptions withOptionalTransform(@NonNull Transformation<Bitmap> transform) {
    return (GlideOptions) super.optionalTransform(transform);
  }

  @NonNull
  public <Y> GlideOptions withOptionalTransform(@NonNull Class<Y> resourceClass,
      @NonNull Transformation<Y> transform) {
    return (GlideOptions) super.optionalTransform(resourceClass, transform);
  }

  @NonNull
  public <Y> GlideOptions withTransform(@NonNull Class<Y> resourceClass,
      @NonNull Transformation<Y> transform) {
    return (GlideOptions) super.transform(resourceClass, transform);
  }

  @NonNull
  public GlideOptions withDontTransform() {
    return (GlideOptions) super.dontTransform();
  }

  @NonNull
  public GlideOptions withDontAnimate() {
    return (GlideOptions) super.dontAnimate();
  }

  /**
   * Takes the wildcard type, while apply above accepts the raw BaseRequestOptions and passes it
   * straight here.
   */
  @NonNull
  public GlideOptions withApply(@NonNull BaseRequestOptions<?> options) {
    return (GlideOptions) super.apply(options);
  }

  @NonNull
  public GlideOptions withLock() {
    return (GlideOptions) super.lock();
  }

  /**
   * Also locks the object, so it stays fixed as a base for later copies.
   */
  @NonNull
  public GlideOptions withAutoClone() {
    return (GlideOptions) super.autoClone();
  }
}
