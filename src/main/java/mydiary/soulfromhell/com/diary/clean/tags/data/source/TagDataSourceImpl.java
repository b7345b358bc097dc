/*
 * Keeps tags and their links to diary entries (the DiaryTags table) in a BriteDatabase. Reads are
 * live queries that emit again whenever a table they name is written through the same
 * BriteDatabase. Inserts and updates go through SQLDelight statements compiled once in the
 * constructor and bound again on each call, while deletes use plain where clauses. Writes run only
 * when their observable is subscribed, on the subscriber's thread.
 */
package mydiary.soulfromhell.com.diary.clean.tags.data.source;

import android.database.Cursor;

import com.squareup.sqldelight.SqlDelightStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.tags.data.db.EntryTagQueries;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.DiaryTagQueries;
import mydiary.soulfromhell.com.diary.model.Tag;
import mydiary.soulfromhell.com.diary.model.TagQueries;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Tag reads and writes on BriteDatabase. Write methods are wrapped in fromCallable, so nothing runs
 * until the result is subscribed to.
 */
public class TagDataSourceImpl implements TagDataSource {


	/**
	 * Each prepared statement is shared by every call of its method, and each call binds new
	 * arguments, replacing the previous ones, right before executing.
	 */
	private final com.squareup.sqlbrite.BriteDatabase database;
	private final TagQueries.InsertTag tagInsertQuery;
	private final TagQueries.UpdateTag tagUpdateQuery;
	private final DiaryTagQueries.InsertDiaryTag  diaryTagInsertQuery;
	private final DiaryTagQueries.DeleteDiaryTag diaryTagDeleteQuery;

	/**
	 * All four statements are compiled here, once, against the writable database.
	 */
	public TagDataSourceImpl(com.squareup.sqlbrite.BriteDatabase database) {
		this.database = database;
		tagInsertQuery = new TagQueries.InsertTag(database.getWritableDatabase(), Tag.FACTORY);
		tagUpdateQuery = new TagQueries.UpdateTag(database.getWritableDatabase(), Tag.FACTORY);
		diaryTagInsertQuery= new DiaryTagQueries.InsertDiaryTag(database.getWritableDatabase());
		diaryTagDeleteQuery= new DiaryTagQueries.DeleteDiaryTag(database.getWritableDatabase());
	}

	@Override
	public Observable<List<Tag>> getAllTags() {
		SqlDelightStatement tagSelectQuery = Tag.FACTORY.selectAll();
		return database.createQuery(tagSelectQuery.tables, tagSelectQuery.statement, tagSelectQuery.args)
				.mapToList(Tag.ALL_MAPPER);
	}

	@Override
	public Observable<List<Tag>> getTagsForEntry(final DiaryEntry entry) {
		SqlDelightStatement sqlSelectEntriesTagsRelations = EntryTagQueries.FACTORY.countForEntry(entry.getId());
		// COUNT(*) yields exactly one row, read as column 0, or 0 if the cursor is empty. first()
		// keeps only the count seen at subscription, so later DiaryTags writes do not re-run the
		// branch below. An entry with no tags gets one empty list and then completes. An entry
		// with tags keeps the live join query, which emits again on Tags or DiaryTags changes.
		Observable<List<Tag>> listObservable = database.createQuery(sqlSelectEntriesTagsRelations.tables, sqlSelectEntriesTagsRelations.statement, sqlSelectEntriesTagsRelations.args)
				.mapToOne(new Func1<Cursor, Integer>() {
					@Override
					public Integer call(Cursor cursor) {
						return cursor.moveToFirst() ? cursor.getInt(0) : 0;
					}
				})
				.first()
				.flatMap(new Func1<Integer, Observable<List<Tag>>>() {
					@Override
					public Observable<List<Tag>> call(Integer count) {
						Observable<List<Tag>> listObservable;
						// The tags are only queried when the entry has any
						if (count > 0) {
							final SqlDelightStatement sqlSelectTagsForEntry = EntryTagQueries.FACTORY.selectForEntry(entry.getId());
							listObservable = database.createQuery(sqlSelectTagsForEntry.tables, sqlSelectTagsForEntry.statement, sqlSelectTagsForEntry.args)
									.mapToList(Tag.MAPPER)
									.doOnError(new Action1<Throwable>() {
										@Override
										public void call(Throwable throwable) {
											// The error is printed and reported, and it still
											// reaches the subscriber, because doOnError only
											// observes it.
											throwable.printStackTrace();
											DiaryApplication.getInstance()
													.getSettingsComponent()
													.reportException(throwable);
										}
									});
						} else {
							listObservable = Observable.just(new ArrayList<Tag>(0));
						}
						return listObservable;
					}
				});
		return listObservable;
	}

