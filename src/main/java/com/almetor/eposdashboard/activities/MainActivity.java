/*
 * Hosts the main screen of the reporting app: a side drawer lists fourteen report screens, and
 * each tap swaps one fragment into the main container. Creation runs a fixed chain: onCreate, then
 * initControls, setupScreen, setupControls and doWork, and each step relies on views or listeners
 * set up by the one before. doWork rebuilds the signed-in user's data in GlobalValues from the
 * stored login response, shows the dashboard, and registers the device in the Firebase database
 * once a push token is known. Every screen change goes through fragmentTransaction, which compares
 * tags with lastTransactionTag, so a screen is rebuilt only when that tag has been reset to
 * "reload". isInExitMode, exit and exitTimer drive the back button: other screens fall back to the
 * dashboard, and the dashboard needs two presses within two seconds to close.
 */
package com.almetor.eposdashboard.activities;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.almetor.eposdashboard.R;
import com.almetor.eposdashboard.adapters.MenuDrawerRecyclerViewAdapter;
import com.almetor.eposdashboard.application.AppControl;
import com.almetor.eposdashboard.fragments.APCReportFragment;
import com.almetor.eposdashboard.fragments.AttendanceReportFragment;
import com.almetor.eposdashboard.fragments.DashboardFragment;
import com.almetor.eposdashboard.fragments.DayShiftReportFragment;
import com.almetor.eposdashboard.fragments.DiscountReportFragment;
import com.almetor.eposdashboard.fragments.FranchiserSalesReportFragment;
import com.almetor.eposdashboard.fragments.GSTReportFragment;
import com.almetor.eposdashboard.fragments.HourlySalesReportFragment;
import com.almetor.eposdashboard.fragments.ItemMasterReportFragment;
import com.almetor.eposdashboard.fragments.MasterDashboardReportFragment;
import com.almetor.eposdashboard.fragments.NoConnectionFragment;
import com.almetor.eposdashboard.fragments.OnlineOfflineStoreReportFragment;
import com.almetor.eposdashboard.fragments.PaymentReportFragment;
import com.almetor.eposdashboard.fragments.SalesReportFragment;
import com.almetor.eposdashboard.fragments.TurnAroundReportFragment;
import com.almetor.eposdashboard.helpers.PreferenceHelper;
import com.almetor.eposdashboard.models.MenuDrawerModel;
import com.almetor.eposdashboard.models.UserInstallData;
import com.almetor.eposdashboard.models.UserLoginData;
import com.almetor.eposdashboard.models.loginResponsePojo.LoginResponsePojo;
import com.almetor.eposdashboard.models.loginResponsePojo.SpaceData;
import com.almetor.eposdashboard.services.GeneralTimerActivitySyncService;
import com.almetor.eposdashboard.services.MyFirebaseInstanceIDService;
import com.almetor.eposdashboard.utils.ActivityBasicMethodForm;
import com.almetor.eposdashboard.utils.ActivityResultListener;
import com.almetor.eposdashboard.utils.GlobalValues;
import com.almetor.eposdashboard.views.FrameLoaderView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * Implements the setup chain from ActivityBasicMethodForm and acts as its own click listener,
 * which is registered only on the logout row.
 */
public class MainActivity extends AppCompatActivity implements ActivityBasicMethodForm, View.OnClickListener {

    // Members -------------------------------------------------------------------------------------------------------

    private final String MENU_DASHBOARD = "Dashboard";
    /**
     * Each label is used both as the text of a drawer entry and as a case in the drawer's click
     * switch, so one constant keeps the entry and its case matched; changing a label's text
     * changes both at once.
     */
    private final String MENU_ATTENDANCE_REPORT = "Attendance Report";
    private final String MENU_ONLINE_OFFLINE_STORE = "Online/Offline Store";
    private final String MENU_DAY_SHIFT_REPORT = "Day/Shift Report";
    private final String MENU_SALES_REPORT = "Sales Report";
    private final String MENU_TURN_AROUNT_REPORT = "Turn Around Report";
    private final String MENU_APC_REPORT = "APC Report";
    private final String MENU_MASTER_DASHBOARD = "Master Dashboard";
    private final String MENU_ITEM_MASTER_REPORT = "Item Master Report";
    private final String MENU_HOURLY_SALES_REPORT = "Hourly Sales Report";
    private final String MENU_GST_REPORT = "GST Report";
    private final String MENU_DISCOUNT_REPORT = "Discount Report";
    private final String MENU_PAYMENT_REPORT = "Payment Report";
    private final String MENU_FRANCHISER_SALES_REPORT = "Franchiser Sales Report";

    /**
     * Sent with the permission request; onRequestPermissionsResult does not look at the request
     * code it gets back.
     */
    final int PERMISSION_REQUEST_CODE = 19212;

    /**
     * Static, so its value is shared by every instance of this activity. setupNoConnectionFragment
     * sets it to false, and while it is false every fragmentTransaction call does nothing; this
     * class never sets it back to true.
     */
    public static boolean isTransactionsAllowed = true;

    private AppControl appControl;

    private DrawerLayout drawer;
    private FrameLayout frameMenuLeft, frameMenuRight, frameFilter, frameRefresh, frameSearch;
    private LinearLayout layoutSettings, layoutTheme;

    private LinearLayout layoutDrawerView, navigationLayoutLogout;

    private LinearLayout navigationLayoutAttendanceReport, navigationLayoutOnlineOfflineStoreReport, navigationLayoutDayShiftReport, navigationLayoutSalesReport;
    private LinearLayout navigationLayoutTurnAroundReport, navigationLayoutAPCReport, navigationLayoutMasterDashboardReport, navigationLayoutItemMasterReport;
    private LinearLayout navigationLayoutNewReport;
    private TextView textVersionName;
    private View navigationViewImageLogout;
    private MenuDrawerRecyclerViewAdapter menuDrawerRecyclerViewAdapter;
    private RecyclerView menuRecyclerView;
    private CircleImageView navigationCircleImageProfile;
    private TextView textCopyright, textUserName;

