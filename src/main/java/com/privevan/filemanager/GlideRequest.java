/*
 * Wraps Glide's RequestBuilder so that chained calls keep returning GlideRequest, keeping the
 * option setters below reachable in the middle of a chain. Overrides of inherited methods delegate
 * to the parent and cast the result back. The remaining setters write into the inherited
 * requestOptions field, first making sure the options they edit are a GlideOptions. Apart from
 * clone and getDownloadOnlyRequest, the chained methods hand back this same builder, so two loads
 * that share one builder also share its options.
 */
package com.privevan.filemanager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * TranscodeType is the resource class the finished request delivers to its target, the class that
 * GlideRequests passes to the constructor.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

  /**
   * Used when a manager starts a new request; the builder is bound to that manager, the Glide
   * instance and the context.
   */
  public GlideRequest(Glide glide, RequestManager requestManager,
      Class<TranscodeType> transcodeClass, Context context) {
    super(glide, requestManager, transcodeClass, context);
  }

  /**
   * Copies another builder's state into one with a different result type; getDownloadOnlyRequest
   * uses it to turn any request into a File request.
   */
  public GlideRequest(Class<TranscodeType> transcodeClass, RequestBuilder<?> other) {
    super(transcodeClass, other);
  }

  @Override
  public GlideRequest<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
    // The cast holds because the parent returns this same object, whose runtime type is
    // GlideRequest; the same reasoning covers each overriding method down to transition.
    return (GlideRequest<TranscodeType>) super.addListener(requestListener);
  }

  @Override
  public GlideRequest<TranscodeType> apply(RequestOptions options) {
    return (GlideRequest<TranscodeType>) super.apply(options);
  }

  @Override
  public GlideRequest<TranscodeType> error(RequestBuilder<TranscodeType> errorBuilder) {
    // Takes a whole request to run on failure, unlike error(Drawable) and error(int) further down,
    // which only put an image into the options.
    return (GlideRequest<TranscodeType>) super.error(errorBuilder);
  }

  @Override
  public GlideRequest<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
    return (GlideRequest<TranscodeType>) super.listener(requestListener);
  }

  @Override
  public GlideRequest<TranscodeType> load(Bitmap bitmap) {
    return (GlideRequest<TranscodeType>) super.load(bitmap);
  }

  @Override
  public GlideRequest<TranscodeType> load(Drawable drawable) {
    return (GlideRequest<TranscodeType>) super.load(drawable);
  }

  @Override
  public GlideRequest<TranscodeType> load(Uri uri) {
    return (GlideRequest<TranscodeType>) super.load(uri);
  }

  @Override
  public GlideRequest<TranscodeType> load(File file) {
    return (GlideRequest<TranscodeType>) super.load(file);
  }

  @Override
  public GlideRequest<TranscodeType> load(Integer resourceId) {
    return (GlideRequest<TranscodeType>) super.load(resourceId);
  }

  @Deprecated
  @Override
  public GlideRequest<TranscodeType> load(URL url) {
    return (GlideRequest<TranscodeType>) super.load(url);
  }

  @Override
  public GlideRequest<TranscodeType> load(byte[] model) {
    return (GlideRequest<TranscodeType>) super.load(model);
  }

  @Override
  public GlideRequest<TranscodeType> load(Object model) {
    // Java picks the overload from the static type, so a String held in an Object variable lands
    // here rather than in load(String).
    return (GlideRequest<TranscodeType>) super.load(model);
  }

  @Override
  public GlideRequest<TranscodeType> load(String string) {
    return (GlideRequest<TranscodeType>) super.load(string);
  }

  @Override
  public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
    // Builds the thumbnail from this same request at a fraction of the target size; 0.25f asks for
    // a quarter of the width and of the height.
    return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
  }

  @Override
  public GlideRequest<TranscodeType> thumbnail(
      RequestBuilder<TranscodeType> thumbnailBuilder) {
    return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailBuilder);
  }

  @Override
  @SafeVarargs
  public final GlideRequest<TranscodeType> thumbnail(
      RequestBuilder<TranscodeType>... thumbnailBuilders) {
    // @SafeVarargs is only allowed on methods that cannot be overridden, hence final; subclasses
    // cannot redefine this overload.
    return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailBuilders);
  }

  @Override
  public GlideRequest<TranscodeType> transition(
      TransitionOptions<?, ? super TranscodeType> transitionOptions) {
    return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
  }

  @SuppressWarnings("unchecked")
  @Override
  public GlideRequest<TranscodeType> clone() {
    // super.clone keeps the runtime class, so the copy is a GlideRequest and the cast cannot fail;
    // clone a builder before giving the two copies different options.
    return (GlideRequest<TranscodeType>) super.clone();
  }

  // The current options are reused when they already are GlideOptions, otherwise copied into new ones.
  public GlideRequest<TranscodeType> centerCrop() {
    // The check reads getMutableOptions() while the copy reads the field itself. Example: if the
    // field holds a plain RequestOptions with a placeholder, centerCrop() builds a GlideOptions
    // carrying that placeholder plus center-crop and stores it, so the next setter finds a
    // GlideOptions and takes the first branch.
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).centerCrop();
    return this;
  }

  public GlideRequest<TranscodeType> centerInside() {
    // Scales the image down until it fits inside the target, keeping its aspect ratio.
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).centerInside();
    return this;
  }

  public GlideRequest<TranscodeType> circleCrop() {
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).circleCrop();
    return this;
  }

  public GlideRequest<TranscodeType> decode(Class<?> resourceClass) {
    // Sets the class the source is decoded into; TranscodeType stays the class given at
    // construction.
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).decode(resourceClass);
    return this;
  }

  public GlideRequest<TranscodeType> disallowHardwareConfig() {
    // Needed when the bitmap's pixels must be read or drawn on a software canvas, since hardware
    // bitmaps live only in graphics memory.
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).disallowHardwareConfig();
    return this;
  }

  public GlideRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
    // Chooses what is written to and read from the disk cache; DiskCacheStrategy.NONE skips it
    // entirely.
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).diskCacheStrategy(strategy);
    return this;
  }

  public GlideRequest<TranscodeType> dontAnimate() {
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).dontAnimate();
    return this;
  }

  public GlideRequest<TranscodeType> dontTransform() {
    // Clears transformations set earlier on this builder, so a centerCrop() called before it is
    // lost; call order matters.
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).dontTransform();
    return this;
  }

  public GlideRequest<TranscodeType> downsample(DownsampleStrategy strategy) {
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).downsample(strategy);
    return this;
  }

  public GlideRequest<TranscodeType> encodeFormat(Bitmap.CompressFormat format) {
    // Affects only bitmaps written to Glide's disk cache, not the image shown; encodeQuality below
    // works the same way on a 0 to 100 scale.
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).encodeFormat(format);
    return this;
  }

  public GlideRequest<TranscodeType> encodeQuality(int quality) {
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).encodeQuality(quality);
    return this;
  }

  public GlideRequest<TranscodeType> error(Drawable drawable) {
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).error(drawable);
    return this;
  }

  public GlideRequest<TranscodeType> error(int resourceId) {
    // The int overload takes an Android resource id rather than a drawable.
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).error(resourceId);
    return this;
  }

  public GlideRequest<TranscodeType> fallback(Drawable drawable) {
    // Shown instead of the error image when the model passed to load is null.
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).fallback(drawable);
    return this;
  }

  public GlideRequest<TranscodeType> fallback(int resourceId) {
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).fallback(resourceId);
    return this;
  }

  public GlideRequest<TranscodeType> fitCenter() {
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).fitCenter();
    return this;
  }

  public GlideRequest<TranscodeType> format(DecodeFormat format) {
    // PREFER_RGB_565, when honored, uses 2 bytes per pixel against 4 for PREFER_ARGB_8888, so a
    // 1000 by 1000 bitmap drops from about 4 MB to 2 MB.
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).format(format);
    return this;
  }

  public GlideRequest<TranscodeType> frame(long frameTimeMicros) {
    // Picks the video frame to decode, in microseconds; 2000000 selects the frame at two seconds.
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).frame(frameTimeMicros);
    return this;
  }

  @Override
  public GlideRequest<File> getDownloadOnlyRequest() {
    // Unlike the setters, this returns a new builder of type File, copying this one's state and
    // then applying the inherited download-only options.
    return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
  }

  public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
    // With true, a load that misses both the memory and disk caches fails instead of fetching the
    // source.
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).onlyRetrieveFromCache(onlyRetrieveFromCache);
    return this;
  }

  public GlideRequest<TranscodeType> optionalCenterCrop() {
    // The optional variants apply their transformation only where one is known for the resource
    // type and skip it otherwise, whereas centerCrop and its peers fail on unknown types.
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).optionalCenterCrop();
    return this;
  }

  public GlideRequest<TranscodeType> optionalCenterInside() {
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).optionalCenterInside();
    return this;
  }

  public GlideRequest<TranscodeType> optionalCircleCrop() {
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).optionalCircleCrop();
    return this;
  }

  public GlideRequest<TranscodeType> optionalFitCenter() {
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).optionalFitCenter();
    return this;
  }

  public GlideRequest<TranscodeType> optionalTransform(
      Transformation<Bitmap> transformation) {
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).optionalTransform(transformation);
    return this;
  }

  public <Y> GlideRequest<TranscodeType> optionalTransform(Class<Y> resourceClass,
                                                           Transformation<Y> transformation) {
    // The class ties the transformation to one resource type, so it runs only when that type is
    // decoded.
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).optionalTransform(resourceClass, transformation);
    return this;
  }

  public GlideRequest<TranscodeType> override(int size) {
    // One size serves as both width and height, so override(200) equals override(200, 200).
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).override(size);
    return this;
  }

  public GlideRequest<TranscodeType> override(int width, int height) {
    // Loads at these pixel dimensions instead of the target's measured size.
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).override(width, height);
    return this;
  }

  public GlideRequest<TranscodeType> placeholder(Drawable drawable) {
    // Shown while the load runs, and used as the last resort when neither an error nor a fallback
    // image is set.
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).placeholder(drawable);
    return this;
  }

  public GlideRequest<TranscodeType> placeholder(int resourceId) {
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).placeholder(resourceId);
    return this;
  }

  public GlideRequest<TranscodeType> priority(Priority priority) {
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).priority(priority);
    return this;
  }

  public <Y> GlideRequest<TranscodeType> set(Option<Y> option, Y value) {
    // The type parameter makes the value's type match the option's, so a mismatched value fails at
    // compile time.
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).set(option, value);
    return this;
  }

  public GlideRequest<TranscodeType> signature(Key key) {
    // The key joins the cache key, so changing it, for example to a file's modification time,
    // makes Glide miss its old cached entries.
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).signature(key);
    return this;
  }

  public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
    // Scales the requested size; 0.5f on a 400 by 300 target loads at 200 by 150.
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).sizeMultiplier(sizeMultiplier);
    return this;
  }

  public GlideRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
    // true bypasses only the memory cache; the disk cache still follows diskCacheStrategy.
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).skipMemoryCache(skipMemoryCache);
    return this;
  }

  public GlideRequest<TranscodeType> theme(Resources.Theme theme) {
    // Theme used to resolve theme attributes when drawable resources are loaded.
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).theme(theme);
    return this;
  }

  public GlideRequest<TranscodeType> timeout(int timeout) {
    // Timeout in milliseconds for fetching the source, used by loaders that honor it, such as the
    // HTTP one.
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).timeout(timeout);
    return this;
  }

  public GlideRequest<TranscodeType> transform(Transformation<Bitmap> transformation) {
    // Replaces earlier transformations rather than adding to them; use transforms to combine
    // several.
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).transform(transformation);
    return this;
  }

  public <Y> GlideRequest<TranscodeType> transform(Class<Y> resourceClass,
                                                   Transformation<Y> transformation) {
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).transform(resourceClass, transformation);
    return this;
  }

  public GlideRequest<TranscodeType> transforms(Transformation<Bitmap>... transformations) {
    // Runs the given transformations one after another in argument order, the first one first.
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).transforms(transformations);
    return this;
  }

  public GlideRequest<TranscodeType> useAnimationPool(boolean useAnimationPool) {
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions)).useAnimationPool(useAnimationPool);
    return this;
  }

  public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(
      boolean useUnlimitedSourceGeneratorsPool) {
    requestOptions = (getMutableOptions() instanceof GlideOptions ? (GlideOptions) getMutableOptions()
        : new GlideOptions().apply(requestOptions))
        .useUnlimitedSourceGeneratorsPool(useUnlimitedSourceGeneratorsPool);
    return this;
  }
}
