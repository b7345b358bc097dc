/*
 * Filters the gateway's full tag list by a search text. The text is normalised once when the
 * Observable is built. Each list that getAllTags emits is then reduced to the tags whose
 * lower-cased name contains that text. The result follows the gateway's emissions, so it updates
 * whenever the full list is emitted again.
 */
package mydiary.soulfromhell.com.diary.clean.tags.domain.usecase;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mydiary.soulfromhell.com.diary.clean.common.UseCase;
import mydiary.soulfromhell.com.diary.clean.tags.domain.TagsGateway;
import mydiary.soulfromhell.com.diary.model.Tag;

import rx.Observable;
import rx.functions.Func1;

/**
 * All tags whose name contains the typed text (ignoring case; live). The param is the text; null or
 * empty text keeps every tag.
 */
public class TagsFilter extends UseCase<List<Tag>, String> {

    private final TagsGateway gateway;

    public TagsFilter(TagsGateway gateway) {
        this.gateway = gateway;
    }

    @Override
    public Observable<List<Tag>> buildObservable(String text) {
        // Trimmed and lower-cased in the default locale once, outside the mapper, so every
        // emission reuses it. For example, "  Work " becomes "work". An empty query matches every
        // tag that has a name, because every string contains "".
        final String query = text == null ? "" : text.trim().toLowerCase(Locale.getDefault());
        return gateway.getAllTags()
                .map(new Func1<List<Tag>, List<Tag>>() {
                    @Override
                    public List<Tag> call(List<Tag> tags) {
                        // A new list is built for each emission; the gateway's list is not
                        // modified.
                        List<Tag> matching = new ArrayList<>();
                        for (Tag tag : tags) {
                            // Tags with a null name are left out even when the query is empty.
                            if (tag.getName() != null
                                    && tag.getName().toLowerCase(Locale.getDefault()).contains(query)) {
                                matching.add(tag);
                            }
                        }
                        return matching;
                    }
                });
    }
}
