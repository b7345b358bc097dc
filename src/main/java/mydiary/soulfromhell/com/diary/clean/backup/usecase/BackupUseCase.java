/*
 * Notes are read from the database as soon as buildObservable is called, not when the stream is
 * subscribed. Diary entries are read later, from the repository's first emission. Each entry is
 * then filled in one at a time, in order: tags, then images, then weather and location objects.
 * The entries are collected into the same BackupData that holds the notes and serialized to JSON.
 * That JSON is written to a .dr file under a name that is not yet taken, the file is zipped, and
 * the .dr file is deleted. The zip takes a counter suffix that is derived from the .dr name
 * search.
 */
package mydiary.soulfromhell.com.diary.clean.backup.usecase;

import android.content.Context;
import android.database.Cursor;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;
import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.common.UseCase;
import mydiary.soulfromhell.com.diary.clean.diary.entries.domain.DiaryRepository;
import mydiary.soulfromhell.com.diary.clean.images.domain.usecase.GetImagesUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.GetTagsUseCase;
import mydiary.soulfromhell.com.diary.database.DatabaseHelper;
import mydiary.soulfromhell.com.diary.events.BackupEvent;
import mydiary.soulfromhell.com.diary.json.CalendarJsonAdapter;
import mydiary.soulfromhell.com.diary.manager.DiaryManager;
import mydiary.soulfromhell.com.diary.model.BackupData;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.ImageItem;
import mydiary.soulfromhell.com.diary.model.NoteEntry;
import mydiary.soulfromhell.com.diary.model.Tag;
import mydiary.soulfromhell.com.diary.repository.NoteEntryDao;
import mydiary.soulfromhell.com.diary.util.FileUtils;
import mydiary.soulfromhell.com.diary.util.ZipUtils;

import rx.Observable;
import rx.functions.Func1;

/**
 * Builds a backup: notes, then diary entries with their tags and images, written as JSON to a .dr
 * file and zipped, optionally with the settings file. Emits the zip file, or null when the .dr
 * file could not be written.
 */
public class BackupUseCase extends UseCase<File, BackupUseCase.BackupParams> {

	private final DiaryRepository diaryRepository;
	/**
	 * Both dependencies are use cases and are observed with first(), so each entry takes a single
	 * emission of its tags and of its images.
	 */
	private final GetTagsUseCase tagRepository;
	private final GetImagesUseCase imageRepository;

	public BackupUseCase(DiaryRepository repository, GetTagsUseCase tags, GetImagesUseCase images) {
		this.diaryRepository = repository;
		this.tagRepository = tags;
		this.imageRepository = images;
	}

