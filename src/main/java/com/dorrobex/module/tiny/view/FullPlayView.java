package com.dorrobex.module.tiny.view;

import android.content.Context;

/** The feed the module creates; all of it lives in FullBaseView. */
public class FullPlayView extends FullBaseView {

    public FullPlayView(Context context) {
        super(context);
    }
}
