/*
 * Reports text-to-speech start-up to the owning engine by completing its dispatcher with true for
 * TextToSpeech.SUCCESS and false for any other status.
 */
package app.audio;

import android.speech.tts.TextToSpeech;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
   public final SpeechEngine owner;

   public TtsInitListener(SpeechEngine speechEngine) {
      this.owner = speechEngine;
   }

   @Override
   public final void onInit(int status) {
       owner.dispatcher.complete(status == TextToSpeech.SUCCESS);
   }
}