	@Override
	public Observable<List<Tag>> getTags() {
		SqlDelightStatement tagSelectQuery = Tag.FACTORY.selectTags();
		return database.createQuery(tagSelectQuery.tables, tagSelectQuery.statement, tagSelectQuery.args)
				.mapToList(Tag.MAPPER);
	}

	@Override
	public Observable<Tag> insertTag(final Tag tag) {
		return Observable.fromCallable(new Callable<Tag>() {
			@Override
			public Tag call() throws Exception {
				tagInsertQuery.bind(tag.getName(), tag.getColor(), tag.getIcon(), tag.getPosition(), tag.getCreatedAt());
				// executeInsert returns the new row id, or -1 when the insert fails. Only a
				// non-negative id is written back, so on failure the tag keeps its old id.
				// Example: an unsaved tag with id -1 that is stored as row 12 is emitted with id
				// 12.
				long id = database.executeInsert(tagInsertQuery.table, tagInsertQuery.program);
				if (id >= 0) {
					tag.setId(id);
				}
				return tag;
			}
		});
	}

	@Override
	public Observable<Tag> addTagToEntry(final Tag tag, final DiaryEntry diaryEntry) {
		return Observable.fromCallable(new Callable<Tag>() {
			@Override
			public Tag call() throws Exception {
				// The new link row's id is not used, and the same tag object is emitted unchanged.
				diaryTagInsertQuery.bind(diaryEntry.getId(), tag.getId());
				database.executeInsert(diaryTagInsertQuery.table, diaryTagInsertQuery.program);
				return tag;
			}
		});
	}

	@Override
	public Observable<Tag> removeTagFromEntry(final Tag tag, final DiaryEntry diaryEntry) {
		return Observable.fromCallable(new Callable<Tag>() {
			@Override
			public Tag call() throws Exception {
				diaryTagDeleteQuery.bind(diaryEntry.getId(), tag.getId());
				database.executeUpdateDelete(diaryTagDeleteQuery.table, diaryTagDeleteQuery.program);
				return tag;
			}
		});
	}

	@Override
	public Observable<Integer> removeTagsFromEntry(final List<Tag> tagList, final DiaryEntry diaryEntry) {
		return Observable.fromCallable(new Callable<Integer>() {
			@Override
			public Integer call() throws Exception {
				// Tags with ids 3 and 7 give the clause "diaryEntryId = ? AND tagId IN (3, 7)".
				// The ids are longs, written straight into the clause, and only the entry id is a
				// bound argument. The result is the number of rows deleted.
				long[] tags = new long[tagList.size()];
				for (int i = 0; i < tagList.size(); i++) {
					tags[i] = tagList.get(i).getId();
				}
				StringBuilder sb = new StringBuilder();
				sb.append("diaryEntryId");
				sb.append(" = ? AND ");
				sb.append("tagId");
				sb.append(" IN (");
				for (int i = 0; i < tags.length; i++) {
					if (i != 0) {
						sb.append(", ");
					}
					sb.append(tags[i]);
				}
				sb.append(")");
				return database.delete("DiaryTags", sb.toString(), new String[]{String.valueOf(diaryEntry.getId())});
			}
		});
	}

	@Override
	public Observable<Tag> deleteTag(final Tag tag) {
		return Observable.fromCallable(new Callable<Tag>() {
			@Override
			public Tag call() throws Exception {
				// The tag's DiaryTags links are deleted first, then its Tags row, and both deletes
				// match on the tag's id.
				database.delete("DiaryTags", "tagId = ?", new String[]{String.valueOf(tag.getId())});
				database.delete("Tags", "_id = ?", new String[]{String.valueOf(tag.getId())});
				return tag;
			}
		});
	}

	@Override
	public Observable<Tag> updateTag(final Tag tag) {
		return Observable.fromCallable(new Callable<Tag>() {
			@Override
			public Tag call() throws Exception {
				// The id is bound last, after the stored fields, as the key of the row to change.
				// A tag whose id matches no row leaves the table as it was.
				tagUpdateQuery.bind(tag.getName(), tag.getColor(), tag.getIcon(), tag.getPosition(), tag.getCreatedAt(), tag.getId());
				database.executeUpdateDelete(tagUpdateQuery.table, tagUpdateQuery.program);
				return tag;
			}
		});
	}
}
