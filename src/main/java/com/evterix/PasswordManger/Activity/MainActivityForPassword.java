/*
 * Serves as the app's home screen: it builds a side drawer and a set of shortcut views whose taps
 * all go through one click handler to listing, settings and PIN-change screens. On creation it
 * installs a crash handler, seeds the card-type table once, opens the welcome screen on first run
 * and then starts a Play in-app update check. The update code shares the appUpdateManager and
 * installStateUpdatedListener fields: checkForAppUpdate must run before checkNewAppVersionState,
 * which dereferences the manager. The listener is removed either once a download finishes or when
 * the activity is destroyed.
 */
package com.evterix.PasswordManger.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;

import com.evterix.PasswordManger.Activity.AtmCardDetails.CardDetailsListingActivity;
import com.evterix.PasswordManger.Activity.BankDetails.BankDetailsListingActivity;
import com.evterix.PasswordManger.Activity.Expanses.ExpensesHistoryListingActivity;
import com.evterix.PasswordManger.Activity.ID.IDListingActivity;
import com.evterix.PasswordManger.Activity.Notes.NoteHistoryListingActivity;
import com.evterix.PasswordManger.Activity.Password.AddPasswordActivity;
import com.evterix.PasswordManger.Activity.Password.PasswordListingActivity;
import com.evterix.PasswordManger.Activity.Settings.SettingActivity;
import com.evterix.PasswordManger.Database.SQLiteHandler;
import com.evterix.PasswordManger.R;
import com.evterix.PasswordManger.Util.ExceptionHandler;
import com.evterix.PasswordManger.customView.AdvanceDrawerLayout;
import com.evterix.PasswordManger.model.CardType;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class MainActivityForPassword extends Activity implements View.OnClickListener {
    /**
     * Set by the first back press and cleared by a delayed callback two seconds later; a second
     * press while it is true finishes the activity.
     */
    private boolean doubleBackToExitPressedOnce;

    /**
     * Request code handed to startUpdateFlowForResult, so the update flow's result comes back to
     * this activity tagged with it.
     */
    private static final int REQ_CODE_VERSION_UPDATE = 530;
    private AppUpdateManager appUpdateManager;
    /**
     * Kept in a field so the same instance can be unregistered later, from either the snackbar
     * path or onDestroy.
     */
    private InstallStateUpdatedListener installStateUpdatedListener;

    /// Drawer

    private AdvanceDrawerLayout drawer;
    ImageView menu;
    /**
     * Views whose click branch closes the drawer first (ll_ID, ll_Exit, ll_Cards and others) sit
     * beside views that launch their screen directly (ll_cardDetails, ll_Password_Card and
     * others); onClick tells them apart only by id.
     */
    LinearLayout ll_menu, ll_NotesHistory, ll_ID, ll_Exit, ll_Cards, ll_PIN, ll_bank, ll_ExpensesHistory, ll_Setting,
            ll_PasswordHistory, ll_cardDetails, ll_Password_Card, ll_Notes_cards, ll_BankDetails, ll_Expansese, ll_Valuable;
    /**
     * Created in onCreate before AddEntryCardsType, which needs it to insert the default card
     * types.
     */
    SQLiteHandler dbHandler;
    NavigationView nav_view_notification;

    TextView txtError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any other setup so that an uncaught exception on any thread later in
        // onCreate already goes to ExceptionHandler; it replaces the process-wide default handler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        dbHandler = new SQLiteHandler(this);
        // The layout must be inflated before any findViewById call below, otherwise each lookup
        // returns null.
        setContentView(R.layout.home_page);
        txtError = findViewById(R.id.txtError);

        drawer = findViewById(R.id.drawer_layout);

        menu = findViewById(R.id.menu);

        ll_menu = findViewById(R.id.ll_menu);
        nav_view_notification = findViewById(R.id.nav_view_notification);
        ll_NotesHistory = findViewById(R.id.ll_NotesHistory);
        ll_ID = findViewById(R.id.ll_ID);
        ll_Exit = findViewById(R.id.ll_Exit);
        ll_Cards = findViewById(R.id.ll_Cards);
        ll_PIN = findViewById(R.id.ll_PIN);
        ll_bank = findViewById(R.id.ll_bank);
        ll_ExpensesHistory = findViewById(R.id.ll_ExpensesHistory);
        ll_Setting = findViewById(R.id.ll_Setting);
        ll_PasswordHistory = findViewById(R.id.ll_PasswordHistory);
        ll_cardDetails = findViewById(R.id.ll_cardDetails);
        ll_Password_Card = findViewById(R.id.ll_Password_Card);
        ll_Notes_cards = findViewById(R.id.ll_Notes_cards);
        ll_Expansese = findViewById(R.id.ll_Expansese);
        ll_Valuable = findViewById(R.id.ll_Valuable);
        ll_BankDetails = findViewById(R.id.ll_BankDetails);

        // The toggle is built without a toolbar; it only listens to the drawer, and syncState
        // aligns its state with whether the drawer is currently open.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        drawer.setViewScale(Gravity.END, 0.9f); //set height scale for main view (0f to 1f)
        drawer.setRadius(Gravity.END, 35); //set end container's corner radius (dp)
        drawer.setViewElevation(Gravity.END, 20); //set main view's elevation when drawer open (dp)

        // Every view gets this activity as its listener, so all taps land in onClick.
        menu.setOnClickListener(this);
        ll_menu.setOnClickListener(this);
        ll_NotesHistory.setOnClickListener(this);
        ll_ID.setOnClickListener(this);
        ll_Exit.setOnClickListener(this);
        ll_Cards.setOnClickListener(this);
        ll_PIN.setOnClickListener(this);
        ll_bank.setOnClickListener(this);
        ll_ExpensesHistory.setOnClickListener(this);
        ll_Setting.setOnClickListener(this);
        ll_PasswordHistory.setOnClickListener(this);
        ll_cardDetails.setOnClickListener(this);
        ll_Password_Card.setOnClickListener(this);
        ll_Notes_cards.setOnClickListener(this);
        ll_BankDetails.setOnClickListener(this);
        ll_Valuable.setOnClickListener(this);
        ll_Expansese.setOnClickListener(this);

        // Runs on every launch but only inserts when the preference guard inside has not yet been
        // set.
        AddEntryCardsType();
        String Str_FTime = PreferencesSettings.getISFirstTime(MainActivityForPassword.this);
        // The welcome screen is started on top without finishing this activity, so the setup
        // below, including the update checks, still runs and this screen stays in the back stack
        // beneath it.
        if (Str_FTime.equalsIgnoreCase("yes")) {
            startActivity(new Intent(getApplicationContext(), WelcomeActivity.class));
        }

        // Order matters: checkForAppUpdate creates appUpdateManager, which checkNewAppVersionState
        // uses at once; swapping them would throw a NullPointerException.
        checkForAppUpdate();
        checkNewAppVersionState();
    }

    /**
     * Seeds the card-type table with six default titles, guarded by the "done" preference. One
     * CardType instance is reused, its title changed before each insert. The flag is written only
     * after all six inserts, so if an insert throws, the next launch repeats the whole set.
     */
    private void AddEntryCardsType() {
        String Isdone = PreferencesSettings.getISInsertValue(this);
        if (!Isdone.equalsIgnoreCase("done")) {
            CardType cardType = new CardType();
            cardType.setTitle("MasterCard");
            dbHandler.insertIntoCardType(cardType);
            cardType.setTitle("VISA");
            dbHandler.insertIntoCardType(cardType);
            cardType.setTitle("Credit Card");
            dbHandler.insertIntoCardType(cardType);
            cardType.setTitle("American Express Card ");
            dbHandler.insertIntoCardType(cardType);
            cardType.setTitle("Diners Club Card");
            dbHandler.insertIntoCardType(cardType);
            cardType.setTitle("Discover card ");
            dbHandler.insertIntoCardType(cardType);
            PreferencesSettings.SetISInsertValue(MainActivityForPassword.this, "done");

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the install-state listener so the manager stops calling back into a destroyed
        // activity; the helper does nothing if the listener was never created.
        unregisterInstallStateUpdListener();
    }

    @Override
    public void onClick(View view) {

        // Several ids lead to the same screen: ll_ID and ll_Valuable both open IDListingActivity,
        // and ll_Cards and ll_cardDetails both open CardDetailsListingActivity.
        if (view.getId() == R.id.fab) {
            Intent intent = new Intent(getApplicationContext(), AddPasswordActivity.class);
            startActivity(intent);
        } else if (view.getId() == R.id.ll_menu) {
            drawer.openDrawer(nav_view_notification);
        } else if (view.getId() == R.id.menu) {
            drawer.openDrawer(nav_view_notification);
        } else if (view.getId() == R.id.ll_ID) {
            // Closing the drawer before starting the next screen leaves it shut when the user
            // comes back.
            drawer.closeDrawer(nav_view_notification);
            startActivity(new Intent(MainActivityForPassword.this, IDListingActivity.class));
        } else if (view.getId() == R.id.ll_Exit) {
            drawer.closeDrawer(nav_view_notification);

            // finishAffinity finishes this activity and those below it in the task with the same
            // affinity, closing the app's stacked screens rather than only this one.
            finishAffinity();
        } else if (view.getId() == R.id.ll_Cards) {
            drawer.closeDrawer(nav_view_notification);
            startActivity(new Intent(MainActivityForPassword.this, CardDetailsListingActivity.class));
        } else if (view.getId() == R.id.ll_NotesHistory) {
            drawer.closeDrawer(nav_view_notification);
            startActivity(new Intent(MainActivityForPassword.this, NoteHistoryListingActivity.class));
        } else if (view.getId() == R.id.ll_bank) {
            drawer.closeDrawer(nav_view_notification);
            startActivity(new Intent(MainActivityForPassword.this, BankDetailsListingActivity.class));
        } else if (view.getId() == R.id.ll_ExpensesHistory) {
            drawer.closeDrawer(nav_view_notification);
            startActivity(new Intent(MainActivityForPassword.this, ExpensesHistoryListingActivity.class));
        } else if (view.getId() == R.id.ll_PIN) {
            drawer.closeDrawer(nav_view_notification);
            // The PIN screen is not opened directly; the user must confirm in a dialog first.
            ConfirmPINCanges();
        } else if (view.getId() == R.id.ll_Setting) {
            drawer.closeDrawer(nav_view_notification);
            startActivity(new Intent(MainActivityForPassword.this, SettingActivity.class));
        } else if (view.getId() == R.id.ll_PasswordHistory) {
            drawer.closeDrawer(nav_view_notification);
            startActivity(new Intent(MainActivityForPassword.this, PasswordListingActivity.class));

        } else if (view.getId() == R.id.ll_cardDetails) {
            startActivity(new Intent(MainActivityForPassword.this, CardDetailsListingActivity.class));
        } else if (view.getId() == R.id.ll_Password_Card) {
            startActivity(new Intent(MainActivityForPassword.this, PasswordListingActivity.class));
        } else if (view.getId() == R.id.ll_Expansese) {
            startActivity(new Intent(MainActivityForPassword.this, ExpensesHistoryListingActivity.class));
        } else if (view.getId() == R.id.ll_Valuable) {
            startActivity(new Intent(MainActivityForPassword.this, IDListingActivity.class));
        } else if (view.getId() == R.id.ll_BankDetails) {
            startActivity(new Intent(MainActivityForPassword.this, BankDetailsListingActivity.class));

        } else if (view.getId() == R.id.ll_Notes_cards) {
            startActivity(new Intent(MainActivityForPassword.this, NoteHistoryListingActivity.class));
        }

    }

    /**
     * Builds a two-button confirmation dialog: UPDATE opens UpdatePINActivity, CANCEL only
     * dismisses the dialog.
     */
    private void ConfirmPINCanges() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Update PIN ");
        alert.setIcon(android.R.drawable.ic_dialog_info);
        alert.setMessage("Are you sure you want to update your password manager login " +
                "PIN !");
        alert.setPositiveButton("UPDATE", (dialog, which) -> {
            startActivity(new Intent(MainActivityForPassword.this, UpdatePINActivity.class));
        });
        alert.setNegativeButton("CANCEL", (dialog, which) -> dialog.dismiss());
        AlertDialog alertDialog = alert.create();
        alertDialog.show();

    }


    @Override
    public void onBackPressed() {
        // Example: a press at 0 s shows the toast and sets the flag; a second press at 1.5 s
        // finishes the activity; a press at 2.5 s finds the flag cleared and starts over.
        if (doubleBackToExitPressedOnce) {
            finish();
            return;
        }
        Toast.makeText(this, R.string.back_double_press, Toast.LENGTH_SHORT).show();

        this.doubleBackToExitPressedOnce = true;
        // The no-argument Handler binds to the current thread's looper, here the main thread, so
        // the reset runs on the UI thread alongside the back-press handling.
        new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////// COde  for in App update starts here

    private void checkForAppUpdate() {
        // Created here because it needs a Context; the update methods below all reuse this
        // instance.
        appUpdateManager = AppUpdateManagerFactory.create(MainActivityForPassword.this);

        // Returns a task that resolves to the current update info.
        Task<AppUpdateInfo> appUpdateInfo = appUpdateManager.getAppUpdateInfo();

        // Create a listener to track request state updates.
        installStateUpdatedListener = state -> {
            // Only the DOWNLOADED status acts; other statuses such as downloading or installing
            // are ignored.
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackbarForCompleteUpdateAndUnregister();
            }
        };
        // Registered before the info task resolves, so install-state changes reported from this
        // point on are seen.
        appUpdateManager.registerListener(installStateUpdatedListener);

        // Checks that the platform will allow the specified type of update.
        appUpdateInfo.addOnSuccessListener(appUpdateInfoCall -> {
            // An update starts only when one is available and the immediate type is allowed;
            // otherwise nothing happens and the user keeps the current version.
            if (appUpdateInfoCall.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfoCall.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                startAppUpdateImmediate(appUpdateInfoCall);
            }
        });
    }

    private void startAppUpdateImmediate(AppUpdateInfo appUpdateInfo) {
        try {
            // Hands the Play update UI this activity and the request code; a failure to launch the
            // intent is only printed, leaving the user on the current version.
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, REQ_CODE_VERSION_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * The snackbar is indefinite, so it stays until its Restart action, which calls completeUpdate
     * to install the downloaded update and restart the app. The listener is dropped right away
     * because its only job, noticing the download, is done.
     */
    private void popupSnackbarForCompleteUpdateAndUnregister() {
        Snackbar snackbar =
                Snackbar.make(getWindow().getDecorView().findViewById(android.R.id.content), getString(R.string.update_downloaded), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.restart, view -> appUpdateManager.completeUpdate());
        snackbar.setActionTextColor(getResources().getColor(R.color.colorPrimary));
        snackbar.show();
        unregisterInstallStateUpdListener();
    }

    /**
     * Re-queries the update state at launch to pick up an earlier session: a download finished but
     * not installed shows the restart snackbar, and an immediate update already in progress is
     * resumed so the user returns to its full-screen flow.
     */
    private void checkNewAppVersionState() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackbarForCompleteUpdateAndUnregister();
            }
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                startAppUpdateImmediate(appUpdateInfo);
            }
        });
    }


    private void unregisterInstallStateUpdListener() {
        // The null checks make a call before checkForAppUpdate has set both fields do nothing, for
        // example if onCreate stopped early.
        if (appUpdateManager != null && installStateUpdatedListener != null)
            appUpdateManager.unregisterListener(installStateUpdatedListener);
    }
//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
////////// COde  for in App update ends here
}
