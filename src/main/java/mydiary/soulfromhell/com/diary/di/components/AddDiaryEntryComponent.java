/*
 * Declares the one injection entry point that fills an AddDiaryEntryActivity.
 */
package mydiary.soulfromhell.com.diary.di.components;

import mydiary.soulfromhell.com.diary.clean.diary.add.presentation.view.AddDiaryEntryActivity;

public interface AddDiaryEntryComponent {

    void inject(AddDiaryEntryActivity activity);
}
