/*
 * ValueProvider that returns the boolean given at construction on every call, boxed with
 * Boolean.valueOf.
 */
package app.text;

import runtime.ValueProvider;

public final class ConstantBoolean implements ValueProvider {
    public final boolean value;

    public ConstantBoolean(boolean z) {
        this.value = z;
    }

    @Override // runtime.ValueProvider
    public final Object getValue() {
        return Boolean.valueOf(this.value);
    }
}
