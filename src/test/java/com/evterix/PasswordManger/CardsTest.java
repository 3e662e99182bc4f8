/*
 * Exercises the card-details screens and the card-type master under Robolectric, reading results
 * both from the views and from the database returned by db(). Before each test two card types,
 * Visa then Master, are seeded, so the type spinner has two entries. The main test checks that
 * every stored column differs from the typed plain value while the list and view screens show the
 * plain values. Other tests edit and delete cards through swipes and the view screen. Helpers fill
 * the six add-form fields in a fixed order, add a card with only a number, and collect the text of
 * several views.
 */
package com.evterix.PasswordManger;

import static com.evterix.PasswordManger.Screens.answer;
import static com.evterix.PasswordManger.Screens.click;
import static com.evterix.PasswordManger.Screens.db;
import static com.evterix.PasswordManger.Screens.next;
import static com.evterix.PasswordManger.Screens.row;
import static com.evterix.PasswordManger.Screens.start;
import static com.evterix.PasswordManger.Screens.swipeLeft;
import static com.evterix.PasswordManger.Screens.swipeLeftAndCancel;
import static com.evterix.PasswordManger.Screens.text;
import static com.evterix.PasswordManger.Screens.toast;
import static com.evterix.PasswordManger.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterix.PasswordManger.Activity.AtmCardDetails.AddCardDetailsActivity;
import com.evterix.PasswordManger.Activity.AtmCardDetails.CardDetailsListingActivity;
import com.evterix.PasswordManger.Activity.AtmCardDetails.CardTypeMasterActivity;
import com.evterix.PasswordManger.Activity.AtmCardDetails.UpdateCardDetailsActivity;
import com.evterix.PasswordManger.Activity.AtmCardDetails.ViewCardDetailsActivity;
import com.evterix.PasswordManger.Activity.Settings.SettingActivity;
import com.evterix.PasswordManger.model.CardDetails;
import com.evterix.PasswordManger.model.CardType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    @Before
    public void seedCardTypes() {
        // Visa is inserted first and Master second, and later tests rely on this order: Master is
        // spinner index 1 and grid row 1, and an untouched spinner means Visa.
        for (String title : new String[]{"Visa", "Master"}) {
            CardType type = new CardType();
            type.setTitle(title);
            db().insertIntoCardType(type);
        }
    }

    @Test
    public void cardIsAddedEncryptedThenListedViewedAndEdited() {
        CardDetailsListingActivity list = start(CardDetailsListingActivity.class);
        assertEquals("No Card History Found", text(list, R.id.txtError));
        click(list, R.id.fab);
        AddCardDetailsActivity add = next(list, AddCardDetailsActivity.class);
        Spinner types = add.findViewById(R.id.sp_card_type);
        assertEquals(2, types.getCount());
        types.setSelection(1);
        fill(add, "4111", "12/30", "Ann", "Bank A", "123", "9999");
        click(add, R.id.txtSend);
        assertTrue(add.isFinishing());
        list = next(add, CardDetailsListingActivity.class);

        CardDetails stored = db().getCardDetails().get(0);
        // Each stored column is compared with the typed value at the same index, so columns and
        // plain must keep the same order: type, number, valid-till, name, issuer, CVV, PIN.
        List<String> columns = List.of(stored.getCardtype(), stored.getCardnumber(), stored.getValidtill(),
                stored.getNameoncard(), stored.getCardissuedby(), stored.getCardcvv(), stored.getPin());
        List<String> plain = List.of("Master", "4111", "12/30", "Ann", "Bank A", "123", "9999");
        for (int i = 0; i < plain.size(); i++) {
            // A column passes only if it is non-empty and does not contain its plain value; for
            // example, the stored number must not contain 4111, and an empty column fails too.
            assertFalse(columns.get(i).isEmpty() || columns.get(i).contains(plain.get(i)));
        }

        View row = row(list.findViewById(R.id.recyclerView), 0);
        assertEquals(List.of("Master", "Ann", "4111", "Bank A"), cells(row,
                R.id.txt_card_type, R.id.name_on_card, R.id.card_number, R.id.issue_by));
        click(row.findViewById(R.id.card_view));
        ViewCardDetailsActivity view = next(list, ViewCardDetailsActivity.class);
        // The view screen shows all seven values back in plain form, in the same order as plain.
        assertEquals(plain, cells(view.getWindow().getDecorView(), R.id.edt_card_type, R.id.edt_card_number,
                R.id.edt_valid_till, R.id.edt_name_on_card, R.id.edt_issued_by, R.id.edt_cvv, R.id.edt_pin));

        click(view, R.id.ll_edit);
        UpdateCardDetailsActivity update = next(view, UpdateCardDetailsActivity.class);
        // The update screen preselects the stored card type and prefills the other fields, so only
        // the number is retyped. Afterwards the database still holds one card, and its stored
        // number does not contain 5500.
        assertEquals("Master", ((Spinner) update.findViewById(R.id.sp_card_type)).getSelectedItem());
        assertEquals("123", text(update, R.id.edt_cvv));
        type(update, R.id.edt_card_number, "5500");
        click(update, R.id.txtSend);
        list = next(update, CardDetailsListingActivity.class);
        assertEquals("5500", cells(row(list.findViewById(R.id.recyclerView), 0), R.id.card_number).get(0));
        assertEquals(1, db().getCardDetails().size());
        assertFalse(db().getCardDetails().get(0).getCardnumber().contains("5500"));
    }

    @Test
    public void emptyCardNumberIsRefused() {
        AddCardDetailsActivity add = start(AddCardDetailsActivity.class);
        fill(add, "", "12/30", "Ann", "Bank A", "123", "9999");
        click(add, R.id.txtSend);
        assertEquals("Please enter the valid card number ", toast());
        assertFalse(add.isFinishing());
        // Besides the toast and the still-open screen, no next activity was started and nothing
        // was saved.
        assertNull(shadowOf(add).getNextStartedActivity());
        assertTrue(db().getCardDetails().isEmpty());
    }

    @Test
    public void deleteAsksFirstBySwipeAndFromView() throws Exception {
        addCard("1111");
        addCard("2222");
        CardDetailsListingActivity list = start(CardDetailsListingActivity.class);
        RecyclerView cards = list.findViewById(R.id.recyclerView);
        // Cards list in insertion order, so index 1 is 2222. Cancelling keeps both cards, and
        // confirming the same swipe leaves only 1111, which the view screen then shows.
        swipeLeftAndCancel(cards, 1);
        assertEquals(2, db().getCardDetails().size());
        swipeLeft(cards, 1);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, cards.getAdapter().getItemCount());
        assertEquals(1, db().getCardDetails().size());
        int id = db().getCardDetails().get(0).getId();

        ViewCardDetailsActivity view = start(ViewCardDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ViewCardDetailsActivity.class).putExtra("ID", "" + id));
        assertEquals("1111", text(view, R.id.edt_card_number));
        click(view, R.id.ll_delete);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(view.isFinishing());
        assertEquals(1, db().getCardDetails().size());
        click(view, R.id.ll_delete);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertTrue(view.isFinishing());
        assertTrue(db().getCardDetails().isEmpty());
        // Once the last card is gone, a freshly started listing shows the empty message again.
        assertEquals("No Card History Found", text(start(CardDetailsListingActivity.class), R.id.txtError));
    }

    @Test
    public void editKeepsACardTypeDeletedSince() {
        addCard("1111");
        // addCard leaves the spinner at its first entry, Visa, which is now removed from the
        // master list. The update screen still selects Visa and saving keeps it, so a card's
        // stored type need not be among the current types.
        db().DeleteCardtype(db().getCardType().get(0).getId());
        int id = db().getCardDetails().get(0).getId();
        UpdateCardDetailsActivity update = start(UpdateCardDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdateCardDetailsActivity.class).putExtra("ID", "" + id));
        assertEquals("Visa", ((Spinner) update.findViewById(R.id.sp_card_type)).getSelectedItem());
        click(update, R.id.txtSend);
        CardDetailsListingActivity list = next(update, CardDetailsListingActivity.class);
        assertEquals("Visa", cells(row(list.findViewById(R.id.recyclerView), 0), R.id.txt_card_type).get(0));
    }

    @Test
    public void cardTypesAreListedInTwoColumnsAddedAndDeleted() {
        SettingActivity settings = start(SettingActivity.class);
        click(settings, R.id.ll_CardDetails);
        CardTypeMasterActivity types = next(settings, CardTypeMasterActivity.class);
        RecyclerView grid = types.findViewById(R.id.recyclerview);
        // The type grid uses two columns and lists types in insertion order, so row 1 is Master.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals("Master", cells(row(grid, 1), R.id.txtCat).get(0));

        // Done with an empty field shows a toast and adds nothing; done with Rupay clears the
        // field and adds Rupay as row 2.
        click(types, R.id.bt_done);
        assertEquals("Enter The card type Value", toast());
        assertEquals(2, db().getCardType().size());

        type(types, R.id.et_Type, "Rupay");
        click(types, R.id.bt_done);
        assertEquals("", text(types, R.id.et_Type));
        assertEquals("Rupay", cells(row(grid, 2), R.id.txtCat).get(0));

        // Tapping delete on row 0 removes Visa at once, with no dialog answered, from both the
        // database and the grid.
        click(row(grid, 0).findViewById(R.id.delete));
        assertEquals(List.of("Master", "Rupay"),
                db().getCardType().stream().map(CardType::getTitle).collect(Collectors.toList()));
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    private static void fill(AddCardDetailsActivity add, String... values) {
        // Values map to these ids by position: number, valid-till, name, issuer, CVV, PIN. Fewer
        // than six values throws ArrayIndexOutOfBoundsException, and extra values are ignored.
        int[] ids = {R.id.edt_card_number, R.id.edt_valid_till, R.id.edt_name_on_card,
                R.id.edt_issued_by, R.id.edt_cvv, R.id.edt_pin};
        for (int i = 0; i < ids.length; i++) {
            type(add, ids[i], values[i]);
        }
    }

    private static void addCard(String number) {
        AddCardDetailsActivity add = start(AddCardDetailsActivity.class);
        // Only the card number is filled; the other five fields stay empty, which the add screen
        // accepts.
        fill(add, number, "", "", "", "", "");
        click(add, R.id.txtSend);
        // Takes the listing intent started by the add screen off Robolectric's queue of started
        // activities.
        shadowOf(add).getNextStartedActivity();
    }

    private static List<String> cells(View parent, int... ids) {
        // Returns the texts in the order the ids are given; each id must name a TextView under
        // parent, or the cast or a null lookup throws.
        return java.util.Arrays.stream(ids)
                .mapToObj(id -> ((TextView) parent.findViewById(id)).getText().toString())
                .collect(Collectors.toList());
    }
}
