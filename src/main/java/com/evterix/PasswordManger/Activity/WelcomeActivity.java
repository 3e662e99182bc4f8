/*
 * Saves the first login PIN after checking that it is not empty and matches its confirmation, then
 * marks the first run as over.
 */
package com.evterix.PasswordManger.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evterix.PasswordManger.R;

/**
 * First run: the user sets the login PIN. Saving stores it, ends the first run and returns to the
 * home screen beneath.
 */
public class WelcomeActivity extends Activity implements View.OnClickListener {
    EditText edt_PIN, edt_confirm_PIN;
    TextView txtSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        edt_PIN = (EditText) findViewById(R.id.edt_PIN);
        edt_confirm_PIN = (EditText) findViewById(R.id.edt_confirm_PIN);
        txtSend = (TextView) findViewById(R.id.txtSend);
        txtSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtSend) {
            String pin = edt_PIN.getText().toString();
            if (pin.isEmpty()) {
                Toast.makeText(this, "Please enter the valid PIN ", Toast.LENGTH_SHORT).show();
            } else if (!pin.equals(edt_confirm_PIN.getText().toString())) {
                Toast.makeText(this, "PIN and confirm PIN do not match ", Toast.LENGTH_SHORT).show();
            } else {
                // The PIN is stored before the first-run flag turns to "no"; from then on the
                // splash screen finds a PIN and asks for it at every start.
                PreferencesSettings.SetPIN(this, pin);
                PreferencesSettings.SetISFirstTime(this, "no");
                Toast.makeText(this, "PIN saved", Toast.LENGTH_SHORT).show();
                // Closing returns to the home screen beneath.
                finish();
            }
        }
    }
}
