/*
 * Robolectric tests of the app's start path: the splash PIN gate, first-run seeding and the
 * welcome screen, the home drawer and tiles, leaving home, and setting or changing the PIN. Each
 * test first stores preferences through PreferencesSettings, because what splash and home do
 * depends on the stored PIN and the first-time flag. It then drives views by id through the
 * Screens helpers and checks toasts, saved preferences and the activity started next. Robolectric
 * gives each test a fresh application with empty preferences, so nothing stored in one test
 * reaches another.
 */
package com.evterix.PasswordManger;

import static com.evterix.PasswordManger.Screens.answer;
import static com.evterix.PasswordManger.Screens.click;
import static com.evterix.PasswordManger.Screens.db;
import static com.evterix.PasswordManger.Screens.next;
import static com.evterix.PasswordManger.Screens.start;
import static com.evterix.PasswordManger.Screens.toast;
import static com.evterix.PasswordManger.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.evterix.PasswordManger.Activity.AtmCardDetails.CardDetailsListingActivity;
import com.evterix.PasswordManger.Activity.BankDetails.BankDetailsListingActivity;
import com.evterix.PasswordManger.Activity.Expanses.ExpensesHistoryListingActivity;
import com.evterix.PasswordManger.Activity.ID.IDListingActivity;
import com.evterix.PasswordManger.Activity.MainActivityForPassword;
import com.evterix.PasswordManger.Activity.Notes.NoteHistoryListingActivity;
import com.evterix.PasswordManger.Activity.Password.PasswordListingActivity;
import com.evterix.PasswordManger.Activity.PreferencesSettings;
import com.evterix.PasswordManger.Activity.Settings.SettingActivity;
import com.evterix.PasswordManger.Activity.SplashActivity;
import com.evterix.PasswordManger.Activity.UpdatePINActivity;
import com.evterix.PasswordManger.Activity.WelcomeActivity;
import com.evterix.PasswordManger.Util.ExceptionHandler;
import com.evterix.PasswordManger.customView.AdvanceDrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {

    @Test
    public void firstLaunchGoesFromSplashToHomeToWelcome() {
        SplashActivity splash = start(SplashActivity.class);
        // No PIN is stored, so splash asks for nothing and finishes at once; the next test stores
        // a PIN and sees it stay open.
        assertTrue(splash.isFinishing());
        MainActivityForPassword home = next(splash, MainActivityForPassword.class);
        // The first-time flag is still unset, so home goes on to the welcome screen.
        next(home, WelcomeActivity.class);
        // Crash handling: the home screen installs the app's handler.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler);
    }

    @Test
    public void storedPinIsAskedAndOnlyTheRightOneOpensHome() {
        PreferencesSettings.SetPIN(RuntimeEnvironment.getApplication(), "1234");
        SplashActivity splash = start(SplashActivity.class);
        // A stored PIN turns splash into a prompt that waits for input.
        assertFalse(splash.isFinishing());

        click(splash, R.id.txtSend);
        // The expected toast texts end in a space, and the asserts must match them exactly, space
        // included.
        assertEquals("Please enter the PIN ", toast());
        type(splash, R.id.edt_PIN, "9999");
        click(splash, R.id.txtSend);
        assertEquals("Wrong PIN, please try again ", toast());
        // A wrong PIN only shows a toast: no activity is started.
        assertNull(shadowOf(splash).getNextStartedActivity());

        type(splash, R.id.edt_PIN, "1234");
        click(splash, R.id.txtSend);
        // Only the right PIN starts home, and splash then finishes behind it.
        next(splash, MainActivityForPassword.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void cardTypesAreSeededOnceAndWelcomeOnlyOnFirstRun() {
        next(start(MainActivityForPassword.class), WelcomeActivity.class);
        // Six card types after the first start of home, with "done" stored as the insert marker.
        assertEquals(6, db().getCardType().size());
        assertEquals("done", PreferencesSettings.getISInsertValue(RuntimeEnvironment.getApplication()));

        PreferencesSettings.SetISFirstTime(RuntimeEnvironment.getApplication(), "no");
        MainActivityForPassword again = start(MainActivityForPassword.class);
        // A second start must leave the count at 6, so the seeding is not repeated. With the flag
        // set to "no", it must also start no welcome screen.
        assertEquals(6, db().getCardType().size());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void drawerOpensAndEachEntryAndTileOpensItsScreen() {
        // Without this, home would start the welcome screen, and that would be the first started
        // activity next() sees instead of a tapped screen.
        PreferencesSettings.SetISFirstTime(RuntimeEnvironment.getApplication(), "no");
        MainActivityForPassword home = start(MainActivityForPassword.class);
        AdvanceDrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        click(home, R.id.menu);
        // The tap only starts the slide, so the frames are run here before the state is checked.
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(home.findViewById(R.id.nav_view_notification)));
        assertEquals("the content shrinks while the drawer is open", 0.9f, drawer.getChildAt(0).getScaleX(), 0.001f);

        // A LinkedHashMap keeps insertion order, so the drawer entries are tapped first and then
        // the home tiles. Most screens are listed twice, once for each way of reaching them.
        Map<Integer, Class<? extends Activity>> targets = new LinkedHashMap<>();
        targets.put(R.id.ll_PasswordHistory, PasswordListingActivity.class);
        targets.put(R.id.ll_NotesHistory, NoteHistoryListingActivity.class);
        targets.put(R.id.ll_ID, IDListingActivity.class);
        targets.put(R.id.ll_Cards, CardDetailsListingActivity.class);
        targets.put(R.id.ll_bank, BankDetailsListingActivity.class);
        targets.put(R.id.ll_ExpensesHistory, ExpensesHistoryListingActivity.class);
        targets.put(R.id.ll_Setting, SettingActivity.class);
        targets.put(R.id.ll_Password_Card, PasswordListingActivity.class);
        targets.put(R.id.ll_Notes_cards, NoteHistoryListingActivity.class);
        targets.put(R.id.ll_cardDetails, CardDetailsListingActivity.class);
        targets.put(R.id.ll_BankDetails, BankDetailsListingActivity.class);
        targets.put(R.id.ll_Expansese, ExpensesHistoryListingActivity.class);
        targets.put(R.id.ll_Valuable, IDListingActivity.class);
        for (Map.Entry<Integer, Class<? extends Activity>> target : targets.entrySet()) {
            click(home, target.getKey());
            // next is called after every tap with the expected class, so each tap is checked
            // before the following one.
            next(home, target.getValue());
        }
        settle(drawer);
        // After the taps the drawer is expected shut again, with the content back at full scale.
        assertFalse(drawer.isDrawerOpen(home.findViewById(R.id.nav_view_notification)));
        assertEquals(1f, drawer.getChildAt(0).getScaleX(), 0.001f);
    }

    /** The drawer slides on draw frames, which the test host does not draw: run its frames here. */
    private static void settle(AdvanceDrawerLayout drawer) {
        // 60 frames of 16 ms give about 0.96 s of main-looper time, and computeScroll after each
        // frame advances the drawer's scroll so the slide can finish within that time.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void pinEntryAsksFirstAndExitAndDoubleBackLeave() {
        PreferencesSettings.SetISFirstTime(RuntimeEnvironment.getApplication(), "no");
        MainActivityForPassword home = start(MainActivityForPassword.class);
        click(home, R.id.ll_PIN);
        answer(AlertDialog.BUTTON_NEGATIVE);
        // Cancelling the dialog starts nothing; only the positive button opens the PIN screen.
        assertNull(shadowOf(home).getNextStartedActivity());
        click(home, R.id.ll_PIN);
        answer(AlertDialog.BUTTON_POSITIVE);
        next(home, UpdatePINActivity.class);

        home.onBackPressed();
        // A single back press only arms the exit.
        assertFalse(home.isFinishing());
        // 2100 ms is just past the 2 s window, so the earlier press has expired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onBackPressed();
        assertFalse("a press after 2 s counts as a first press", home.isFinishing());
        home.onBackPressed();
        // A second press inside the window finishes home.
        assertTrue(home.isFinishing());

        // A fresh home is needed here, because the first one is already finishing.
        MainActivityForPassword other = start(MainActivityForPassword.class);
        click(other, R.id.ll_Exit);
        assertTrue(other.isFinishing());
    }

    @Test
    public void welcomeSavesAMatchingPinAndEndsTheFirstRun() {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        click(welcome, R.id.txtSend);
        // Empty fields are rejected before they are compared.
        assertEquals("Please enter the valid PIN ", toast());
        type(welcome, R.id.edt_PIN, "1234");
        type(welcome, R.id.edt_confirm_PIN, "1243");
        click(welcome, R.id.txtSend);
        assertEquals("PIN and confirm PIN do not match ", toast());
        // A mismatch saves nothing, so the PIN is still the empty string a fresh application has.
        assertEquals("", PreferencesSettings.getPIN(welcome));

        type(welcome, R.id.edt_confirm_PIN, "1234");
        click(welcome, R.id.txtSend);
        assertTrue(welcome.isFinishing());
        assertEquals("1234", PreferencesSettings.getPIN(welcome));
        // Saving a matching PIN also sets the first-time flag to "no", which ends the first run.
        assertEquals("no", PreferencesSettings.getISFirstTime(welcome));
    }

    @Test
    public void updatePinChecksTheCurrentPinAndTheConfirmation() {
        PreferencesSettings.SetPIN(RuntimeEnvironment.getApplication(), "1111");
        UpdatePINActivity update = start(UpdatePINActivity.class);
        type(update, R.id.edt_current_PIN, "2222");
        type(update, R.id.edt_PIN, "3333");
        type(update, R.id.edt_confirm_PIN, "3333");
        click(update, R.id.txtSend);
        // The current PIN is checked first: here both new fields match, but the wrong current PIN
        // alone is reported.
        assertEquals("Please enter the valid current PIN ", toast());

        type(update, R.id.edt_current_PIN, "1111");
        // The new-PIN field still holds 3333 from before, so only the confirmation differs.
        type(update, R.id.edt_confirm_PIN, "3334");
        click(update, R.id.txtSend);
        assertEquals("New PIN and confirm PIN do not match ", toast());

        type(update, R.id.edt_PIN, "");
        type(update, R.id.edt_confirm_PIN, "");
        click(update, R.id.txtSend);
        // Two empty fields match each other yet are still rejected, and the stored PIN stays 1111
        // after all three failures.
        assertEquals("Please enter the valid new PIN ", toast());
        assertEquals("1111", PreferencesSettings.getPIN(update));

        type(update, R.id.edt_PIN, "3333");
        type(update, R.id.edt_confirm_PIN, "3333");
        click(update, R.id.txtSend);
        assertTrue(update.isFinishing());

        SplashActivity splash = start(SplashActivity.class);
        type(splash, R.id.edt_PIN, "1111");
        click(splash, R.id.txtSend);
        // The new PIN reaches the splash gate: 1111 now starts nothing and 3333 opens home.
        assertNull("the old PIN no longer opens the app", shadowOf(splash).getNextStartedActivity());
        type(splash, R.id.edt_PIN, "3333");
        click(splash, R.id.txtSend);
        next(splash, MainActivityForPassword.class);
    }
}
