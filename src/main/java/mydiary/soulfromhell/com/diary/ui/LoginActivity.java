/*
 * Reads the flow number from its starting Intent and shows the matching prompt. When Done is
 * tapped, it checks the typed PIN and changes PinStorage accordingly. A successful entry sets
 * RESULT_OK and closes the screen. A rejected one clears the field and shows an error, leaving the
 * screen open. Back in the unlock flow closes all of the app's screens.
 */
package mydiary.soulfromhell.com.diary.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calvivo.ui.BaseActivity;
import com.soulfromhell.mydiary.R;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.security.PinStorage;

/**
 * The PIN screen. Flow 0 unlocks the app (PinStorage.showLock), flow 1 sets a new PIN and flow 2
 * removes the PIN after checking it (both from the settings).
 */
public class LoginActivity extends BaseActivity {

    public static final String EXTRA_FLOW_TYPE = ".LoginActivity.FLOW_TYPE";
    public static final int FLOW_UNLOCK = 0;
    public static final int FLOW_SET_PIN = 1;
    public static final int FLOW_REMOVE_PIN = 2;

    private EditText pinInput;
    private TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DiaryApplication.getInstance().applyNightMode();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        pinInput = (EditText) findViewById(R.id.pin_input);
        errorText = (TextView) findViewById(R.id.pin_error);
        TextView prompt = (TextView) findViewById(R.id.pin_prompt);
        // Flow 0 keeps the layout's own prompt text.
        if (getFlowType() == FLOW_SET_PIN) {
            prompt.setText(R.string.pin_set_prompt);
        } else if (getFlowType() == FLOW_REMOVE_PIN) {
            prompt.setText(R.string.pin_remove_prompt);
        }

        findViewById(R.id.pin_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPinEntered(pinInput.getText().toString());
            }
        });
    }

    public int getFlowType() {
        // A missing extra gives flow 0, so an Intent without it opens the unlock flow, which
        // PinStorage.shouldAskForPin treats as a PIN screen.
        return getIntent().getIntExtra(EXTRA_FLOW_TYPE, FLOW_UNLOCK);
    }

    private void onPinEntered(String pin) {
        switch (getFlowType()) {
            case FLOW_SET_PIN:
                // A new PIN needs at least four characters, all digits. "123" is too short and
                // "12a4" fails the digit test. The empty string passes isDigitsOnly but fails the
                // length check.
                if (pin.length() < 4 || !TextUtils.isDigitsOnly(pin)) {
                    showError(R.string.pin_err_too_short);
                    return;
                }
                PinStorage.savePin(pin);
                break;
            case FLOW_REMOVE_PIN:
                // Compares against the stored PIN; with none stored, PinStorage.isPINValid accepts
                // any input, so the removal goes ahead.
                if (!PinStorage.isPINValid(pin)) {
                    showError(R.string.pin_err_wrong);
                    return;
                }
                PinStorage.removePin();
                break;
            // Flow 0 and any unknown flow number end here. Clearing the ask flag makes
            // shouldAskForPin return false, so the app does not prompt again until the flag is
            // set.
            default:
                if (!PinStorage.isPINValid(pin)) {
                    showError(R.string.pin_err_wrong);
                    return;
                }
                PinStorage.setLocked(false);
                break;
        }
        setResult(RESULT_OK);
        finish();
    }

    private void showError(int message) {
        pinInput.setText(null);
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Leaving the unlock screen must not reveal the app: close the app's screens instead.
        if (getFlowType() == FLOW_UNLOCK) {
            finishAffinity();
        } else {
            // The set and remove flows close without a result set, so the caller sees
            // RESULT_CANCELED and the PIN is unchanged.
            super.onBackPressed();
        }
    }
}
