/*
 * Hosts the tags screen and passes every user action to an injected presenter, which calls back
 * through the TagsView methods. onCreate injects the presenter before any listener can reach it.
 * It attaches the view before loadTags, so the first tag list already reaches the screen. showTags
 * rebuilds the adapter and sets each check from presenter.isSelected. Back and up both go through
 * presenter.finish, which comes back as close() and sets the result.
 */
package mydiary.soulfromhell.com.diary.clean.tags.presentation.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.soulfromhell.mydiary.R;

import java.util.ArrayList;
import java.util.List;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.tags.presentation.TagsContract.TagsPresenter;
import mydiary.soulfromhell.com.diary.clean.tags.presentation.TagsContract.TagsView;
import mydiary.soulfromhell.com.diary.di.components.DaggerAddTagComponent;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.Tag;

/**
 * Lists all tags with the entry's chosen ones checked: typing filters the list, "Add" creates a tag
 * from the text and chooses it, a tap chooses or un-chooses a tag, a long press renames it. Back
 * (or up) closes the screen with RESULT_OK and the chosen tags in EXTRA_TAGS.
 *
 * Start it with startActivityForResult(newIntent(context, entry), requestCode) and read the result
 * with getTags(data).
 */
public class AddTagActivity extends AppCompatActivity implements TagsView {

    /**
     * Both keys are public so callers can build the intent and read the result themselves.
     */
    public static final String ARG_DIARY_ENTRY = "clean.tags.ARG_DIARY_ENTRY";
    public static final String EXTRA_TAGS = "clean.tags.EXTRA_TAGS";

    /**
     * Package-private so AddTagActivity_MembersInjector can set it. It stays null until the
     * injection in onCreate.
     */
    TagsPresenter presenter;

    private EditText input;
    private ListView list;
    private ArrayAdapter<Tag> adapter;

    public static Intent newIntent(Context context, DiaryEntry entry) {
        return new Intent(context, AddTagActivity.class).putExtra(ARG_DIARY_ENTRY, entry);
    }

    /**
     * The chosen tags of a RESULT_OK result.
     */
    public static ArrayList<Tag> getTags(Intent data) {
        return data.getParcelableArrayListExtra(EXTRA_TAGS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tag);

        // Must run before any listener or loadTags uses the presenter.
        DaggerAddTagComponent.builder()
                .appComponent(DiaryApplication.getInstance().getAppComponent())
                .build()
                .inject(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        input = (EditText) findViewById(R.id.tag_input);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, including the setText("") in clearInput, and empty text
                // brings back the full list.
                presenter.filterTags(s.toString());
            }
        });
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action creates a tag and is consumed. Other actions return false
                // and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    presenter.createTag(input.getText().toString());
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tag_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.createTag(input.getText().toString());
            }
        });

        // Without the getView override, ArrayAdapter would show each Tag's toString(), so the row
        // text is set from getName().
        adapter = new ArrayAdapter<Tag>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<Tag>()) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(getItem(position).getName());
                return view;
            }
        };
        list = (ListView) findViewById(R.id.tags_list);
        // Tapping a row changes its check, but showTags then resets all checks from the presenter.
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.toggleTag(adapter.getItem(position));
            }
        });
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showRenameDialog(adapter.getItem(position));
                // Returning true consumes the long press, so no tap toggle follows it.
                return true;
            }
        });

        // A missing extra falls back to a new, unsaved entry.
        DiaryEntry entry = getIntent().getParcelableExtra(ARG_DIARY_ENTRY);
        presenter.attachView(this);
        presenter.loadTags(entry != null ? entry : new DiaryEntry());
    }

    @Override
    protected void onDestroy() {
        // Detaching first means results that arrive late find no view, and then the presenter ends
        // its use cases.
        presenter.detachView();
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            presenter.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen without a result. It closes only
        // when finish reaches close().
        presenter.finish();
    }

    @Override
    public void showTags(List<Tag> tags) {
        adapter.clear();
        adapter.addAll(tags);
        // Positions change when the list is filtered, so the old checks are cleared and each row
        // is checked again.
        list.clearChoices();
        for (int i = 0; i < adapter.getCount(); i++) {
            list.setItemChecked(i, presenter.isSelected(adapter.getItem(i)));
        }
    }

    @Override
    public void clearInput() {
        input.setText("");
    }

    @Override
    public void close(List<Tag> selectedTags) {
        Intent data = new Intent();
        // putParcelableArrayListExtra needs an ArrayList, hence the copy of the given list.
        data.putParcelableArrayListExtra(EXTRA_TAGS, new ArrayList<>(selectedTags));
        // setResult must come before finish() for the caller to receive RESULT_OK and the tags.
        setResult(RESULT_OK, data);
        finish();
    }

    private void showRenameDialog(final Tag tag) {
        new MaterialDialog.Builder(this)
                .title(R.string.edit_tag)
                .input(getString(R.string.add_tag_hint), tag.getName(), false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence text) {
                        presenter.editTag(tag, text.toString());
                    }
                })
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .show();
    }
}
