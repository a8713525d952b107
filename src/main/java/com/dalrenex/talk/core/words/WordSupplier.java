/*
 * One Function0 class serves many lazy initializers. The kind fixed at construction picks what
 * invoke produces: word resources and catalogs, a judge client, false-valued state holders,
 * timestamps, a counter value or the Choreographer.
 */
package com.dalrenex.talk.core.words;

import kotlin.jvm.functions.Function0;
import app.h5ui.H5DialogHostKt;
import app.judge.JudgeClient;
import app.judge.JudgeConfig;
import app.plan.ui.MappingLambdas;
import androidx.compose.runtime.CompositionLocal;
import app.runtime.StructuralEqualityPolicy;
import app.runtime.Updater;
import app.wardrobe.AppH5FrameKt;
import app.wardrobe.WardrobeFrameKt;
import app.weekly.RewardsUi;

import android.os.SystemClock;
import android.view.Choreographer;

import com.dalrenex.talk.data.DialogueJudgeClient;

public final class WordSupplier implements Function0 {
    /**
     * Selects the switch branch; any value outside 0 to 22 falls to the default and builds a new
     * JudgeClient.
     */
    public final int kind;

    public WordSupplier(int i) {
        this.kind = i;
    }

    @Override // app.functions.Function0
    public final Object invoke() {
        // Results are computed on every call, so kinds 10 and 16 to 18 call mutableStateOf again
        // per invocation.
        switch (this.kind) {
            case 0:
                return WordResources.getFallbackDelegate();
            case 1:
                return WordResources.getLevels2();
            case 2:
                return WordResources.getParts2();
            case 3:
                return WordResources.getRelations2();
            case 4:
                return WordResources.getAudioDelegate();
            case 5:
                return WordResources.svgMap();
            case 6:
                return WordResources.picsAnyType();
            case 7:
                return WordResources.picsCardOnly();
            case 8:
                return WordVocabulary.catalogWords();
            case 9:
                return DialogueJudgeClient.empty();
            case 10:
                return Updater.mutableStateOf(Boolean.FALSE, StructuralEqualityPolicy.INSTANCE);
            // Kinds 11 to 13 return fixed defaults whatever the CompositionLocal read: null for 11
            // and 12, FALSE for 13.
            case 11: {
                CompositionLocal local = WardrobeFrameKt.LocalWardrobeFrame;
                return null;
            }
            case 12: {
                CompositionLocal local = AppH5FrameKt.wearableForm;
                return null;
            }
            case 13: {
                CompositionLocal local = H5DialogHostKt.wordCache;
                return Boolean.FALSE;
            }
            case 14:
                // Monotonic nanoTime converted to milliseconds as a double; e.g. 2,500,000 ns
                // gives 2.5.
                return Double.valueOf(System.nanoTime() / 1000000.0);
            case 15:
                // Each call takes the next value of the shared counter, so successive calls get
                // distinct ids.
                return RewardsUi.idCounter.incrementAndGet();
            case 16:
                return Updater.mutableStateOf(Boolean.FALSE, StructuralEqualityPolicy.INSTANCE);
            case 17:
                return Updater.mutableStateOf(Boolean.FALSE, StructuralEqualityPolicy.INSTANCE);
            case 18:
                return Updater.mutableStateOf(Boolean.FALSE, StructuralEqualityPolicy.INSTANCE);
            case 19:
                return Choreographer.getInstance();
            case 20:
                return new MappingLambdas(22);
            case 21:
                return Boolean.FALSE;
            case 22:
                // Milliseconds since boot, deep sleep included, boxed as Long.
                return Long.valueOf(SystemClock.elapsedRealtime());
            default:
                return new JudgeClient(new JudgeConfig());
        }
    }
}
