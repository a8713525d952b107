package app.words.ui

import K.M_2
import K.O_2
import N.U_2
import N.V0
import N.l0_2
import N.p0_2
import android.graphics.Bitmap
import androidx.compose.foundation.layout.FillElement
import app.book.ui.OptionAction
import app.book.ui.WordScreenContent
import app.lesson.ConditionalRunnable
import app.composables.EntriesScreenContent
import app.lesson.ProgressAndTilesContent
import app.lesson.LabeledTextContent
import app.lesson.LearningMode
import app.words.WordChipsContent
import app.plan.ui.PlanLambda
import app.plan.ui.PlanStep
import app.update.Available
import app.update.Downloading
import app.update.Error
import app.update.NoneStatus
import app.update.ReadyToInstall
import app.update.UpdateInfo
import app.update.UpdateSheetContent
import app.update.UpdateSheetRestart
import app.update.UpdateState
import app.update.UpdateUtils
import app.weekly.CoinReceiptComposable
import com.dalrenex.talk.core.PlanConfig
import com.dalrenex.talk.core.weekly.CoinReceiptState
import com.dalrenex.talk.core.weekly.ReceiptPosition
import com.dalrenex.talk.core.words.LetterTile
import com.dalrenex.talk.core.words.WordSpelling

/**
 * Flag layout: bit 0 of changed is kept as the caller set it, and each argument owns three bits
 * from bit 1 in parameter order (spelling 1-3, phase 4-6, playAudio 7-9, tile 10-12, undo 13-15,
 * resetKey 16-18). A slot the caller left at 0 is filled with 4 or 2 from the composer check.
 */
fun showSpelling(
    spelling: WordSpelling,
    phase: LearningMode,
    playAudio: Boolean?,
    tile: (Any?) -> Unit,
    undo: (Any?) -> Unit,
    resetKey: Int,
    composer: N.p_2,
    changed: Int,
) {
    composer.X(-1248735334)
    var dirty: Int
    // The skip test picks bit 0 plus the bit worth 2 in each slot. 0x12492 = 74898 means bit 0 is
    // clear and every one of the six slots has that bit set.
    if ((changed and 6) == 0) {
        dirty = (if (composer.h(spelling)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.f(phase)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.f(playAudio)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.h(tile)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.h(undo)) 16384 else 8192)
    }
    if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (composer.d(resetKey)) 131072 else 65536)
    }
    // Skip when no argument changed and the composer allows skipping.
    if ((0x12493 and dirty) == 74898 && composer.B()) {
        composer.P()
    } else {
        val colors = composer.k(O_2.a) as M_2
        val isStep: Boolean
        // Only LearningMode.STEP sets isStep; every other phase renders as non-step.
        if (phase == LearningMode.STEP) {
            isStep = true
        } else {
            isStep = false
        }
        composer.V(773299784)
        val spellingChanged = composer.f(spelling)
        // resetKey's slot reading 4 shows up here as 0x20000 = 131072. It forces both the slots
        // and the tile copies to be rebuilt even when the spelling check reports no change.
        val resetKeyBits = dirty and 0x70000
        val invalidSlots = spellingChanged or (resetKeyBits == 131072)
        var slotsValue = composer.K()
        val empty: U_2 = N.l_2.a
        if (invalidSlots || slotsValue === empty) {
            slotsValue = spelling.slots
            composer.f0(slotsValue)
        }
        val slots = slotsValue as List<*>
        composer.p(false)
        composer.V(773301850)
        val invalidTiles = (resetKeyBits == 131072) or composer.f(spelling)
        var tilesValue = composer.K()
        if (invalidTiles || tilesValue === empty) {
            // Tiles are rebuilt from spelling.tiles on the same triggers as the slots, so a
            // resetKey change also replaces the copies.
            tilesValue = spelling.tiles.map { letterTile: LetterTile -> letterTile.copy() }
            composer.f0(tilesValue)
        }
        val tileCopies = tilesValue as List<*>
        composer.p(false)
        val columnSpacing = t.m_2.g(14f)
        val centerHorizontally = Z.b_2.q
        val modifier = Z.n_2.a
        val measurePolicy = t.w_2.a(columnSpacing, centerHorizontally, composer, 54)
        val keyHash = composer.P
        val localMap: l0_2 = composer.m()
        val materialized = Z.a_2.d(composer, modifier)
        val factory = y0.j_2.b
        composer.Z()
        if (composer.O_3) {
            composer.l(factory)
        } else {
            composer.i0()
        }
        N.d_2.W(composer, y0.j_2.f, measurePolicy)
        N.d_2.W(composer, y0.j_2.e, localMap)
        val setKeyHash = y0.j_2.g
        if (composer.O_3 || composer.K() != keyHash) {
            b.b_2.r(keyHash, composer, keyHash, setKeyHash)
        }
        N.d_2.W(composer, y0.j_2.d, materialized)
        val slotsModifier = androidx.compose.foundation.layout.c_2.f(modifier, 1.0f)
        val slotSpacing = 6f
        t.M_2.a(slotsModifier, t.m_2.i(slotSpacing, centerHorizontally), t.m_2.g(slotSpacing), 0, 0, null,
            V.g_2.b(-1122699425, WordScreenContent(slots, playAudio, colors, isStep, undo), composer), composer, 1573302, 56)
        val tilesModifier = androidx.compose.foundation.layout.c_2.f(modifier, 1.0f)
        val tileSpacing = 8f
        t.M_2.a(tilesModifier, t.m_2.i(tileSpacing, centerHorizontally), t.m_2.g(tileSpacing), 0, 0, null,
            V.g_2.b(266786952, ProgressAndTilesContent(tileCopies, isStep, colors, tile), composer), composer, 1573302, 56)
        composer.p(true)
    }
    val scope: p0_2? = composer.t()
    if (scope != null) {
        scope.d = WordChipsContent(spelling, phase, playAudio, tile, undo, resetKey, changed)
    }
}

