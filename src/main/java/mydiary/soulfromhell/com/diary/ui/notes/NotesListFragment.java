/*
 * Shows every note in a live list fed by NoteManager.getAll(), and opens EditNoteActivity to add a
 * note (the button) or edit one (an item click, passing the item's id). onCreateView builds the
 * adapter first, then onViewCreated subscribes, and each list that arrives replaces the adapter's
 * contents on the main thread. The subscription ends in onDestroyView, so it lives only as long as
 * the views it updates.
 */
package mydiary.soulfromhell.com.diary.ui.notes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import com.soulfromhell.mydiary.R;
import mydiary.soulfromhell.com.diary.manager.NoteManager;
import mydiary.soulfromhell.com.diary.model.NoteEntry;
import mydiary.soulfromhell.com.diary.ui.widgets.recyclerview.SpacesItemDecoration;
import mydiary.soulfromhell.com.diary.util.UIUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class NotesListFragment extends Fragment {

    /**
     * The request codes are 201 (add) and 202 (edit).
     */
    private static final int REQUEST_CODE_ADD_NOTE = 201;
    private static final int REQUEST_CODE_EDIT_NOTE = REQUEST_CODE_ADD_NOTE + 1;

    /**
     * Nothing in this class sets this to false, so lists keep the order NoteManager gives them.
     */
    private boolean mSortLatestOnTop = true;

    private FloatingActionButton mFabAddNote;
    private RecyclerView mEntryList;
    private View.OnClickListener onListItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The clicked view must be a direct child of the row's root view. getChildViewHolder
            // throws IllegalArgumentException for a view that is not a direct child of the
            // RecyclerView.
            RecyclerView.ViewHolder holder = mEntryList.getChildViewHolder((View) view.getParent());
            Intent i = new Intent(getActivity(), EditNoteActivity.class);
            // This is the adapter's stable item id, not the position. The same key is read back as
            // a parcelable NoteEntry from add results.
            i.putExtra("ui.notes.ARG_DIARY_ENTRY", mAdapter.getItemId(holder.getAdapterPosition()));
            startActivityForResult(i ,REQUEST_CODE_EDIT_NOTE);
        }
    };

    private ActionMode mActionMode;
    private Subscription mNoteRxSubscription;

    private NoteListAdapter mAdapter;

    public static NotesListFragment newInstance() {
        Bundle args = new Bundle();
        NotesListFragment fragment = new NotesListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_diary_list, container, false);
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        mFabAddNote = (FloatingActionButton) v.findViewById(R.id.fab_write_diary);
        mFabAddNote.setOnClickListener(mOnFabAddNoteClickListener);

        setupEntryList(v);
    }


    private View.OnClickListener mOnFabAddNoteClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            Intent i = new Intent(getActivity(), EditNoteActivity.class);
            startActivityForResult(i, REQUEST_CODE_ADD_NOTE);
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The subscription starts here because mAdapter is built by then, and the callback writes
        // into it.
        subscribeNotesListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops updates before the views go away, so the callback never touches a destroyed list.
        unsubscribeNotesListener();
    }

    private void subscribeNotesListener() {
        // Cancelling first keeps a repeated call from leaving two subscriptions that both feed the
        // adapter.
        unsubscribeNotesListener();
        Observable<List<NoteEntry>> queryObservable = NoteManager.getAll();
        mNoteRxSubscription = queryObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<NoteEntry>>() {
                    @Override
                    public void call(List<NoteEntry> noteEntries) {
                        if (!mSortLatestOnTop) {
                            // This reverses the emitted list in place before it reaches the
                            // adapter.
                            Collections.reverse(noteEntries);
                        }
                        mAdapter.setNotes(noteEntries);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error is only printed. In RxJava an error ends the subscription, so
                        // the list then stops updating.
                        throwable.printStackTrace();
                    }
                });
    }

    private void unsubscribeNotesListener() {
        // This is null until the first subscribe, and cancelling twice is skipped.
        if (mNoteRxSubscription != null && !mNoteRxSubscription.isUnsubscribed()) {
            mNoteRxSubscription.unsubscribe();
        }
    }

    private void setupEntryList(View v) {
        mAdapter = new NoteListAdapter(onListItemClickListener);
        // Stable ids make getItemId return the same value for a note across updates, which the
        // edit click relies on.
        mAdapter.setHasStableIds(true);

        mEntryList = (RecyclerView) v.findViewById(R.id.rv_diary_entries);
        mEntryList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mEntryList.setItemAnimator(new DefaultItemAnimator());

        // 8 dp becomes pixels by screen density; for example, 16 px at density 2. The same value
        // is used for all three spacings.
        int dividerHeight = UIUtils.dpToPx(DiaryApplication.get(), 8);
        mEntryList.addItemDecoration(new SpacesItemDecoration(dividerHeight, dividerHeight, dividerHeight));
        mEntryList.setAdapter(mAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and other codes are ignored.
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case REQUEST_CODE_ADD_NOTE:
                    NoteEntry entry = data.getParcelableExtra("ui.notes.ARG_DIARY_ENTRY");
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
