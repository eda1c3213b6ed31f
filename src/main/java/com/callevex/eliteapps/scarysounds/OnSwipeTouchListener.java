package com.callevex.eliteapps.scarysounds;

import android.view.MotionEvent;
import android.view.View;

/**
 * Calls onSwipeLeft or onSwipeRight when a finger moves mostly sideways across the view.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {
    private static final int SWIPE_THRESHOLD = 100;
    private float downX, downY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float diffX = event.getX() - downX;
                if (Math.abs(diffX) > Math.abs(event.getY() - downY) && Math.abs(diffX) > SWIPE_THRESHOLD) {
                    if (diffX > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                }
                break;
        }
        // Taking the whole gesture lets the lift that ends it arrive here.
        return true;
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }
}
