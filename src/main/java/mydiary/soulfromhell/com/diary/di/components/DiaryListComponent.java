/*
 * Declares the one injection entry point that fills a DiaryListFragment.
 */
package mydiary.soulfromhell.com.diary.di.components;

import mydiary.soulfromhell.com.diary.clean.diary.list.view.DiaryListFragment;

public interface DiaryListComponent {

    void inject(DiaryListFragment fragment);
}
