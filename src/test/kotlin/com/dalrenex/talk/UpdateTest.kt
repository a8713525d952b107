package com.dalrenex.talk

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.backend.AppUpdate

/**
 * The app update job: at start the stand-in's newer version is offered in a dialog; a download
 * that fails its SHA-256 check is refused, a good one goes to the package installer.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    private fun View.findRoot(): RootForTest? = when {
        this is RootForTest -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findRoot() }
        else -> null
    }

    /** The semantics nodes of the update dialog, depth first; none while it is not showing. */
    private fun sheet(): List<SemanticsNode> {
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } ?: return emptyList()
        val all = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            all += node
            node.children.forEach(::walk)
        }
        dialog.window!!.decorView.findRoot()?.let { walk(it.semanticsOwner.rootSemanticsNode) }
        return all
    }

    private fun sheetTexts(): List<String> =
        sheet().flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun clickInSheet(text: String) {
        sheet().first { node -> SemanticsActions.OnClick in node.config && node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    @Test
    fun anOfferedUpdateRefusesACorruptDownloadAndInstallsAGoodOne() = withStartedApp { app, backend ->
        app.waitUntil { "发现新版本" in sheetTexts() }
        assertTrue("版本：v0.1.2 · 2.4 KB" in sheetTexts())

        // The file served differs from the offer: the download fails its check and is not kept.
        AppUpdate.corrupt(backend)
        clickInSheet("立即更新")
        app.waitUntil { "APK 校验失败，请重新下载" in sheetTexts() }
        assertTrue(File(app.filesDir, "app-updates").listFiles().orEmpty().isEmpty())

        // The right file again, and the device lets the app install: the retry hands it to the installer.
        AppUpdate.repair(backend)
        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        clickInSheet("重试")
        app.waitUntil { app.packageManager.packageInstaller.allSessions.isNotEmpty() && "安装包已下载并校验完成，请按系统提示完成安装。" in sheetTexts() }
        assertTrue(File(app.filesDir, "app-updates/baboon-talk-3.apk").isFile)
    }
}
