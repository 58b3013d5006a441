/*
 * Stand-in for the Cocos2d-x engine's GL view (org.cocos2dx.lib): no renderer and no GL thread.
 * queueEvent runs the event at once, in order, as the GL thread would run it.
 */
package org.cocos2dx.lib;

public class Cocos2dxGLSurfaceView {
    private static final Cocos2dxGLSurfaceView instance = new Cocos2dxGLSurfaceView();

    public static Cocos2dxGLSurfaceView getInstance() {
        return instance;
    }

    public synchronized void queueEvent(Runnable event) {
        event.run();
    }
}
