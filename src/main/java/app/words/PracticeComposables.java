package app.words;

import androidx.compose.runtime.internal.ComposableLambda;

public abstract class PracticeComposables {
    public static final ComposableLambda themedPractice;

    static {
        BookUiState bookUiState = BookUiState.INSTANCE;
        // Built once during class setup from the BookUiState instance, and shared by every reader
        // of themedPractice.
        themedPractice = new ComposableLambda(bookUiState, false, -1389787685);
        NavBarContent backBar = NavBarContent.backBar;
        new ComposableLambda(backBar, false, 1179507593);
        ProgressSummary progressSummary = ProgressSummary.INSTANCE;
        new ComposableLambda(progressSummary, false, 1654214418);
        NavBarContent teacherNote = NavBarContent.teacherNote;
        new ComposableLambda(teacherNote, false, 1850164686);
        NavBarContent footerSpacer = NavBarContent.footerSpacer;
        new ComposableLambda(footerSpacer, false, 1405219279);
        NavBarContent placeholder = NavBarContent.placeholder;
        new ComposableLambda(placeholder, false, -737245250);
    }
}
