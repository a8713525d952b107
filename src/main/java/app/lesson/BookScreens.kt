/*
 * Draws a badge for one of two characters: a 72dp avatar in a circle above a coloured name tag, in
 * a 72 by 120dp column. The mood for the avatar is chosen from the explicit expression or the
 * screen state, and the outfit is read for the character's key from the wardrobe JSON held on the
 * screen state. The avatar backdrop follows the theme's background brightness.
 */
package app.lesson

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import com.dalrenex.talk.core.ShelfBook
import com.dalrenex.talk.core.int
import com.dalrenex.talk.core.obj
import com.dalrenex.talk.core.ui.H5ThemePalettes
import com.dalrenex.talk.core.wardrobe.Outfit
import com.dalrenex.talk.core.weekly.CoinReceiptState
import com.google.gson.Gson
import kotlinx.coroutines.delay

/**
 * Name and key come only from isMichael, so the badge covers exactly two characters.
 */
@Composable
internal fun CharacterBadge(
    isMichael: Boolean,
    screen: AppUi,
    happy: Boolean = false,
    encouraging: Boolean = false,
    modifier: Modifier = Modifier,
    expression: String?
) {
    val name = if (isMichael) "Michael" else "Tina"
    val characterKey = if (isMichael) "michael" else "tina"
    // An explicit expression wins. Otherwise speaking takes precedence over happy, and
    // "encouraging" applies only to Tina.
    val mood = expression ?: when {
        // A speaking match comes first: with speakingCharacter "tina" and happy true, Tina's mood
        // is "speaking".
        screen.speakingCharacter == characterKey -> "speaking"
        happy -> "happy"
        // encouraging on Michael falls through to "idle".
        encouraging && !isMichael -> "encouraging"
        else -> "idle"
    }
    // The fixed size is added after the caller's modifier.
    Column(
        modifier = modifier.size(72.dp, 120.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Looks up outfits, then the character's key, in the wardrobe object and decodes it with
        // Gson; a missing wardrobe or key gives a default Outfit.
        val outfit = screen.wardrobe?.obj("outfits")?.obj(characterKey)
            ?.let { Gson().fromJson(it, Outfit::class.java) }
            ?: Outfit()
        // On dark backgrounds the avatar circle uses the theme container instead of the light
        // fixed colour.
        val backdrop = if (MaterialTheme.colorScheme.background.luminance() < 0.5f) {
            // A background luminance below 0.5 counts as dark.
            MaterialTheme.colorScheme.surfaceContainerHigh
        } else {
            Color(0xFFE7F2FF)
        }
        // The avatar gets the user's id, or "anonymous" with no user, and a per-character label
        // string.
        CharacterAvatar(
            characterKey,
            mood,
            outfit,
            Modifier
                .size(72.dp)
                .background(backdrop, CircleShape)
                .border(3.dp, MaterialTheme.colorScheme.surface, CircleShape),
            screen.user?.id ?: "anonymous",
            if (isMichael) "Michael \u539f\u58f0\u89d2\u8272" else "Tina \u8001\u5e08"
        )
        // The tag colour differs per character; the name is white on both.
        Surface(
            shape = RoundedCornerShape(12.dp),
            color = Color(if (isMichael) 0xFF4894DA else 0xFFE267A0)
        ) {
            Text(text = name, color = Color.White)
        }
    }
}