fun showLabeledText(
    selected: Boolean,
    active: Boolean,
    label: String?,
    onClick: ((Any?) -> Unit)?,
    modifier: Z.q_2?,
    composer: N.p_2,
    changed: Int,
    defaults: Int,
) {
    composer.X(1048368602)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (composer.g(selected)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.g(active)) 32 else 16)
    }
    // Bit 4 of defaults marks label as defaulted and bit 0x10 marks modifier. A defaulted slot is
    // set to 0x180 or 0x6000, so it always passes the skip test below.
    val labelDefault = defaults and 4
    var labelValue: String?
    if (labelDefault != 0) {
        dirty = dirty or 0x180
        labelValue = label
    } else if ((changed and 0x180) == 0) {
        labelValue = label
        dirty = dirty or (if (composer.f(label)) 256 else 128)
    } else {
        labelValue = label
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.h(onClick)) 2048 else 1024)
    }
    val modifierDefault = defaults and 0x10
    var modifierValue: Z.q_2?
    if (modifierDefault != 0) {
        dirty = dirty or 0x6000
        modifierValue = modifier
    } else if ((changed and 0x6000) == 0) {
        modifierValue = modifier
        dirty = dirty or (if (composer.f(modifier)) 16384 else 8192)
    } else {
        modifierValue = modifier
    }
    if ((dirty and 0x2493) == 9362 && composer.B()) {
        composer.P()
    } else {
        // Defaults are filled in only on the drawing path. When skipped, labelValue and
        // modifierValue keep the passed values, and the restart entry still carries the defaults
        // bits.
        if (labelDefault != 0) {
            labelValue = ""
        }
        if (modifierDefault != 0) {
            modifierValue = Z.n_2.a
        }
        val colors = composer.k(O_2.a) as M_2
        val spacing = 6f
        t.M_2.a(modifierValue, t.m_2.g(spacing), t.m_2.g(spacing), 0, 0, null,
            V.g_2.b(1353152767, LabeledTextContent(selected, active, colors, labelValue, onClick), composer),
            composer, ((dirty shr 12) and 0xe) or 0x1801b0, 56)
    }
    val scope: p0_2? = composer.t()
    if (scope != null) {
        scope.d = OptionAction(selected, active, labelValue, onClick, modifierValue, changed, defaults)
    }
}

fun showDownloadState(
    state: UpdateState,
    version: String?,
    onStartDownload: (Any?) -> Unit,
    onInstallFile: (Any?) -> Unit,
    onDismiss: () -> Unit,
    composer: N.p_2,
    changed: Int,
) {
    composer.X(-827970906)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (composer.f(state)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.f(version)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.h(onStartDownload)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.h(onInstallFile)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.h(onDismiss)) 16384 else 8192)
    }
    if ((dirty and 0x2493) == 9362 && composer.B()) {
        composer.P()
    } else {
        // Nothing is drawn for NoneStatus, but the restart entry is still set before the early
        // return.
        if (state == NoneStatus) {
            val scope: p0_2? = composer.t()
            if (scope != null) {
                scope.d = UpdateSheetRestart(state, version, onStartDownload, onInstallFile, onDismiss, changed, 0)
            }
            return
        }
        val info: UpdateInfo
        if (state is Available) {
            info = state.update
        } else if (state is Downloading) {
            info = state.update
        } else if (state is ReadyToInstall) {
            info = state.update
        } else {
            // Any UpdateState other than Available, Downloading, ReadyToInstall, Error or
            // NoneStatus throws here.
            if (state !is Error) {
                throw D0.e_2(0)
            }
            info = state.update
        }
        // The sheet can only be dismissed when the update is optional and no download is running.
        val dismissable: Boolean
        if (!info.required && state !is Downloading) {
            dismissable = true
        } else {
            dismissable = false
        }
        val notes = UpdateUtils.formatNotes(info.notes)
        composer.V(-966328943)
        // The dismiss callback is rebuilt when onDismiss's slot reads 4 (0x4000 = 16384 after
        // masking with 0xe000) or when the dismissable check reports a change.
        val invalid = ((dirty and 0xe000) == 16384) or composer.g(dismissable)
        var dismissValue = composer.K()
        if (invalid || dismissValue === N.l_2.a) {
            dismissValue = ConditionalRunnable(dismissable, onDismiss, 1)
            composer.f0(dismissValue)
        }
        val onDismissRequest = dismissValue as () -> Unit
        composer.p(false)
        E2.D_2.g(onDismissRequest, W0.s_2(4, dismissable, dismissable),
            V.g_2.b(-835908113, UpdateSheetContent(info, state, version, notes, dismissable, onDismiss, onStartDownload, onInstallFile, 1), composer),
            composer, 384, 0)
    }
    val scope: p0_2? = composer.t()
    if (scope != null) {
        scope.d = UpdateSheetRestart(state, version, onStartDownload, onInstallFile, onDismiss, changed, 1)
    }
}

