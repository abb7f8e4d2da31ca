/*
 * Rotates the view a full turn about its vertical centre line as the animation runs from start to
 * end.
 */
package com.lorlano.app.widgetnew;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Spins a view once around its vertical axis, like a coin flipping: the "open" button of the red
 * packet while the packet is fetched.
 */
public class AwardRotateAnimation extends Animation {

    private final Camera camera = new Camera();
    private float centerX;
    private float centerY;

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The centre is kept so each frame can move the pivot there; the framework calls
        // initialize before any frame.
        centerX = width / 2f;
        centerY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        camera.save();
        // Progress from 0 to 1 maps to 0 to 360 degrees; at 0.25 the view is edge-on at 90.
        camera.rotateY(360 * interpolatedTime);
        camera.getMatrix(matrix);
        camera.restore();
        // Camera rotates about the origin, so the view is shifted to put its centre there first
        // and moved back after.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
