/*
 * Hosts the diary list screen and acts as the presenter's view. onCreate fills the presenter field
 * through the Dagger component, and onCreateView builds the list, the rating prompt and the filter
 * bar, then attaches the presenter. onViewCreated starts loading entries and requests the banner
 * ad, and onDestroyView detaches again. The presenter then calls showTags, hideTags and
 * showEntries. Adding or editing opens AddDiaryEntryActivity with request code 101 or 102, and an
 * OK result for either reloads the list. The compact-mode menu item keeps the stored preference
 * and the adapter in step.
 */
package mydiary.soulfromhell.com.diary.clean.diary.list.view;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.mediation.flurry.FlurryAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.soulfromhell.mydiary.R;
import com.calvivo.theme.ThemeManager;

import java.util.List;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.di.components.DaggerDiaryListComponent;
import mydiary.soulfromhell.com.diary.clean.diary.add.presentation.view.AddDiaryEntryActivity;
import mydiary.soulfromhell.com.diary.clean.diary.list.presentation.DiaryListContract;
import mydiary.soulfromhell.com.diary.clean.diary.list.presenter.DiaryListPresenter;
import mydiary.soulfromhell.com.diary.repository.AppPreferences;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.Tag;
import mydiary.soulfromhell.com.diary.ui.widgets.recyclerview.SpacesItemDecoration;
import mydiary.soulfromhell.com.diary.util.FeedbackUtils;
import mydiary.soulfromhell.com.diary.util.ScreenUtils;

import net.mediavrog.irr.DefaultOnToggleVisibilityListener;
import net.mediavrog.irr.DefaultRuleEngine;
import net.mediavrog.irr.IrrLayout;

public class DiaryListFragment extends Fragment implements DiaryListContract.DiaryListView {

    /**
     * Set by initViews on each onCreateView and tied to that view hierarchy.
     */
    private RecyclerView recyclerView;
    private DiaryEntryAdapter adapter;
    private IrrLayout irrLayout;
    private ImageButton clearFiltersButton;
    private ViewGroup currentFilterLayout;
    private TextView filterTagsText;

    private AdView adView;
    private boolean adsEnabled = true;

    private FloatingActionButton addEntryButton;
    /**
     * Set in onPrepareOptionsMenu, which Android runs before the menu is shown, so it exists
     * before onOptionsItemSelected reads it.
     */
    private MenuItem compactModeItem;

    /**
     * Package-private so DiaryListFragmentMembersInjector, in the same package, can assign it.
     */
    DiaryListPresenter presenter;

