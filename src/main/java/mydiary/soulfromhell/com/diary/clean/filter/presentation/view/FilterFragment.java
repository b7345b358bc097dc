/*
 * Builds the filter drawer's views and forwards each user action to the ResourcePresenter, which
 * stores the change; the presenter then calls showTags, showSortOrder and showEntryCount to
 * redraw. The presenter is injected in onCreate, attached in onCreateView once the view fields are
 * bound, loaded in onViewCreated and detached in onDestroyView, so it reaches the views only while
 * they exist. The host activity, when it implements FilterDrawerListener, closes the drawer on
 * apply. The tag rows are rebuilt on every tags emission.
 */
package mydiary.soulfromhell.com.diary.clean.filter.presentation.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soulfromhell.mydiary.R;

import java.util.List;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.resource.presentation.ResourceContract;
import mydiary.soulfromhell.com.diary.clean.resource.presentation.ResourceContract.ResourcePresenter;
import mydiary.soulfromhell.com.diary.di.components.DaggerTagListComponent;
import mydiary.soulfromhell.com.diary.model.Tag;

/**
 * The diary list's end drawer: every tag as a checkable filter, the sort order, clear and apply.
 * Each change is stored at once; the list follows through its live queries.
 */
public class FilterFragment extends Fragment implements ResourceContract.ResourceView {

    /**
     * Implemented by the host activity, which owns the drawer.
     */
    public interface FilterDrawerListener {
        void closeFilterDrawer();
    }

    /**
     * Set by member injection in onCreate; every later lifecycle step and click uses it, so it
     * must not be read before onCreate.
     */
    ResourcePresenter presenter;

    /**
     * Null when the host does not implement FilterDrawerListener, and again after onDetach; the
     * apply button checks for that.
     */
    private FilterDrawerListener listener;
    private TextView entryCountText;
    private SwitchCompat sortOrderSwitch;
    private LinearLayout tagsLayout;
    private TextView noTagsText;

    public static FilterFragment newInstance() {
        return new FilterFragment();
    }

    /**
     * One listener is shared by all tag rows: each row carries its Tag through setTag, so a click
     * knows which tag it was. A CheckBox toggles before its click listener runs, so isChecked() is
     * already the new state: clicking an unchecked row sends active = true.
     */
    private final View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            presenter.setTagFilter((Tag) view.getTag(), ((CheckBox) view).isChecked());
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FilterDrawerListener) {
            listener = (FilterDrawerListener) context;
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before onCreateView, which calls presenter.attachView.
        DaggerTagListComponent.builder()
                .appComponent(DiaryApplication.getInstance().getAppComponent())
                .build()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter, container, false);
        entryCountText = (TextView) view.findViewById(R.id.filter_entry_count);
        tagsLayout = (LinearLayout) view.findViewById(R.id.filter_tags);
        noTagsText = (TextView) view.findViewById(R.id.filter_no_tags);
        sortOrderSwitch = (SwitchCompat) view.findViewById(R.id.filter_sort_order);
        // A click listener rather than a change listener, so when showSortOrder sets the switch
        // from stored data, the order is not sent back to the presenter.
        sortOrderSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked = oldest first = 1 (ascending).
                presenter.setSortOrder(sortOrderSwitch.isChecked() ? 1 : 0);
            }
        });
        view.findViewById(R.id.filter_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clearFilter();
            }
        });
        // Apply only closes the drawer, because each change was already stored when it was made.
        view.findViewById(R.id.filter_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.closeFilterDrawer();
                }
            }
        });
        // Attached here, after the view fields above are bound, since the presenter's callbacks
        // write to them.
        presenter.attachView(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loads start only once the view exists; detachView in onDestroyView cancels them.
        presenter.loadResources();
    }

    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void showTags(List<Tag> tags) {
        // Clears the previous rows so that each emission replaces the list instead of adding to
        // it; an empty list leaves no rows and shows noTagsText.
        tagsLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (Tag tag : tags) {
            CheckBox row = (CheckBox) inflater.inflate(R.layout.list_item_filter_tag, tagsLayout, false);
            row.setText(tag.getName());
            row.setChecked(tag.isActiveFilter());
            row.setTag(tag);
            row.setOnClickListener(tagClickListener);
            tagsLayout.addView(row);
        }
        noTagsText.setVisibility(tags.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSortOrder(int sortOrder) {
        // Any value other than 1 leaves the switch unchecked (descending), for example 0 or -1.
        sortOrderSwitch.setChecked(sortOrder == 1);
    }

    @Override
    public void showEntryCount(int count) {
        // count is both the plural selector and the format argument: with 3, the plural form for 3
        // is chosen and 3 is filled into it.
        entryCountText.setText(getResources().getQuantityString(R.plurals.filter_entry_count, count, count));
    }
}
