// Stand-in for Fragmentation (me.yokeyword.fragmentation), not served on Maven Central: only the members this app calls.
package me.yokeyword.fragmentation.anim;

/**
 * Fragment transitions without animation.
 */
public class DefaultNoAnimator extends FragmentAnimator {
    public DefaultNoAnimator() {
        super(0, 0, 0, 0);
    }
}
