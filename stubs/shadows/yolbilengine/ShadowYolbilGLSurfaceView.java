/*
 * Stand-in for the device's GL thread: the view keeps its renderer and calls it on the caller's
 * thread, onSurfaceCreated and onSurfaceChanged once it is laid out (again when its size
 * changes), onDrawFrame on requestRender; queued events run at once. onPause loses the surface,
 * onResume hands it to the renderer again at the view's size.
 */
package yolbilengine;

import android.opengl.GLSurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

@Implements(GLSurfaceView.class)
public class ShadowYolbilGLSurfaceView extends ShadowGLSurfaceView {
    @RealObject
    private GLSurfaceView view;
    private GLSurfaceView.Renderer renderer;
    private boolean surfaceCreated;
    private int width = -1, height = -1;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        view.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> surface(right - left, bottom - top));
    }

    private void surface(int newWidth, int newHeight) {
        if (newWidth <= 0 || newHeight <= 0 || (newWidth == width && newHeight == height))
            return;
        if (!surfaceCreated) {
            surfaceCreated = true;
            renderer.onSurfaceCreated(null, null);
        }
        width = newWidth;
        height = newHeight;
        renderer.onSurfaceChanged(null, width, height);
    }

    @Implementation
    protected void onPause() {
        surfaceCreated = false;
        width = height = -1;
    }

    @Implementation
    protected void onResume() {
        surface(view.getWidth(), view.getHeight());
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
    }

    @Implementation
    protected void requestRender() {
        if (surfaceCreated)
            renderer.onDrawFrame(null);
    }

    @Implementation
    protected void queueEvent(Runnable r) {
        r.run();
    }
}
