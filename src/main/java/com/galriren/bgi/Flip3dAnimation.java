package com.galriren.bgi;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about its vertical centre line by the given degrees. The centre is taken from
 * the size of the view being animated, so one instance can run on several views of one size.
 */
public class Flip3dAnimation extends Animation {

	private final int degrees;
	private Camera camera;
	private float centerX;
	private float centerY;

	public Flip3dAnimation(View view, int degrees) {
		this.degrees = degrees;
	}

	/**
	 * 1.5 s with ease in and out, keeping the end state.
	 */
	public void applyPropertiesInRotation() {
		setDuration(1500);
		setFillAfter(true);
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		centerX = width / 2f;
		centerY = height / 2f;
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.rotateY(degrees * interpolatedTime);
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
