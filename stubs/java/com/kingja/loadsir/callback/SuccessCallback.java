// Stand-in for LoadSir (com.kingja.loadsir), not served on Maven Central: only the members this app calls.
package com.kingja.loadsir.callback;

/**
 * Marks the original content. LoadLayout never inflates it: showing it just removes the current
 * state page and shows the wrapped content again.
 */
public class SuccessCallback extends Callback {
    @Override
    protected int onCreateView() {
        return 0;
    }
}
