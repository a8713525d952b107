/*
 * Reads one property of a WordMemorySession on every call: kind 0 returns getGeneration, and any
 * other kind returns getPresentation. Nothing is cached, so each invoke sees the session's current
 * value.
 */
package app.lesson;

import app.words.WordMemorySession;
import kotlin.jvm.functions.Function0;

public final class PairFieldAccessor implements Function0 {
    public final int kind;
    public final WordMemorySession pair;

    public PairFieldAccessor(WordMemorySession wordMemorySession, int kind) {
        this.kind = kind;
        this.pair = wordMemorySession;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.pair.getGeneration();
            default:
                return this.pair.getPresentation();
        }
    }
}
