/*
 * Holds everything one HTTP request needs, filled in through RestClientBuilder, and runs it
 * through the shared RestService. Each public verb calls request, which fills {key} placeholders
 * in the URL from the params, fires the start callback, shows a loader if a style was set, and
 * builds the matching Retrofit call. It then adds a lifecycle observer when a delegate is given
 * and enqueues the call with RequestCallBacks holding the same callbacks and loader. download
 * skips this path and hands the fields to DownloadHandler. request changes mUrl, mParams and
 * possibly mBody, so a second call on the same instance works on that changed state.
 */
package com.xy.baselibrary.net;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.xy.baselibrary.delegate.BaseDelegate;
import com.xy.baselibrary.loader.LoaderStyle;
import com.xy.baselibrary.loader.NetworkLoader;
import com.xy.baselibrary.net.callback.IError;
import com.xy.baselibrary.net.callback.IFailure;
import com.xy.baselibrary.net.callback.IRequest;
import com.xy.baselibrary.net.callback.ISuccess;
import com.xy.baselibrary.net.download.DownloadHandler;
import com.xy.baselibrary.util.PartMapUtil;
import com.xy.baselibrary.util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;

public class RestClient {

    /**
     * URL
     */
    private String mUrl;

    /**
     * 请求参数
     */
    private Map<String, Object> mParams;

    /**
     * 下载目录
     */
    private String mDownloadDir;

    /**
     * 下载文件的拓展名
     */
    private String mExtension;

    /**
     * 下载文件的名字
     */
    private String mName;

    /**
     * 请求开始回调接口
     */
    private IRequest mIRequest;

    /**
     * 请求成功的回调接口
     */
    private ISuccess mISuccess;

    /**
     * 请求失败的回调接口
     */
    private IFailure mIFailure;

    /**
     * 请求错误的回调接口
     */
    private IError mIError;

    /**
     * 请求的Body
     */
    private RequestBody mBody;

    /**
     * 上传的文件
     */
    private File mFile;

    /**
     * Context对象
     */
    private Context mContext;

    /**
     * Loading样式
     */
    private LoaderStyle mLoaderStyle;

    /**
     * Network Loader
     */
    private NetworkLoader mNetworkLoader;

    /**
     * BaseDelegate
     */
    private BaseDelegate mBaseDelegate;

    public RestClient(String url,
                      Map<String, Object> params,
                      String downloadDir, String extension, String name,

                      IRequest iRequest, ISuccess iSuccess, IFailure iFailure, IError iError,
                      RequestBody body, File file, Context context, LoaderStyle loaderStyle,
                      BaseDelegate baseDelegate) {
        mUrl = url;
        mParams = params;

        mDownloadDir = downloadDir;
        mExtension = extension;
        mName = name;

        mIRequest = iRequest;
        mISuccess = iSuccess;
        mIFailure = iFailure;
        mIError = iError;

        mBody = body;
        mFile = file;
        mContext = context;
        mLoaderStyle = loaderStyle;
        mBaseDelegate = baseDelegate;
    }

    /**
     * 构建者
     *
     * @return 构建者
     */
    public static RestClientBuilder builder() {
        return new RestClientBuilder();
    }