fun showLabeledTextWithStyle(
    text: String?,
    modifier: Z.q_2?,
    fontSize: Long,
    lineHeight: Long,
    fontWeight: M0.t_2?,
    fontFamily: M0.m_2?,
    letterSpacing: Long,
    overflow: S0.g_2?,
    composer: N.p_2,
    changed: Int,
    defaults: Int,
) {
    // Every argument is forwarded unchanged, including changed and defaults, so the callee reads
    // the same flag layout.
    PlacementText(text, modifier, fontSize, lineHeight, fontWeight, fontFamily, letterSpacing, overflow, composer, changed, defaults)
}

fun createBitmapPainter(image: g0.g_2, filterQuality: Int): l0.a_2 {
    val bitmap: Bitmap = image.a
    val size = S2.a_2.u(bitmap.width, bitmap.height)
    val painter = l0.a_2(image, 0L, size)
    painter.l = filterQuality
    return painter
}

fun openEntriesScreen(host: O1.g_2?, navigate: ((Any?) -> Unit)?, planStep: PlanStep?, config: PlanConfig?) {
    O1.k_2.g(host, "entries", "open", EntriesScreenContent(navigate, planStep, config, 21))
}

fun showCoinReceipt(
    state: CoinReceiptState,
    position: ReceiptPosition,
    modifier: Z.q_2?,
    onDepositAll: ((Any?) -> Unit)?,
    composer: N.p_2,
    changed: Int,
) {
    composer.X(-34142859)
    var dirty: Int
    if ((changed and 6) == 0) {
        dirty = (if (composer.h(state)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    // The modifier's slot is always forced to 0x180, so it never blocks skipping and is never
    // checked against the composer.
    val dirtyWithPosition = (if ((changed and 0x30) == 0) dirty or (if (composer.h(position)) 32 else 16) else dirty) or 0x180
    val dirtyWithCallback =
        if ((changed and 0xc00) == 0) dirtyWithPosition or (if (composer.h(onDepositAll)) 2048 else 1024) else dirtyWithPosition
    val modifierValue: Z.q_2?
    if ((dirtyWithCallback and 0x493) == 1170 && composer.B()) {
        composer.P()
        modifierValue = modifier
    } else {
        val defaultModifier = Z.n_2.a
        val empty: U_2 = N.l_2.a
        // A receipt that is not visible draws nothing. The restart entry is set before returning,
        // using the default modifier.
        if (!state.visible) {
            val scope: p0_2? = composer.t()
            if (scope != null) {
                scope.d = CoinReceiptComposable(state, position, defaultModifier, onDepositAll, changed, 0)
            }
            return
        }
        val colorSchemeLocal: V0 = O_2.a
        // A background with low luminance counts as a dark theme.
        val dark = g0.r.B((composer.k(colorSchemeLocal) as M_2).p) < 0.2f
        val colors = composer.k(colorSchemeLocal) as M_2
        val fillMaxSize: FillElement = androidx.compose.foundation.layout.c_2.c
        composer.V(-528188461)
        var semanticsValue = composer.K()
        // Built only when the stored value is the empty marker and never rebuilt afterwards, since
        // it depends on no argument.
        if (semanticsValue === empty) {
            semanticsValue = PlanLambda(20)
            composer.f0(semanticsValue)
        }
        val semantics = semanticsValue as (Any?) -> Unit
        composer.p(false)
        t.e_2.a(F0.l_2.a(fillMaxSize, semantics), null, false,
            V.g_2.b(1341770059, WordScreenContent(dark, position, state, onDepositAll, colors), composer), composer,
            3072, 6)
        modifierValue = defaultModifier
    }
    val scope: p0_2? = composer.t()
    if (scope != null) {
        scope.d = CoinReceiptComposable(state, position, modifierValue, onDepositAll, changed, 1)
    }
}

// Waits for pointer events until one of the matching type arrives in which no change is consumed,
// none was pressed before and all are pressed now; returns that event's first change.
suspend fun s0.z_2.waitUntilSettled(): Any? {
    while (true) {
        val event = g(s0.i_2.Main) as s0.h_2
        if ((event.b and 0x42) != 0) {
            val changes = event.a as List<*>
            var allPressed = true
            val size = changes.size
            for (index in 0 until size) {
                val change = changes[index] as s0.r
                // The first change that fails any of the three tests ends the scan, and the loop
                // waits for the next event.
                if (change.b() || change.h || !change.d) {
                    allPressed = false
                    break
                }
            }
            if (allPressed) {
                return changes[0]
            }
        }
    }
}
