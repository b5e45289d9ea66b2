/*
 * Stand-in for SectionedRecyclerViewAdapter (io.github.luizgrp.sectionedrecyclerviewadapter), not
 * the library: it is not served by the Maven registry this build uses. Only what the app calls,
 * and what the app's calls to obfuscated members become, is here.
 */
package io.github.luizgrp.sectionedrecyclerviewadapter;

/** Layouts of a section: item and empty layouts by resource id, header view made by the section. */
public final class SectionParameters {
    final int itemResourceId;
    final int emptyResourceId;
    final boolean headerViewWillBeProvided;

    private SectionParameters(Builder builder) {
        this.itemResourceId = builder.itemResourceId;
        this.emptyResourceId = builder.emptyResourceId;
        this.headerViewWillBeProvided = builder.headerViewWillBeProvided;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private int itemResourceId;
        private int emptyResourceId;
        private boolean headerViewWillBeProvided;

        private Builder() {
        }

        public Builder itemResourceId(int resourceId) {
            itemResourceId = resourceId;
            return this;
        }

        public Builder emptyResourceId(int resourceId) {
            emptyResourceId = resourceId;
            return this;
        }

        /** The section has a header and makes its view in getHeaderView. */
        public Builder headerViewWillBeProvided() {
            headerViewWillBeProvided = true;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