    private FrameLayout frameProgressLoader;
    private FrameLoaderView frameLoaderView;

    /**
     * Holds the drawable taken from the profile image, read when the screen is set up and again on
     * each pause.
     */
    private Drawable drawableProfile;

    /**
     * isInExitMode is true only while the dashboard is the current screen; isExitable marks that
     * the last back press came from the dashboard; exit stays true for two seconds after that
     * press; firstSetup makes the first transaction an add instead of a replace.
     */
    private boolean isInExitMode = true, isExitable = false, exit = false, firstSetup = true;
    /**
     * lastTransactionTag holds the tag of the fragment last placed in the container. Because it
     * starts empty, the first real tag always differs from it, so the first transaction always
     * runs. fragmentTag records the class name of the screen last requested.
     */
    private String lastTransactionTag = "", fragmentTag = "default";

    /**
     * Timer that clears the exit flag two seconds after a back press; it is replaced on each press
     * and cancelled in onDestroy.
     */
    private Timer exitTimer;

    /**
     * One listener for the whole process because the field is static; a later
     * setActivityResultListener call replaces the earlier listener.
     */
    private static ActivityResultListener activityResultListener;

    // Event Methods -------------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme has to be set before setContentView inflates the layout, because views built
        // earlier would keep the theme from the manifest.
        setTheme(AppControl.getApplicationTheme());
        setContentView(R.layout.activity_main);

        // The permission prompt is asynchronous, so setup carries on at once; addUserOnFirebaseDB
        // checks GET_ACCOUNTS and READ_PHONE_STATE again before it uses them.
        getPermissions();

