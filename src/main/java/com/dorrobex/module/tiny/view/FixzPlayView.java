/*
 * Subclass of FixdPlayView that adds no behaviour of its own.
 */
package com.dorrobex.module.tiny.view;

import android.content.Context;

// The player of the fixz slot (live, ijk core).
public class FixzPlayView extends FixdPlayView {

    public FixzPlayView(Context context) {
        super(context);
    }
}
