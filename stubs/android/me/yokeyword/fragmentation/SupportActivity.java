/*
 * Stand-in for Fragmentation's SupportActivity (me.yokeyword.fragmentation): only what the
 * program's ProxyActivity uses. Back goes to the shown fragments first; when none takes it, the
 * top of the stack is popped, and the activity finishes once only the root is left.
 */
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

public class SupportActivity extends AppCompatActivity {

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        SupportFragment.loadRoot(getSupportFragmentManager(), containerId, toFragment);
    }

    @Override
    public void onBackPressed() {
        if (!SupportFragment.dispatchBackPressed(getSupportFragmentManager())) {
            onBackPressedSupport();
        }
    }

    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        // The stack's container is the one holding the last fragment that went into one.
        int containerId = 0;
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0 && containerId == 0; i--) {
            if (fragments.get(i) instanceof SupportFragment) {
                containerId = fragments.get(i).getId();
            }
        }
        int size = SupportFragment.stack(fm, containerId).size();
        if (size > 1) {
            SupportFragment.popAbove(fm, containerId, size - 1);
        } else {
            finish();
        }
    }
}
