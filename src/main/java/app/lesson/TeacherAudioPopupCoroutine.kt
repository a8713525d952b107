/*
 * Requests teacher popup audio for the clip's text and Chinese text, under the given permit.
 */
package app.lesson

import app.audio.Clip
import app.ixnevia.PopupVoiceReadPermit

internal suspend fun LearningViewModel.teacherAudioPopup(clip: Clip, permit: PopupVoiceReadPermit) = api.popupTeacherAudio(clip.text, clip.chinese, permit)
