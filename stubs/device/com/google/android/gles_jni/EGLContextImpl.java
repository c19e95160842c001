// Stands in for Android's native EGL context (gles_jni); it has no GL of its own, the phone hands libGDX one.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    public EGLContextImpl(long handle) { }

    /**
     * Gives null here, where Android's returns its GL wrapper.
     */
    public GL getGL() { return null; }
}
