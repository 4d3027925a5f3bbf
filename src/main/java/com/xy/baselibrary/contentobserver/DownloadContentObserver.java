/*
 * Watches a DownloadManager download by its id and reports progress to a Handler each time the
 * observed content changes. Every change queries the download's row and sends message 1 carrying a
 * 0 to 100 percent value. On success it unregisters itself through the context's content resolver
 * and sends message 2. The caller must register this observer with a content resolver and handle
 * both message codes.
 */
package com.xy.baselibrary.contentobserver;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

public class DownloadContentObserver extends ContentObserver {
    private Context mContext;
    private Handler mHandler;
    private Cursor mCursor;
    private DownloadManager mDownloadManager;
    private long mDownloadId;
    private DownloadManager.Query mQuery;
    /**
     * Cleared after success, so change callbacks that still arrive after that point do nothing.
     */
    private boolean downloading = true;

    public DownloadContentObserver(Context context, long id, Handler handler) {
        super(handler);
        mContext = context;
        mHandler = handler;
        mDownloadId = id;
        mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        mQuery = new DownloadManager.Query();
        mQuery.setFilterById(mDownloadId);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (downloading) {
            mCursor = mDownloadManager.query(mQuery);
            if (mCursor.moveToFirst()) {
                int soFarDownloadedBytesIndex = mCursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);//已下载的字节
                long soFarDownloadedBytes = mCursor.getLong(soFarDownloadedBytesIndex);

                int totalBytesIndex = mCursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);//这个文件的总大小
                long totalBytes = mCursor.getLong(totalBytesIndex);

                int statusIndex = mCursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int status = mCursor.getInt(statusIndex);

                // Integer percent, multiplying before dividing to keep precision: 512 of 2048
                // bytes gives 51200 / 2048 = 25. An unknown total such as -1, or 0, gives 0
                // instead of dividing by zero.
                int prog = totalBytes > 0 ? (int) (soFarDownloadedBytes * 100 / totalBytes) : 0;
                Message message = Message.obtain();
                message.what = 1;
                message.obj = prog;
                mHandler.sendMessage(message);
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    downloading = false;
                    mContext.getContentResolver().unregisterContentObserver(this);
                    mHandler.sendEmptyMessage(2);
                }
            }
            mCursor.close();
        }
    }
}
