package com.evterix.PasswordManger.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evterix.PasswordManger.R;

/**
 * The app's start. While a login PIN is stored it asks for it and opens the home screen only on
 * the right PIN; with no PIN stored yet it opens the home screen straight away.
 */
public class SplashActivity extends Activity implements View.OnClickListener {
    EditText edt_PIN;
    TextView txtSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty PIN means none is set yet. Returning before the layout is set leaves edt_PIN
        // null, which is harmless because no click listener is attached then.
        if (PreferencesSettings.getPIN(this).isEmpty()) {
            openHome();
            return;
        }
        setContentView(R.layout.activity_splash);

        edt_PIN = (EditText) findViewById(R.id.edt_PIN);
        txtSend = (TextView) findViewById(R.id.txtSend);
        txtSend.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txtSend) {
            String pin = edt_PIN.getText().toString();
            if (pin.isEmpty()) {
                Toast.makeText(this, "Please enter the PIN ", Toast.LENGTH_SHORT).show();
            } else if (!pin.equals(PreferencesSettings.getPIN(this))) {
                Toast.makeText(this, "Wrong PIN, please try again ", Toast.LENGTH_SHORT).show();
            } else {
                openHome();
            }
        }
    }

    /**
     * Finishing here means pressing back on the home screen does not reopen the PIN prompt.
     */
    private void openHome() {
        startActivity(new Intent(SplashActivity.this, MainActivityForPassword.class));
        finish();
    }
}
