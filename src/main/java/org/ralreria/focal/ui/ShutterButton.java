/*
 * An ImageButton subclass with only the constructor used when a layout inflates it, adding no
 * behaviour.
 */
package org.ralreria.focal.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The camera screen's shutter button.
 */
public class ShutterButton extends ImageButton {

    public ShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
