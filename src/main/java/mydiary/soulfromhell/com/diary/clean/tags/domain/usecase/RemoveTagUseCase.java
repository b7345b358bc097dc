/*
 * Detaches one tag from a diary entry by passing both to TagsGateway.removeTagFromEntry and
 * emitting what that call emits. The tag and entry travel in RemoveTagParams. Its constructors are
 * private, so it is built only through RemoveTagParams.create(entry, tag).build().
 */
package mydiary.soulfromhell.com.diary.clean.tags.domain.usecase;

import mydiary.soulfromhell.com.diary.clean.common.UseCase;
import mydiary.soulfromhell.com.diary.clean.tags.domain.TagsGateway;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.Tag;

import rx.Observable;

/**
 * Detaches one tag from a stored diary entry (its DiaryTags row is deleted); emits the tag.
 */
public class RemoveTagUseCase extends UseCase<Tag, RemoveTagUseCase.RemoveTagParams> {

    private final TagsGateway gateway;

    public RemoveTagUseCase(TagsGateway gateway) {
        this.gateway = gateway;
    }

    @Override
    public Observable<Tag> buildObservable(RemoveTagParams params) {
        // The gateway takes the tag first and the entry second, the reverse of create's argument
        // order.
        return gateway.removeTagFromEntry(params.tag, params.entry);
    }

    public static final class RemoveTagParams {

        private final DiaryEntry entry;
        /**
         * Both fields are final and taken from the builder, so a built params object never
         * changes.
         */
        private final Tag tag;

        private RemoveTagParams(Builder builder) {
            this.entry = builder.entry;
            this.tag = builder.tag;
        }

        /**
         * Returns a Builder rather than the params themselves; build() must still be called.
         */
        public static Builder create(DiaryEntry entry, Tag tag) {
            return new Builder(entry, tag);
        }

        public static final class Builder {

            private final DiaryEntry entry;
            private final Tag tag;

            private Builder(DiaryEntry entry, Tag tag) {
                this.entry = entry;
                this.tag = tag;
            }

            /**
             * Each call makes a new params object holding the same entry and tag.
             */
            public RemoveTagParams build() {
                return new RemoveTagParams(this);
            }
        }
    }
}
