// Stand-in for the ads SDK's banner view: an empty frame; no ad ever loads or shows.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import d.d.b.a.a.c;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Load request: loads nothing. */
    public void a(c request) {
    }
}
