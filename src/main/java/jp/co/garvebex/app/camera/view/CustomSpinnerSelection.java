/*
 * Spinner that never reports position 0: picking the first item comes back as 1, and a static flag
 * tells callers which of the two it really was. A click stores that reported position in mPosition
 * before the dropdown opens.
 */
package jp.co.garvebex.app.camera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

public class CustomSpinnerSelection extends Spinner {
    private boolean mToggleFlag = true;
    int mPosition = 0;
    /**
     * Static, so every instance shares it, and each getSelectedItemPosition call on any of them
     * overwrites it.
     */
    public static boolean isFirstItemSlected;

    public CustomSpinnerSelection(Context context) {
        super(context);
    }

    public CustomSpinnerSelection(Context context, int mode) {
        super(context, mode);
    }

    public CustomSpinnerSelection(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSpinnerSelection(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomSpinnerSelection(Context context, AttributeSet attrs, int defStyle,
                                  int mode) {
        super(context, attrs, defStyle, mode);
    }

    @Override
    public int getSelectedItemPosition() {
        int resSelection;
        int selection = super.getSelectedItemPosition();
        isFirstItemSlected = false;
        // INVALID_POSITION (-1) and positions from 1 up pass through unchanged.
        if (selection == 0) {
            isFirstItemSlected = true;
            // the first item is reported as position 1
            resSelection = 1;
        } else {
            resSelection = super.getSelectedItemPosition();
        }
        return resSelection;
    }

    @Override
    public boolean performClick() {
        mToggleFlag = false;
        mPosition = getSelectedItemPosition();
        boolean result = super.performClick();
        mToggleFlag = true;
        return result;
    }
}
