/*
 * Immutable value wrapper around a single float gap amount, with value equality.
 */
package app.book.ui;

public final class BookTaskGap {
    public final float amount;

    public BookTaskGap(float amount) {
        this.amount = amount;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BookTaskGap)) {
            return false;
        }
        BookTaskGap bookTaskGap = (BookTaskGap) obj;
        // Float.compare makes NaN equal to NaN and keeps 0.0f and -0.0f unequal, which matches
        // Float.hashCode below.
        return Float.compare(this.amount, bookTaskGap.amount) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.amount);
    }

    @Override
    public final String toString() {
        return "BookTaskGap(amount=" + this.amount + ")";
    }
}
