/*
 * Adds nothing to FullBaseView except a constructor that passes the context through.
 */
package com.dorrobex.module.tiny.view;

import android.content.Context;

// The feed; FullBaseView holds it all.
public class FullPlayView extends FullBaseView {

    public FullPlayView(Context context) {
        super(context);
    }
}