    public static DiaryListFragment newInstance() {
        Bundle args = new Bundle();
        DiaryListFragment fragment = new DiaryListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Request code 101 is matched in onActivityResult.
     */
    private View.OnClickListener addEntryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), AddDiaryEntryActivity.class);
            startActivityForResult(intent, 101);
        }
    };

    private View.OnClickListener editEntryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // getChildViewHolder takes a direct child of the RecyclerView, so the card's parent
            // must be the row root of list_item_diary.
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder((View) v.getParent());
            // getAdapterPosition is -1 while the list is updating; such a tap is ignored.
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            Intent intent = new Intent(getActivity(), AddDiaryEntryActivity.class);
            // putExtra requires DiaryEntry to be Parcelable or Serializable; request code 102
            // marks an edit in onActivityResult.
            intent.putExtra("ui.diary.ARG_DIARY_ENTRY", adapter.getEntryAt(holder.getAdapterPosition()));
            startActivityForResult(intent, 102);
        }
    };

    private View.OnClickListener clearFiltersClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            presenter.clearFilter();
        }
    };


    /**
     * Injection runs here so presenter is set before onCreateView calls attachView;
     * setHasOptionsMenu makes the menu callbacks below run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        DaggerDiaryListComponent.builder()
                .appComponent(DiaryApplication.getInstance().getAppComponent())
                .build()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_diary_list, container, false);
        // Views are set up before attaching so the presenter's first callbacks find them.
        initViews(view);
        presenter.attachView(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after attachView, so the first tags and entries reach this view; a recreated view
        // restarts the chain the same way.
        presenter.loadEntries();
        setupAds(view);
    }

    @Override
    public void onDestroyView() {
        // Detaching before super stops the presenter's chain while the views still exist.
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_diary_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        compactModeItem = menu.findItem(R.id.action_compact_mode);
        // Each time the menu is prepared, the check mark is reset from the stored preference.
        compactModeItem.setChecked(AppPreferences.isCompactMode(getActivity()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_compact_mode:
                // Checkable menu items do not toggle themselves, so the state is flipped here and
                // the same value goes to the preference and the adapter.
                compactModeItem.setChecked(!compactModeItem.isChecked());
                AppPreferences.setCompactMode(getActivity(), compactModeItem.isChecked());
                adapter.setCompactMode(compactModeItem.isChecked());
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initViews(View view) {
        addEntryButton = (FloatingActionButton) view.findViewById(R.id.fab_write_diary);
        addEntryButton.setOnClickListener(addEntryClickListener);
        setupRecyclerView(view);
        setupIrrLayout(view);
        setupFilters(view);
    }

    private void setupRecyclerView(View view) {
        adapter = new DiaryEntryAdapter(editEntryClickListener);
        // Set before setAdapter because RecyclerView rejects changing stable ids once an adapter
        // has observers; the ids come from DiaryEntryAdapter.getItemId.
        adapter.setHasStableIds(true);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_diary_entries);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // 8dp converted to pixels, passed for all three spacing arguments.
        int spacing = ScreenUtils.dpToPx(DiaryApplication.getInstance(), 8);
        recyclerView.addItemDecoration(new SpacesItemDecoration(spacing, spacing, spacing));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled add or edit leaves the list untouched; other request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101:
                case 102:
                    presenter.loadEntries();
                    break;
            }
        }
    }

    private void setupAds(View view) {
        adView = (AdView) view.findViewById(R.id.bottom_banner);
        // The extras bundle is keyed by FlurryAdapter and turns its logging off for this request.
        Bundle bundle = new Bundle(1);
        bundle.putBoolean("loggingEnabled", false);
        AdRequest adRequest = new AdRequest.Builder()
                .addNetworkExtrasBundle(FlurryAdapter.class, bundle)
                .build();

        adView.loadAd(adRequest);
    }



    /**
     * Wires the rating and feedback prompt. Decisions are logged as analytics events, and
     * dismissals and ratings are tracked with DefaultRuleEngine. Show and hide slide the layout in
     * and out from above.
     */
    private void setupIrrLayout(View view) {
        irrLayout = (IrrLayout) view.findViewById(R.id.irr_layout);
        irrLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),
                ThemeManager.getInstance().getCurrentTheme().getColorRes()));
        irrLayout.setOnUserDecisionListener(new IrrLayout.OnUserDecisionListener() {
            @Override
            public void onAccept(Context context, IrrLayout.State state) {
                switch (state) {
                    case RATE:
                        DiaryApplication.getInstance().getSettingsComponent().logEvent("app_rated", null);
                        break;
                    case FEEDBACK:
                        DiaryApplication.getInstance().getSettingsComponent().logEvent("give_feedback", null);
                        break;
                }
            }

            @Override
            public void onDismiss(Context context, IrrLayout.State state) {
                // Only RATE and FEEDBACK dismissals are logged and counted; other states do
                // nothing.
                switch (state) {
                    case RATE:
                        DiaryApplication.getInstance().getSettingsComponent().logEvent("app_rate_dismissed", null);
                        DefaultRuleEngine.trackDismissal(DiaryApplication.getInstance());
                        break;
                    case FEEDBACK:
                        DiaryApplication.getInstance().getSettingsComponent().logEvent("feedback_dismissed", null);
                        DefaultRuleEngine.trackDismissal(DiaryApplication.getInstance());
                        break;
                }
            }
        });
        irrLayout.setOnUserActionListener(new IrrLayout.OnUserActionListener() {
            @Override
            public void onRate(Context context) {
                DefaultRuleEngine.trackRated(DiaryApplication.getInstance());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + DiaryApplication.getInstance().getPackageName()));
                // resolveActivity returns null when no installed app handles the market URI, and
                // starting the intent then would throw ActivityNotFoundException, so a toast is
                // shown instead.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), R.string.err_no_play_store_activity, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFeedback(Context context) {
                FeedbackUtils.sendFeedback(getActivity());
                DefaultRuleEngine.trackFeedback(DiaryApplication.getInstance());
            }
        });
        irrLayout.setOnToggleVisibilityListener(new DefaultOnToggleVisibilityListener() {
            @Override
            public void onShow(final IrrLayout layout) {
                // Only a hidden layout is animated, so repeated show calls do not restart the
                // slide.
                if (layout.getVisibility() != View.VISIBLE) {
                    layout.setVisibility(View.VISIBLE);
                    // Wait for the layout pass so the height is known before sliding in from the top
                    layout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Removing the listener on its first call makes the slide run once
                            // rather than on every later frame.
                            layout.getViewTreeObserver().removeOnPreDrawListener(this);
                            // Offsetting by the full height puts the layout just above its place;
                            // the slide back to 0 starts after 1000 ms and lasts 300 ms.
                            layout.setTranslationY(-layout.getHeight());

                            // setListener(null) clears the end listener that onHide leaves on this
                            // shared view animator, which would otherwise set the layout GONE when
                            // the show finishes.
                            layout.animate()
                                    .translationY(0)
                                    .setStartDelay(1000)
                                    .setInterpolator(new DecelerateInterpolator())
                                    .setListener(null)
                                    .setDuration(300)
                                    .start();
                            return true;
                        }
                    });
                }
            }

            @Override
            public void onHide(final IrrLayout layout) {
                if (layout.getVisibility() != View.GONE) {
                    // setStartDelay(0) resets the 1000 ms delay onShow left on the same animator.
                    // The layout becomes GONE only when the slide ends, so it stays visible while
                    // moving.
                    layout.animate()
                            .translationY(-layout.getHeight())
                            .setStartDelay(0)
                            .setInterpolator(new AccelerateInterpolator())
                            .setDuration(300)
                            .setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    layout.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {
                                }
                            })
                            .start();
                }
            }
        });
    }

    private void setupFilters(View view) {
        clearFiltersButton = (ImageButton) view.findViewById(R.id.clear_filters);
        clearFiltersButton.setOnClickListener(clearFiltersClickListener);
        currentFilterLayout = (ViewGroup) view.findViewById(R.id.current_filter);
        currentFilterLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), ThemeManager.getInstance().getCurrentTheme().getColorRes()));
        filterTagsText = (TextView) view.findViewById(R.id.filter_tags_list);
        // VectorDrawableCompat loads the vector icon that is drawn left of the tag text.
        VectorDrawableCompat hashtagIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_hashtag_filter_small, null);
        filterTagsText.setCompoundDrawablesWithIntrinsicBounds(hashtagIcon, null, null, null);
    }

    @Override
    public void showTags(List<Tag> tags) {
        currentFilterLayout.setVisibility(View.VISIBLE);
        // Joins tag names with commas; for example, work and travel become "work, travel".
        StringBuilder sb = new StringBuilder();
        for (Tag tag : tags) {
            if (sb.length() > 0)
                sb.append(", ");
            sb.append(tag.getName());
        }
        filterTagsText.setText(sb.toString());
        // A TextView runs marquee scrolling only while selected.
        filterTagsText.setSelected(true);
    }

    @Override
    public void hideTags() {
        filterTagsText.setText(null);
        currentFilterLayout.setVisibility(View.GONE);
    }

    @Override
    public void showEntries(List<DiaryEntry> entries) {
        // The adapter keeps this list by reference.
        adapter.setEntries(entries);
    }
}
