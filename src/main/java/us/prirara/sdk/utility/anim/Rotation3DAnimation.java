/*
 * Spins a view about its centre on the Y axis (RIGHT, LEFT) or the X axis (UP, DOWN) with a linear
 * interpolator. The duration given to the constructor is applied in initialize.
 */
package us.prirara.sdk.utility.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class Rotation3DAnimation extends Animation {

	public static enum RotationDirec {
		RIGHT, LEFT, UP, DOWN
	};
	
	private RotationDirec direction = null;
	private int duration;
	private float pivotX, pivotY;
	private Camera camera = null;
	
	public Rotation3DAnimation(int duration, RotationDirec direction) {
		this.camera = new Camera();
		this.duration = duration;
		this.direction = direction;
	}
	
	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {

		super.initialize(width, height, parentWidth, parentHeight);
		pivotX = width/2;
		pivotY = height/2;
		setDuration(duration);
		setInterpolator(new LinearInterpolator());
	}

	private void applyRotation(float interpolatedTime, Matrix matrix) {

		camera.translate(0.0f, 0.0f, 0.0f);
		switch(direction) {
		case RIGHT:
			// The angle is 360·t up to t = 0.5, then −360·t. For example, t = 0.25 gives 90°, and
			// t = 0.75 gives −270°, which is the same as 90°, so the view turns half a revolution
			// and swings back.
			camera.rotateY(360*interpolatedTime*(interpolatedTime < 0.5 ? 1 : -1));
			break;
		case LEFT:
			camera.rotateY(360*interpolatedTime*(interpolatedTime < 0.5 ? -1 : 1));
			break;
		case UP:
			camera.rotateX(360*interpolatedTime*(interpolatedTime < 0.5 ? 1 : -1));
			break;
		case DOWN:
			camera.rotateX(360*interpolatedTime*(interpolatedTime < 0.5 ? -1 : 1));
			break;	
		}
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		Matrix matrix = t.getMatrix();
		// save and restore wrap each frame, so camera rotations do not build up between frames.
		camera.save();
		applyRotation(interpolatedTime, matrix);
		camera.getMatrix(matrix);
		// preTranslate moves the pivot to the origin before the rotation, and postTranslate moves
		// it back, so the view turns about its centre.
		matrix.preTranslate(-pivotX, -pivotY);
		matrix.postTranslate(pivotX, pivotY);
		camera.restore();
	}
}
