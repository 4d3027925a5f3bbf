/*
 * Extends Glide's RequestBuilder with typed shortcuts for the placeholder, the error image,
 * caching and center-crop. Each shortcut replaces requestOptions with a changed copy from
 * getMutableOptions and returns the same request, so calls chain before a final call such as into.
 */
package com.xy.basebusiness.glide;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * RequestBuilder with the request options used by the program, each returning this request so
 * calls can be chained.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * The constructor is package-private, so callers outside this package cannot build requests
     * directly and must get them from a request manager.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * getMutableOptions copies the manager's default options before the first change, so the
     * change stays with this request.
     */
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        this.requestOptions = getMutableOptions().placeholder(resourceId);
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
        // Like placeholder, this changes only this request's options. The drawable id is shown
        // when loading fails.
        this.requestOptions = getMutableOptions().error(resourceId);
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skip) {
        this.requestOptions = getMutableOptions().skipMemoryCache(skip);
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // The strategy decides what Glide keeps on disk. For example, DiskCacheStrategy.NONE
        // together with skipMemoryCache(true) forces a fresh load each time.
        this.requestOptions = getMutableOptions().diskCacheStrategy(strategy);
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> centerCrop() {
        this.requestOptions = getMutableOptions().centerCrop();
        return this;
    }
}
