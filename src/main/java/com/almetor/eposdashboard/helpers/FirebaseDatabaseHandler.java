/*
 * Writes login and install records into the Firebase Realtime Database under Android
 * Applications/ePOS_DASHBOARD, and removes the current login record. initDatabase must run first:
 * userLoginDataAddUpdate, userInstallDataAddUpdate and deleteUser build on the reference it sets,
 * and they throw a NullPointerException while that reference is null.
 */
package com.almetor.eposdashboard.helpers;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.models.UserInstallData;
import com.almetor.eposdashboard.models.UserLoginData;

public class FirebaseDatabaseHandler {
    public static final String ROOT_NAME = "Android Applications";
    public static final String CHILD_APP_NAME = "ePOS_DASHBOARD";

    public static final String CHILD_KEY_LOGIN = "Login";
    public static final String CHILD_KEY_INSTALLS = "Installs";

    private FirebaseDatabase firebaseDatabase;
    private DatabaseReference databaseReference;

    public FirebaseDatabaseHandler() {}

    public void initDatabase() {
        firebaseDatabase = FirebaseDatabase.getInstance();
        databaseReference = firebaseDatabase.getReference(ROOT_NAME).child(CHILD_APP_NAME);
    }

    /**
     * Stores the record at Login/{fcmUserId} and replaces what that node held, so a second call
     * with the same id updates the record instead of adding another.
     */
    public void userLoginDataAddUpdate(UserLoginData userLoginData, String fcmUserId) {
        DatabaseReference databaseReference = getChildDatabaseReference(this.databaseReference, CHILD_KEY_LOGIN);
        insertAndUpdateValueInChild(databaseReference, fcmUserId, userLoginData);
    }

    /**
     * Writes Installs/{serialNumber}, which keeps one node per serial; the latest call wins.
     */
    public void userInstallDataAddUpdate(UserInstallData userInstallData, String serialNumber) {
        DatabaseReference databaseReference = getChildDatabaseReference(this.databaseReference, CHILD_KEY_INSTALLS);
        insertAndUpdateValueInChild(databaseReference, serialNumber, userInstallData);

    }

    public DatabaseReference getChildDatabaseReference(DatabaseReference databaseReference, String childKey) {
        return databaseReference.child(childKey);
    }

    /**
     * setValue overwrites the whole child, and a null object deletes it. The returned Task is not
     * awaited, so the write completes later.
     */
    public void insertAndUpdateValueInChild(DatabaseReference childDatabaseReference, String childKey, Object ObjectData) {
        childDatabaseReference.child(childKey).setValue(ObjectData);
    }

    public void deleteChild(DatabaseReference childDatabaseReference, String childKey) {
        childDatabaseReference.child(childKey).removeValue();
    }

    /**
     * Deletes the Login node keyed by the id that AppControl.preferenceHelper holds now.
     */
    public void deleteUser() {
        DatabaseReference databaseReference = getChildDatabaseReference(this.databaseReference, CHILD_KEY_LOGIN);
        deleteChild(databaseReference, AppControl.preferenceHelper.getFcmUserId());
    }

}
