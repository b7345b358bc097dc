/*
 * Lets the user edit the recovery email: the field is filled from the intent extra on first start,
 * or from saved state after the activity is recreated. Done checks the text, stores it through
 * PinStorage and finishes with RESULT_OK, while Cancel finishes with RESULT_CANCELED. Both
 * onSaveInstanceState overloads write the current text under the same key that onCreate reads, so
 * edits that are not yet saved survive recreation.
 */
package mydiary.soulfromhell.com.diary.clean.auth.presentation.view;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.soulfromhell.mydiary.R;
import com.calvivo.ui.BaseActivity;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.security.PinStorage;

public class EditRecoveryEmailActivity extends BaseActivity {

	private EditText emailInput;

	@Override protected void onCreate(Bundle savedInstanceState) {
		DiaryApplication.getInstance().applyNightMode();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_recovery_email);

		// get email from saved state, or from intent on first start
		String email = null;
		// After recreation the saved text is used instead of the intent extra, so the user's edits
		// are not replaced by the original value.
		if (savedInstanceState == null){
			if(getIntent().hasExtra("EditRecoveryEmailActivity.KEY_EMAIL")){
				email = getIntent().getStringExtra("EditRecoveryEmailActivity.KEY_EMAIL");
			}
		}else{
			email = savedInstanceState.getString("EditRecoveryEmailActivity.KEY_EMAIL");
		}

		emailInput = ((EditText) findViewById(R.id.user_email_input));
		// When there is no extra, email is null and the field starts empty.
		emailInput.setText(email);

		findViewById(R.id.recovery_email_done).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				// If the text is invalid, the activity stays open with an error on the field and
				// nothing is stored.
				if (validateEmail(emailInput)){
					PinStorage.saveRecoveryEmail(emailInput.getText().toString());
					setResult(RESULT_OK);
					finish();
				}
			}
		});

		findViewById(R.id.recovery_email_cancel).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		Toolbar t = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(t);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
	}

	private boolean validateEmail(EditText emailInput) {
		boolean valid = true;
		String email = emailInput.getText().toString();
		// Empty text passes the check, so Done with a blank field stores an empty string. Only
		// non-empty text that fails EMAIL_ADDRESS is rejected, for example "abc".
		if (!TextUtils.isEmpty(email) && !Patterns.EMAIL_ADDRESS.matcher(email).matches()){
			emailInput.setError(getString(R.string.recovery_email_err_not_email));
			valid = false;
		}

		return valid;
	}

	@Override public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		saveEmailState(outState);
		super.onSaveInstanceState(outState, outPersistentState);
	}

	@Override protected void onSaveInstanceState(Bundle outState) {
		saveEmailState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// Up finishes without calling setResult, so the caller gets the default
			// RESULT_CANCELED.
			case android.R.id.home:
				finish();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * The key must match the one read in onCreate, or the restored text is lost.
	 */
	private void saveEmailState(Bundle outState) {
		outState.putString("EditRecoveryEmailActivity.KEY_EMAIL", emailInput.getText().toString());
	}
}
