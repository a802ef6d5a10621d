/*
 * Callback contract that receives an activity result's request code, result code and returned
 * Intent.
 */
package com.almetor.eposdashboard.utils;

import android.content.Intent;

public interface ActivityResultListener {

    void onActivityListen(int requestCode, int resultCode, Intent data);

}
