/*
 * Declares the one injection entry point that fills an AddTagActivity.
 */
package mydiary.soulfromhell.com.diary.di.components;

import mydiary.soulfromhell.com.diary.clean.tags.presentation.view.AddTagActivity;

public interface AddTagComponent {

    void inject(AddTagActivity activity);
}