    /**
     * URL预处理 http://host.example/photo/{userId}.link这种形式的URL，可以根据传递的参数mParams进行替换，例如：
     * mUrl = http://host.example/photo/{userId}.link
     * mParams.put("userId", "1"); 就会将{userId}替换为1；最终变成http://host.example/photo/1.link
     */
    private void pretreatmentUrl() {
        // Builds one pattern from all the param keys, so the keys userId and page give
        // \{(userId|page)\} and every matching placeholder is replaced in one pass. With an empty
        // map the pattern only matches {}, which stays as it is because no key is empty.
        if (mParams != null) {
            String regex = "\\{(" + StringUtils.join(mParams.keySet(), "|") + ")\\}";
            Pattern pattern = Pattern.compile(regex);

            Matcher matcher = pattern.matcher(mUrl);
            StringBuffer sb = new StringBuffer();
            String group;
            while (matcher.find()) {
                group = matcher.group(1);
                if (mParams.containsKey(group)) {
                    if (mParams.get(group) != null) {
                        // The value is quoted, so $ and \ in it are inserted as literal text.
                        matcher.appendReplacement(sb, Matcher.quoteReplacement(mParams.get(group).toString()));
                        // Removing the used key keeps it out of the params that are later passed
                        // to the service call.
                        mParams.remove(group);
                    } else {
                        // A key that maps to null erases its placeholder, so /photo/{userId}.link
                        // becomes /photo/.link, and that key stays in the map.
                        matcher.appendReplacement(sb, "");
                    }
                }
            }
            // Copies the text after the last match; without this step the URL would end at the
            // final placeholder.
            matcher.appendTail(sb);

            mUrl = sb.toString();
        }
    }

    /**
     * 请求
     *
     * @param method 请求方式
     * @return CallDecorator
     */
    private CallDecorator request(HttpMethod method) {
        RestService service = RestCreator.getRestService();
        Call<String> call = null;
        CallDecorator<String> callDecorator = null;

        // Runs before any call is built, because every branch below reads the rewritten mUrl and
        // the reduced mParams.
        pretreatmentUrl();

        if (mIRequest != null) {
            mIRequest.onRequestStart();
        }

        // A loader is shown only when a style was set; otherwise mNetworkLoader stays null and the
        // callbacks get null.
        if (mLoaderStyle != null) {
            mNetworkLoader = new NetworkLoader();
            mNetworkLoader.showLoading(mContext, mLoaderStyle);
        }

        switch (method) {
            case GET:
                call = service.get(mUrl, mParams);
                callDecorator = new CallDecorator<>(call);
                break;
            case POST_FORM:
                call = service.postForm(mUrl, mParams);
                callDecorator = new CallDecorator<>(call);
                break;
            case POST_RAW:
                if (mBody == null) {
                    // With no explicit body, the remaining params are turned into a JSON body;
                    // this body is stored in mBody and reused by later calls on this instance.
                    mBody = RequestBody.create(
                            MediaType.parse("application/json;charset=utf-8"),
                            JSONObject.toJSONString(mParams)
                    );
                }
                call = service.postRaw(mUrl, mBody);
                callDecorator = new CallDecorator<>(call);
                break;

            case PUT_FORM:
                call = service.putForm(mUrl, mParams);
                callDecorator = new CallDecorator<>(call);
                break;
            case PUT_RAW:
                if (mBody == null) {
                    mBody = RequestBody.create(
                            MediaType.parse("application/json;charset=utf-8"),
                            JSONObject.toJSONString(mParams)
                    );
                }
                call = service.putRaw(mUrl, mBody);
                callDecorator = new CallDecorator<>(call);
                break;
            case DELETE:
                call = service.delete(mUrl, mParams);
                callDecorator = new CallDecorator<>(call);
                break;
            case UPLOAD:
                //PartMap上传
                if (!mParams.isEmpty() && (mFile != null)) {
                    // 文件和参数一块上传
                    Map<String, RequestBody> partMap = new HashMap<>();
                    // Reached with non-null, non-empty params and a file. The file is sent under a
                    // key built from the field name file and the file's name, and each param
                    // becomes a text part. Values are cast to String, so a value of any other type
                    // throws ClassCastException.
                    partMap.put(PartMapUtil.toPartMapKeyOfFileName("file", mFile.getName()),
                            PartMapUtil.toRequestBodyOfFile(mFile));
                    Set<Map.Entry<String, Object>> entries = mParams.entrySet();
                    for (Map.Entry<String, Object> entry : entries) {
                        partMap.put(entry.getKey(), PartMapUtil.toFormDataRequestBodyOfText((String) entry.getValue()));
                    }
                    call = RestCreator.getRestService().multiUpload(mUrl, partMap);
                    callDecorator = new CallDecorator<>(call);
                } else if (!mParams.isEmpty()) {
                    // 只是上传参数
                    Map<String, RequestBody> partMap = new HashMap<>();
                    // Params without a file: the same text parts are sent, with no file part.
                    Set<Map.Entry<String, Object>> entries = mParams.entrySet();
                    for (Map.Entry<String, Object> entry : entries) {
                        partMap.put(entry.getKey(), PartMapUtil.toFormDataRequestBodyOfText((String) entry.getValue()));
                    }
                    call = RestCreator.getRestService().multiUpload(mUrl, partMap);
                    callDecorator = new CallDecorator<>(call);
                } else {
                    // 文件标签名字
                    String name = "file";
                    // File only: the form field name is file unless mName is set, and mFile must
                    // not be null here.
                    if (!TextUtils.isEmpty(mName)) {
                        name = mName;
                    }
                    // 只是上传文件
                    MultipartBody.Part file = MultipartBody.Part.createFormData(name, mFile.getName(), PartMapUtil.toRequestBodyOfFile(mFile));
                    call = RestCreator.getRestService().upload(mUrl, file);
                    callDecorator = new CallDecorator<>(call);
                }
                break;
        }

        if (callDecorator != null) {
            if (mBaseDelegate != null) {
                // Adding the observer before enqueueing lets the owner's ON_STOP cancel the call
                // while it is in flight.
                mBaseDelegate.getLifecycle().addObserver(new DelegateLifecycleObserver(callDecorator));
            }

            // Marks the call as unfinished before it starts, so the observer's isRequestEnd check
            // allows a stop to cancel it.
            callDecorator.setRequestEnd(false);
            callDecorator.enqueue(getRequestCallBack(callDecorator));
        }

        return callDecorator;
    }

