/*
 * Splits the long held in a T0.j_2 argument into one 32-bit half and hands that int to sink.i.
 */
package app.book.ui;

public final class PackedIntSplitter implements Q2.c_2 {
    public final int mode;
    public final N.e0_2 sink;

    public PackedIntSplitter(int mode, N.e0_2 revisionCounter) {
        this.mode = mode;
        this.sink = revisionCounter;
    }

    @Override
    public final Object invoke(Object obj) {
        // mode 1 takes the high 32 bits of the packed value, the others the low 32 bits
        switch (this.mode) {
            case 0:
                // For a packed value of 0x0000000500000003, mode 1 sends 5 and the other modes
                // send 3. The mask keeps the bits as they are, so a low half of 0xFFFFFFFF becomes
                // -1 after the int cast.
                long packed = ((T0.j_2) obj).a;
                this.sink.i((int) (packed & 4294967295L));
                return D2.n_2.a;
            case 1:
                long packed2 = ((T0.j_2) obj).a;
                this.sink.i((int) (packed2 >> 32));
                return D2.n_2.a;
            default:
                long packed3 = ((T0.j_2) obj).a;
                this.sink.i((int) (packed3 & 4294967295L));
                return D2.n_2.a;
        }
    }
}
