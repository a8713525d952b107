package app.grammar;

public final class IndexCallback implements Q2.a_2 {

    public final int kind;
    public final Q2.c_2 callback;
    public final int value;

    public IndexCallback(int value, int kind, Q2.c_2 callback) {
        this.kind = kind;
        this.callback = callback;
        this.value = value;
    }

    /**
     * All kinds, including unknown ones, do the same thing: box value and pass it to callback. The
     * constructor takes value first, then kind.
     */
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                Integer boxed = Integer.valueOf(this.value);
                this.callback.invoke(boxed);
                return D2.n_2.a;
            }
            case 1: {
                Integer boxed = Integer.valueOf(this.value);
                this.callback.invoke(boxed);
                return D2.n_2.a;
            }
            default: {
                Integer boxed = Integer.valueOf(this.value);
                this.callback.invoke(boxed);
                return D2.n_2.a;
            }
        }
    }
}
