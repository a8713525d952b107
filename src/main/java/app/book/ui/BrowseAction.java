/*
 * A BookTask carrying one page number, compared and hashed by that number alone.
 */
package app.book.ui;

import app.input.HashCombiner;

public final class BrowseAction implements BookTask {
    public final int $page;

    public BrowseAction(int page) {
        this.$page = page;
    }

    /** The page asked for. */
    public final int getPage() {
        return this.$page;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BrowseAction)) {
            return false;
        }
        BrowseAction browseAction = (BrowseAction) obj;
        // Two instances with page 3 are equal; page 3 and page 4 are not.
        return this.$page == browseAction.$page;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.$page);
    }

    @Override
    public final String toString() {
        // The text is built from the "Browse(page=" prefix, the page and a closing parenthesis via
        // HashCombiner.appendValue.
        return HashCombiner.appendValue(new StringBuilder("Browse(page="), this.$page, ")");
    }
}
