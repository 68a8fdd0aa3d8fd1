package com.dorrobex.module.tiny.view;

import android.content.Context;

/**
 * The fixed player in the fixz slot (live items, ijk core).
 */
public class FixzPlayView extends FixdPlayView {

    public FixzPlayView(Context context) {
        super(context);
    }
}
