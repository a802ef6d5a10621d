/*
 * Contract of four no-argument setup steps for an activity; it fixes no call order.
 */
package com.almetor.eposdashboard.utils;

public interface ActivityBasicMethodForm {

    void initControls();

    void setupScreen();

    void setupControls();

    void doWork();

}
