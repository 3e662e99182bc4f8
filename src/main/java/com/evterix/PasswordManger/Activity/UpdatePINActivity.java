/*
 * Changes the stored login PIN from a three-field form. The order of the checks in onClick decides
 * which message the user sees first. Only a form that passes every check writes the new PIN and
 * closes; back closes without saving.
 */
package com.evterix.PasswordManger.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evterix.PasswordManger.R;

/**
 * Changes the login PIN: the current PIN must match the stored one, and the new PIN must not be
 * empty and must equal its confirmation.
 */
public class UpdatePINActivity extends Activity implements View.OnClickListener {
    EditText edt_current_PIN, edt_PIN, edt_confirm_PIN;
    TextView txtSend;
    LinearLayout ll_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pin);

        edt_current_PIN = (EditText) findViewById(R.id.edt_current_PIN);
        edt_PIN = (EditText) findViewById(R.id.edt_PIN);
        edt_confirm_PIN = (EditText) findViewById(R.id.edt_confirm_PIN);
        txtSend = (TextView) findViewById(R.id.txtSend);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        txtSend.setOnClickListener(this);
        ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        } else if (v.getId() == R.id.txtSend) {
            String pin = edt_PIN.getText().toString();
            // Compared with the stored PIN, which reads as an empty string when none is set, so an
            // empty current field then passes.
            if (!edt_current_PIN.getText().toString().equals(PreferencesSettings.getPIN(this))) {
                Toast.makeText(this, "Please enter the valid current PIN ", Toast.LENGTH_SHORT).show();
            } else if (pin.isEmpty()) {
                Toast.makeText(this, "Please enter the valid new PIN ", Toast.LENGTH_SHORT).show();
            } else if (!pin.equals(edt_confirm_PIN.getText().toString())) {
                Toast.makeText(this, "New PIN and confirm PIN do not match ", Toast.LENGTH_SHORT).show();
            } else {
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the splash screen sees the new PIN on its next read.
                PreferencesSettings.SetPIN(this, pin);
                Toast.makeText(this, "PIN updated successfully", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
