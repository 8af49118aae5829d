/*
 * Stops its ancestors from intercepting touch gestures that pass through it, so a scrollable child
 * keeps drags that a parent scroller would otherwise take. It also registers a pre-draw listener
 * that is given the host.
 */
package com.af.commons.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import views.HostPreDrawListener;

public class NestedScrollableHost extends FrameLayout {
    public static final int defaultFlag;

    static {
        defaultFlag = 0;
    }

    public NestedScrollableHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        // the touch slop is queried but not kept
        ViewConfiguration.get(context).getScaledTouchSlop();
        getViewTreeObserver().addOnPreDrawListener(new HostPreDrawListener(this));
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // This is requested on every intercept call, because the platform clears the disallow flag
        // when a new gesture begins.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(event);
    }
}
