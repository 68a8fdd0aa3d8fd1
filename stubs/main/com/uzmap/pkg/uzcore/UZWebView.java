// Stand-in for the host engine's page window (the engine is not to be had): a FrameLayout over which
// modules place their views, and which knows the widget folder that widget:// paths point into.
package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.widget.FrameLayout;

public class UZWebView extends FrameLayout {

    private final String widgetPath;

    public UZWebView(Context context, String widgetPath) {
        super(context);
        this.widgetPath = widgetPath;
    }

    public String getWidgetPath() {
        return widgetPath;
    }
}
