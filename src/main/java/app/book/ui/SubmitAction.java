/*
 * Stateless BookTask singleton; every SubmitAction instance is equal to every other and shares one
 * fixed hash code.
 */
package app.book.ui;

public final class SubmitAction implements BookTask {
    public static final SubmitAction INSTANCE = new SubmitAction();

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof SubmitAction);
    }

    @Override
    public final int hashCode() {
        return -1655557275;
    }

    @Override
    public final String toString() {
        return "Submit";
    }
}