	@Override public Observable<File> buildObservable(final BackupParams params) {

		// A new BackupData is made on each build. The eager note read fills it, and the later map
		// step adds the entries to it.
		final BackupData backupData = new BackupData();
		backupData.compressionLevel = params.compressionLevel;

		final com.squareup.sqldelight.SqlDelightStatement query = NoteEntry.FACTORY.selectAll();

		// This query runs on the calling thread when the observable is built. If the cursor is
		// null, notes is never set.
		Cursor cursor = DatabaseHelper.getBriteDatabase().query(query.statement,
			query.args);

		if (cursor != null) {
			List<NoteEntry> notes = new ArrayList<>(cursor.getCount());
			while (cursor.moveToNext()) {
				NoteEntry entry = NoteEntry.MAPPER.map(cursor);
				// Each note triggers one more lookup, for its tag, before it is added.
				entry.setTag(NoteEntryDao.getTag(entry.getId()));
				notes.add(entry);
			}
			cursor.close();
			backupData.notes = notes;
		}

		// first() takes a single snapshot of the entry list, so the stream completes and toList
		// can emit. Without it, later repository updates would keep the stream open.
		return diaryRepository.getEntries()
			.first()
			.flatMapIterable(new Func1<List<DiaryEntry>, Iterable<DiaryEntry>>() {
				@Override public Iterable<DiaryEntry> call(List<DiaryEntry> diaryEntries) {
					return diaryEntries;
				}
			})
			.concatMap(new Func1<DiaryEntry, Observable<DiaryEntry>>() {
				// concatMap handles one entry at a time and keeps the repository order. The entry
				// object is changed in place and passed on.
				@Override public Observable<DiaryEntry> call(final DiaryEntry diaryEntry) {
					return tagRepository.observe(GetTagsUseCase.Params.builder(diaryEntry)
						.build())
						.first()
						.map(new Func1<List<Tag>, DiaryEntry>() {
							@Override public DiaryEntry call(List<Tag> tags) {
								diaryEntry.setTags(tags);
								return diaryEntry;
							}
						});
				}
			})
			.concatMap(new Func1<DiaryEntry, Observable<DiaryEntry>>() {
				// Images are looked up by entry id, on the same entry instance that already
				// carries its tags.
				@Override public Observable<DiaryEntry> call(final DiaryEntry diaryEntry) {
					return imageRepository.observe(GetImagesUseCase.Params.builder(diaryEntry.getId())
						.build())
						.first()
						.map(new Func1<List<ImageItem>, DiaryEntry>() {
							@Override public DiaryEntry call(List<ImageItem> imageItems) {
								diaryEntry.setImages(imageItems);
								return diaryEntry;
							}
						});

				}
			})
			.map(new Func1<DiaryEntry, DiaryEntry>() {
				// Weather and locations go into the file as objects, as BackupService writes them:
				// the restore stores them again under new ids.
				@Override public DiaryEntry call(DiaryEntry diaryEntry) {
					// Only non-null ids are resolved. An entry without an id keeps whatever
					// weather or location field it already had.
					if (diaryEntry.weatherInfoId() != null) {
						diaryEntry.setWeatherInfo(DiaryManager.getWeatherInfo(diaryEntry.weatherInfoId()));
					}
					if (diaryEntry.createdAtLocationId() != null) {
						diaryEntry.setCreatedAtLocation(DiaryManager.getLocation(diaryEntry.createdAtLocationId()));
					}
					return diaryEntry;
				}
			})
			.toList()
			.map(new Func1<List<DiaryEntry>, BackupData>() {
				@Override public BackupData call(List<DiaryEntry> diaryEntries) {
					backupData.entries = diaryEntries;
					return backupData;
				}
			})
			.map(new Func1<BackupData, File>() {
				@Override public File call(BackupData data) {
					// Gson matches adapters registered with registerTypeAdapter by exact type, so
					// GregorianCalendar values need their own serializer next to the Calendar
					// adapter. Both produce text in the "yyyy-MM-dd HH:mm:ss" pattern.
					Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
						.registerTypeAdapter(Calendar.class, new CalendarJsonAdapter())
						.registerTypeAdapter(GregorianCalendar.class, new JsonSerializer<GregorianCalendar>() {
							@Override public JsonElement serialize(GregorianCalendar src, Type type, JsonSerializationContext context) {
								if (src == null) {
									return null;
								} else {
									SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									return new JsonPrimitive(format.format(src.getTime()));
								}
							}
						})
						.excludeFieldsWithoutExposeAnnotation()
						.create();

					File backup = null;

					// The stamp has one-second resolution in the default locale, so two backups
					// made within the same second would get the same base name.
					java.text.DateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
					String name = params.backupName.concat("_")
						.concat(df.format(new Date()))
						.concat(".dr");

					// The name is checked for collisions in external storage under folderName.
					// writeToFile receives only the name.
					File dir = new File(Environment.getExternalStorageDirectory() + "/" + params.folderName);

					File file = new File(dir, name);

					int counter = 1;

					// append a counter until the name is not taken
					while (file.exists()){
						// Example: if DiaryApp_<stamp>.dr exists, DiaryApp_<stamp>1.dr is tried,
						// then ...2, and so on. The stamp is formatted again on each pass, so it
						// can change between tries.
						name = params.backupName.concat("_")
							.concat(df.format(new Date()))
							.concat(String.valueOf(counter))
							.concat(".dr");

						file = new File(dir, name);
						// When the loop ends, counter is one more than the last suffix tried. It
						// is 1 if the first name was free.
						counter++;
					}

					// On a write failure a failed BackupEvent is posted and null is emitted, so no
					// zip is made.
					try {
						backup = FileUtils.writeToFile(gson.toJson(data), name);
					} catch (IOException e) {
						e.printStackTrace();
						DiaryApplication.getInstance()
							.getSettingsComponent()
							.logException(e);
						EventBus.getDefault()
							.postSticky(new BackupEvent(false, BackupEvent.TYPE_CREATE_BACKUP, null));
						return null;
					}

					File appFiles = null;
					List<File> files = new ArrayList<>(2);
					files.add(backup);

					// The settings file is the app label's name in internal storage. It is added
					// only if it exists; if it is missing, the zip holds just the .dr file.
					if (params.includeSettings) {
						appFiles = new File(DiaryApplication.getInstance()
							.getFilesDir(), getAppName(DiaryApplication.getInstance()));
						if (appFiles.exists()) {
							files.add(appFiles);
						}
					}

					// The zip always goes to DiaryApp in external storage, whatever folderName is.
					File root = new File(Environment.getExternalStorageDirectory(), "DiaryApp");
					if (!root.exists()) {
						root.mkdirs();
					}

					// Uses counter after the loop, so the zip name always carries a counter of at
					// least 1, e.g. DiaryApp_<stamp>1.zip. The timestamp is formatted again and
					// may differ from the .dr name.
					File save = new File(root, (params.backupName.concat("_")
						.concat(df.format(new Date()))
						.concat(String.valueOf(counter))
						.concat(".zip")));

					// A zip failure posts the same failed BackupEvent and removes the partial zip, so
					// the returned path names no file.
					try {
						ZipUtils.zip(files, save);
					} catch (Exception e) {
						e.printStackTrace();
						DiaryApplication.getInstance()
							.getSettingsComponent()
							.logException(e);
						EventBus.getDefault()
							.postSticky(new BackupEvent(false, BackupEvent.TYPE_CREATE_BACKUP, null));
						save.delete();
					}
					// The .dr file is removed whether or not zipping succeeded, so only the zip,
					// if any, remains.
					if (backup != null) {
						backup.delete();
					}
					return save;
				}
			});
	}

	/**
	 * The settings file name is the string behind the application's label resource.
	 */
	private String getAppName(Context context) {
		return context.getString(context.getApplicationInfo().labelRes);
	}

	/**
	 * Immutable parameters, made only through Builder, which stores its values when build() is
	 * called.
	 */
	public static final class BackupParams {
		private final boolean includeSettings;
		/**
		 * This value is copied into BackupData in buildObservable.
		 */
		private final int compressionLevel;
		private final String backupName;
		private final String folderName;

		private BackupParams(Builder builder) {
			this.includeSettings = builder.includeSettings;
			this.compressionLevel = builder.compressionLevel;
			this.backupName = builder.backupName;
			this.folderName = builder.folderName;
		}

		public static final class Builder {

			/**
			 * Defaults: settings included, level 3, and DiaryApp as both the name prefix and the
			 * folder. This gives .dr names such as DiaryApp_<stamp>.dr.
			 */
			private boolean includeSettings = true;
			private int compressionLevel = 3;
			private String backupName = "DiaryApp";
			private String folderName = "DiaryApp";

			public BackupParams build() {
				return new BackupParams(this);
			}
		}
	}
}
