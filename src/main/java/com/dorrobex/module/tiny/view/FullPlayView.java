package com.dorrobex.module.tiny.view;

import android.content.Context;

// The feed the module builds; FullBaseView holds it all.
public class FullPlayView extends FullBaseView {

    public FullPlayView(Context context) {
        super(context);
    }
}
