/*
 * Draws each frame under a static lock by notifying the event handler and calling
 * Yolbil.OpenGLUpdate. On each surface size change it uploads two PNG textures from a folder under
 * external storage. The first such call also initializes the native API, fonts, orders and GL,
 * then reports the map as loaded. Later calls only reinitialize GL at the new size and report a
 * resume. The gesture listener probes the same lock before requesting renders.
 */
package com.evmeno.yolbilnativemodule;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Environment;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 *
 * YolbilRenderer:
 *
 * Load resources and draw frames.
 *
 */
class YolbilRenderer implements GLSurfaceView.Renderer {

    String dataFolderName;
    /**
     * Held for the whole of each frame so that other threads can tell when a draw is in progress.
     */
    public static Lock LOCK = new ReentrantLock();

    public YolbilRenderer(String folderName) {
        dataFolderName = folderName;
    }
    static long startTime, endTime, dt;

    @Override
    public void onDrawFrame(GL10 gl) {

        LOCK.lock();

        Yolbil.eventHandler.mapRendered();
        Yolbil.OpenGLUpdate();

        LOCK.unlock();
    }

    /**
     * Static, so it outlives renderer instances; only the first surface change in the process does
     * the full load.
     */
    public static boolean isResourcesLoaded = false;

    /**
     *
     * When OpenGLView size is changed, this function will be called,
     * it commands core module to prepare start up.
     *
     * @param gl GL10 reference
     * @param width screen width
     * @param height screen height
     *
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

        String path = Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+dataFolderName;
        int tileSize = 100;
        // Requests 102 texture names, while the two bitmaps below are uploaded to the literal
        // names 1 and 2.
        int[] texturenames = new int[tileSize + 2];
        GLES20.glGenTextures(tileSize + 2,texturenames,0);

        // decodeFile returns null when the file is missing or unreadable, so both images must be
        // present in the folder.
        Bitmap bitmapX = BitmapFactory.decodeFile(path+"/y.png");
        GLES20.glBindTexture(GL10.GL_TEXTURE_2D, 1);
        GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_LINEAR);
        GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0,bitmapX,0);
        // texImage2D has already copied the pixels into GL, so the bitmap's memory can be freed.
        bitmapX.recycle();

        Bitmap bitmapY = BitmapFactory.decodeFile(path+"/o11.png");
        GLES20.glBindTexture(GL10.GL_TEXTURE_2D, 2);
        GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_LINEAR);
        GLES20.glTexParameteri(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0,bitmapY,0);
        bitmapY.recycle();

        if(!isResourcesLoaded) {
            Yolbil.InitializeApi(path);
            Yolbil.loadFonts(path);
            // The orders list is created before LoadOrders runs.
            Yolbil.Orders = new ArrayList<>();
            Yolbil.LoadOrders();
            isResourcesLoaded = true;
            Yolbil.OpenGLInitialize(width, height);
            Yolbil.glView.requestRender();
            Yolbil.gl = gl;
            Yolbil.eventHandler.mapLoaded(Yolbil.context);
            // Set last, after mapLoaded, so the location listener forwards fixes only once loading
            // is complete.
            Yolbil.isMapLoaded = true;
        }
        else {
            // Later surface changes, such as a resize or a return from the background, reuse the
            // loaded resources and only resize GL.
            Yolbil.OpenGLInitialize(width,height);
            Yolbil.glView.requestRender();
            Yolbil.eventHandler.mapResumed();
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

    }
}
