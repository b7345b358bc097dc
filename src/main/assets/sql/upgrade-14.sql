-- Turns the version-10 schema (storage/DbHelper) into the version-14 schema (database/DatabaseHelper).
ALTER TABLE Tags ADD COLUMN isActiveFilter INTEGER;
CREATE TABLE DiaryTags (
    diaryEntryId INTEGER NOT NULL,
    tagId INTEGER NOT NULL,
    PRIMARY KEY (diaryEntryId, tagId),
    UNIQUE (diaryEntryId, tagId) ON CONFLICT IGNORE
);
ALTER TABLE DiaryEntries ADD COLUMN titleImageId INTEGER;
ALTER TABLE ImageItems ADD COLUMN fileName TEXT;
ALTER TABLE ImageItems ADD COLUMN isHeaderImage INTEGER DEFAULT 0;
