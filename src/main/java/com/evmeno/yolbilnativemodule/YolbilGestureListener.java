/*
 * Turns raw touch events on the map view into calls on Yolbil: one-finger drag, tap, long press
 * and two-finger gestures. The long press is a Runnable posted with a delay on each finger-down
 * and removed when the finger moves too far, a second finger moves, the finger lifts or the
 * gesture is cancelled. For the first nine two-finger moves each move is counted as a tilt or a
 * normal vote while being handled as normal; after that the majority fixes the mode. Previous,
 * current and first-down coordinates for both fingers persist between calls in fields, and onTouch
 * is synchronized. After each handled event it asks for a render if the renderer lock can be taken
 * within 20 ms, then passes the event on to the event handler.
 */
package com.evmeno.yolbilnativemodule;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.TimeUnit;

/**
 *
 * YolbilGestureListener: This class detect gestures
 *                        captured by Android touch events.
 *
 */
class YolbilGestureListener implements View.OnTouchListener {

    /**
     * Previous position of the first finger; each drag runs from here to the current position, and
     * then current becomes previous.
     */
    private float ptX = 0f;
    private float ptY = 0f;
    private float ctX = 0f;
    private float ctY = 0f;
    /**
     * Previous position of the second finger, used as the start of MultiTouch.
     */
    private float pt2X = 0f;
    private float pt2Y = 0f;
    private float ct2X = 0f;
    private float ct2Y = 0f;
    /**
     * Where the first finger went down. It serves as the origin for the tap and long-press
     * distance checks and for the tilt-recognition displacement.
     */
    private float ftX = 0f;
    private float ftY = 0f;
    /**
     * Where the second finger went down; it is cleared to 0 when one of two fingers lifts.
     */
    private float ft2X = 0f;
    private float ft2Y = 0f;

    private static final int
            RECOGNIZE = -1,
            NORMAL = 0,
            TILT = 1;

    /**
     * The counters are reset each time a second finger goes down or one of two fingers lifts, so
     * recognition starts over.
     */
    private int
            multitouchMode = RECOGNIZE,
            tiltRecognizeCount = 0,
            normalRecognizeCount = 0,
            multitouchRecognizeCount = 0;

    /**
     * Maps atan2 from (-180, 180] into [0, 360) and negates it so that the angle runs
     * counterclockwise on screen, where y grows downward. For example (0, -10), an upward move,
     * gives 360 + 90 = 450 and then 90; a downward move (0, 10) gives 270.
     */
    float getAngle(float X, float Y) {
        return (float) ((360-Math.atan2(Y,X)*180/Math.PI)%360);
    }

