/*
 * Value type pairing a sentence index with a count, where equality compares both fields together.
 */
package app.book.ui;

import app.input.HashCombiner;

public final class KaraokePosition {
    public final int sentence;
    public final int count;

    public KaraokePosition(int i, int i2) {
        this.sentence = i;
        this.count = i2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KaraokePosition)) {
            return false;
        }
        KaraokePosition karaokePosition = (KaraokePosition) obj;
        return this.sentence == karaokePosition.sentence && this.count == karaokePosition.count;
    }

    @Override
    public final int hashCode() {
        // Combines the fields as 31 * hash(sentence) + hash(count), which matches equals. Sentence
        // 2 with count 5 gives 67, while sentence 5 with count 2 gives 157.
        return Integer.hashCode(this.count) + (Integer.hashCode(this.sentence) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("BookKaraoke(sentence=");
        sb.append(this.sentence);
        sb.append(", count=");
        // HashCombiner.appendAndClose appends the count and the closing parenthesis, and its
        // result is returned as the finished string.
        return HashCombiner.appendAndClose(sb, this.count, ")");
    }
}
