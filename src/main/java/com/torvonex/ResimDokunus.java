package com.torvonex;

import android.content.Context;
import android.widget.ImageView;

/** The image view that the full-screen image dialog shows its image in. */
public class ResimDokunus extends ImageView {

    public ResimDokunus(Context context) {
        super(context);
    }
}