    /**
     * 获取请求的回调接口
     */
    private RequestCallBacks getRequestCallBack(CallDecorator<String> callDecorator) {
        // Hands the callbacks the loader created in this request, or null when none was shown,
        // along with the decorator and the delegate.
        return new RequestCallBacks(mIRequest, mISuccess, mIFailure, mIError, mNetworkLoader,
                callDecorator, mBaseDelegate);
    }

    /**
     * Get请求
     */
    public final CallDecorator get() {
        return request(HttpMethod.GET);
    }

    /**
     * Post请求(Raw形式)
     */
    public final CallDecorator post() {
        // Sends mBody, or a JSON body built from the params when no body was set.
        return request(HttpMethod.POST_RAW);
    }

    /**
     * Post请求(Form形式)
     */
    public final CallDecorator postForm() {
        // A form request sends mParams as fields, so a preset raw body is rejected with a
        // RuntimeException before anything starts.
        if (mBody != null) {
            throw new RuntimeException("raw mus be null!");
        }

        return request(HttpMethod.POST_FORM);
    }

    /**
     * Put请求(Raw形式)
     */
    public final CallDecorator put() {
        return request(HttpMethod.PUT_RAW);
    }

    /**
     * Put请求(Form形式)
     */
    public final CallDecorator putForm() {
        // The same guard as postForm, for the PUT form request.
        if (mBody != null) {
            throw new RuntimeException("raw mus be null!");
        }
        return request(HttpMethod.PUT_FORM);
    }

    /**
     * Delete请求(默认)
     */
    public final CallDecorator delete() {
        return request(HttpMethod.DELETE);
    }

    /**
     * 上传(默认)
     */
    public final CallDecorator upload() {
        return request(HttpMethod.UPLOAD);
    }

    /**
     * 下载(默认)
     */
    public final void download() {
        // Skips request entirely: no URL rewriting, no loader and no lifecycle observer, and the
        // callbacks go straight to DownloadHandler.
        new DownloadHandler(mUrl, mParams, mDownloadDir, mExtension, mName, mIRequest,
                mISuccess, mIFailure, mIError).handleDownload();
    }
}
