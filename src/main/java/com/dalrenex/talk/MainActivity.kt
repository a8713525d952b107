/*
 * Hosts the Compose TalkScreen and ties the shared LearningViewModel to the activity lifecycle.
 * onCreate hands any opening link to the referral capture, then sets the content. onStart rechecks
 * the microphone permission before calling onResume. onStop winds down the word practice, keeping
 * its session only when it can resume, and then pauses the model's other parts and clears the
 * overlay.
 */
package com.dalrenex.talk

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import app.lesson.LearningViewModel
import app.lesson.MainViewModelFactory

class MainActivity : ComponentActivity() {
    /**
     * Built through MainViewModelFactory with this activity; viewModels returns the same instance
     * across configuration changes.
     */
    val viewModel: LearningViewModel by viewModels { MainViewModelFactory(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // An invitation link that opened the app keeps its code for a registration (InvitationReferral).
        intent?.data?.let { link -> viewModel.analytics.referral.captureUrl(link.toString()) }
        setContent {
            TalkScreen(viewModel = viewModel)
        }
    }

    override fun onStart() {
        super.onStart()
        // Checked on every start, since the permission can change while the activity is stopped.
        val granted = checkSelfPermission(Manifest.permission.RECORD_AUDIO) ==
            PackageManager.PERMISSION_GRANTED
        viewModel.setSpeechEnabled(granted)
        viewModel.onResume()
    }

    override fun onStop() {
        val model = viewModel
        val changingConfigurations = isChangingConfigurations
        val practice = model.wordPractice
        // The practice keeps its state only when it can resume at its checkpoint.
        val keep = practice.completed == false && practice.canResumeAt(practice.checkpoint)
        // The play generation is bumped and the play job cancelled on every stop, whether or not
        // the session is kept.
        practice.playGeneration += 1L
        practice.playJob?.cancel()
        if (!keep) {
            practice.sessionGeneration += 1L
            practice.completed = null
            practice.sessionJob?.cancel()
            practice.recorder.stop(true)
        }
        if (practice.currentClip() != null) {
            val player = practice.player
            if (practice.clipId == player.currentClipId() && player.isPlaying()) {
                player.stop()
            }
        }
        practice.setTranscript("")
        if (!keep) {
            practice.active.value = false
            practice.paused.value = true
            practice.ready.value = true
            val size = practice.currentPart.value?.pieces?.size ?: 0
            // With no part the index becomes -1; with five pieces it becomes 4, the last piece.
            practice.pieceIndex.intValue = size - 1
        }
        // The stop count rises on every stop, kept or not.
        practice.setStopCount(practice.stopCount.intValue + 1)
        model.isActive = false
        model.ticker.pause()
        model.shopReminder.stop()
        model.coinRewards.environmentChanged()
        model.tinaMessages.background(changingConfigurations)
        model.setOverlay(null)
        super.onStop()
    }
}
