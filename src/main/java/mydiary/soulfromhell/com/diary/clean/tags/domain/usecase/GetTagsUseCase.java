/*
 * Emits the tags linked to one diary entry by calling getTagsForEntry on the TagsGateway with the
 * entry held in Params. Params has only private constructors. It can therefore be built only
 * through Params.builder(entry).build() or GetTagsParams.create(entry).build(), and both take the
 * entry up front.
 */
package mydiary.soulfromhell.com.diary.clean.tags.domain.usecase;

import java.util.List;

import mydiary.soulfromhell.com.diary.clean.common.UseCase;
import mydiary.soulfromhell.com.diary.clean.tags.domain.TagsGateway;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.Tag;

import rx.Observable;

/**
 * The tags attached to one diary entry (live while the entry has any).
 */
public class GetTagsUseCase extends UseCase<List<Tag>, GetTagsUseCase.Params> {

    private final TagsGateway gateway;

    public GetTagsUseCase(TagsGateway gateway) {
        this.gateway = gateway;
    }

    @Override
    public Observable<List<Tag>> buildObservable(Params params) {
        // A null params fails here with a NullPointerException before the gateway is reached.
        return gateway.getTagsForEntry(params.entry);
    }

    public static final class Params {

        /**
         * Set once from the builder and never changed afterwards.
         */
        private final DiaryEntry entry;

        private Params(Builder builder) {
            this.entry = builder.entry;
        }

        public static Builder builder(DiaryEntry entry) {
            return new Builder(entry);
        }

        public static final class Builder {

            /**
             * The builder holds only the entry, so build() has nothing more to fill in.
             */
            private final DiaryEntry entry;

            private Builder(DiaryEntry entry) {
                this.entry = entry;
            }

            public Params build() {
                return new Params(this);
            }
        }
    }

    /**
     * The other name callers use for Params: create(entry) is Params.builder(entry).
     */
    public static final class GetTagsParams {

        private GetTagsParams() {
        }

        /**
         * Returns the same Builder that Params.builder gives, so callers still have to call
         * build().
         */
        public static Params.Builder create(DiaryEntry entry) {
            return Params.builder(entry);
        }
    }
}