    /**
     * True when the first finger moves roughly up (60 to 120) or down (240 to 310), and the second
     * finger's angle lies within 40 of the first angle mirrored about the middle of its band. For
     * example, angle 70 mirrors to 120 - 10 = 110, so angle2 must be in (70, 150).
     */
    private boolean angleCalc(float angle, float angle2) {
        if(angle > 180) {
            if(angle >= 240 && angle <= 310) {
                float inverse = 310 - (angle - 240);
                if(angle2 < inverse + 40 && angle2 > inverse - 40) {
                    return true;
                }
            }
        }
        else {
            if(angle >= 60 && angle <= 120) {
                float inverse = 120 - (angle - 60);
                if(angle2 < inverse + 40 && angle2 > inverse - 40) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Detect long press event
     */
    private boolean longPressTimerStarted = false;
    /**
     * Set when the long-press runnable fires, so the ACTION_UP that follows does not also send a
     * tap.
     */
    private boolean lastTouchIsLongPress = false;
    /**
     * Set once two fingers move, which stops a tap on lift.
     */
    private boolean multitouchPressed = false;
    /**
     * Pixels: the tap tolerance is 8 on each axis, and a single-finger move cancels a pending long
     * press only beyond 16.
     */
    private final int MOVE_THRESHOLD = 8;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this listener, and the
     * runnable runs there.
     */
    final Handler longPressHandler = new Handler();
    /**
     * Fires LONG_PRESS_TIME ms after a finger goes down. It uses ptX/ptY as they are at firing
     * time, which small moves may already have updated.
     */
    Runnable longPressedRunnable = new Runnable() {

        @Override
        public void run() {
            Yolbil.LongPress(ptX, ptY);
            longPressTimerStarted = false;
            lastTouchIsLongPress = true;
        }
    };
    /**
     * Read at each ACTION_DOWN, so a change applies from the next touch on.
     */
    public static int LONG_PRESS_TIME = 500;

    /**
     *
     * Android calls this function when any motion event happens on the map view (a GLSurfaceView).
     * These events are single touch move, finger down, finger up,
     * multitouch and tilt gestures
     *
     */
    public synchronized boolean onTouch(View v, MotionEvent e) {

        // With gestures off, the event is consumed but no render is requested and mapTouched is
        // not called.
        if(!Yolbil.isGesturesEnabled) {
            return true;
        }
        v.requestFocus();

        MotionEvent.PointerCoords pc = new MotionEvent.PointerCoords();
        MotionEvent.PointerCoords pc2 = new MotionEvent.PointerCoords();
        int pointerCount = e.getPointerCount();

        // Masking removes the pointer-index bits so that ACTION_POINTER_DOWN/UP match for any
        // finger.
        switch(e.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:

                lastTouchIsLongPress = false;
                multitouchPressed = false;

                e.getPointerCoords(0, pc);
                ptX = pc.x;
                ptY = pc.y;

                ftX = ptX;
                ftY = ptY;

                multitouchMode = RECOGNIZE;

                // Arms the long press; every other branch that must prevent it removes this
                // callback.
                longPressHandler.postDelayed(
                        longPressedRunnable, LONG_PRESS_TIME);
                longPressTimerStarted = true;
                break;

            case MotionEvent.ACTION_MOVE:
                // A single-finger move drags from the previous point to the current one.
                if(pointerCount == 1) {

                    ctX = e.getX();
                    ctY = e.getY();

                    Yolbil.Drag(ptX, ptY, ctX, ctY);

                    ptX = ctX;
                    ptY = ctY;

                    // Staying within 16 px of the down point on both axes leaves the long press
                    // pending.
                    if(Math.abs(ftX - ctX) < MOVE_THRESHOLD * 2
                            && Math.abs(ftY - ctY) < MOVE_THRESHOLD * 2) {
                    }
                    else {
                        longPressHandler.removeCallbacks(longPressedRunnable);
                        longPressTimerStarted = false;
                    }
                }
                else if(pointerCount == 2) {

                    // A second finger always cancels the long press.
                    longPressHandler.removeCallbacks(longPressedRunnable);
                    longPressTimerStarted = false;

                    multitouchPressed = true;

                    e.getPointerCoords(0,pc);
                    e.getPointerCoords(1,pc2);

                    ctX = pc.x;
                    ctY = pc.y;
                    ct2X = pc2.x;
                    ct2Y = pc2.y;

                    // Midpoints of the previous and current finger pairs; the drag between them
                    // pans the map while pinching.
                    float mpX = (pt2X + ptX) / 2;
                    float mpY = (pt2Y + ptY) / 2;
                    float mcX = (ct2X + ctX) / 2;
                    float mcY = (ct2Y + ctY) / 2;

                    float dX,dY,d2X,d2Y, angle, angle2, touchAngle;

                    switch(multitouchMode) {

                        case RECOGNIZE:

                            // Displacement of each finger since it went down, not since the last
                            // event.
                            dX = ctX - ftX;
                            dY = ctY - ftY;
                            d2X = ct2X - ft2X;
                            d2Y = ct2Y - ft2Y;

                            angle  = getAngle(dX,dY);
                            angle2 = getAngle(d2X,d2Y);

                            // The direction of the line joining the fingers, folded into [0, 180).
                            // Under 45 or over 135 means the fingers sit roughly side by side.
                            touchAngle = getAngle(ct2X- ctX,ct2Y - ctY) % 180;

                            // A tilt vote needs both fingers moving the same vertical way while
                            // side by side; anything else counts as normal.
                            if(angleCalc(angle, angle2)  && (touchAngle > 135 || touchAngle < 45)) {
                                tiltRecognizeCount++;
                            }
                            else {
                                normalRecognizeCount++;
                            }

                            Yolbil.MultiTouch(ptX,ptY,ctX,ctY,pt2X,pt2Y,ct2X,ct2Y);
                            Yolbil.Drag(mpX,mpY,mcX,mcY);

                            multitouchRecognizeCount++;
                            // The mode is fixed on the ninth move. For example, 5 tilt and 4
                            // normal votes give TILT, and a tie would go to NORMAL.
                            if(multitouchRecognizeCount > 8) {
                                if(tiltRecognizeCount > normalRecognizeCount) {
                                    multitouchMode = TILT;
                                }
                                else {
                                    multitouchMode = NORMAL;
                                }
                            }
                            break;

                        case NORMAL:
                            Yolbil.MultiTouch(ptX, ptY, ctX, ctY, pt2X, pt2Y, ct2X, ct2Y);
                            Yolbil.Drag(mpX,mpY,mcX,mcY);
                            break;

                        case TILT:
                            // Tilt uses only the vertical shift of the midpoint; fingers moving
                            // down give a positive value.
                            Yolbil.Tilt(mcY - mpY);
                            break;
                    }

                    // The current positions become the previous ones for the next move.
                    ptX = ctX;
                    ptY = ctY;

                    pt2X = ct2X;
                    pt2Y = ct2Y;
                }
                break;

            case MotionEvent.ACTION_UP:

                longPressHandler.removeCallbacks(longPressedRunnable);
                longPressTimerStarted = false;

                e.getPointerCoords(0, pc);
                ctX = pc.x;
                ctY = pc.y;

                // A tap needs the lift point within 8 px of the down point on both axes. It is
                // sent at the last recorded position.
                if(Math.abs(ftX - ctX) < MOVE_THRESHOLD && Math.abs(ftY - ctY) < MOVE_THRESHOLD) {
                    if(!multitouchPressed && !lastTouchIsLongPress) {
                        Yolbil.Tap(ptX, ptY);
                        lastTouchIsLongPress = false;
                    }
                }

                // All coordinates are zeroed so the next gesture starts from fresh down positions.
                ptX = 0f;
                ptY = 0f;
                ctX = 0f;
                ctY = 0f;
                pt2X = 0f;
                pt2Y = 0f;
                ct2X = 0f;
                ct2Y = 0f;
                ftX = 0f;
                ftY = 0f;
                ft2X = 0f;
                ft2Y = 0f;
                break;

            // A cancel only stops the long-press timer; coordinates stay until the next
            // ACTION_DOWN.
            case MotionEvent.ACTION_CANCEL:
                longPressHandler.removeCallbacks(longPressedRunnable);
                longPressTimerStarted = false;
                break;

            case MotionEvent.ACTION_POINTER_UP :

                // When one of two fingers lifts, the other becomes the single pointer. Its
                // position becomes both previous and down point, so the next one-finger drag
                // continues from there without a jump.
                if(pointerCount == 2) {

                    int mask = e.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK;
                    // Index of the finger being lifted, so the coordinates are read from the other
                    // one.
                    int pointerIndex = (mask & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

                    if(pointerIndex == 0) {
                        e.getPointerCoords(1, pc);
                    } else {
                        e.getPointerCoords(0, pc);
                    }

                    ptX = pc.x;
                    ptY = pc.y;

                    ftX = ptX;
                    ftY = ptY;

                    ft2X = 0f;
                    ft2Y = 0f;

                    tiltRecognizeCount = 0;
                    normalRecognizeCount = 0;
                    multitouchRecognizeCount = 0;
                    multitouchMode = RECOGNIZE;
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN :

                // A third finger is not consumed, and it skips the render request and mapTouched
                // below.
                if(pointerCount > 2) {
                    return false;
                }
                else if(pointerCount == 2) {

                    // Both fingers' positions become previous and down points, and recognition
                    // restarts.
                    e.getPointerCoords(0,pc);
                    e.getPointerCoords(1,pc2);

                    ptX = pc.x;
                    ptY = pc.y;

                    pt2X = pc2.x;
                    pt2Y = pc2.y;

                    ftX = ptX;
                    ftY = ptY;

                    ft2X = pt2X;
                    ft2Y = pt2Y;

                    tiltRecognizeCount = 0;
                    normalRecognizeCount = 0;
                    multitouchRecognizeCount = 0;
                    multitouchMode = RECOGNIZE;
                }
                break;

            default:
                break;

        }

        try {
            // Waits up to 20 ms for a frame in progress to finish. If the lock is obtained it is
            // released at once and a render is requested; on timeout no request is made. The cast
            // requires the view to be a GLSurfaceView.
            if(YolbilRenderer.LOCK.tryLock(20, TimeUnit.MILLISECONDS)) {
                YolbilRenderer.LOCK.unlock();
                ((GLSurfaceView) v).requestRender();
            }
        }
        catch(InterruptedException ex) {
            ex.printStackTrace();
        }
        // Every event that reaches here is passed on, including moves with three fingers or with
        // no effect.
        Yolbil.eventHandler.mapTouched(e);
        return true;
    }
}
