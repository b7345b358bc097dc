/*
 * Takes the old password and a new PIN from two fields and runs migrate when Done is tapped. The
 * password is checked first and the PIN format second, and nothing is stored until both pass. Then
 * the PIN is saved, the migration flag is set, a success event is logged and the screen closes.
 * Back closes all of the app's screens.
 */
package mydiary.soulfromhell.com.diary.ui.onboarding;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvivo.ui.BaseActivity;
import com.soulfromhell.mydiary.R;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.helper.AnalyticsHelper;
import mydiary.soulfromhell.com.diary.repository.AppPreferences;
import mydiary.soulfromhell.com.diary.security.PinStorage;

/**
 * Shown by MainActivity while a non-numeric legacy password is not migrated: checks the old
 * password, stores the new PIN and marks the password migration done.
 */
public class LegacyPasswordActivity extends BaseActivity {

    private EditText passwordInput;
    private EditText pinInput;
    private TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DiaryApplication.getInstance().applyNightMode();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legacy_password);

        passwordInput = (EditText) findViewById(R.id.legacy_password_input);
        pinInput = (EditText) findViewById(R.id.pin_input);
        errorText = (TextView) findViewById(R.id.pin_error);

        findViewById(R.id.pin_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                migrate(passwordInput.getText().toString(), pinInput.getText().toString());
            }
        });
    }

    private void migrate(String password, String pin) {
        // Fails whenever no legacy password is stored, as well as on a mismatch.
        if (!PinStorage.isLegacyPasswordValid(password, this)) {
            showError(R.string.legacy_password_err_wrong);
            return;
        }
        // Same rule as LoginActivity's set flow: at least four digits. For example, "0042" passes,
        // while "42" and "4a42" fail.
        if (pin.length() < 4 || !TextUtils.isDigitsOnly(pin)) {
            showError(R.string.pin_err_too_short);
            return;
        }
        // The PIN is saved before the migration flag, so the PIN is already stored by the time the
        // flag marks the password as migrated.
        PinStorage.savePin(pin);
        AppPreferences.setPasswordMigrated(this, true);

        Bundle params = new Bundle();
        params.putString(AnalyticsHelper.Param.SUCCESS, Boolean.toString(true));
        AnalyticsHelper.trackEvent(AnalyticsHelper.Event.MIGRATE_PIN, params);
        finish();
    }

    private void showError(int message) {
        // Unlike in LoginActivity, both fields keep their text here.
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // MainActivity would send the user straight back here, so leave the app instead.
        finishAffinity();
    }
}
