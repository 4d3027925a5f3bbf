/*
 * Base fragment that builds its view once from setLayout, binds ButterKnife to it and hands it to
 * init, then returns that same root on later onCreateView calls while it is kept. Subclasses look
 * up views by id through $, which caches each found view in a SparseArray so repeated lookups skip
 * findViewById. onDestroyView drops the root and the cache and unbinds, so the next onCreateView
 * rebuilds the view and runs init again.
 */
package com.xy.baselibrary.delegate;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

public abstract class BaseDelegate extends SwipeBackFragment {
    private Unbinder mUnbinder;
    private View mRootView;
    private SparseArray<View> mViewCache = new SparseArray<>();

    public abstract Object setLayout();

    public abstract void init(Bundle savedInstanceState, View rootView);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cache is set to null in onDestroyView, so it is recreated when the fragment builds
        // its view again.
        if (mViewCache == null){
            mViewCache = new SparseArray<>();
        }

        if (mRootView == null) {
            Object layoutObject = setLayout();
            // setLayout may return a layout resource id, which is inflated without attaching to
            // the container, or a ready View. Any other type, including null, throws.
            if (layoutObject instanceof Integer) {
                mRootView = inflater.inflate((Integer) layoutObject, container, false);
            } else if (layoutObject instanceof View) {
                mRootView = (View) layoutObject;
            } else {
                throw new ClassCastException("setLayout() type must be int or view");
            }

            // Binding runs before init, so subclasses can use bound fields inside init.
            mUnbinder = ButterKnife.bind(this, mRootView);
            init(savedInstanceState, mRootView);
        }

        return mRootView;
    }

    /**
     * 返回父Fragment，泛型需与父Fragment的实际类型一致
     */
    public <T extends BaseDelegate> T getParentDelegate() {
        // Unchecked cast: a wrong type argument fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) getParentFragment();
    }

    /**
     * 设置控件文字
     *
     * @param viewId 控件的id
     * @param text   要显示的内容
     */
    public void setText(@IdRes int viewId, CharSequence text) {
        TextView view = $(viewId);
        view.setText(text);
    }

    /**
     * 设置控件文字
     *
     * @param viewId 控件的id
     * @param strId  要显示的内容
     */
    public void setText(@IdRes int viewId, @StringRes int strId) {
        TextView view = $(viewId);
        view.setText(strId);
    }

    /**
     * 设置控件显示或隐藏
     *
     * @param viewId     控件的id
     * @param visibility 可见性
     */
    public void setVisibility(@IdRes int viewId, int visibility) {
        View view = $(viewId);
        view.setVisibility(visibility);
    }

    public <T extends View> T $(@IdRes int id) {
        if (mRootView == null) {
            throw new NullPointerException("rootView is null!");
        }

        // A cache hit returns without searching. A miss searches the root, throws when the id is
        // absent and stores the result, so each id is searched in the tree at most once per view
        // lifetime.
        T view = (T) mViewCache.get(id);
        if (view == null) {
            view = mRootView.findViewById(id);
            if (view == null) {
                throw new NullPointerException("the view:" + id + " can't find in rootView");
            }
            mViewCache.put(id, view);
        }

        return view;
    }

    public void $(@IdRes int id, View.OnClickListener onClickListener) {
        if (mRootView == null) {
            throw new NullPointerException("rootView is null!");
        }

        View view = mViewCache.get(id);
        if (view == null) {
            view = mRootView.findViewById(id);
            if (view == null) {
                throw new NullPointerException("the view:" + id + " can't find in rootView");
            }
            mViewCache.put(id, view);
        }

        view.setOnClickListener(onClickListener);
    }

    @Override
    public void onDestroyView() {
        mViewCache = null;
        mRootView = null;

        if (mUnbinder != null) {
            mUnbinder.unbind();
        }

        super.onDestroyView();
    }
}
