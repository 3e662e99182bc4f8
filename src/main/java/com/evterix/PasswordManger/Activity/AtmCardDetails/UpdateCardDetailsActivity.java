package com.evterix.PasswordManger.Activity.AtmCardDetails;

import android.os.Bundle;

import com.evterix.PasswordManger.model.CardDetails;

/**
 * Edits a stored card on the add screen's form, prefilled with the decrypted values. The "ID"
 * extra must hold the card's id as an integer string.
 */
public class UpdateCardDetailsActivity extends AddCardDetailsActivity {
    String Id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txtHeader.setText("Update Card");
        txtSend.setText("Update");

        // Integer.valueOf throws if the extra is missing or is not an integer string.
        Id = getIntent().getStringExtra("ID");
        CardDetails data = dbHandler.getSingleDataOfCardDetails(Integer.valueOf(Id));

        // A type deleted from the card types since is still offered, so saving keeps it.
        String cardType = decrypt(data.getCardtype());
        if (cardTypeAdapter.getPosition(cardType) < 0) {
            cardTypeAdapter.add(cardType);
        }
        // The position is looked up again after a possible add, so it is never -1 here.
        sp_card_type.setSelection(cardTypeAdapter.getPosition(cardType));
        edt_card_number.setText(decrypt(data.getCardnumber()));
        edt_valid_till.setText(decrypt(data.getValidtill()));
        edt_name_on_card.setText(decrypt(data.getNameoncard()));
        edt_issued_by.setText(decrypt(data.getCardissuedby()));
        edt_cvv.setText(decrypt(data.getCardcvv()));
        edt_pin.setText(decrypt(data.getPin()));
    }

    @Override
    void saveCard(CardDetails card) {
        // Setting the id makes the update overwrite the same row the form was filled from.
        card.setId(Integer.valueOf(Id));
        dbHandler.UpdateCardDetails(card);
    }
}
