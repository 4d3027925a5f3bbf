/*
 * Shows a bottom menu for picking an image by adding an inflated layout over the Activity's
 * content view, then starts the camera or the gallery picker from the given fragment. showWindow
 * and hideWindow add and remove the same view, and mShowing guards both so a repeated call does
 * nothing. Taking a photo sets mImageFile before the camera starts; the caller reads it with
 * getImageFile once the result arrives and may then call compressImageFile, which needs that file
 * to be set.
 */
package com.xy.baselibrary.window;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xy.baselibrary.R;
import com.xy.baselibrary.util.FileUtil;

import java.io.File;
import java.io.IOException;

import id.zelory.compressor.Compressor;

/**
 * 选择图片的底部菜单：拍照、从相册选择、取消。它覆盖在 Activity 的内容之上。
 * The result goes to the fragment's onActivityResult: request code 1 for the camera (the photo is
 * written to getImageFile()), 2 for the album (the Intent's data is the picked image).
 */
public class TakePhotoWindow implements View.OnClickListener {

    private static final int REQUEST_CODE_TAKE_PHOTO = 1;
    private static final int REQUEST_CODE_ALBUM = 2;

    private Fragment mFragment;
    private Activity mActivity;
    /**
     * 拍照文件名前缀，区分不同用户的照片
     */
    private String mId;
    private View mWindowView;
    private ViewGroup mContentViewGroup;
    private boolean mShowing;
    /**
     * 拍照保存的文件
     */
    private File mImageFile;
    /**
     * 压缩后的文件
     */
    private File mCompressImageFile;

    /**
     * The fragment must already be attached, because getActivity() is read only once here and is
     * then used for inflation, for the content view and for file paths.
     */
    public TakePhotoWindow(Fragment fragment, String id) {
        mFragment = fragment;
        mActivity = fragment.getActivity();
        mId = id;
        initView();
    }

    private void initView() {
        // The layout is inflated with a null parent, so its root layout params are ignored;
        // showWindow supplies MATCH_PARENT params when it adds the view.
        mWindowView = LayoutInflater.from(mActivity).inflate(R.layout.window_take_photo, null);
        // A tap on the dimmed area closes the window like cancel does.
        mWindowView.setOnClickListener(this);
        mWindowView.findViewById(R.id.tv_take_photo).setOnClickListener(this);
        mWindowView.findViewById(R.id.tv_select_album).setOnClickListener(this);
        mWindowView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public void showWindow() {
        if (mShowing) {
            return;
        }
        // The content view is looked up on each show and kept, so hideWindow removes the view from
        // the same parent it was added to.
        mContentViewGroup = mActivity.findViewById(android.R.id.content);
        mContentViewGroup.addView(mWindowView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mShowing = true;
    }

    public void hideWindow() {
        // Does nothing before the first show or when already hidden.
        if (mContentViewGroup != null && mShowing) {
            mContentViewGroup.removeView(mWindowView);
            mShowing = false;
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * 拍照保存的文件，拍照前为 null
     */
    public File getImageFile() {
        return mImageFile;
    }

    /**
     * 压缩后的文件，compressImageFile 之前为 null
     */
    public File getCompressImageFile() {
        return mCompressImageFile;
    }

    /**
     * 压缩拍照的文件，结果存为图片目录下的 "compress_" + 原文件名
     */
    public void compressImageFile() throws IOException {
        // Needs a photo taken first, because mImageFile is dereferenced for its name; the
        // compressed copy goes into the same root image directory.
        mCompressImageFile = new Compressor(mActivity)
                .setDestinationDirectoryPath(FileUtil.getRootImageFile(mActivity).getAbsolutePath())
                .compressToFile(mImageFile, "compress_" + mImageFile.getName());
    }

    @Override
    public void onClick(View v) {
        // Every branch hides the window first; the else branch covers both the cancel text and the
        // root view, which listens for taps outside the menu items.
        int id = v.getId();
        if (id == R.id.tv_take_photo) {
            hideWindow();
            takePhoto();
        } else if (id == R.id.tv_select_album) {
            hideWindow();
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            // The intent is started from the fragment rather than the Activity, so the result is
            // delivered to the fragment's onActivityResult.
            mFragment.startActivityForResult(intent, REQUEST_CODE_ALBUM);
        } else {
            hideWindow();
        }
    }

    private void takePhoto() {
        // For an id of 7 at millis 1500 the file is 7_1500.jpg; the time stamp keeps successive
        // photos from overwriting one another.
        mImageFile = new File(FileUtil.getRootImageFile(mActivity), mId + "_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full image to this Uri, and the write grant lets
        // the camera app write through a content Uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUriForFile(mActivity, mImageFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        mFragment.startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
    }

    /**
     * Android 7.0 起文件经 FileProvider(authority 为 包名.fileprovider)交给相机
     */
    private static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }
}
