package com.xy.baselibrary.loader;

/**
 * Loading indicator styles. Each name is the indicator's name handed to
 * AVLoadingIndicatorView.setIndicator.
 */
public enum LoaderStyle {
    BallClipRotatePulseIndicator
}
