/*
 * Renders an update prompt as a rounded card: a title, the version line, optional release notes, a
 * status area and a row of buttons. The composable holds no state of its own. The caller passes
 * the update metadata and the current UpdateState, and every user action goes back out through the
 * three callbacks. Both `when` blocks branch on the same status, so the message area and the
 * action buttons always describe the same phase of the update.
 */
package app.update

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.update.NoneStatus as Idle

/**
 * Stateless, so the caller must recompose it with a new `status` to move the sheet between phases.
 * `message` is read only in the ReadyToInstall branch.
 */
@Composable
fun UpdateSheetContent(
    updateInfo: UpdateInfo,
    status: UpdateState,
    message: String?,
    sizeText: String,
    expanded: Boolean,
    onAction: () -> Unit,
    onChoose: (UpdateInfo) -> Unit,
    onInstall: (ReadyToInstall) -> Unit,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        color = MaterialTheme.colorScheme.surface,
        tonalElevation = 6.dp,
    ) {
        Column(
            modifier = Modifier.padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // A mandatory update gets a different heading, but the buttons below do not depend on
            // `mandatory`.
            Text(
                text = if (updateInfo.mandatory) "需要更新 Lingo Pal" else "发现新版本",
                style = MaterialTheme.typography.titleLarge,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.SemiBold,
            )
            // An empty size leaves the version line bare; a size of "12 MB" becomes " · 12 MB"
            // after the version.
            val sizeSuffix = if (sizeText.isNotEmpty()) " · $sizeText" else ""
            Text(
                text = "版本：v${updateInfo.version}$sizeSuffix",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // Blank or whitespace-only notes are skipped entirely. Long notes stop growing at
            // 220dp and scroll inside that box, so the buttons stay reachable.
            if (updateInfo.releaseNotes.isNotBlank()) {
                Text(
                    updateInfo.releaseNotes,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurface,
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 220.dp)
                        .verticalScroll(rememberScrollState()),
                )
            }

            when (val s = status) {
                is Downloading -> {
                    // Clamps before scaling so the bar stays in range: 130 becomes 1.0, -5 becomes
                    // 0.0 and 42 becomes 0.42. The text below shows the unclamped value.
                    val clamped = s.progressPercent.coerceIn(0, 100) / 100f
                    LinearProgressIndicator(
                        progress = { clamped },
                        modifier = Modifier.fillMaxWidth().height(8.dp),
                    )
                    Text(
                        text = "正在下载安装包… ${s.progressPercent}%",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontSize = 14.sp,
                    )
                }

                is ReadyToInstall -> {
                    // A non-null caller message replaces the default completion text.
                    Text(
                        text = message ?: "安装包已下载并校验完成，请按系统提示完成安装。",
                        color = MaterialTheme.colorScheme.primary,
                        fontSize = 14.sp,
                    )
                }

                is Error -> {
                    // Shows the error's own message; the `message` parameter is not used here.
                    Text(
                        text = s.message,
                        color = MaterialTheme.colorScheme.error,
                        fontSize = 14.sp,
                    )
                }

                is Available -> {}

                // Idle is the import alias for NoneStatus. Neither Idle nor Available shows a
                // status line.
                Idle -> {}
            }

            // Adds 4dp on top of the column's 12dp spacing, setting the buttons slightly apart.
            Spacer(Modifier.height(4.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The "later" button appears only when `expanded` is true. Its weight of 1f splits
                // the row evenly with the status button.
                if (expanded) {
                    OutlinedButton(
                        onClick = onAction,
                        modifier = Modifier.weight(1f),
                        shape = RoundedCornerShape(12.dp),
                    ) {
                        Text("稍后")
                    }
                }
                // In Idle no action button is drawn, so the row is empty unless `expanded` is
                // true.
                when (val s = status) {
                    is Available -> {
                        // Passes the same `updateInfo` this sheet was given, so the caller knows
                        // which update was chosen.
                        TextButton(
                            onClick = { onChoose(updateInfo) },
                            modifier = Modifier.weight(1f),
                            shape = RoundedCornerShape(12.dp),
                        ) {
                            Text("立即更新")
                        }
                    }

                    is Downloading -> {
                        // Disabled while the download is running
                        TextButton(
                            onClick = {},
                            modifier = Modifier.weight(1f),
                            enabled = false,
                            shape = RoundedCornerShape(12.dp),
                        ) {
                            // Puts a spinner and the raw percentage inside the disabled button, so
                            // progress shows in two places.
                            CircularProgressIndicator(
                                modifier = Modifier.size(16.dp),
                                strokeWidth = 2.dp,
                            )
                            Spacer(Modifier.width(8.dp))
                            Text("${s.progressPercent}%")
                        }
                    }

                    is ReadyToInstall -> {
                        // Hands back the smart-cast ReadyToInstall state, so the installer gets
                        // that state's own data rather than `updateInfo`.
                        TextButton(
                            onClick = { onInstall(s) },
                            modifier = Modifier.weight(1f),
                            shape = RoundedCornerShape(12.dp),
                        ) {
                            Text("安装")
                        }
                    }

                    is Error -> {
                        // Retry reuses `onChoose`, so a failed download restarts through the same
                        // path as the first "update now" tap.
                        TextButton(
                            onClick = { onChoose(updateInfo) },
                            modifier = Modifier.weight(1f),
                            shape = RoundedCornerShape(12.dp),
                        ) {
                            Text("重试")
                        }
                    }

                    Idle -> {}
                }
            }
        }
    }
}
