package app.ixnevia

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.lesson.LearningViewModel
import app.ui.OverlayCard
import com.dalrenex.talk.core.bookreport.ReportWord

/**
 * The word popup over the book while [controller] shows a tapped word: the word and its voice, its
 * meaning, kind and the book's sentence with it, and adding it to the word book (the word popup's
 * sheet body and its actions stand in ComposeLambda and ShopActionRef kinds 2-4, out of the build).
 */
@Composable
fun IxneViaPopup(controller: IxneViaController, viewModel: LearningViewModel) {
    val popup = controller.currentPopup() ?: return
    val translate = viewModel::uiText
    OverlayCard(controller::dismiss, "ixnevia-popup") {
        Column(Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(popup.en, fontSize = 30.sp, fontWeight = FontWeight.Bold)
                OutlinedButton({ viewModel.words.speak(popup.en) }, Modifier.testTag("ixnevia-play")) { Text(translate("播放原声")) }
            }
            if (popup.zh.isNotEmpty()) Text(popup.zh, fontSize = 18.sp, lineHeight = 27.sp)
            if (popup.type.isNotEmpty()) Text(popup.type, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 14.sp)
            popup.example?.let { sentence ->
                Text(sentence.en, fontSize = 16.sp)
                if (sentence.zh.isNotEmpty()) Text(sentence.zh, color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 14.sp)
            }
            popup.addLabel?.let { label ->
                // Adding is offered while the word is not in the book; a word already there only closes.
                Button(
                    {
                        val word = popup.word
                        if (word != null && controller.isLatest(controller.popupToken)) {
                            if (!popup.inBook) {
                                try {
                                    controller.host.markWordsLearned(listOf(ReportWord(word.en, word.zh, popup.lessonId)))
                                    viewModel.showToast(translate("已加入单词本，明天开始复习"))
                                } catch (e: Throwable) {
                                    controller.host.logWordError(e)
                                }
                            }
                            controller.dismiss()
                        }
                    },
                    Modifier.fillMaxWidth().testTag("ixnevia-add"),
                    enabled = true,
                ) { Text(translate(label)) }
            }
        }
    }
}
