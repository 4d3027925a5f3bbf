/*
 * Stand-in for Fragmentation's SupportFragment (me.yokeyword.fragmentation): only the members this
 * program calls. Screens stack up in one container of a support FragmentManager: start adds the new
 * screen and hides the shown one, pop removes the top and shows the one beneath, and a screen
 * started for result hands its result to its starter when it leaves the stack. onLazyInitView and
 * onSupportVisible/onSupportInvisible follow what the user actually sees (resumed, not hidden,
 * user-visible hint set, parent visible).
 */
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class SupportFragment extends Fragment {
    // Launch modes for start(to, launchMode)
    private static final int STANDARD = 0;
    private static final int SINGLETASK = 2;
    // Result codes for setFragmentResult
    private static final int RESULT_CANCELED = 0;
    public static final int RESULT_OK = -1;

    // The manager and container this fragment was stacked in; kept after removal so that a
    // removed fragment can still act on its old stack (popTo(...) followed by startWithPop(...)).
    private FragmentManager mStackFm;
    private int mContainerId;

    private SupportFragment mResultTarget;
    private int mRequestCode;
    private int mResultCode = RESULT_CANCELED;
    private Bundle mResultData;

    private boolean mResumed;
    private boolean mSupportVisible;
    private boolean mLazyInitDone;
    private Bundle mSavedState;

    // ---- visibility ----

    public void onLazyInitView(Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (mStackFm == null) {
            mStackFm = getFragmentManager();
            mContainerId = getId();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSavedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
        updateVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view built again is initialised lazily again.
        mLazyInitDone = false;
    }

    private void updateVisibility() {
        boolean visible = mResumed && !isHidden() && getUserVisibleHint() && isParentVisible();
        if (visible == mSupportVisible) {
            return;
        }
        mSupportVisible = visible;
        if (visible) {
            if (!mLazyInitDone) {
                mLazyInitDone = true;
                onLazyInitView(mSavedState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment) {
                    ((SupportFragment) child).updateVisibility();
                }
            }
        }
    }

    private boolean isParentVisible() {
        Fragment parent = getParentFragment();
        if (parent == null) {
            return true;
        }
        if (parent instanceof SupportFragment) {
            return ((SupportFragment) parent).mSupportVisible;
        }
        return parent.isResumed() && !parent.isHidden() && parent.getUserVisibleHint();
    }

    // ---- back ----

    /**
     * Returns true when this fragment handled back; false lets its parent, then the activity, pop.
     */
    public boolean onBackPressedSupport() {
        return false;
    }

    // ---- results ----

    public void setFragmentResult(int resultCode, Bundle bundle) {
        mResultCode = resultCode;
        mResultData = bundle;
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    // ---- stack ----

    public void start(SupportFragment toFragment) {
        start(toFragment, STANDARD);
    }

    /**
     * Single top (1) does nothing when the top is already of the same class; SINGLETASK pops back
     * to an instance of the same class when the stack holds one.
     */
    public void start(SupportFragment toFragment, int launchMode) {
        FragmentManager fm = stackFm();
        if (launchMode != STANDARD && fm != null) {
            List<SupportFragment> stack = stack(fm, stackId());
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).getClass() == toFragment.getClass()) {
                    if (launchMode == SINGLETASK) {
                        popAbove(fm, stackId(), i + 1);
                        return;
                    }
                    if (i == stack.size() - 1) {
                        return;
                    }
                    break;
                }
            }
        }
        toFragment.mResultTarget = null;
        push(fm, stackId(), toFragment, false);
    }

    public void startForResult(SupportFragment toFragment, int requestCode) {
        toFragment.mResultTarget = this;
        toFragment.mRequestCode = requestCode;
        push(stackFm(), stackId(), toFragment, false);
    }

    /**
     * Removes the top of this fragment's stack and starts the given one in its place.
     */
    public void startWithPop(SupportFragment toFragment) {
        toFragment.mResultTarget = null;
        push(stackFm(), stackId(), toFragment, true);
    }

    public void pop() {
        FragmentManager fm = stackFm();
        if (fm != null) {
            popAbove(fm, stackId(), stack(fm, stackId()).size() - 1);
        }
    }

    /**
     * Pops every fragment above the last one of the given class, and that one too when
     * includeTargetFragment is true. Does nothing if the stack holds no such fragment.
     */
    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        FragmentManager fm = stackFm();
        if (fm == null) {
            return;
        }
        List<SupportFragment> stack = stack(fm, stackId());
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).getClass() == targetFragmentClass) {
                popAbove(fm, stackId(), includeTargetFragment ? i : i + 1);
                return;
            }
        }
    }

    /**
     * The last fragment of exactly this class in this fragment's stack, or null.
     */
    @SuppressWarnings("unchecked")
    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        List<SupportFragment> stack = stack(stackFm(), stackId());
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).getClass() == fragmentClass) {
                return (T) stack.get(i);
            }
        }
        return null;
    }

    // ---- child fragments ----

    /**
     * Adds all fragments to the container in this fragment's view; only the one at showPosition
     * stays shown.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... toFragments) {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            add(ft, fm, containerId, toFragments[i]);
            if (i != showPosition) {
                ft.hide(toFragments[i]);
            }
        }
        commit(fm, ft);
    }

    /**
     * Shows one child; hides the given one, or, when that is null, every other child in the same
     * container.
     */
    public void showHideFragment(SupportFragment showFragment, SupportFragment hideFragment) {
        if (showFragment == hideFragment) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction().show(showFragment);
        if (hideFragment != null) {
            ft.hide(hideFragment);
        } else {
            for (Fragment f : fm.getFragments()) {
                if (f != showFragment && f.getId() == showFragment.getId()) {
                    ft.hide(f);
                }
            }
        }
        commit(fm, ft);
    }

    // ---- shared with SupportActivity ----

    private FragmentManager stackFm() {
        return mStackFm != null ? mStackFm : getFragmentManager();
    }

    private int stackId() {
        return mStackFm != null ? mContainerId : getId();
    }

    /**
     * The fragments stacked in a container, bottom first.
     */
    static List<SupportFragment> stack(FragmentManager fm, int containerId) {
        List<SupportFragment> stack = new ArrayList<>();
        if (fm != null) {
            for (Fragment f : fm.getFragments()) {
                if (f instanceof SupportFragment && f.getId() == containerId && !f.isRemoving()) {
                    stack.add((SupportFragment) f);
                }
            }
        }
        return stack;
    }

    static void loadRoot(FragmentManager fm, int containerId, SupportFragment toFragment) {
        FragmentTransaction ft = fm.beginTransaction();
        add(ft, fm, containerId, toFragment);
        commit(fm, ft);
    }

    /**
     * Adds toFragment on top of the stack and hides what was shown there, removing the top first
     * when popTop is set.
     */
    private static void push(FragmentManager fm, int containerId, SupportFragment toFragment, boolean popTop) {
        if (fm == null || fm.isDestroyed() || toFragment.isAdded()) {
            return;
        }
        List<SupportFragment> stack = stack(fm, containerId);
        List<SupportFragment> removed = new ArrayList<>();
        FragmentTransaction ft = fm.beginTransaction();
        if (popTop && !stack.isEmpty()) {
            SupportFragment top = stack.remove(stack.size() - 1);
            ft.remove(top);
            removed.add(top);
        }
        for (SupportFragment f : stack) {
            if (!f.isHidden()) {
                ft.hide(f);
            }
        }
        // As the library does, a started fragment always has arguments: it keeps its container
        // there, so screens read their options from getArguments() without a null check.
        if (toFragment.getArguments() == null) {
            toFragment.setArguments(new Bundle());
        }
        toFragment.mResultCode = RESULT_CANCELED;
        toFragment.mResultData = null;
        add(ft, fm, containerId, toFragment);
        commit(fm, ft);
        deliverResults(removed);
    }

    /**
     * Removes the stack's fragments from index keep up and shows the one left on top.
     */
    static void popAbove(FragmentManager fm, int containerId, int keep) {
        List<SupportFragment> stack = stack(fm, containerId);
        if (fm.isDestroyed() || keep < 0 || keep >= stack.size()) {
            return;
        }
        List<SupportFragment> removed = new ArrayList<>();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = stack.size() - 1; i >= keep; i--) {
            ft.remove(stack.get(i));
            removed.add(stack.get(i));
        }
        if (keep > 0 && stack.get(keep - 1).isHidden()) {
            ft.show(stack.get(keep - 1));
        }
        commit(fm, ft);
        deliverResults(removed);
    }

    private static void deliverResults(List<SupportFragment> removed) {
        for (SupportFragment f : removed) {
            SupportFragment target = f.mResultTarget;
            f.mResultTarget = null;
            if (target != null && target.isAdded()) {
                target.onFragmentResult(f.mRequestCode, f.mResultCode, f.mResultData);
            }
        }
    }

    private static void add(FragmentTransaction ft, FragmentManager fm, int containerId, SupportFragment toFragment) {
        // Started fragments always carry arguments, so callees may add to getArguments().
        if (toFragment.getArguments() == null) {
            toFragment.setArguments(new Bundle());
        }
        toFragment.mStackFm = fm;
        toFragment.mContainerId = containerId;
        ft.add(containerId, toFragment, toFragment.getClass().getName());
    }

    private static void commit(FragmentManager fm, FragmentTransaction ft) {
        ft.commitAllowingStateLoss();
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException e) {
            // Called while this manager runs a transaction: the commit runs right after it.
        }
    }

    /**
     * Offers back to the shown fragment deepest in the tree first, then to each parent in turn.
     */
    static boolean dispatchBackPressed(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof SupportFragment && f.isAdded() && !f.isHidden() && f.getUserVisibleHint()) {
                SupportFragment shown = (SupportFragment) f;
                return dispatchBackPressed(shown.getChildFragmentManager()) || shown.onBackPressedSupport();
            }
        }
        return false;
    }
}
