/*
 * Drops the view in from its own height above, overshooting to 30px, bouncing back to -10px and
 * settling at 0.
 */
package base.ui;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.bouncing_entrances.BounceInDownAnimator;

public class MyBounceInDownAnimator extends BounceInDownAnimator {
    @Override
    public void prepare(View target) {

        getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "translationY", -target.getHeight(), 30, -10, 0));
    }
}
