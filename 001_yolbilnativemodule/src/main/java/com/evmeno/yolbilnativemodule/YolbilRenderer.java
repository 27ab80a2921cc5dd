/*
 * Drives the Yolbil map's GLSurfaceView. Each frame records the time since the last frame, tells
 * the event handler the map was rendered, and then updates OpenGL. On each surface change it
 * reloads two PNG textures from a folder under external storage. The static isResourcesLoaded flag
 * decides between a one-time full API setup and a resume path that only reinitializes OpenGL for
 * the new size.
 */
package com.evmeno.yolbilnativemodule;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Environment;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class YolbilRenderer implements GLSurfaceView.Renderer {
    public YolbilRenderer(String folderName) {
        dataFolderName = folderName;
    }

    String dataFolderName;
    private final int[] texturenames = new int[3];

    /**
     * These are static, so every instance shares them. dt measures from just before the previous
     * frame's OpenGLUpdate to the start of this frame. For example, a mark of 1000 and a next
     * frame at 1016 give a dt of 16 ms.
     */
    static long startTime, endTime, dt;

    @Override
    public void onDrawFrame(GL10 gl) {
        endTime = System.currentTimeMillis();
        dt = endTime - startTime;
        Yolbil.eventHandler.mapRendered();
        startTime = System.currentTimeMillis();
        Yolbil.OpenGLUpdate();
    }

    public static boolean isResourcesLoaded = false;

    /**
     * Runs on every surface resize or recreation, so the textures of the last call are deleted and
     * both are generated and uploaded again each time.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + dataFolderName;

        // Seeds startTime so the first frame's dt counts from surface setup.
        startTime = System.currentTimeMillis();

        Bitmap bmp1 = BitmapFactory.decodeFile(path + "/y.png");

        // On the first call every name is still zero, which glDeleteTextures ignores.
        GLES20.glDeleteTextures(3, texturenames, 0);


        GLES20.glGenTextures(1, texturenames, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texturenames[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp1, 0);

        Bitmap bmp2 = BitmapFactory.decodeFile(path + "/o11.png");

        GLES20.glGenTextures(2, texturenames, 1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texturenames[1]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp2, 0);

        // The flag is static, so it survives a new renderer instance. Later surface changes skip
        // API setup and order loading.
        if(isResourcesLoaded == false) {
            Yolbil.InitializeApi(path);
            Yolbil.Orders = new ArrayList<>();
            Yolbil.LoadOrders();

            isResourcesLoaded = true;
            Yolbil.OpenGLInitialize(width, height);
            Yolbil.glView.requestRender();

            Yolbil.gl = gl;
            Yolbil.eventHandler.mapLoaded(Yolbil.context);

            Yolbil.isMapLoaded = true;
            Yolbil.ForceOpenGLToDraw();
        }
        else {
            Yolbil.OpenGLInitialize(width, height);
            Yolbil.glView.requestRender();
            Yolbil.eventHandler.mapResumed();
            Yolbil.ForceOpenGLToDraw();
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }
}
