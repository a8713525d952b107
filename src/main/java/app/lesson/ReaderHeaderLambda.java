package app.lesson;

import com.dalrenex.talk.core.ModelsKt;
import com.dalrenex.talk.core.ReaderPhase;
import com.dalrenex.talk.core.ReaderState;

import app.mascot.MascotKt;
import app.media.AvatarImageKt;
import app.panels.LessonPanelsKt;
import app.reader.ReaderScreensKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.layout.ContentScale;
import com.google.gson.JsonObject;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Header pieces for the reader screens, all built from the same state and viewModel. kind picks
 * the piece, and any value above 6 takes the default branch.
 */
public final class ReaderHeaderLambda implements Function2 {
    public final AppUi state;
    public final LearningViewModel viewModel;
    public final int kind;

    public ReaderHeaderLambda(int kind, AppUi state, LearningViewModel viewModel) {
        super();
        this.kind = kind;
        this.state = state;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) composerValue;
                // Every branch starts with this check. When the low two bits of changedValue equal
                // 2 and composer.getSkipping() is true, only composer.skipToGroupEnd() runs.
                if ((((Number) changedValue).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                }
                AppUi localAppUi = this.state;
                // No back button on the home screen. This exit comes before V, so no p(false) is
                // owed.
                if (localAppUi.getScreen() == HomeMode.HOME) break;
                composer.startReplaceGroup(-299029490);
                boolean stateChanged = composer.changedInstance(localAppUi);
                LearningViewModel localBookViewModel = this.viewModel;
                boolean changed = stateChanged | composer.changedInstance(localBookViewModel);
                Object remembered = composer.rememberedValue();
                // The ScreenAction is rebuilt only when either h check is true or K returns
                // Composer.Companion.getEmpty(). Otherwise the stored instance is reused as onBack.
                if (changed || remembered == Composer.Companion.getEmpty()) {
                    remembered = new ScreenAction(5, localAppUi, localBookViewModel);
                    composer.updateRememberedValue(remembered);
                }
                Function0 onBack = (Function0) remembered;
                // Closes the V(-299029490) opened above, and the two must stay paired on every
                // path.
                composer.endReplaceGroup();
                IconButtonKt.IconButton(onBack, null, false, null, null, ComposableCache.backArrowKey, composer, 196608, 30);
                break;
            }
            case 1: {
                Composer composer = (Composer) composerValue;
                if ((((Number) changedValue).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                }
                LessonPanelsKt.BoxWithContent(this.state, this.viewModel, composer, 0);
                break;
            }
            case 2: {
                Composer composer = (Composer) composerValue;
                if ((((Number) changedValue).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                }
                // Cases 2 and 4 make the same ThemedSurface call with the getTina value; only the
                // kind differs.
                String str = this.viewModel.speakers.B().getTina();
                AppScreensKt.ThemedSurface(false, this.state, false, false, null, str, composer, 6, 28);
                break;
            }
            case 3: {
                Composer composer = (Composer) composerValue;
                if ((((Number) changedValue).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                }
                ReaderScreensKt.Translated(this.state, this.viewModel, composer, 0);
                break;
            }
            case 4: {
                Composer composer = (Composer) composerValue;
                if ((((Number) changedValue).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                }
                String str = this.viewModel.speakers.B().getTina();
                AppScreensKt.ThemedSurface(false, this.state, false, false, null, str, composer, 6, 28);
                break;
            }
            case 5: {
                Composer composer = (Composer) composerValue;
                if ((((Number) changedValue).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                }
                LessonPanelsKt.SidePanelContent(this.state, this.viewModel, composer, 0);
                break;
            }
            case 6: {
                Composer composer = (Composer) composerValue;
                if ((((Number) changedValue).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                }
                JsonObject raw;
                // A null user or a null raw map both give null, which selects the mascot branch.
                String userRaw = this.state.getUser() != null ? (raw = this.state.getUser().getRaw()) == null ? null : ModelsKt.nullableString(raw, "avatarUrl") : null;
                Modifier.Companion localModifierCompanion = Modifier.Companion;
                if (userRaw != null) {
                    composer.startReplaceGroup(-1312499024);
                    AppUi localAppUi = this.state;
                    raw = localAppUi.getUser().getRaw();
                    // Reads avatarUrl again from the same state; it is non-null here because
                    // userRaw was.
                    String str = raw == null ? null : ModelsKt.nullableString(raw, "avatarUrl");
                    Modifier localModifier = localModifierCompanion;
                    float f = 40;
                    localModifier = ClipKt.clip(androidx.compose.foundation.layout.c_2.o(localModifier, f), RoundedCornerShapeKt.getCircleShape());
                    AvatarImageKt.AvatarImage(str, null, localModifier, null, ContentScale.Companion.getCrop(), 0.0F, null, composer, 0x180030, 4024);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(-1312492416);
                    Modifier localModifier = localModifierCompanion;
                    float f = 40;
                    localModifier = androidx.compose.foundation.layout.c_2.o(localModifier, f);
                    // Fallback when there is no avatar URL, using the same 40 size as the avatar
                    // branch.
                    MascotKt.Mascot("tina", null, null, localModifier, this.viewModel.mascot.expression.f(), null, false, null, composer, 3078, 230);
                    composer.endReplaceGroup();
                }
                break;
            }
            default: {
                Composer composer = (Composer) composerValue;
                if ((((Number) changedValue).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                }
                ReaderState localReaderState = this.state.getReader();
                // A missing reader gives a null phase, so passed and retry are both false instead
                // of failing.
                ReaderPhase phase = localReaderState == null ? null : localReaderState.getPhase();
                boolean passed = phase == ReaderPhase.PASS;
                localReaderState = this.state.getReader();
                ReaderPhase phase2 = localReaderState == null ? null : localReaderState.getPhase();
                boolean retry = phase2 == ReaderPhase.RETRY;
                String michael = this.viewModel.speakers.B().getMichael();
                // Unlike the other surfaces, this one passes true first and uses the getMichael
                // value.
                AppScreensKt.ThemedSurface(true, this.state, passed, retry, null, michael, composer, 6, 16);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
