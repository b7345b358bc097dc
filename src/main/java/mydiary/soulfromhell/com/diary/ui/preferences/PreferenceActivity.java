/*
 * Hosts SettingsFragment in its container under a toolbar whose Up button closes the screen. The
 * fragment loads the preference XML and turns the PIN switch into a launcher for LoginActivity's
 * set or remove flow. It opens the recovery e-mail editor with the stored address. While resumed,
 * it listens to the shared preferences so a night mode change is applied at once. The PIN switch
 * is re-read from PinStorage on each resume, because the switch itself never stores a value.
 */
package mydiary.soulfromhell.com.diary.ui.preferences;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.calvivo.ui.BaseActivity;
import com.soulfromhell.mydiary.R;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.auth.presentation.view.EditRecoveryEmailActivity;
import mydiary.soulfromhell.com.diary.security.PinStorage;
import mydiary.soulfromhell.com.diary.ui.LoginActivity;

/**
 * The settings screen: night mode, temperature unit and weather are stored in the default shared
 * preferences; the PIN lock entry opens LoginActivity to set or remove the PIN, and the recovery
 * e-mail entry opens EditRecoveryEmailActivity. MainActivity rebuilds itself when this screen is left.
 */
public class PreferenceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DiaryApplication.getInstance().applyNightMode();
        // The true flag makes the settings style override attributes the current theme already
        // defines.
        getTheme().applyStyle(R.style.SettingsPreferenceTheme, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.nav_settings);

        // On recreation the FragmentManager restores the existing fragment, so adding one again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.preferences_container, new SettingsFragment())
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static class SettingsFragment extends PreferenceFragmentCompat
            implements SharedPreferences.OnSharedPreferenceChangeListener {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.preferences, rootKey);

            // The switch only mirrors PinStorage; the PIN screens make the change.
            findPreference(getString(R.string.pref_pin_lock_key)).setOnPreferenceChangeListener(
                    new Preference.OnPreferenceChangeListener() {
                        @Override
                        public boolean onPreferenceChange(Preference preference, Object newValue) {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            // Switching on (true) starts flow 1 to set a PIN; switching off
                            // (false) starts flow 2 to remove it.
                            intent.putExtra(LoginActivity.EXTRA_FLOW_TYPE, ((Boolean) newValue)
                                    ? LoginActivity.FLOW_SET_PIN : LoginActivity.FLOW_REMOVE_PIN);
                            startActivity(intent);
                            // Returning false rejects the change, so the switch keeps its old
                            // state until onResume reads PinStorage again.
                            return false;
                        }
                    });

            findPreference(getString(R.string.pref_recovery_email_key)).setOnPreferenceClickListener(
                    new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            // Passes the current address, which is null when none has been saved.
                            startActivity(new Intent(getActivity(), EditRecoveryEmailActivity.class)
                                    .putExtra("EditRecoveryEmailActivity.KEY_EMAIL", PinStorage.getRecoveryEmail()));
                            return true;
                        }
                    });
        }

        @Override
        public void onResume() {
            // After LoginActivity closes, this resume sets the switch from whether a PIN is now
            // stored. For example, the switch is on after a PIN was set, and still off if the set
            // flow was left with Back.
            super.onResume();
            ((SwitchPreferenceCompat) findPreference(getString(R.string.pref_pin_lock_key)))
                    .setChecked(PinStorage.isEnabled());
            // Registered here and removed in onPause, so changes are handled only while the
            // fragment is in front.
            getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onPause() {
            getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
            super.onPause();
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Only the night mode key triggers work here; any other change is just stored.
            if (getString(R.string.pref_night_mode_key).equals(key)) {
                DiaryApplication.getInstance().applyNightMode();
            }
        }
    }
}
