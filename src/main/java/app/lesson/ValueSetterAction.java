/*
 * Applies a stored int through one of three callbacks chosen by kind. callback and state are
 * untyped, so each branch casts them, and a mismatched pair fails with ClassCastException.
 */
package app.lesson;

import com.dalrenex.talk.core.ReaderState;

public final class ValueSetterAction implements Q2.a_2 {
    public final int kind;
    public final Object callback;
    public final Object state;
    public final int value;

    public ValueSetterAction(int value, int kind, Object callback, Object state) {
        super();
        this.kind = kind;
        this.callback = callback;
        this.value = value;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        Object result;
        switch (this.kind) {
            case 0: {
                // value is stored in tenths
                float sp = ((float)this.value) / 10.0f;
                ((BookViewModel) this.callback).setSpeechRate(sp);
                ((N.a0_2) this.state).setValue(Boolean.FALSE);
                result = D2.n_2.a;
                break;
            }
            case 1: {
                // Uses the same tenths conversion as kind 0 (12 gives 1.2), but the rate goes to a
                // Q2.c_2 callback as a boxed Float. Both branches then set state to false.
                Float spf = ((float)this.value) / 10.0f;
                ((Q2.c_2) this.callback).invoke(spf);
                ((N.a0_2) this.state).setValue(Boolean.FALSE);
                result = D2.n_2.a;
                break;
            }
            default: {
                // Passes the value, the reader state's current page and FALSE to a three-argument
                // Q2.f_2 callback. Here state must be a ReaderState, not the N.a0_2 used by the
                // other kinds.
                Integer kind = Integer.valueOf(this.value);
                Integer step = ((ReaderState) this.state).getPage();
                Boolean canGoBack = Boolean.FALSE;
                ((Q2.f_2) this.callback).invoke(kind, step, canGoBack);
                result = D2.n_2.a;
                break;
            }
        }
        return result;
    }
}
