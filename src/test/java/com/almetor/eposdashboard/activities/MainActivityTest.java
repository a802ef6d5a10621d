/*
 * Robolectric tests that drive MainActivity against a loopback API server, which each test starts
 * on a fresh port with a stored owner login. They cover the drawer menu and which side it opens
 * from, back-button handling, the Firebase login and install records and logout, the no-connection
 * screen when an answer arrives after state is saved, and repeated permission requests. Most tests
 * start the main screen through AppTestSupport.startMain, which waits until the dashboard answer
 * fills GlobalValues.ORDER_MODE_LIST. Tests share process-wide static data in GlobalValues and
 * preferences, so setUp clears it first.
 */
package com.almetor.eposdashboard.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import apiserver.ApiServer;
import com.almetor.eposdashboard.AppTestSupport;
import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.fragments.*;
import com.almetor.eposdashboard.services.GeneralTimerActivitySyncService;
import com.almetor.eposdashboard.services.ServiceHandler;
import com.almetor.eposdashboard.utils.GlobalValues;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Each row pairs a drawer label with the fragment class it should show, in adapter order: row
     * i of the drawer is checked against MENU[i], and the row count must equal MENU.length (14).
     */
    private static final Object[][] MENU = {
            {"Dashboard", DashboardFragment.class}, {"Attendance Report", AttendanceReportFragment.class},
            {"Online/Offline Store", OnlineOfflineStoreReportFragment.class}, {"Day/Shift Report", DayShiftReportFragment.class},
            {"Sales Report", SalesReportFragment.class}, {"Turn Around Report", TurnAroundReportFragment.class},
            {"APC Report", APCReportFragment.class}, {"Master Dashboard", MasterDashboardReportFragment.class},
            {"Item Master Report", ItemMasterReportFragment.class}, {"Hourly Sales Report", HourlySalesReportFragment.class},
            {"GST Report", GSTReportFragment.class}, {"Discount Report", DiscountReportFragment.class},
            {"Payment Report", PaymentReportFragment.class}, {"Franchiser Sales Report", FranchiserSalesReportFragment.class}};

    /**
     * Started in setUp and stopped in tearDown, so each test gets its own server and port.
     */
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before startMain waits for ORDER_MODE_LIST to become non-null. A list left over
        // from an earlier test would end that wait before this test's dashboard answer arrives.
        AppTestSupport.resetStatics();
        server = AppTestSupport.startServer();
        AppTestSupport.storeLogin("owner", "owner123");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The fragment currently in main_container, or null if nothing has been added there yet.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** Runs the drawer's slide to its end: DrawerLayout moves only while it is drawn. */
    private static void slide(MainActivity main) {
        // Only the draw pass matters, not the pixels, so an 8x8 bitmap is enough.
        Canvas canvas = new Canvas(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // 50 steps of 20 ms advance the looper by one second in total, drawing once after each
        // step.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            main.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void drawerListsTheReportsOpensEachAndOpensOnTheSideTheSettingNames() {
        MainActivity main = AppTestSupport.startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // With the default setting, only the right menu button is visible and the drawer opens
        // from the END side.
        assertEquals(View.GONE, main.findViewById(R.id.app_bar_main_frame_menu_left).getVisibility());
        main.findViewById(R.id.app_bar_main_frame_menu_right).performClick();
        slide(main);
        assertTrue(drawer.isDrawerOpen(Gravity.END));

        RecyclerView menu = main.findViewById(R.id.navigation_drawer_view_recycler);
        assertEquals(MENU.length, menu.getAdapter().getItemCount());
        for (int i = MENU.length - 1; i >= 0; i--) { // each row by its name, its icon, then its screen
            assertNotNull(AppTestSupport.row(menu, i).findViewById(R.id.menu_list_cell_text_menu_name_view_image).getBackground());
            AppTestSupport.openMenu(main, (String) MENU[i][0]);
            assertEquals(MENU[i][1], shown(main).getClass());
            // The tag must be the class name, because AppTestSupport.noConnectionMessage looks up
            // NoConnectionFragment by exactly that tag.
            assertEquals(((Class<?>) MENU[i][1]).getName(), shown(main).getTag());
        }

        GlobalValues.ORDER_MODE_LIST = null; // a dashboard answer without order modes
        AppTestSupport.openMenu(main, "APC Report");
        // The loop ends at i = 0, which opens Dashboard. The refused APC tap must leave Dashboard
        // showing, not the last report.
        assertEquals("Mode unavailable for selected space", ShadowToast.getTextOfLatestToast());
        assertEquals(DashboardFragment.class, shown(main).getClass());

        // Writes the drawer-side flag straight into the app's preference file. The second activity
        // below reads it when it is created; the first one stays as it was.
        RuntimeEnvironment.getApplication().getSharedPreferences("pref_app_default", Context.MODE_PRIVATE)
                .edit().putBoolean("is_drawer_from_left", true).commit();
        main = AppTestSupport.startMain();
        drawer = main.findViewById(R.id.drawer_layout);
        assertEquals(View.GONE, main.findViewById(R.id.app_bar_main_frame_menu_right).getVisibility());
        main.findViewById(R.id.app_bar_main_frame_menu_left).performClick();
        slide(main);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void backClosesTheDrawerReturnsToTheDashboardAndExitsOnTheSecondPress() {
        MainActivity main = AppTestSupport.startMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.app_bar_main_frame_menu_right).performClick();
        slide(main);
        main.onBackPressed();
        // The first back press only closes the open drawer; the slide runs the closing animation
        // to its end.
        slide(main);
        assertFalse(drawer.isDrawerOpen(Gravity.END));

        AppTestSupport.openMenu(main, "Sales Report");
        main.onBackPressed();
        slide(main);
        assertEquals(DashboardFragment.class, shown(main).getClass());
        // Going back from a report to the dashboard shows no toast; the exit prompt comes only
        // when back is pressed on the dashboard.
        assertNull(ShadowToast.getTextOfLatestToast());

        main.onBackPressed();
        assertEquals("Press Back button again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void writesTheLoginAndInstallRecordsWithANewTokenAndLogoutClearsTheLogin() throws Exception {
        DatabaseReference app = FirebaseDatabase.getInstance().getReference("Android Applications").child("ePOS_DASHBOARD");
        // Seeds a login record under an earlier id and stores that id, so the test can check that
        // startup removes the old record.
        app.child("Login").child("FCM_UserId_earlier").setValue("earlier login");
        AppControl.preferenceHelper.setFcmUserId("FCM_UserId_earlier");

        MainActivity main = AppTestSupport.startMain();
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, AppControl.preferenceHelper.getFcmDeviceToken());
        assertNull(app.child("Login").child("FCM_UserId_earlier").getValue());
        String fcmUserId = AppControl.preferenceHelper.getFcmUserId();
        assertEquals("owner", ((Map<?, ?>) app.child("Login").child(fcmUserId).getValue()).get("userName"));
        Map<?, ?> install = (Map<?, ?>) app.child("Installs").child(Build.SERIAL).getValue();
        assertEquals("owner", install.get("userName"));
        assertEquals(token, install.get("deviceFCMToken"));
        // Startup also starts GeneralTimerActivitySyncService.
        assertEquals(GeneralTimerActivitySyncService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        // Picks the second space from the dashboard answer, which therefore needs at least two
        // spaces, so the test can check that logout clears the selection.
        GlobalValues.MAIN_SELECTED_SPACE = GlobalValues.SPACE_LIST.get(1);
        main.findViewById(R.id.navigation_drawer_layout_logout).performClick();
        // Logout finishes the activity only after its work completes on the main looper, so the
        // test waits for it rather than checking at once.
        AppTestSupport.waitFor(main::isFinishing);
        assertFalse(AppControl.preferenceHelper.getIsLogin());
        assertNull(GlobalValues.MAIN_SELECTED_SPACE);
        assertNull(app.child("Login").child(fcmUserId).getValue());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theNextStartWithTheStoredTokenWritesTheLoginRecordAgain() {
        // The second start finds the token stored by the first. The assertion checks that the
        // login record still exists under the current user id after that run.
        AppTestSupport.startMain();
        AppTestSupport.startMain();
        DatabaseReference login = FirebaseDatabase.getInstance().getReference("Android Applications").child("ePOS_DASHBOARD").child("Login");
        assertEquals("owner", ((Map<?, ?>) login.child(AppControl.preferenceHelper.getFcmUserId()).getValue()).get("userName"));
    }

    @Test
    public void theNoConnectionScreenOpensFromAnAnswerThatComesAfterTheStateIsSaved() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppTestSupport.waitFor(() -> GlobalValues.ORDER_MODE_LIST != null);
        // Pause, save state, then stop: any fragment change after this point happens after
        // onSaveInstanceState, which is the case this test covers.
        controller.pause().saveInstanceState(new Bundle()).stop();
        // Calls the no-connection handler directly with ServiceHandler.ERR_2, standing in for a
        // failed answer that arrives while the activity is stopped.
        controller.get().setupNoConnectionFragment(ServiceHandler.ERR_2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NoConnectionFragment.class, shown(controller.get()).getClass());
    }

    @Test
    public void permissionsDeniedForGoodAreNotAskedForAgain() {
        MainActivity main = AppTestSupport.startMain();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Answers the request startup made by denying every permission it asked for.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        // The same request object is still the latest one, so handling the denial did not make a
        // new permission request.
        assertSame(asked, shadowOf(main).getLastRequestedPermission());
    }
}
