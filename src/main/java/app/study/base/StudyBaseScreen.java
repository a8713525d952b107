/*
 * Final subclass of AttemptOutcome that declares no members, so all its behaviour is inherited.
 */
package app.study.base;

import F2.AttemptOutcome;

public final class StudyBaseScreen extends AttemptOutcome {
}
