package com.xy.baselibrary.net;

import android.content.Context;

import com.xy.baselibrary.delegate.BaseDelegate;
import com.xy.baselibrary.loader.LoaderStyle;
import com.xy.baselibrary.net.callback.IError;
import com.xy.baselibrary.net.callback.IFailure;
import com.xy.baselibrary.net.callback.IRequest;
import com.xy.baselibrary.net.callback.ISuccess;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Collects a request's settings for {@link RestClient}. Obtained through RestClient.builder().
 */
public class RestClientBuilder {

    private String mUrl;

    /**
     * The builder's own map, never null: params(Map) copies the entries in, so the caller's map
     * is left alone.
     */
    private final Map<String, Object> mParams = new LinkedHashMap<>();

    private String mDownloadDir;

    private String mExtension;

    private String mName;

    private IRequest mIRequest;

    private ISuccess mISuccess;

    private IFailure mIFailure;

    private IError mIError;

    private RequestBody mBody;

    private File mFile;

    private Context mContext;

    private LoaderStyle mLoaderStyle;

    private BaseDelegate mBaseDelegate;

    RestClientBuilder() {
    }

    /**
     * A path relative to the API host, or a full URL. {key} placeholders are filled from params.
     */
    public final RestClientBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public final RestClientBuilder params(Map<String, Object> params) {
        mParams.putAll(params);
        return this;
    }

    public final RestClientBuilder params(String key, Object value) {
        mParams.put(key, value);
        return this;
    }

    /**
     * A JSON text sent as the body of post() or put().
     */
    public final RestClientBuilder raw(String raw) {
        mBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), raw);
        return this;
    }

    /**
     * The file upload() sends.
     */
    public final RestClientBuilder file(File file) {
        mFile = file;
        return this;
    }

    /**
     * The file upload() sends, under the given part name.
     */
    public final RestClientBuilder file(String name, File file) {
        mName = name;
        mFile = file;
        return this;
    }

    /**
     * The folder download() saves into.
     */
    public final RestClientBuilder dir(String dir) {
        mDownloadDir = dir;
        return this;
    }

    /**
     * The downloaded file's extension, without the dot.
     */
    public final RestClientBuilder extension(String extension) {
        mExtension = extension;
        return this;
    }

    /**
     * Shows the default loading dialog while the request runs.
     */
    public final RestClientBuilder loader(Context context) {
        mContext = context;
        mLoaderStyle = LoaderStyle.BallClipRotatePulseIndicator;
        return this;
    }

    /**
     * Ties the request to the delegate: it is cancelled when the delegate stops, and its results
     * are dropped once the delegate is detached.
     */
    public final RestClientBuilder delegate(BaseDelegate baseDelegate) {
        mBaseDelegate = baseDelegate;
        return this;
    }

    public final RestClientBuilder request(IRequest iRequest) {
        mIRequest = iRequest;
        return this;
    }

    public final RestClientBuilder success(ISuccess iSuccess) {
        mISuccess = iSuccess;
        return this;
    }

    public final RestClientBuilder failure(IFailure iFailure) {
        mIFailure = iFailure;
        return this;
    }

    public final RestClientBuilder error(IError iError) {
        mIError = iError;
        return this;
    }

    public final RestClient build() {
        return new RestClient(mUrl, mParams, mDownloadDir, mExtension, mName,
                mIRequest, mISuccess, mIFailure, mIError,
                mBody, mFile, mContext, mLoaderStyle, mBaseDelegate);
    }
}
