/*
 * Single-method callback type through which a MotionEvent is passed to a listener.
 */
package com.RaldaNex;

import android.view.MotionEvent;

public interface IOnTouchListener {
    public void onTouchEvent(MotionEvent event);

}
