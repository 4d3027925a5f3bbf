/*
 * Runs one file download from request to saved file and reports through the four callbacks.
 * handleDownload fires onRequestStart, then enqueues the streamed Retrofit call. A 2xx response
 * with a body goes to SaveFileTask, which builds the target path with getTargetFile, copies the
 * bytes on a pool thread and reports on the main thread. Every outcome ends with exactly one
 * onRequestEnd: error and failure call it in the Retrofit callback, and the save path calls it
 * only after writing finishes or fails. The handler is single-use in spirit but holds only final
 * fields, so calling handleDownload again starts another download.
 */
package com.xy.baselibrary.net.download;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.xy.baselibrary.app.Global;
import com.xy.baselibrary.net.RestCreator;
import com.xy.baselibrary.net.callback.IError;
import com.xy.baselibrary.net.callback.IFailure;
import com.xy.baselibrary.net.callback.IRequest;
import com.xy.baselibrary.net.callback.ISuccess;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Downloads a file and saves it as dir/name.extension. ISuccess then gets the saved file's path
 * (and a null delegate).
 */
public class DownloadHandler {

    private final String mUrl;

    private final Map<String, Object> mParams;

    /**
     * An absolute path, or a folder under the app's external files folder (its files folder
     * when there is no external storage). Empty means that folder itself.
     */
    private final String mDownloadDir;

    private final String mExtension;

    private final String mName;

    private final IRequest mIRequest;

    private final ISuccess mISuccess;

    private final IFailure mIFailure;

    private final IError mIError;

    public DownloadHandler(String url, Map<String, Object> params,
                           String downloadDir, String extension, String name,
                           IRequest iRequest, ISuccess iSuccess, IFailure iFailure, IError iError) {
        mUrl = url;
        // Kept as passed, not copied; a later change to the caller's map is seen if handleDownload
        // runs after it.
        mParams = params;
        mDownloadDir = downloadDir;
        mExtension = extension;
        mName = name;
        mIRequest = iRequest;
        mISuccess = iSuccess;
        mIFailure = iFailure;
        mIError = iError;
    }

    public final void handleDownload() {
        if (mIRequest != null) {
            mIRequest.onRequestStart();
        }

        // Retrofit on Android delivers onResponse and onFailure on the main thread, so callbacks
        // here can touch views.
        RestCreator.getRestService().download(mUrl, mParams).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody body = response.body();
                // A 2xx response with no body is reported as an error with its code rather than as
                // a success with nothing saved.
                if (response.isSuccessful() && body != null) {
                    // The body is streamed, so it is written to the file off the main thread.
                    new SaveFileTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, body);
                } else {
                    if (mIError != null) {
                        mIError.onError(response.code(), response.message());
                    }
                    // Only the error path ends here; the success path leaves onRequestEnd to
                    // SaveFileTask so the end is reported after the file exists.
                    onRequestEnd();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (mIFailure != null) {
                    mIFailure.onFailure(t);
                }
                onRequestEnd();
            }
        });
    }

    private void onRequestEnd() {
        if (mIRequest != null) {
            mIRequest.onRequestEnd();
        }
    }

    private File getTargetFile() {
        File dir;
        // An empty or relative dir falls through to the app folder; only an absolute path is used
        // as given.
        if (!TextUtils.isEmpty(mDownloadDir) && new File(mDownloadDir).isAbsolute()) {
            dir = new File(mDownloadDir);
        } else {
            Context context = Global.getApplicationContext();
            // Null when external storage is unavailable, hence the internal files folder as
            // fallback.
            File base = context.getExternalFilesDir(null);
            if (base == null) {
                base = context.getFilesDir();
            }
            dir = TextUtils.isEmpty(mDownloadDir) ? base : new File(base, mDownloadDir);
        }

        String name = mName;
        if (TextUtils.isEmpty(name)) {
            // Without a name the URL's last path segment is used; a given extension replaces its
            // own.
            name = Uri.parse(mUrl).getLastPathSegment();
            if (TextUtils.isEmpty(name)) {
                name = "download";
            } else if (!TextUtils.isEmpty(mExtension) && name.lastIndexOf('.') > 0) {
                name = name.substring(0, name.lastIndexOf('.'));
            }
        }
        // This also applies to a caller-given name, so name report with extension pdf saves
        // report.pdf even if the name already had its own extension.
        if (!TextUtils.isEmpty(mExtension)) {
            name = name + "." + mExtension;
        }
        return new File(dir, name);
    }

    /**
     * Writes the body to the target file, then reports on the main thread.
     */
    private class SaveFileTask extends AsyncTask<ResponseBody, Void, File> {

        private IOException mException;

        @Override
        protected File doInBackground(ResponseBody... bodies) {
            // Resolved on the worker thread because getExternalFilesDir may touch the disk.
            File file = getTargetFile();
            File dir = file.getParentFile();
            // Both the body and its stream are closed whether the copy succeeds or throws, which
            // releases the connection.
            try (ResponseBody body = bodies[0];
                 InputStream in = body.byteStream()) {
                // Creation is skipped when the folder exists; mkdirs returning false with no
                // folder present is turned into an IOException so the catch cleans up.
                if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("Can't create " + dir);
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                }
                return file;
            } catch (IOException e) {
                // A partly written file is not left behind.
                file.delete();
                // Read only in onPostExecute, which AsyncTask runs after doInBackground with its
                // writes visible.
                mException = e;
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            if (file != null) {
                if (mISuccess != null) {
                    mISuccess.onSuccess(file.getPath(), null);
                }
            } else if (mIFailure != null) {
                // Reached with a null body from the save when only a non-IO exception escaped,
                // since mException is set only in the catch.
                mIFailure.onFailure(mException);
            }
            // Called after success or failure alike, matching the single onRequestEnd the other
            // paths make.
            onRequestEnd();
        }
    }
}
