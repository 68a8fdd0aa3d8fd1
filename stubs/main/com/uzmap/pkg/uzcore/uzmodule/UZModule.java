// Stand-in for the host engine's module base class: gives a module its window, context and activity.
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {

    private final UZWebView mWebView;

    public UZModule(UZWebView webView) {
        mWebView = webView;
    }

    public Context context() {
        return mWebView.getContext();
    }

    public Activity activity() {
        return (Activity) mWebView.getContext();
    }

    /** The page has one window, so fixedOn and fixed change nothing here. */
    public void insertViewToCurWindow(View view, ViewGroup.LayoutParams params, String fixedOn, boolean fixed) {
        mWebView.addView(view, params);
    }

    public void insertViewToCurWindow(View view, ViewGroup.LayoutParams params, String fixedOn, boolean fixed, boolean top) {
        insertViewToCurWindow(view, params, fixedOn, fixed);
    }

    public void removeViewFromCurWindow(View view) {
        mWebView.removeView(view);
    }

    /** Called by the host when the window closes. */
    public void onClean() {
    }
}
