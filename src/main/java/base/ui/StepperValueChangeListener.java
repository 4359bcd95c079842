/*
 * Callback that hands over a view and its new integer value when that value changes.
 */
package base.ui;

import android.view.View;

public interface StepperValueChangeListener {


    void onValueChange(View view, int number);

}
