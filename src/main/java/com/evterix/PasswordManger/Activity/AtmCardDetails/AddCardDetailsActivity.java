/*
 * Collects a card's fields from a form, encrypts each one and stores the result through the
 * database handler, then reopens the card listing. onCreate fills the type spinner from the stored
 * card types before any click can read a selection. onClick checks the number, builds a
 * CardDetails and hands it to saveCard, which a subclass can override to update a row instead of
 * inserting one. The static encrypt and decrypt helpers are also called by the view and update
 * screens, so every screen reads and writes with the same key string.
 */
package com.evterix.PasswordManger.Activity.AtmCardDetails;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evterix.PasswordManger.Database.SQLiteHandler;
import com.evterix.PasswordManger.R;
import com.evterix.PasswordManger.Util.EncryptDecrypt;
import com.evterix.PasswordManger.model.CardDetails;
import com.evterix.PasswordManger.model.CardType;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.SecretKey;

/**
 * Form that stores a new card. The card type is picked from the stored card types, and every field
 * is stored encrypted with the key string that the listing decrypts with.
 */
public class AddCardDetailsActivity extends Activity implements View.OnClickListener {
    /**
     * Every stored card field depends on this string: once it changes, older values fail the GCM
     * check and decrypt turns them into empty strings.
     */
    static final String CARD_KEY = "YOUR_SECRET_KEY";

    Spinner sp_card_type;
    /**
     * Held as a field so a subclass can add an entry that the stored types lack.
     */
    ArrayAdapter<String> cardTypeAdapter;
    EditText edt_card_number, edt_valid_till, edt_name_on_card, edt_issued_by, edt_cvv, edt_pin;
    TextView txtHeader, txtSend;
    LinearLayout ll_back;
    SQLiteHandler dbHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHandler = new SQLiteHandler(this);
        setContentView(R.layout.activity_add_card_details);

        sp_card_type = findViewById(R.id.sp_card_type);
        edt_card_number = findViewById(R.id.edt_card_number);
        edt_valid_till = findViewById(R.id.edt_valid_till);
        edt_name_on_card = findViewById(R.id.edt_name_on_card);
        edt_issued_by = findViewById(R.id.edt_issued_by);
        edt_cvv = findViewById(R.id.edt_cvv);
        edt_pin = findViewById(R.id.edt_pin);
        txtHeader = findViewById(R.id.txtHeader);
        txtSend = findViewById(R.id.txtSend);
        ll_back = findViewById(R.id.ll_back);

        // The adapter starts empty, so with no stored card types the spinner has no selection and
        // getSelectedItem returns null.
        cardTypeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item);
        for (CardType cardType : dbHandler.getCardType()) {
            cardTypeAdapter.add(cardType.getTitle());
        }
        sp_card_type.setAdapter(cardTypeAdapter);

        txtSend.setOnClickListener(this);
        ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtSend) {
            if (edt_card_number.getText().toString().isEmpty()) {
                Toast.makeText(this, "Please enter the valid card number ", Toast.LENGTH_SHORT).show();
            } else {
                CardDetails card = new CardDetails();
                // Null when the spinner has no entries; the empty string is then encrypted and
                // stored in its place.
                Object cardType = sp_card_type.getSelectedItem();
                card.setCardtype(encrypt(cardType == null ? "" : cardType.toString()));
                card.setCardnumber(encrypt(edt_card_number.getText().toString()));
                card.setValidtill(encrypt(edt_valid_till.getText().toString()));
                card.setNameoncard(encrypt(edt_name_on_card.getText().toString()));
                card.setCardissuedby(encrypt(edt_issued_by.getText().toString()));
                card.setCardcvv(encrypt(edt_cvv.getText().toString()));
                card.setPin(encrypt(edt_pin.getText().toString()));
                // Date and time stay plain text; the time uses the device locale's default format.
                card.setDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                card.setTime(DateFormat.getTimeInstance().format(new Date()));
                saveCard(card);

                // CLEAR_TOP brings an existing listing forward and closes the screens above it, so
                // the listing shows the saved card rather than a stale copy.
                finish();
                startActivity(new Intent(this, CardDetailsListingActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        }

        // A separate if rather than an else, but the two ids differ, so at most one branch runs
        // per click.
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }

    /**
     * Inserts a new row; the update screen overrides this to write to an existing id instead.
     */
    void saveCard(CardDetails card) {
        dbHandler.insertIntoCardDetails(card);
    }

    /**
     * Each call derives the key again and draws a fresh IV, so the same text encrypted twice gives
     * different hex. Any exception is logged and yields an empty string, which the caller stores
     * as is.
     */
    static String encrypt(String value) {
        try {
            SecretKey secret = EncryptDecrypt.generateKey(CARD_KEY);
            return EncryptDecrypt.toHex(EncryptDecrypt.encryptMsg(value, secret));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reverses encrypt: hex to bytes, then AES-GCM with the same derived key. Null input, bad hex,
     * input shorter than the IV or text sealed under another key string all throw and return an
     * empty string, so screens show a blank field instead of crashing.
     */
    static String decrypt(String value) {
        try {
            SecretKey secret = EncryptDecrypt.generateKey(CARD_KEY);
            return EncryptDecrypt.decryptMsg(EncryptDecrypt.toByte(value), secret);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
