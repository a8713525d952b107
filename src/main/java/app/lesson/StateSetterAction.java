/*
 * A Function0 bound to one MutableState, whose kind selects a single fixed write or read. Most
 * kinds write to the state and return Unit; kind 23 and the default branch instead return a value
 * read from the state. Several kinds share the same effect, so kind numbers are separate entry
 * points rather than separate behaviours.
 */
package app.lesson;

import androidx.compose.runtime.MutableState;
import app.reader.ReaderState;
import com.dalrenex.talk.core.wardrobe.RigBounds;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateSetterAction implements Function0 {
    public final int kind;
    public final MutableState state;

    public StateSetterAction(MutableState mutableState, int kind) {
        this.kind = kind;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.state;
        // Effects by kind: FALSE for 0, 6, 10 and 26; TRUE for 1, 2, 9, 13, 25 and 28; null for 3,
        // 7, 21, 22 and 24; setFlag false for 4 and 5; setFlag true for 8, 11, 12 and 14 to 20; a
        // toggle for 27.
        switch (this.kind) {
            case 0:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 1:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 2:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 3:
                mutableState.setValue(null);
                return unit;
            case 4:
                AppScreensKt.setFlag(mutableState, false);
                return unit;
            case 5:
                AppScreensKt.setFlag(mutableState, false);
                return unit;
            case 6:
                M0.m_2 fontWeights = AppScreensKt.fontWeights;
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 7:
                M0.m_2 fontWeights2 = AppScreensKt.fontWeights;
                mutableState.setValue(null);
                return unit;
            case 8:
                AppScreensKt.setFlag(mutableState, true);
                return unit;
            case 9:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 10:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 11:
                AppScreensKt.setFlag(mutableState, true);
                return unit;
            case 12:
                AppScreensKt.setFlag(mutableState, true);
                return unit;
            case 13:
                M0.m_2 fontWeights3 = AppScreensKt.fontWeights;
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 14:
                AppScreensKt.setFlag(mutableState, true);
                return unit;
            case 15:
                AppScreensKt.setFlag(mutableState, true);
                return unit;
            case 16:
                AppScreensKt.setFlag(mutableState, true);
                return unit;
            case 17:
                AppScreensKt.setFlag(mutableState, true);
                return unit;
            case 18:
                AppScreensKt.setFlag(mutableState, true);
                return unit;
            case 19:
                AppScreensKt.setFlag(mutableState, true);
                return unit;
            case 20:
                AppScreensKt.setFlag(mutableState, true);
                return unit;
            case 21:
                M0.m_2 fontWeights4 = AppScreensKt.fontWeights;
                mutableState.setValue(null);
                return unit;
            case 22:
                mutableState.setValue(null);
                return unit;
            case 23:
                // Returns ReaderState.current() rather than Unit. The cast throws
                // ClassCastException unless the state holds a ReaderState, and a null value throws
                // NullPointerException.
                return ((ReaderState) mutableState.getValue()).current();
            case 24:
                mutableState.setValue(null);
                return unit;
            case 25:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 26:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 27:
                // The current value is unboxed, negated and boxed again, so the state must hold a
                // non-null Boolean; true becomes false and false becomes true.
                mutableState.setValue(!((Boolean) mutableState.getValue()).booleanValue());
                return unit;
            case 28:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            default:
                // Kind 29 and any other value return the state's value cast to RigBounds; a null
                // value passes the cast and is returned as null.
                return (RigBounds) mutableState.getValue();
        }
    }
}
