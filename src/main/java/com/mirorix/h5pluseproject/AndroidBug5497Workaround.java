/*
 * Keeps the first child of the activity's content frame as tall as the window's visible area,
 * checking on every global layout pass. assistActivity must run after the content view is set;
 * otherwise getChildAt(0) returns null. The instance stays reachable only through the listener it
 * registers.
 */
package com.mirorix.h5pluseproject;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏时软键盘弹出不会缩小内容区：布局变化时把内容的子视图高度调整为可见区域的高度
 */
public class AndroidBug5497Workaround {

    private final View mChildOfContent;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Height of the visible frame, e.g. top 0 and bottom 1200 give 1200.
        int usableHeightNow = r.bottom - r.top;
        // usableHeightPrevious starts at 0, so the first nonzero height is applied. Unchanged
        // heights are skipped, which stops requestLayout from re-triggering this listener without
        // end.
        if (usableHeightNow != usableHeightPrevious) {
            ViewGroup.LayoutParams params = mChildOfContent.getLayoutParams();
            params.height = usableHeightNow;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
