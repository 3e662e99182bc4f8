/*
 * Covers the password screens: adding, listing, viewing, copying, editing, searching, refreshing
 * and deleting, all driven through the Screens helpers and checked against SQLiteHandler. save()
 * and fill() create records through the real add form, so the stored username and password pass
 * through the app's encryption. assertEncrypted() checks the raw columns, while the view and
 * update screens must show the plain values again. Every record made by save() has the password
 * "s3cret", which the edit test relies on.
 */
package com.evterix.PasswordManger;

import static com.evterix.PasswordManger.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evterix.PasswordManger.Activity.Password.*;
import com.evterix.PasswordManger.model.Password;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PasswordsTest {

    @Test
    public void addedPasswordIsStoredEncryptedAndViewShowsAndCopiesIt() {
        PasswordListingActivity list = start(PasswordListingActivity.class);
        assertEquals("No Password Found", text(list, R.id.txtError));
        click(list, R.id.fab);
        AddPasswordActivity add = next(list, AddPasswordActivity.class);
        fill(add, "Mail", "mail.com", "alice", "s3cret", "work");
        click(add, R.id.txtSend);
        assertTrue(add.isFinishing());

        // The raw row holds encoded values, not the typed text.
        Password stored = db().getPassword().get(0);
        assertEncrypted(stored.getUsername(), "alice");
        assertEncrypted(stored.getPassword(), "s3cret");

        // The listing is started anew rather than taken from the add form's queued intent.
        list = start(PasswordListingActivity.class);
        assertEquals(List.of("Mail"), titles(list));
        // The click target is the row's main view, not the row itself.
        click(row(list.findViewById(R.id.recyclerView), 0).findViewById(R.id.main));
        ViewPasswordActivity view = next(list, ViewPasswordActivity.class);
        assertEquals("alice", text(view, R.id.edt_username));
        assertEquals("s3cret", text(view, R.id.edt_password));
        // The view screen decrypts both fields back to the typed text.
        assertEquals("work", text(view, R.id.edt_Note));

        // Each copy icon puts its own field on the clipboard and shows its own toast, and clip()
        // reads the first clip item after each click.
        click(view, R.id.imgWebsiteName);
        assertEquals("Website Copied!", toast());
        assertEquals("mail.com", clip());
        click(view, R.id.imgUserName);
        assertEquals("UserName Copied!", toast());
        assertEquals("alice", clip());
        click(view, R.id.imgPassWord);
        assertEquals("Password Copied!", toast());
        assertEquals("s3cret", clip());
    }

    @Test
    public void addRequiresPasswordThenTitle() {
        // The password is checked before the title. A title without a password gives the password
        // message, a password without a title gives the title message, and nothing is stored.
        AddPasswordActivity add = start(AddPasswordActivity.class);
        fill(add, "Mail", "", "alice", "", "");
        click(add, R.id.txtSend);
        assertEquals("Please enter the valid Password ", toast());
        fill(add, "", "", "alice", "s3cret", "");
        click(add, R.id.txtSend);
        assertEquals("Please enter the valid Title ", toast());
        assertFalse(add.isFinishing());
        assertTrue(db().getPassword().isEmpty());
    }

    @Test
    public void listIsSortedByTitleAndSearchCoversTitleWebsiteAndNote() {
        // Saved out of order, the records come back sorted by title in the listing.
        save("beta", "bank.org", "bob", "pin");
        save("Alpha", "mail.com", "zed", "home");
        save("charlie", "shop.net", "carl", "gift");
        PasswordListingActivity list = start(PasswordListingActivity.class);
        assertEquals(List.of("Alpha", "beta", "charlie"), titles(list));

        SearchView search = list.findViewById(R.id.search);
        // Search covers website, note and title and ignores case, so "HOME" matches the note
        // "home". The username is not searched, so "carl" finds nothing.
        search.setQuery("shop", false);
        assertEquals(List.of("charlie"), titles(list));
        search.setQuery("HOME", false);
        assertEquals(List.of("Alpha"), titles(list));
        search.setQuery("bet", false);
        assertEquals(List.of("beta"), titles(list));
        search.setQuery("carl", false);
        assertEquals("No Password Matched With your search result", text(list, R.id.txtError));
        assertNull(((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter());
    }

    @Test
    public void refreshReloadsAndSwipeDeletesOnlyAfterConfirmation() throws Exception {
        save("Alpha", "", "a", "");
        PasswordListingActivity list = start(PasswordListingActivity.class);
        // Beta is inserted after the listing has loaded, so only the refresh can show it.
        save("Beta", "", "b", "");
        SwipeRefreshLayout refresh = list.findViewById(R.id.container);
        refresh.setRefreshing(true);
        list.onRefresh();
        assertEquals(List.of("Alpha", "Beta"), titles(list));
        // The refreshing indicator is turned off by delayed main-looper work, which a 1.1 s clock
        // advance runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(refresh.isRefreshing());

        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        // Position 0 is Alpha in the sorted list. Cancelling keeps both records and reports no
        // removal.
        swipeLeftAndCancel(recycler, 0);
        assertEquals(2, db().getPassword().size());
        swipeLeft(recycler, 0);
        // Confirming removes Alpha from the database and from the shown list.
        answer(AlertDialog.BUTTON_POSITIVE);
        List<Password> left = db().getPassword();
        assertEquals(1, left.size());
        assertEquals("Beta", left.get(0).getTitle());
        assertEquals(List.of("Beta"), titles(list));
    }

    @Test
    public void editReencryptsAndViewDeleteAsksFirst() {
        // With an empty note, the view screen hides the whole note row.
        save("Mail", "mail.com", "alice", "");
        String id = String.valueOf(db().getPassword().get(0).getId());
        // The raw encrypted password is kept to show, after the refused update, that nothing was
        // written.
        String oldPassword = db().getPassword().get(0).getPassword();
        ViewPasswordActivity view = start(ViewPasswordActivity.class, viewIntent(id));
        assertEquals(View.GONE, view.findViewById(R.id.ll_Note).getVisibility());
        click(view, R.id.ll_edit);
        UpdatePasswordActivity update = next(view, UpdatePasswordActivity.class);
        // The update form opens with the decrypted values, including the s3cret that save() always
        // uses.
        assertEquals("alice", text(update, R.id.edt_username));
        assertEquals("s3cret", text(update, R.id.edt_password));

        type(update, R.id.edt_password, "");
        click(update, R.id.txtSend);
        assertEquals("Please enter the valid Password ", toast());
        // An empty password is refused and the stored ciphertext is unchanged.
        assertEquals(oldPassword, db().getPassword().get(0).getPassword());
        type(update, R.id.edt_password, "n3w");
        type(update, R.id.edt_username, "bob");
        click(update, R.id.txtSend);
        assertTrue(update.isFinishing());
        Password stored = db().getPassword().get(0);
        // Both edited fields are encrypted again when saved.
        assertEncrypted(stored.getUsername(), "bob");
        assertEncrypted(stored.getPassword(), "n3w");

        view = start(ViewPasswordActivity.class, viewIntent(id));
        assertEquals("bob", text(view, R.id.edt_username));
        assertEquals("n3w", text(view, R.id.edt_password));
        // Delete asks first: cancel keeps the screen and the record, and OK removes the record and
        // closes the screen.
        click(view, R.id.ll_delete);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(view.isFinishing());
        assertEquals(1, db().getPassword().size());
        click(view, R.id.ll_delete);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(view.isFinishing());
        assertTrue(db().getPassword().isEmpty());
    }

    /**
     * The view screen takes the record id as a String extra named "ID".
     */
    private static Intent viewIntent(String id) {
        return new Intent(RuntimeEnvironment.getApplication(), ViewPasswordActivity.class).putExtra("ID", id);
    }

    /**
     * Types all five fields, so an empty string clears anything typed into that field before.
     */
    private static void fill(AddPasswordActivity add, String title, String site, String user, String pass, String note) {
        type(add, R.id.edt_title, title);
        type(add, R.id.edt_website, site);
        type(add, R.id.edt_username, user);
        type(add, R.id.edt_password, pass);
        type(add, R.id.edt_Note, note);
    }

    /**
     * Always saves the password s3cret, through the real form so that it is encrypted.
     */
    private static void save(String title, String site, String user, String note) {
        AddPasswordActivity add = start(AddPasswordActivity.class);
        fill(add, title, site, user, "s3cret", note);
        click(add, R.id.txtSend);
    }

    /**
     * Reads each row's title after laying out the list, and throws if the list has no adapter.
     */
    private static List<String> titles(PasswordListingActivity list) {
        RecyclerView recycler = list.findViewById(R.id.recyclerView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            titles.add(((TextView) row(recycler, i).findViewById(R.id.txt_name)).getText().toString());
        }
        return titles;
    }

    /**
     * Passes when the column is lowercase hex of at least two digits and does not contain the
     * plain text's own hex. For example, "alice" has the bytes 61 6c 69 63 65, so "616c696365"
     * must not appear.
     */
    private static void assertEncrypted(String column, String plain) {
        assertTrue(column, column.matches("[0-9a-f]{2,}"));
        StringBuilder plainHex = new StringBuilder();
        for (byte b : plain.getBytes()) {
            plainHex.append(String.format("%02x", b));
        }
        assertFalse(column.contains(plainHex));
    }

    /**
     * Returns the text of the first item of the primary clip, and throws if nothing has been
     * copied.
     */
    private static String clip() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
