/*
 * Hosts the diary list screen: it builds the RecyclerView with a DiaryListAdapter, subscribes to
 * DiaryManager's stream of all entries, and pushes each emitted list into the adapter on the main
 * thread. The subscription lives from onViewCreated to onDestroyView, matching the view's
 * lifetime. The floating button and taps on cards both open AddDiaryEntryActivity for a result,
 * and the two launches are told apart by request code. A written entry returned with RESULT_OK is
 * inserted at the top of the adapter straight away, without waiting for the stream.
 */
package mydiary.soulfromhell.com.diary.ui.diary;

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
import mydiary.soulfromhell.com.diary.clean.diary.add.presentation.view.AddDiaryEntryActivity;
import mydiary.soulfromhell.com.diary.manager.DiaryManager;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.ui.widgets.recyclerview.SpacesItemDecoration;
import mydiary.soulfromhell.com.diary.util.UIUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class DiaryListFragment extends Fragment {

    /**
     * These request codes separate the write and edit launches when their results come back in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_WRITE_DIARY = 101;
    private static final int REQUEST_CODE_EDIT_DIARY = 102;

    private FloatingActionButton mFabWriteToDiary;

    private ActionMode mActionMode;

    private DiaryListAdapter mAdapter;
    private RecyclerView mEntryList;

    /**
     * When false, each emitted list is reversed before it is shown.
     */
    private boolean mSortLatestOnTop = true;
    /**
     * Held so the stream can be dropped when the view is destroyed or before subscribing again.
     */
    private Subscription mDiaryRxSubscription;

    /**
     * The arguments bundle is created but left empty.
     */
    public static DiaryListFragment newInstance() {
        Bundle args = new Bundle();

        DiaryListFragment fragment = new DiaryListFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_diary_list, container, false);
        // Views and the adapter are set up here so they exist before onViewCreated subscribes and
        // the first emission reaches mAdapter.
        initViews(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        subscribeDiaryListener();
        setupAds(view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops emissions once the view, and with it the adapter's RecyclerView, is gone.
        unsubscribeDiaryListener();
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
    public void onDestroy() {
        super.onDestroy();
    }

    private void initViews(View v) {
        mFabWriteToDiary = (FloatingActionButton)v.findViewById(R.id.fab_write_diary);
        mFabWriteToDiary.setOnClickListener(mOnFabWriteDiaryClickListener);

        setupEntryList(v);
    }

    private void subscribeDiaryListener() {
        // Drops any earlier subscription first so two streams never feed the adapter at once.
        unsubscribeDiaryListener();
        Observable<List<DiaryEntry>> queryObservable = DiaryManager.getAll();
        // Delivery moves to the main thread because adapter changes and notify calls must run
        // there.
        mDiaryRxSubscription = queryObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DiaryEntry>>() {
                    @Override
                    public void call(List<DiaryEntry> diaryEntries) {
                        if (!mSortLatestOnTop) {
                            // Reverses in place, so the emitted list itself is reordered.
                            Collections.reverse(diaryEntries);
                        }
                        // Each emission replaces the adapter's whole list.
                        mAdapter.setDiaryEntries(diaryEntries);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only printed; the stream ends and the list stops updating
                        // until subscribeDiaryListener runs again.
                        throwable.printStackTrace();
                    }
                });
    }

    private void unsubscribeDiaryListener() {
        if (mDiaryRxSubscription != null && !mDiaryRxSubscription.isUnsubscribed()) {
            mDiaryRxSubscription.unsubscribe();
        }
    }

    private void setupEntryList(View v) {
        mAdapter = new DiaryListAdapter(onListItemClickListener);
        // Stable ids come from the adapter's getItemId, which returns each entry's _id.
        mAdapter.setHasStableIds(true);

        mEntryList = (RecyclerView)v.findViewById(R.id.rv_diary_entries);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mEntryList.setLayoutManager(linearLayoutManager);
        mEntryList.setItemAnimator(new DefaultItemAnimator());
        // 8dp is converted to pixels and used for all three spacing values of the decoration.
        int dividerHeight = UIUtils.dpToPx(DiaryApplication.get(), 8);
        mEntryList.addItemDecoration(new SpacesItemDecoration(dividerHeight, dividerHeight, dividerHeight));
        mEntryList.setAdapter(mAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled results, and any other result code, are ignored.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case REQUEST_CODE_WRITE_DIARY:
                    // The new entry comes back as a Parcelable under the same key used for
                    // launches, and the adapter places it at position 0, the top of the list.
                    DiaryEntry entry = data.getParcelableExtra("ui.diary.ARG_DIARY_ENTRY");
                    mAdapter.addDiaryEntry(entry);
                    break;
            }
        }
    }

    private View.OnClickListener mOnFabWriteDiaryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent i = new Intent(getActivity(), AddDiaryEntryActivity.class);
            startActivityForResult(i, REQUEST_CODE_WRITE_DIARY);
        }
    };

    private View.OnClickListener onListItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The click arrives on the card, so its parent, the row's root view, is what
            // RecyclerView can map back to a holder.
            RecyclerView.ViewHolder holder = mEntryList.getChildViewHolder((View)view.getParent());
            Intent i = new Intent(getActivity(), AddDiaryEntryActivity.class);
            // The extra carries the entry's _id as a long, looked up from the holder's current
            // adapter position.
            i.putExtra("ui.diary.ARG_DIARY_ENTRY", mAdapter.getItemId(holder.getAdapterPosition()));
            startActivityForResult(i, REQUEST_CODE_EDIT_DIARY);
        }
    };

    private void setupAds(View rootView) {
    }
}
