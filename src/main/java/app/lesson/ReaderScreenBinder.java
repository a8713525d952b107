package app.lesson;

import app.ui.UiHelpers;

import java.util.List;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlinx.coroutines.flow.MutableStateFlow;
import com.google.gson.JsonObject;

/**
 * Holds every argument of one UiHelpers.MapScreen call so the call can be repeated with the
 * composer passed to invoke.
 */
public final class ReaderScreenBinder implements Function2 {
    public final String bookId;
    public final List items;
    public final JsonObject config;
    public final MutableStateFlow stateHolder;
    public final Function1 onSelect;
    public final Function1 onPageChange;
    public final Function2 onAction;
    public final Function1 onDismiss;
    public final Function1 onLoad;
    public final Function4 onResult;
    public final Function1 onFocus;
    public final Function2 onBack;
    public final Function3 renderer;
    public final boolean enabled;
    public final String title;
    public final Function0 onEmpty;
    public final int changed;
    public final int changed2;
    public final int defaultFlags;

    public ReaderScreenBinder(String bookId, List items, JsonObject config, MutableStateFlow stateHolder, Function1 onSelect, Function1 onPageChange, Function2 onAction, Function1 onDismiss, Function1 onLoad, Function4 onResult, Function1 onFocus, Function2 onBack, Function3 renderer, boolean enabled, String title, Function0 onEmpty, int changed, int changed2, int defaultFlags) {
        this.bookId = bookId;
        this.items = items;
        this.config = config;
        this.stateHolder = stateHolder;
        this.onSelect = onSelect;
        this.onPageChange = onPageChange;
        this.onAction = onAction;
        this.onDismiss = onDismiss;
        this.onLoad = onLoad;
        this.onResult = onResult;
        this.onFocus = onFocus;
        this.onBack = onBack;
        this.renderer = renderer;
        this.enabled = enabled;
        this.title = title;
        this.onEmpty = onEmpty;
        this.changed = changed;
        this.changed2 = changed2;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // obj2 must be a non-null Integer: the cast and getClass on the next line throw otherwise,
        // even though its value is never used.
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Only the first flag word has its lowest bit forced on. changed2 goes through N.d_2.a0 as
        // is, and defaultFlags is passed raw.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(changed2);
        UiHelpers.MapScreen(bookId, items, config, stateHolder, onSelect, onPageChange, onAction, onDismiss, onLoad, onResult, onFocus, onBack, renderer, enabled, title, onEmpty, composer, iUpdateChangedFlags, iUpdateChangedFlags2, defaultFlags);
        return Unit.INSTANCE;
    }
}
