/*
 * Stand-in for the support library's mediarouter-v7 MediaRouteButton, which is not served here;
 * the cast devices it would list cannot be had. Written from the app's use only.
 */
package android.support.v7.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A plain button in the place of the cast route button; no routes are ever found behind it.
 */
public class MediaRouteButton extends Button {

    public MediaRouteButton(Context context) {
        super(context);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
