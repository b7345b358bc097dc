/*
 * Declares the one injection entry point, which fills a FilterFragment.
 */
package mydiary.soulfromhell.com.diary.di.components;

import mydiary.soulfromhell.com.diary.clean.filter.presentation.view.FilterFragment;

public interface TagListComponent {

    void inject(FilterFragment fragment);
}
