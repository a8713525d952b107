/*
 * Zero-argument action that wraps the captured BookTeacherLine in a new TeacherLine, passes it to
 * the captured onClick, and then returns D2.n_2.a.
 */
package app.book.ui;

import com.dalrenex.talk.core.BookTeacherLine;

public final class BookTeacherAction implements Q2.a_2 {
    public final Q2.c_2 $onClick;
    public final BookTeacherLine $line;
    public final int mode;

    public BookTeacherAction(Q2.c_2 onClick, BookTeacherLine line, int mode) {
        this.mode = mode;
        this.$onClick = onClick;
        this.$line = line;
    }

    @Override
    public final Object invoke() {
        // All four branches, including default, do the same thing, so mode has no effect on the
        // result; a fresh TeacherLine is built on every invocation.
        switch (mode) {
            case 0:
                this.$onClick.invoke(new TeacherLine(this.$line));
                return D2.n_2.a;
            case 1:
                this.$onClick.invoke(new TeacherLine(this.$line));
                return D2.n_2.a;
            case 2:
                this.$onClick.invoke(new TeacherLine(this.$line));
                return D2.n_2.a;
            default:
                this.$onClick.invoke(new TeacherLine(this.$line));
                return D2.n_2.a;
        }
    }
}
