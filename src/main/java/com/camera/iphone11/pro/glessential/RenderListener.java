/*
 * GLRender.Listener that only keeps the GLRender it was built for.
 */
package com.camera.iphone11.pro.glessential;

public class RenderListener implements GLRender.Listener {

    public final GLRender render;

    public RenderListener(GLRender render) {
        this.render = render;
    }

}
