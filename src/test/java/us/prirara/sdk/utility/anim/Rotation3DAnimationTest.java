/*
 * Checks the turns a Rotation3DAnimation asks of its camera by swapping in a recording camera
 * through reflection and applying the animation at three points of its run. For each direction,
 * the expected turns go from 90 degrees at a quarter, to −180 at half, to −360 at the end. The
 * LEFT and DOWN directions are mirror images of RIGHT and UP.
 */
package us.prirara.sdk.utility.anim;

import static org.junit.Assert.assertEquals;

import android.graphics.Camera;
import android.view.animation.Transformation;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import us.prirara.sdk.utility.anim.Rotation3DAnimation.RotationDirec;

/**
 * Robolectric's Camera does no 3D math, so the test reads the turns the animation asks of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Rotation3DAnimationTest {
    /**
     * Records each rotation as its axis letter and degrees, such as "Y90.0 ".
     */
    static class TurnCamera extends Camera {
        String turns = "";

        @Override
        public void rotateX(float deg) {
            turns += "X" + deg + " ";
        }

        @Override
        public void rotateY(float deg) {
            turns += "Y" + deg + " ";
        }
    }

    private static String turns(RotationDirec direction) throws Exception {
        // Creates the animation with a duration of 1000 and the given direction, then initializes
        // it with width, height and parent sizes of 100.
        Rotation3DAnimation animation = new Rotation3DAnimation(1000, direction);
        animation.initialize(100, 100, 100, 100);
        TurnCamera camera = new TurnCamera();
        // Replaces the private field named camera, so the test breaks if that field is renamed.
        Field field = Rotation3DAnimation.class.getDeclaredField("camera");
        field.setAccessible(true);
        field.set(animation, camera);
        // At 0.25 the turn is 90 degrees. At 0.5 its sign flips to −180, and at 1 it reaches −360,
        // a full turn that leaves the view unrotated.
        for (float time : new float[] {0.25f, 0.5f, 1f}) {
            animation.applyTransformation(time, new Transformation());
        }
        return camera.turns;
    }

    @Test
    public void eachDirectionTurnsOverHalfWayAndEndsUnrotated() throws Exception {
        assertEquals("Y90.0 Y-180.0 Y-360.0 ", turns(RotationDirec.RIGHT));
        assertEquals("Y-90.0 Y180.0 Y360.0 ", turns(RotationDirec.LEFT));
        assertEquals("X90.0 X-180.0 X-360.0 ", turns(RotationDirec.UP));
        assertEquals("X-90.0 X180.0 X360.0 ", turns(RotationDirec.DOWN));
    }
}
