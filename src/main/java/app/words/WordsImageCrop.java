/*
 * Immutable pair of keep and position floats, with equality, hashing and text built from both
 * fields.
 */
package app.words;

public final class WordsImageCrop {
    public final float keep;
    public final float position;

    public WordsImageCrop() {
        // The no-argument form gives keep 1.0 and position 0.5.
        this(1.0f, 0.5f);
    }

    @Override
    public final int hashCode() {
        // Same as 31 * hash(keep) + hash(position); equal objects hash alike because both methods
        // go by each float's bits.
        return Float.hashCode(this.position) + (Float.hashCode(this.keep) * 31);
    }

    @Override
    public final String toString() {
        return "WordsImageCrop(keep=" + this.keep + ", position=" + this.position + ")";
    }

    public WordsImageCrop(float keep, float position) {
        this.keep = keep;
        this.position = position;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WordsImageCrop)) {
            return false;
        }
        WordsImageCrop imageCrop = (WordsImageCrop) obj;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the hash.
        if (Float.compare(this.keep, imageCrop.keep) != 0) {
            return false;
        }
        return Float.compare(this.position, imageCrop.position) == 0;
    }
}
