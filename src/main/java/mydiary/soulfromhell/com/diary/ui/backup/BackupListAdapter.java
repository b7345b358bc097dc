/*
 * Shows Backup entries in a RecyclerView, where each row gives the name, the last-modified time, a
 * readable file size and a delete button. The adapter owns the list and sends exact insert and
 * remove notifications. Each ViewHolder keeps a reference back to the adapter. After the user
 * confirms deletion in a dialog and the file is removed from disk, the holder drops its own row.
 * Row clicks go to the listener given to the constructor.
 */
package mydiary.soulfromhell.com.diary.ui.backup;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.soulfromhell.mydiary.R;
import mydiary.soulfromhell.com.diary.model.Backup;

public class BackupListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private View.OnClickListener mOnItemClickListener;

    /**
     * setBackups(null) can make this null; the other methods then treat the list as empty, and
     * getItem returns null.
     */
    private List<Backup> entries = new ArrayList<>();

    public BackupListAdapter(View.OnClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_backup, parent, false);
        v.setOnClickListener(mOnItemClickListener);
        return new ViewHolder(v, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bindBackupEntry(getItem(position));
    }

    @Override
    public int getItemCount() {
        return entries == null ? 0 : entries.size();
    }

    @Override
    public long getItemId(int position) {
        // The last-modified time serves as the row id, so two backups with the same millisecond
        // share an id.
        return getItem(position).getLastModified();
    }

    public Backup getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException from List.get.
        return entries == null
                ? null
                : entries.get(position);
    }

    public void addBackup(Backup entry) {
        // New single backups go to the top of the list.
        addBackup(entry, 0);
    }

    public void addBackup(Backup entry, int position) {
        if (entries == null) {
            entries = new ArrayList<>();
        }
        // A position equal to the size appends; a larger one is ignored. With 3 entries, position
        // 3 appends and position 4 does nothing.
        if (position <= entries.size()) {
            entries.add(position, entry);
            notifyItemInserted(position);
        }
    }

    public void addBackupList(List<Backup> entriestoAdd) {
        if (entriestoAdd != null && entriestoAdd.size() > 0) {
            if (entries == null) {
                entries = new ArrayList<>();
            }
            entries.addAll(entriestoAdd);
            // The inserted range starts at the old size. Example: 5 entries plus 3 gives size 8,
            // so the range starts at 8 - 3 = 5 with a count of 3.
            notifyItemRangeInserted(entries.size() - entriestoAdd.size(), entriestoAdd.size());
        }
    }

    public void setBackups(List<Backup> entriesToAdd) {
        // Keeps the caller's list itself, so later adds and removes change that list too.
        entries = entriesToAdd;
        notifyDataSetChanged();
    }

    public void removeBackup(int position) {
        // Positions at or past the end are ignored.
        if (entries != null && entries.size() > position) {
            entries.remove(position);
            notifyItemRemoved(position);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView name;

        private TextView date;

        private TextView size;

        private ImageButton delete;

        private SimpleDateFormat dateFormat;

        private Backup backup;

        private BackupListAdapter adapter;

        /**
         * The adapter position is read when the user confirms, so it reflects any rows that moved
         * after binding. The row is removed only if File.delete returns true. Exceptions are only
         * printed.
         */
        private View.OnClickListener mOnDeleteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(v.getContext())
                        .title(v.getContext().getString(R.string.delete_dialog_title, backup.getName()))
                        .content(R.string.delete_dialog_content)
                        .positiveText(R.string.delete)
                        .negativeText(R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                try {
                                    File f = new File(backup.getPath());
                                    if (f != null && f.exists()) {
                                        if (f.delete()) {
                                            adapter.removeBackup(getAdapterPosition());
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .show();
            }
        };

        public ViewHolder(View itemView, BackupListAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            bindViews(itemView);
            // Month abbreviation in the default locale, then day, year and 24-hour time.
            dateFormat = new SimpleDateFormat("MMM dd, yyyy HH:mm", Locale.getDefault());
        }

        public void bindBackupEntry(Backup entry) {
            // A null entry leaves the views and the backup from the previous binding in place.
            if (entry != null) {
                backup = entry;
                name.setText(entry.getName());
                date.setText(dateFormat.format(new Date(entry.getLastModified())));
                size.setText(humanReadableByteCount(entry.getFileSize(), true));
                delete.setOnClickListener(mOnDeleteClickListener);
            }
        }

        private void bindViews(View itemView) {
            name = (TextView) itemView.findViewById(R.id.name);
            date = (TextView) itemView.findViewById(R.id.date);
            size = (TextView) itemView.findViewById(R.id.size);
            delete = (ImageButton) itemView.findViewById(R.id.delete);

            // wrap and mutate give this row its own drawable state, so the tint does not change
            // other users of the same resource.
            Drawable recycleBin = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_delete_24dp);
            recycleBin = DrawableCompat.wrap(recycleBin);
            recycleBin.mutate();
            DrawableCompat.setTint(recycleBin, ContextCompat.getColor(itemView.getContext(), R.color.secondary_text));
            delete.setImageDrawable(recycleBin);
        }

        // si selects decimal units (kB, MB...) instead of binary ones (KiB, MiB...)
        public static String humanReadableByteCount(long bytes, boolean si) {
            int unit = si
                    ? 1000
                    : 1024;
            String s;
            if (bytes < unit) {
                s = bytes + " B";
            } else {
                // exp is the floor of log base unit of bytes. For 1,500,000 with si, exp is 2, the
                // prefix is 'M' and the text is "1.5 MB". For 2048 without si, the text is "2.0
                // KiB". Even Long.MAX_VALUE gives exp 6, which stays within the prefix string.
                // Negative counts fall into the " B" branch.
                int exp = (int) (Math.log(bytes) / Math.log(unit));
                String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
                // String.format uses the default locale, so the decimal separator may be a comma.
                s = String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
            }

            return s;
        }

        /**
         * Null until the holder is first bound to a non-null entry.
         */
        public Backup getBackup() {
            return backup;
        }
    }
}
