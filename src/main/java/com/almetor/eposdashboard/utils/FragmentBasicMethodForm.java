/*
 * Fragment counterpart of the four no-argument setup steps; like the activity form, it fixes no
 * call order.
 */
package com.almetor.eposdashboard.utils;

public interface FragmentBasicMethodForm {

    void initControls();

    void setupScreen();

    void setupControls();

    void doWork();

}
