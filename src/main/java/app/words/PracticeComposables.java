/*
 * Holds one shared practice value, themedPractice, built in a static initializer as a V.b_2 around
 * BookUiState.INSTANCE with false and a fixed integer key.
 */
package app.words;

public abstract class PracticeComposables {
    public static final V.b_2 themedPractice;

    static {
        BookUiState bookUiState = BookUiState.INSTANCE;
        // Only this V.b_2 is stored in a field.
        themedPractice = new V.b_2(bookUiState, false, -1389787685);
        NavBarContent backBar = NavBarContent.backBar;
        new V.b_2(backBar, false, 1179507593);
        ProgressSummary progressSummary = ProgressSummary.INSTANCE;
        new V.b_2(progressSummary, false, 1654214418);
        NavBarContent teacherNote = NavBarContent.teacherNote;
        new V.b_2(teacherNote, false, 1850164686);
        NavBarContent footerSpacer = NavBarContent.footerSpacer;
        new V.b_2(footerSpacer, false, 1405219279);
        NavBarContent placeholder = NavBarContent.placeholder;
        new V.b_2(placeholder, false, -737245250);
    }
}
