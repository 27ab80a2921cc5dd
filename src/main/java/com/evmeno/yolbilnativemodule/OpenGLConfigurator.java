/*
 * Gives GLSurfaceView one EGL config for OpenGL ES 2 that matches a fixed attribute list, and
 * throws when the display offers none.
 */
package com.evmeno.yolbilnativemodule;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks an OpenGL ES 2 config with 8 bits per colour channel, alpha and a 16-bit depth buffer.
 */
class OpenGLConfigurator implements GLSurfaceView.EGLConfigChooser {
	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		// Attributes are key/value pairs, and the list must end with EGL_NONE.
		int[] attributes = {
				EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
				EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_DEPTH_SIZE, 16,
				EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE };
		EGLConfig[] configs = new EGLConfig[1];
		int[] count = new int[1];
		// The call can succeed while matching nothing, so count[0] == 0 has to be checked
		// separately before configs[0] is used.
		if (!egl.eglChooseConfig(display, attributes, configs, 1, count) || count[0] == 0)
			throw new IllegalArgumentException("No OpenGL ES 2 config found");
		return configs[0];
	}
}
