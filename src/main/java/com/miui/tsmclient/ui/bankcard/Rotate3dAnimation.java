package com.miui.tsmclient.ui.bankcard;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that rotates the view on the X or Y axis between two specified angles.
 * This animation also adds a translation on the Z axis (depth) to improve the effect.
 */
public class Rotate3dAnimation extends Animation {
    private final float mFromDegrees;
    private final float mToDegrees;
    private final float mCenterX;
    private final float mCenterY;
    private final float mDepthZ;
    private final boolean mReverse;

    private Camera mCamera;
    private final float mScale;

    public final static int ROTATE_X = 1;
    public final static int ROTATE_Y = 2;

    private int mRotationAxis;

    /**
     * Creates a new 3D rotation, by default on the X axis. The rotation is defined by its
     * start angle and its end angle. Both angles are in degrees. The rotation
     * is performed around a center point on the 2D space, defined by a pair
     * of X and Y coordinates, called centerX and centerY. When the animation
     * starts, a translation on the Z axis (depth) is performed. The length
     * of the translation can be specified, as well as whether the translation
     * should be reversed in time.
     * 
     * @param context
     *            the context used to read the display density
     * @param fromDegrees
     *            the start angle of the 3D rotation
     * @param toDegrees
     *            the end angle of the 3D rotation
     * @param centerX
     *            the X center of the 3D rotation
     * @param centerY
     *            the Y center of the 3D rotation
     * @param depthZ
     *            the length of the translation on the Z axis
     * @param reverse
     *            true if the translation should be reversed, false otherwise
     */
    public Rotate3dAnimation(Context context, float fromDegrees, float toDegrees,
            float centerX, float centerY, float depthZ, boolean reverse) {
        mFromDegrees = fromDegrees;
        mToDegrees = toDegrees;
        mCenterX = centerX;
        mCenterY = centerY;
        mDepthZ = depthZ;
        mReverse = reverse;
        mScale = context.getResources().getDisplayMetrics().density;
        mRotationAxis = ROTATE_X;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float fromDegrees = mFromDegrees;
        // The angle is interpolated linearly. From 0 to 90 at interpolatedTime 0.5 it gives 45
        // degrees.
        float degrees = fromDegrees + ((mToDegrees - fromDegrees) * interpolatedTime);

        final float centerX = mCenterX;
        final float centerY = mCenterY;
        final Camera camera = mCamera;

        final Matrix matrix = t.getMatrix();

        Log.i("interpolatedTime",interpolatedTime+"");

        camera.save();
        // With reverse, the depth grows from 0 to mDepthZ over the animation. Without it, the
        // depth shrinks from mDepthZ to 0.
        if(mReverse){
            camera.translate(0.0f, 0.0f, mDepthZ*interpolatedTime);
        }else{
            camera.translate(0.0f, 0.0f, mDepthZ*(float)(1-interpolatedTime));
        }
        if (mRotationAxis == ROTATE_Y) {
            camera.rotateY(degrees);
        } else {
            camera.rotateX(degrees);
        }
        camera.getMatrix(matrix);
        camera.restore();

        // scale the perspective values by the display density
        float[] values=new float[9];
        matrix.getValues(values);
        // Entries 6 and 7 are the perspective terms of the 3x3 matrix. Dividing them by the
        // density, for example 3.0, cuts the perspective effect to a third of the camera's raw
        // value.
        values[6]=values[6]/mScale;
        values[7]=values[7]/mScale;
        matrix.setValues(values);
        // Moving the view so its pivot is at the origin before the transform, and back after it,
        // makes the rotation happen around (centerX, centerY).
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The camera only exists after initialize. applyTransformation uses it, so it must not run
        // first.
        mCamera = new Camera();
    }

    /**
     * set the rotate axis (ROTATE_X or ROTATE_Y)
     * @param rotateXAxis the axis to rotate around; other values are ignored
     */
    public void setRotateAxis(int rotateXAxis){
        // Any value other than ROTATE_X or ROTATE_Y leaves the current axis unchanged.
        if(rotateXAxis == ROTATE_X || rotateXAxis == ROTATE_Y){
            mRotationAxis = rotateXAxis;
        }
    }
}