        // Starts the setup chain. Each of initControls, setupScreen and setupControls calls the
        // next method as its last step, and doWork ends the chain.
        initControls();

    }

    @Override
    public void initControls() {

        // AppControl is built around this activity and supplies the drawables, toasts and loader
        // used below.
        appControl = new AppControl(this);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        frameMenuLeft = (FrameLayout) findViewById(R.id.app_bar_main_frame_menu_left);
        frameMenuRight = (FrameLayout) findViewById(R.id.app_bar_main_frame_menu_right);
        frameFilter = (FrameLayout) findViewById(R.id.app_bar_main_frame_filter);
        frameRefresh = (FrameLayout) findViewById(R.id.app_bar_main_frame_refresh);
        frameSearch = (FrameLayout) findViewById(R.id.app_bar_main_frame_menu_search);

        layoutSettings = (LinearLayout) findViewById(R.id.navigation_drawer_layout_settings);
        layoutTheme = (LinearLayout) findViewById(R.id.navigation_drawer_layout_theme);

        layoutDrawerView = (LinearLayout) findViewById(R.id.layout_drawer_view);
        // The drawer's child views are looked up inside layoutDrawerView, the drawer panel, rather
        // than in the whole activity layout.
        textCopyright = (TextView) layoutDrawerView.findViewById(R.id.navigation_drawer_text_copy_right);
        navigationViewImageLogout = layoutDrawerView.findViewById(R.id.navigation_drawer_view_image_logout);
        menuRecyclerView = (RecyclerView) layoutDrawerView.findViewById(R.id.navigation_drawer_view_recycler);
        navigationLayoutLogout = (LinearLayout) layoutDrawerView.findViewById(R.id.navigation_drawer_layout_logout);
        textVersionName = (TextView) layoutDrawerView.findViewById(R.id.navigation_drawer_text_version_name);
        textUserName = (TextView) layoutDrawerView.findViewById(R.id.navigation_drawer_text_profile_name);
        navigationCircleImageProfile = (CircleImageView) layoutDrawerView.findViewById(R.id.navigation_drawer_circle_image_profile);

        frameProgressLoader = (FrameLayout) findViewById(R.id.frame_progress_loader);
        // The loader overlay is drawn in frameProgressLoader, with a transparent white background
        // and the accent colour.
        frameLoaderView = new FrameLoaderView(appControl, frameProgressLoader, R.color.transparent_white, R.color.colorAccent);

        setupScreen();
    }

    @Override
    public void setupScreen() {

        // The drawer menu is a vertical list with a themed divider between items.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        menuRecyclerView.setLayoutManager(linearLayoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(menuRecyclerView.getContext(), linearLayoutManager.getOrientation());
        dividerItemDecoration.setDrawable(appControl.getDrawableByID(R.drawable.list_divider));
        menuRecyclerView.addItemDecoration(dividerItemDecoration);

        // Entries appear in the drawer in the order they are added here. The adapter's position
        // argument is not used; the label alone decides which screen opens.
        List<MenuDrawerModel> listDrawerMenu = new ArrayList<>();
        listDrawerMenu.add(new MenuDrawerModel(MENU_DASHBOARD, R.drawable.ic_home_black));
        listDrawerMenu.add(new MenuDrawerModel(MENU_ATTENDANCE_REPORT, R.drawable.ic_otp_black));
        listDrawerMenu.add(new MenuDrawerModel(MENU_ONLINE_OFFLINE_STORE, R.drawable.ic_online_black));
        listDrawerMenu.add(new MenuDrawerModel(MENU_DAY_SHIFT_REPORT, R.drawable.ic_day_sun_black));
        listDrawerMenu.add(new MenuDrawerModel(MENU_SALES_REPORT, R.drawable.ic_graph_black));
        listDrawerMenu.add(new MenuDrawerModel(MENU_TURN_AROUNT_REPORT, R.drawable.ic_real_time_black));
        listDrawerMenu.add(new MenuDrawerModel(MENU_APC_REPORT, R.drawable.ic_money_coins_black));
        listDrawerMenu.add(new MenuDrawerModel(MENU_MASTER_DASHBOARD, R.drawable.master_average));
        listDrawerMenu.add(new MenuDrawerModel(MENU_ITEM_MASTER_REPORT, R.drawable.ic_source_black));
        listDrawerMenu.add(new MenuDrawerModel(MENU_HOURLY_SALES_REPORT, R.drawable.ic_clock));
        listDrawerMenu.add(new MenuDrawerModel(MENU_GST_REPORT, R.drawable.ic_percentage));
        listDrawerMenu.add(new MenuDrawerModel(MENU_DISCOUNT_REPORT, R.drawable.ic_discount));
        listDrawerMenu.add(new MenuDrawerModel(MENU_PAYMENT_REPORT, R.drawable.ic_payment));
        listDrawerMenu.add(new MenuDrawerModel(MENU_FRANCHISER_SALES_REPORT, R.drawable.ic_graph_black));

        // The adapter is subclassed on the spot so that item clicks can reach this activity's
        // private setup methods.
        menuDrawerRecyclerViewAdapter = new MenuDrawerRecyclerViewAdapter(this, listDrawerMenu) {
            @Override
            public void onListItemClick(MenuDrawerModel menuDrawerModelData, int position) {

                // Closes the drawer before the screen is swapped, so the new fragment is not left
                // behind an open drawer.
                if (isDrawerOpen()) {
                    closeDrawer();
                }

                // The switch matches on the label string. A label with no case only closes the
                // drawer. Picking the screen that is already shown calls its setup method, but
                // fragmentTransaction skips the rebuild because the tag has not changed.
                switch (menuDrawerModelData.getMenuName()) {

                    case MENU_DASHBOARD:

                        setupDashboardFragment();
                        break;

                    case MENU_ATTENDANCE_REPORT:

                        setupAttendanceReportFragment();
                        break;

                    case MENU_ONLINE_OFFLINE_STORE:

                        setupOnlineOfflineStoreReportFragment();
                        break;

                    case MENU_DAY_SHIFT_REPORT:

                        setupDayShiftReportFragment();
                        break;

                    case MENU_SALES_REPORT:

                        setupSalesReportFragment();
                        break;

                    case MENU_TURN_AROUNT_REPORT:

                        setupTurnAroundReportFragment();
                        break;

                    case MENU_APC_REPORT:

                        // The APC screen needs at least one order mode already loaded. With a null
                        // or empty list, the current screen stays as it is and only a toast is
                        // shown.
                        if (GlobalValues.ORDER_MODE_LIST != null && GlobalValues.ORDER_MODE_LIST.size() > 0) {

                            setupAPCReportFragment();
                        } else {

                            appControl.showToast("Mode unavailable for selected space");
                        }

                        break;

                    case MENU_MASTER_DASHBOARD:

                        setupDashboardMasterReportFragment();
                        break;

                    case MENU_ITEM_MASTER_REPORT:

                        setupItemMasterReportFragment();
                        break;

                    case MENU_HOURLY_SALES_REPORT:

                        setupHourlySalesReportFragment();
                        break;

                    case MENU_GST_REPORT:

                        setupGSTReportFragment();
                        break;

                    case MENU_DISCOUNT_REPORT:

                        setupDiscountReportFragment();
                        break;

                    case MENU_PAYMENT_REPORT:

                        setupPaymentReportFragment();
                        break;

                    case MENU_FRANCHISER_SALES_REPORT:

                        setupFranchiserSalesReportFragment();
                        break;
                }
            }
        };

        menuRecyclerView.setAdapter(menuDrawerRecyclerViewAdapter);

        textVersionName.setText("V 1.6.2");

        // The logout icon is drawn as the view's background, tinted with the accent colour.
        navigationViewImageLogout.setBackground(appControl.getDrawableWithColor(R.drawable.ic_logout, R.color.colorAccent));
        drawableProfile = navigationCircleImageProfile.getDrawable();

        // The drawer width is 320 dp converted to pixels for this display; at density 2.0, for
        // example, the drawer is 640 px wide. Its height fills the parent.
        DrawerLayout.LayoutParams layoutParams = new DrawerLayout.LayoutParams(AppControl.convertDpToPixel(320,
                getResources().getDisplayMetrics()), DrawerLayout.LayoutParams.MATCH_PARENT);

        // The stored drawer side decides both the drawer gravity and which menu button appears, so
        // only the button on the drawer's side is visible.
        if (isDrawerFromLeft()) {
            showMenuLeftButton(true);
            showMenuRightButton(false);
            layoutParams.gravity = Gravity.START;
        } else {
            showMenuLeftButton(false);
            showMenuRightButton(true);
            layoutParams.gravity = Gravity.END;
        }

        layoutDrawerView.setLayoutParams(layoutParams);
        // Keeps the drawer panel drawn above the main content inside the DrawerLayout.
        layoutDrawerView.bringToFront();

        textCopyright.setText("Acme Software Co.  \u00a9 " + Calendar.getInstance().get(Calendar.YEAR));

        // Click listeners are attached only after the drawer side has been chosen, so both toggle
        // buttons already have their visibility set.
        setupControls();

    }

    @Override
    public void setupControls() {

        // Both menu buttons toggle the same drawer; only one of them is visible, depending on the
        // drawer side.
        frameMenuRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isDrawerOpen()) {

                    closeDrawer();
                } else {

                    openDrawer();
                }
            }
        });

        frameMenuLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isDrawerOpen()) {

                    closeDrawer();
                } else {

                    openDrawer();
                }
            }
        });

        layoutSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This activity finishes as settings opens, so any return to it goes through
                // onCreate and runs the whole setup chain and doWork again.
                startActivity(new Intent(MainActivity.this, UserSettingsActivity.class));
                finish();
            }
        });

        layoutTheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Finishing here means any return comes back through onCreate, which applies the
                // theme that is current at that moment.
                startActivity(new Intent(MainActivity.this, ThemeActivity.class));
                finish();
            }
        });

        // Logout goes through this activity's onClick, which clears the session after a short
        // delay.
        navigationLayoutLogout.setOnClickListener(this);

        // Called last, once every view and listener exists, because it shows the dashboard and
        // fills in the user name.
        doWork();
    }

    /**
     * Runs only when a login response is stored. VAL_DEFAULT is the value meaning nothing is
     * saved. The stored JSON is parsed again on every creation of this activity.
     */
    @Override
    public void doWork() {

        if (!AppControl.preferenceHelper.getLoginResponse().equals(PreferenceHelper.VAL_DEFAULT)) {

            // The stored JSON is expected to hold a data object whose user list has at least one
            // entry; get(0) takes the first user, and an empty list would throw here.
            LoginResponsePojo loginResponsePojo = new Gson().fromJson(AppControl.preferenceHelper.getLoginResponse(), LoginResponsePojo.class);

            GlobalValues.USER_DATA = loginResponsePojo.getData().getUserData().get(0);
            GlobalValues.GROUP_LIST = loginResponsePojo.getData().getGroupList();

            // Example: if the response lists two spaces, SPACE_LIST holds three entries, with an
            // "All" entry of id "0" at index 0. If the space list is null, SPACE_LIST stays empty
            // and no "All" entry is added.
            GlobalValues.SPACE_LIST = new ArrayList<>();
            List<SpaceData> listSpaceData = loginResponsePojo.getData().getSpaceList();
            if (listSpaceData != null) {
                SpaceData spaceData = new SpaceData();
                spaceData.setFKSPACEID("0");
                spaceData.setSPACENAME("All");
                GlobalValues.SPACE_LIST.add(spaceData);
                GlobalValues.SPACE_LIST.addAll(listSpaceData);

            }

            textUserName.setText(GlobalValues.USER_DATA.getUSERNAME());

            // This is the first transaction after creation, so fragmentTransaction adds the
            // dashboard instead of replacing, and does so without animation.
            setupDashboardFragment();

            // The database handler is initialised before the deleteUser and add calls below use
            // it.
            AppControl.firebaseDatabaseHandler.initDatabase();

            /*initialize Fcm*/
            // Delete existing user locally .... & also from Firebase
            if (!(AppControl.preferenceHelper.getFcmUserId().equals(PreferenceHelper.VAL_BLANK))) {

                AppControl.firebaseDatabaseHandler.deleteUser();
                AppControl.preferenceHelper.setFcmUserId(null);

            }

            // Create user on firebase, only after receiving the Fcm Token.
            MyFirebaseInstanceIDService.setTokenReceiveListener(new MyFirebaseInstanceIDService.TokenReceiveListener() {
                // The listener is registered before any token fetch is started further down.
                @Override
                public void onTokenReceive(String token) {

                    // Acts only while no token is stored. The token is saved before the add call,
                    // because addUserOnFirebaseDB reads it back from preferences and would
                    // otherwise skip the write.
                    if ((AppControl.preferenceHelper.getFcmDeviceToken().equals(PreferenceHelper.VAL_BLANK))) {

                        AppControl.preferenceHelper.setFcmDeviceToken(token);

                        String userID = GlobalValues.USER_DATA.getPKUSERID();
                        String userName = GlobalValues.USER_DATA.getUSERNAME();

                        String userEmailID = GlobalValues.USER_DATA.getEMAIL();
                        addUserOnFirebaseDB(userID, userName, userEmailID);

                    }
                }
            });

            // A token fetch is started only when none is stored. If a token already exists, the
            // remote user deleted above is created again with it.
            if ((AppControl.preferenceHelper.getFcmDeviceToken().equals(PreferenceHelper.VAL_BLANK))) {

                MyFirebaseInstanceIDService.createInstance();
            } else {

                addUserOnFirebaseDB(GlobalValues.USER_DATA.getPKUSERID(), GlobalValues.USER_DATA.getUSERNAME(), GlobalValues.USER_DATA.getEMAIL());
            }

        }
    }

    /**
     * Collects device, app and account details and writes two records to the Firebase database: a
     * login record keyed by a new per-call id and an install record keyed by the device serial. It
     * then starts the sync service. It does nothing except log when no push token is stored.
     */
    private void addUserOnFirebaseDB(String userId, String userName, String userEmailId) {

        // Get required data to create UserLoginData .....
        String fcmToken = AppControl.preferenceHelper.getFcmDeviceToken();
        // Without a token, neither record is written, the created flag is not set and the sync
        // service is not started.
        if(!fcmToken.equals(PreferenceHelper.VAL_BLANK)){

            String deviceModelNumber = android.os.Build.MODEL;
            String deviceBrand = android.os.Build.BRAND;
            // Example: brand "Acme" and model "X1" give the device info "Acme_X1".
            String deviceInfo = deviceBrand + "_" + deviceModelNumber;

            String appInfo = "";
            String appVersionCode = "";
            String appVersionName = "";

            // Example: version code 12 and name "1.6" give an app info of "12_1.6". If the package
            // lookup fails, all three values stay empty strings.
            try {
                PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
                appVersionCode = pInfo.versionCode + "";
                appVersionName = pInfo.versionName + "";
                appInfo = appVersionCode + "_" + appVersionName;

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String deviceOsVersion = android.os.Build.VERSION.RELEASE;
            String deviceOsApiLevel = android.os.Build.VERSION.SDK_INT + "";

            // createdBy is stored in preferences. updatedBy comes from a separate clock read, so
            // the two can differ by a millisecond or more.
            String createdBy = System.currentTimeMillis() + "";
            AppControl.preferenceHelper.setFCMCreatedBy(createdBy);

            String updatedBy = System.currentTimeMillis() + "";

            String serialNumber = Build.SERIAL;

            // Without GET_ACCOUNTS the loop is skipped and the default email stays as previously
            // stored. With it, every account whose name looks like an email overwrites the stored
            // value, so the last match wins.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {

                Pattern emailPattern = Patterns.EMAIL_ADDRESS;
                Account[] accounts = AccountManager.get(getApplicationContext()).getAccounts();
                for (Account account : accounts) {
                    if (emailPattern.matcher(account.name).matches()) {
                        String possibleEmail = account.name;
                        AppControl.preferenceHelper.setUserDefaultEmailId(possibleEmail);
                    }
                }

            }

            TelephonyManager telephonyManager;
            telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            String imeiNumber = "";
            // The slot-index form of getDeviceId exists only from API 23, which the version check
            // guards. Without READ_PHONE_STATE, or on older systems, the number stays an empty
            // string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                imeiNumber = telephonyManager.getDeviceId(0);
            }

            // The display resolution is read as already stored in preferences; this method does
            // not measure it.
            String displayResolution = AppControl.preferenceHelper.getDeviceDisplayResolution();

            // Create new User .....
            String fcmUserId = "FCM_UserId_" + userId + "_" + System.currentTimeMillis();
            // The id built on the line above joins the user id and the current time. For example,
            // user "42" at 1000 ms gives "FCM_UserId_42_1000", so each call creates a new key.
            AppControl.preferenceHelper.setFcmUserId(fcmUserId);

            AppControl.preferenceHelper.setDeviceOtherData("");

            UserLoginData user = new UserLoginData();
            user.setUserId(userId);
            user.setUserName(userName);
            user.setUserEmailId(userEmailId);
            user.setUserCreatedTime(System.currentTimeMillis() + "");

            user.setDeviceToken(fcmToken);
            user.setDeviceInfo(deviceInfo);
            user.setAppInfo(appInfo);

            user.setSerialNumber(serialNumber);

            user.setOtherData("");

            // The login record is stored under the fresh fcmUserId, so each registration adds a
            // new entry; the earlier one was removed by deleteUser in doWork.
            AppControl.firebaseDatabaseHandler.userLoginDataAddUpdate(user, fcmUserId);

            // Read back after the account loop, so it holds either the last matching account or
            // the value stored before.
            String userDefaultEmailId = AppControl.preferenceHelper.getUserDefaultEmailId();

            UserInstallData userInstallData = new UserInstallData();
            userInstallData.setUserId(userId);
            userInstallData.setUserName(userName);
            userInstallData.setSerialNumber(serialNumber);
            userInstallData.setAppVersionCode(appVersionCode);
            userInstallData.setAppVersionName(appVersionName);
            userInstallData.setDeviceOsVersion(deviceOsVersion);
            userInstallData.setDeviceOsApiLevel(deviceOsApiLevel);
            userInstallData.setDeviceModelNumber(deviceModelNumber);
            userInstallData.setDeviceBrand(deviceBrand);
            userInstallData.setCreatedBy(createdBy);
            userInstallData.setUpdatedBy(updatedBy);
            userInstallData.setDefaultEmailId(userDefaultEmailId);
            userInstallData.setImeiNumber(imeiNumber);
            userInstallData.setDeviceFCMToken(fcmToken);
            userInstallData.setDisplayResolution(displayResolution);
            userInstallData.setOtherData("");

            // The install record is keyed by the hardware serial, so registrations from the same
            // device write to the same entry.
            AppControl.firebaseDatabaseHandler.userInstallDataAddUpdate(userInstallData, serialNumber);

            // Marked created only after both writes have been issued, and the sync service starts
            // only on this successful path.
            AppControl.preferenceHelper.setFcmUserCreated(true);

            Intent generalActivitySyncInitiateService = new Intent(this, GeneralTimerActivitySyncService.class);
            startService(generalActivitySyncInitiateService);

        }else{
            Log.i("MainActivity", "button login click() , Fcm Token is not Available");
        }
    }

    /**
     * Hides the soft keyboard before opening, and opens on the side stored in preferences.
     */
    public void openDrawer() {
        AppControl.hideKeyboard(this);
        if (isDrawerFromLeft()) {
            drawer.openDrawer(Gravity.START);
        } else {
            drawer.openDrawer(Gravity.END);
        }
    }

    public void closeDrawer() {

        // Closes only when open; every caller in this class also checks isDrawerOpen first.
        if (isDrawerOpen()) {

            if (isDrawerFromLeft()) {
                drawer.closeDrawer(Gravity.START);
            } else {
                drawer.closeDrawer(Gravity.END);
            }
        }
    }

    public boolean isDrawerOpen() {

        // Checks only the configured side, so the answer follows the side preference read at the
        // time of the call.
        return isDrawerFromLeft() ? drawer.isDrawerOpen(Gravity.START) : drawer.isDrawerOpen(Gravity.END);
    }

    public boolean isDrawerFromLeft() {

        // Read from preferences on every call rather than cached, so the value always matches the
        // current setting.
        return AppControl.preferenceHelper.getIsDrawerFromLeft();
    }

    /**
     * Shows the error screen and then locks all further fragment transactions. The lock is set
     * after fragmentTransaction runs, so this transaction itself still goes through. All three
     * toolbar buttons are hidden, and a back press then leads to setupDashboardFragment, whose
     * transaction is blocked.
     */
    public void setupNoConnectionFragment(String error) {

        fragmentTag = NoConnectionFragment.class.getName();
        Bundle bundle = new Bundle();
        bundle.putString(NoConnectionFragment.KEY_ERROR, error);
        NoConnectionFragment noConnectionFragment = new NoConnectionFragment();
        noConnectionFragment.setArguments(bundle);
        fragmentTransaction(noConnectionFragment, NoConnectionFragment.class.getName());

        isInExitMode = false;
        isTransactionsAllowed = false;

        setOnFilterButtonClickListener(null);
        setOnRefreshButtonClickListener(null);
        setOnSearchButtonClickListener(null);
    }

    /**
     * The dashboard is the only screen that sets isInExitMode to true, which lets onBackPressed
     * offer to exit from here. Only the refresh button is shown on this screen.
     */
    public void setupDashboardFragment() {

        fragmentTag = DashboardFragment.class.getName();
        DashboardFragment dashboardFragment = new DashboardFragment();
        fragmentTransaction(dashboardFragment, DashboardFragment.class.getName());

        isInExitMode = true;

        setOnFilterButtonClickListener(null);
        setOnSearchButtonClickListener(null);

        setOnRefreshButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trace: lastTransactionTag holds the dashboard class name. Setting it to "reload"
                // makes the next tag differ, so the dashboard is rebuilt. No fragment carries the
                // tag "reload", so the removal step finds nothing to remove.
                setLastTransactionTag("reload");
                setupDashboardFragment();
            }
        });
    }

    /**
     * This method leaves the filter button untouched, so it stays as the previous screen left it.
     * Refresh and search are hidden. The same holds for the sales, day/shift, turn-around, APC and
     * franchiser screens.
     */
    public void setupAttendanceReportFragment() {

        fragmentTag = AttendanceReportFragment.class.getName();
        AttendanceReportFragment attendanceReportFragment = new AttendanceReportFragment();
        fragmentTransaction(attendanceReportFragment, AttendanceReportFragment.class.getName());

        isInExitMode = false;

        setOnRefreshButtonClickListener(null);
        setOnSearchButtonClickListener(null);
    }

    public void setupOnlineOfflineStoreReportFragment() {

        fragmentTag = OnlineOfflineStoreReportFragment.class.getName();
        OnlineOfflineStoreReportFragment onlineOfflineStoreReportFragment = new OnlineOfflineStoreReportFragment();
        fragmentTransaction(onlineOfflineStoreReportFragment, OnlineOfflineStoreReportFragment.class.getName());

        isInExitMode = false;

        setOnFilterButtonClickListener(null);
        setOnSearchButtonClickListener(null);

        // Refresh rebuilds this screen through the same "reload" tag reset used by the dashboard.
        setOnRefreshButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setLastTransactionTag("reload");
                setupOnlineOfflineStoreReportFragment();
            }
        });
    }

    public void setupSalesReportFragment() {

        fragmentTag = SalesReportFragment.class.getName();
        SalesReportFragment salesReportFragment = new SalesReportFragment();
        fragmentTransaction(salesReportFragment, SalesReportFragment.class.getName());

        isInExitMode = false;

        setOnRefreshButtonClickListener(null);
        setOnSearchButtonClickListener(null);
    }

    public void setupDayShiftReportFragment() {

        fragmentTag = DayShiftReportFragment.class.getName();
        DayShiftReportFragment dayShiftReportFragment = new DayShiftReportFragment();
        fragmentTransaction(dayShiftReportFragment, DayShiftReportFragment.class.getName());

        isInExitMode = false;

        setOnRefreshButtonClickListener(null);
        setOnSearchButtonClickListener(null);
    }

    public void setupTurnAroundReportFragment() {

        fragmentTag = TurnAroundReportFragment.class.getName();
        TurnAroundReportFragment turnAroundReportFragment = new TurnAroundReportFragment();
        fragmentTransaction(turnAroundReportFragment, TurnAroundReportFragment.class.getName());

        isInExitMode = false;

        setOnRefreshButtonClickListener(null);
        setOnSearchButtonClickListener(null);
    }

    public void setupAPCReportFragment() {

        fragmentTag = APCReportFragment.class.getName();
        APCReportFragment apcReportFragment = new APCReportFragment();
        fragmentTransaction(apcReportFragment, APCReportFragment.class.getName());

        isInExitMode = false;

        setOnRefreshButtonClickListener(null);
        setOnSearchButtonClickListener(null);
    }

    public void setupItemMasterReportFragment() {

        fragmentTag = ItemMasterReportFragment.class.getName();
        ItemMasterReportFragment itemMasterReportFragment = new ItemMasterReportFragment();
        fragmentTransaction(itemMasterReportFragment, ItemMasterReportFragment.class.getName());

        isInExitMode = false;

        setOnFilterButtonClickListener(null);
        setOnRefreshButtonClickListener(null);

        // On this screen, the search button rebuilds the screen through the "reload" tag reset;
        // refresh and filter are hidden.
        setOnSearchButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setLastTransactionTag("reload");
                setupItemMasterReportFragment();
            }
        });
    }

    public void setupDashboardMasterReportFragment() {

        fragmentTag = MasterDashboardReportFragment.class.getName();
        MasterDashboardReportFragment masterReportFragment = new MasterDashboardReportFragment();
        fragmentTransaction(masterReportFragment, MasterDashboardReportFragment.class.getName());

        isInExitMode = false;

        // On this screen, the filter button rebuilds the screen through the "reload" tag reset;
        // refresh and search are hidden.
        setOnFilterButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setLastTransactionTag("reload");
                setupDashboardMasterReportFragment();
            }
        });
        setOnRefreshButtonClickListener(null);
        setOnSearchButtonClickListener(null);
    }

    public void setupHourlySalesReportFragment() {

        fragmentTag = HourlySalesReportFragment.class.getName();
        HourlySalesReportFragment hourlySalesReportFragment = new HourlySalesReportFragment();
        fragmentTransaction(hourlySalesReportFragment, HourlySalesReportFragment.class.getName());

        isInExitMode = false;

        // All three toolbar buttons are hidden on this screen. The GST, payment and discount
        // screens do the same.
        setOnFilterButtonClickListener(null);
        setOnRefreshButtonClickListener(null);
        setOnSearchButtonClickListener(null);
    }

    public void setupGSTReportFragment() {

        fragmentTag = GSTReportFragment.class.getName();
        GSTReportFragment gstReportFragment = new GSTReportFragment();
        fragmentTransaction(gstReportFragment, GSTReportFragment.class.getName());

        isInExitMode = false;

        setOnFilterButtonClickListener(null);
        setOnRefreshButtonClickListener(null);
        setOnSearchButtonClickListener(null);
    }

    public void setupPaymentReportFragment() {

        fragmentTag = PaymentReportFragment.class.getName();
        PaymentReportFragment paymentReportFragment = new PaymentReportFragment();
        fragmentTransaction(paymentReportFragment, PaymentReportFragment.class.getName());

        isInExitMode = false;

        setOnFilterButtonClickListener(null);
        setOnRefreshButtonClickListener(null);
        setOnSearchButtonClickListener(null);
    }

    public void setupDiscountReportFragment() {

        fragmentTag = DiscountReportFragment.class.getName();
        DiscountReportFragment discountReportFragment = new DiscountReportFragment();
        fragmentTransaction(discountReportFragment, DiscountReportFragment.class.getName());

        isInExitMode = false;

        setOnFilterButtonClickListener(null);
        setOnRefreshButtonClickListener(null);
        setOnSearchButtonClickListener(null);
    }

    public void setupFranchiserSalesReportFragment() {

        fragmentTag = FranchiserSalesReportFragment.class.getName();
        FranchiserSalesReportFragment franchiserSalesReportFragment = new FranchiserSalesReportFragment();
        fragmentTransaction(franchiserSalesReportFragment, FranchiserSalesReportFragment.class.getName());

        isInExitMode = false;

        setOnRefreshButtonClickListener(null);
        setOnSearchButtonClickListener(null);
    }

    /**
     * Puts a fragment in the main container only when its tag differs from the last one. The first
     * call adds the fragment without animation; later calls replace with slide animations. Both
     * the old-fragment removal and the main transaction commit with state loss allowed, so they
     * can run even after onSaveInstanceState.
     */
    public void fragmentTransaction(Fragment fragment, String transactionTag) {

        if (isTransactionsAllowed) {
            // An equal tag means that screen is already shown, so nothing is built; the tag and
            // keyboard lines below still run.
            if (!transactionTag.equals(lastTransactionTag)) {

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                if (!firstSetup) {

                    fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    fragmentTransaction.replace(R.id.main_container, fragment, transactionTag);
                } else {

                    firstSetup = false;
                    fragmentTransaction.add(R.id.main_container, fragment, transactionTag);
                }

                // Looks up the outgoing fragment by the previous tag and removes it in its own
                // transaction, committed before the main one. After a "reload" reset, this lookup
                // finds nothing.
                Fragment fragmentOld = getSupportFragmentManager().findFragmentByTag(lastTransactionTag);
                if (fragmentOld != null) {

                    getSupportFragmentManager().beginTransaction().remove(fragmentOld).commitAllowingStateLoss();
                }

                fragmentTransaction.commitAllowingStateLoss();
            }

            // Updated even when the transaction was skipped, so a "reload" value never outlives
            // one call.
            lastTransactionTag = transactionTag;
            AppControl.hideKeyboard(this);
        }
    }

    @Override
    protected void onPause() {

        // Applies the slide animation to the transition out of this activity.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        drawableProfile = navigationCircleImageProfile.getDrawable();

        super.onPause();
    }

    @Override
    public void onClick(final View v) {

        if (isDrawerOpen()) {
            closeDrawer();
        }

        // The logout work runs 220 ms after the tap, once closeDrawer has already been requested.
        final Timer clickTimer = new Timer();
        TimerTask clickTimerTask = new TimerTask() {
            @Override
            public void run() {

                // Each tap gets its own Timer, which is cancelled after its single run so its
                // thread ends.
                clickTimer.cancel();

                // TimerTask runs on the timer's thread; the work moves to the UI thread because it
                // starts an activity and finishes this one.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Only the logout row is handled; a click from any other view does
                        // nothing.
                        switch (v.getId()) {

                            case R.id.navigation_drawer_layout_logout:

                                AppControl.preferenceHelper.setIsLogin(false);

                                // The device token is cleared here, so the next doWork finds it
                                // blank and fetches a new token before registering again.
                                AppControl.preferenceHelper.setFcmDeviceToken(null);
                                AppControl.firebaseDatabaseHandler.deleteUser();
                                AppControl.preferenceHelper.setFcmUserCreated(false);

                                // The user, space, group and order mode data in GlobalValues is
                                // cleared, and the next login's doWork rebuilds it.
                                GlobalValues.MAIN_SELECTED_SPACE = null;
                                GlobalValues.SPACE_LIST = null;
                                GlobalValues.GROUP_LIST = null;
                                GlobalValues.ORDER_MODE_LIST = null;

                                GlobalValues.USER_DATA = null;

                                startActivity(new Intent(MainActivity.this, LoginActivity.class));
                                finish();
                                break;
                        }
                    }
                });
            }
        };

        clickTimer.schedule(clickTimerTask, 220);

    }

    @Override
    public void onBackPressed() {

        // exit is checked first, so a second press within two seconds closes the activity even if
        // the drawer is open.
        if (exit) {

            finish();
        } else if (isDrawerOpen()) {

            closeDrawer();
        } else {

            // Trace: on a report screen, a back press returns to the dashboard with no toast. On
            // the dashboard, a press shows the toast and sets exit. Another press within 2000 ms
            // finishes the activity; otherwise the timer clears exit and the cycle starts over.
            if (!isInExitMode) {

                setupDashboardFragment();
                isExitable = false;
            } else {

                isExitable = true;
            }

            if (isExitable) {
                Toast.makeText(this, "Press Back button again to exit", Toast.LENGTH_SHORT).show();
                exit = true;
            }

            // A new Timer is started on every back press that reaches here, after the one before it
            // is cancelled. Its task runs on the timer thread and only resets the exit flag.
            if (exitTimer != null) {
                exitTimer.cancel();
            }
            exitTimer = new Timer();
            TimerTask exitTimerTask = new TimerTask() {
                @Override
                public void run() {

                    exit = false;
                }
            };

            exitTimer.schedule(exitTimerTask, 2000);
        }
    }

    /**
     * Visibility is changed only when it differs from the current state; false gives GONE, so the
     * button takes no space.
     */
    public void showMenuRightButton(boolean isVisible) {
        if (isVisible) {
            if (frameMenuRight.getVisibility() != View.VISIBLE) {
                frameMenuRight.setVisibility(View.VISIBLE);
            }
        } else {
            if (frameMenuRight.getVisibility() != View.GONE) {
                frameMenuRight.setVisibility(View.GONE);
            }
        }
    }

    public void showMenuLeftButton(boolean isVisible) {
        if (isVisible) {
            if (frameMenuLeft.getVisibility() != View.VISIBLE) {
                frameMenuLeft.setVisibility(View.VISIBLE);
            }
        } else {
            if (frameMenuLeft.getVisibility() != View.GONE) {
                frameMenuLeft.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A non-null listener shows the filter button and attaches the listener. Null hides the button
     * and leaves the old listener attached to the hidden view. The refresh and search methods
     * below follow the same rule.
     */
    public void setOnFilterButtonClickListener(View.OnClickListener clickListener) {

        if (clickListener != null) {

            if (frameFilter.getVisibility() != View.VISIBLE) {
                frameFilter.setVisibility(View.VISIBLE);
            }

            frameFilter.setOnClickListener(clickListener);

        } else {

            if (frameFilter.getVisibility() != View.GONE) {
                frameFilter.setVisibility(View.GONE);
            }
        }
    }

    public void setOnRefreshButtonClickListener(View.OnClickListener clickListener) {

        if (clickListener != null) {

            if (frameRefresh.getVisibility() != View.VISIBLE) {
                frameRefresh.setVisibility(View.VISIBLE);
            }

            frameRefresh.setOnClickListener(clickListener);

        } else {

            if (frameRefresh.getVisibility() != View.GONE) {
                frameRefresh.setVisibility(View.GONE);
            }
        }
    }

    public void setOnSearchButtonClickListener(View.OnClickListener clickListener) {

        if (clickListener != null) {

            if (frameSearch.getVisibility() != View.VISIBLE) {
                frameSearch.setVisibility(View.VISIBLE);
            }

            frameSearch.setOnClickListener(clickListener);

        } else {

            if (frameSearch.getVisibility() != View.GONE) {
                frameSearch.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Setting this to a value no fragment uses, such as "reload", forces the next
     * fragmentTransaction to rebuild even the current screen.
     */
    public void setLastTransactionTag(String lastTransactionTag) {

        this.lastTransactionTag = lastTransactionTag;
    }

    /**
     * Shows a modal error dialog; its OK button only dismisses the dialog.
     */
    public void showApiError(String message) {

        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("Something went wrong...!!!")
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * Requests the whole list in one prompt whenever any listed permission is missing.
     */
    public void getPermissions() {

        String[] permissionStack;
        permissionStack = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.GET_ACCOUNTS
        };

        grantPermission(this, permissionStack, PERMISSION_REQUEST_CODE);

    }

    /**
     * Returns true only when none of the given permissions is denied. If even one is denied, the
     * full array is requested again, including permissions already granted.
     */
    boolean grantPermission(Activity activity, String[] permission, int code) {
        int deniedCount = 0;
        for (String aPermission : permission) {
            if (ContextCompat.checkSelfPermission(activity, aPermission) == PackageManager.PERMISSION_DENIED) {
                deniedCount++;
            }
        }
        if (deniedCount != 0) {
            ActivityCompat.requestPermissions(activity, permission, code);
        }
        return deniedCount == 0;
    }

    /**
     * Called for any request code. If either checked permission is still missing and may still be
     * asked for (not denied for good, and requested before), the whole permission set is requested
     * again, so repeated denials keep prompting until the user declines for good.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            getPermissions();
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_NETWORK_STATE)) {
            getPermissions();
        }

        Log.i("RequestPermission", "ON REQUEST PERMISSION RESULT CALL");

    }

    public static void setActivityResultListener(ActivityResultListener listener) {
        activityResultListener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // super runs first, and the result goes to the static listener only if one has been set.
        if (activityResultListener != null) {

            activityResultListener.onActivityListen(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {

        // Cancels any pending exit reset so its task does not run after the activity is gone.
        if (exitTimer != null) {
            exitTimer.cancel();
        }

        super.onDestroy();
    }
}
