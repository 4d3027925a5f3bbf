package com.xy.baselibrary.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import com.xy.baselibrary.R;
import com.xy.baselibrary.delegate.NormalDelegate;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Single host activity: its whole content is one container holding the root delegate and every
 * delegate started over it.
 */
public abstract class ProxyActivity extends SupportActivity {

    /**
     * The delegate shown first, at the bottom of the stack.
     */
    public abstract NormalDelegate setRootDelegate();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContainer(savedInstanceState);
    }

    private void initContainer(@Nullable Bundle savedInstanceState) {
        final FrameLayout container = new FrameLayout(this);
        container.setId(R.id.delegate_container);
        setContentView(container);
        // On a restore the fragment manager brings the stack back itself.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.delegate_container, setRootDelegate());
        }
    }
}
