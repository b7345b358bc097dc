/*
 * Builds its view and presenter in onCreate in a fixed order. The superclass applies the theme
 * first, then the layout is set and the presenter injected. The list and button are wired next,
 * and finally the presenter is attached and the list is loaded or storage access is requested. The
 * presenter is the only source of the list. Results of background work come back only through
 * sticky BackupEvents, received while the screen is between onStart and onStop. One permission
 * request code serves both the first load and a create, and createWhenGranted records whether a
 * create is waiting.
 */
package mydiary.soulfromhell.com.diary.clean.backup.presentation.view;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calvivo.base.BaseActivity;
import com.soulfromhell.mydiary.R;

import java.util.List;

import de.greenrobot.event.EventBus;
import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.backup.data.source.BackupView;
import mydiary.soulfromhell.com.diary.clean.backup.presentation.contract.BackupPresenter;
import mydiary.soulfromhell.com.diary.di.components.DaggerBackupRestoreComponent;
import mydiary.soulfromhell.com.diary.events.BackupEvent;
import mydiary.soulfromhell.com.diary.model.Backup;
import mydiary.soulfromhell.com.diary.ui.backup.BackupListAdapter;
import mydiary.soulfromhell.com.diary.util.PermissionUtil;

/**
 * The backup screen: lists the backups (newest first), the button creates one, a tap on a row
 * restores it (replacing or merging the stored data) and a row's delete button removes its file.
 * Results come as BackupEvents: a message is shown and the list is read again. Storage access is
 * asked for first where it has not been granted.
 */
public class BackupRestoreActivity extends BaseActivity implements BackupView {

    /**
     * Only write access is asked for; it is checked both before listing and before creating.
     */
    private static final int REQUEST_STORAGE = 300;
    private static final String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Assigned only by inject(this) in onCreate, and every presenter call comes after that.
     */
    BackupPresenter presenter;

    private RecyclerView list;
    private View empty;
    private BackupListAdapter adapter;
    /**
     * True only between a create click made without permission and the permission result, which
     * always clears it.
     */
    private boolean createWhenGranted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first so ThemedActivity applies the colour styles before
        // setContentView inflates the views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup_restore);

        DaggerBackupRestoreComponent.builder()
                .appComponent(DiaryApplication.getInstance().getAppComponent())
                .build()
                .inject(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        empty = findViewById(R.id.backup_empty);
        list = (RecyclerView) findViewById(R.id.backup_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BackupListAdapter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION when the row is being removed or not yet laid out, so such a click
                // is ignored.
                int position = list.getChildAdapterPosition(v);
                if (position != RecyclerView.NO_POSITION) {
                    confirmRestore(adapter.getItem(position));
                }
            }
        });
        // a deleted row leaves the list without a new load
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                showEmpty();
            }
        });
        list.setAdapter(adapter);

        findViewById(R.id.backup_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionUtil.hasSelfPermission(BackupRestoreActivity.this, STORAGE_PERMISSIONS)) {
                    presenter.createBackup();
                } else {
                    createWhenGranted = true;
                    ActivityCompat.requestPermissions(BackupRestoreActivity.this, STORAGE_PERMISSIONS, REQUEST_STORAGE);
                }
            }
        });

        // Attached before loadBackups, because the presenter shows the list only to an attached
        // view.
        presenter.attachView(this);
        if (PermissionUtil.hasSelfPermission(this, STORAGE_PERMISSIONS)) {
            presenter.loadBackups();
        } else {
            // Without access nothing is listed until the result callback loads it.
            ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, REQUEST_STORAGE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void onStop() {
        // Unregistered before stopping so no toast is shown for a screen that is not visible.
        // Events posted meanwhile stay sticky for the next start.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes the use cases so late results do not reach this destroyed screen.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up only closes this screen, returning to whichever screen opened it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_STORAGE) {
            return;
        }
        // grantResults can be empty when the request was interrupted, which is treated as denied
        // here.
        if (grantResults.length > 0 && PermissionUtil.verifyPermissions(grantResults)) {
            presenter.loadBackups();
            if (createWhenGranted) {
                presenter.createBackup();
            }
        } else {
            Toast.makeText(this, R.string.backup_permission_denied, Toast.LENGTH_LONG).show();
        }
        // Cleared on both outcomes, so a later grant from a first-load request does not also
        // create a backup.
        createWhenGranted = false;
    }

    /**
     * The result of creating or restoring a backup (posted sticky, so one that came while the
     * screen was stopped arrives on start).
     */
    public void onEventMainThread(BackupEvent event) {
        // Removed first so the same event is not delivered again on the next onStart.
        EventBus.getDefault().removeStickyEvent(event);
        String message;
        // Any type other than create is treated as a restore result.
        if (event.type == BackupEvent.TYPE_CREATE_BACKUP) {
            message = event.isCompleted
                    ? getString(R.string.backup_created, event.backupName)
                    : getString(R.string.backup_create_failed);
        } else {
            message = event.isCompleted
                    ? getString(R.string.backup_restored, event.backupName)
                    : getString(R.string.backup_restore_failed);
        }
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        // Reloaded after every result, whether it succeeded or not.
        presenter.loadBackups();
    }

    @Override
    public void showBackups(List<Backup> backups) {
        adapter.setBackups(backups);
        showEmpty();
    }

    private void showEmpty() {
        // Checked after each list change and after each removed row, so an emptied list shows the
        // empty view.
        empty.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void confirmRestore(final Backup backup) {
        // Positive replaces the stored data, neutral merges into it, and negative only closes the
        // dialog.
        new MaterialDialog.Builder(this)
                .title(R.string.backup_restore_title)
                .content(getString(R.string.backup_restore_content, backup.getName()))
                .positiveText(R.string.backup_restore)
                .neutralText(R.string.backup_merge)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        presenter.restoreBackup(backup, false);
                    }
                })
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        presenter.restoreBackup(backup, true);
                    }
                })
                .show();
    }
}
