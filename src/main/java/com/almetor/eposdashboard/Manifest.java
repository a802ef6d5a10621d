/*
 * Holds the app's custom permission name as a constant string for code.
 */
package com.almetor.eposdashboard;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "com.almetor.eposdashboard.permission.C2D_MESSAGE";
    }

}
