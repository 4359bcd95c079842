/*
 * Raises the view from its measured height below, overshooting to -30px, then 10px, and settling
 * at its resting position.
 */
package base.ui;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.bouncing_entrances.BounceInUpAnimator;

public class MyBounceInUpAnimator extends BounceInUpAnimator {

    @Override
    public void prepare(View target) {

        getAnimatorAgent().playTogether(ObjectAnimator.ofFloat(target, "translationY", target.getMeasuredHeight(), -30, 10, 0));
    }
}
