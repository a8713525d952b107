/*
 * Records microphone audio at 16000 Hz through AudioRecord and hands it out as little-endian byte
 * chunks. Callers run start once, then call read in a loop until it returns null or throws; stop
 * or close ends that loop from another thread. The volatile cancelled flag is the shared signal:
 * nothing here clears it once stop or close sets it, so read then returns null and a later start
 * throws CancellationException.
 */
package app.audio;

import android.app.Application;
import android.media.AudioFormat;
import android.media.AudioRecord;

import com.dalrenex.talk.core.LearningFailure;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CancellationException;

public final class MicRecorder implements AutoCloseable {
   public final Application context;
   public final short[] buffer;
   public AudioRecord audioRecord;
   /**
    * Volatile because read checks it without holding the lock that stop and close take.
    */
   public volatile boolean cancelled;

   public MicRecorder(Application context) {
      this.context = context;
      this.buffer = new short[320];
   }

   // Reads one chunk of 16-bit PCM as little-endian bytes; null once cancelled.
   public final byte[] read() throws LearningFailure {
      if (this.cancelled) {
         return null;
      } else {
         AudioRecord record = this.audioRecord;
         if (record == null) {
            String code = "mic_unavailable";
            String message = "\u9ea6\u514b\u98ce\u6682\u4e0d\u53ef\u7528\uff0c\u8bf7\u91cd\u8bd5";
            throw new LearningFailure(code, message, null, null);
         } else {
            int count = record.read(this.buffer, 0, buffer.length, AudioRecord.READ_BLOCKING);
            // A negative count is a read failure; if cancelled was set meanwhile, the failure is
            // taken as the end of the stream and null is returned instead of an error.
            if (count < 0) {
               if (!this.cancelled) {
                  throw new LearningFailure("mic_read", "\u5f55\u97f3\u5df2\u4e2d\u65ad\uff0c\u8bf7\u91cd\u8bfb\u4e00\u6b21", null, null);
               } else {
                  return null;
               }
            } else {
               // Two bytes per sample: a full read of 320 samples gives a 640-byte array with each
               // sample written low byte first, while a count of 0 gives an empty array rather
               // than null.
               int sizeBytes = count * 2;
               ByteBuffer byteBuffer = ByteBuffer.allocate(sizeBytes).order(ByteOrder.LITTLE_ENDIAN);

               for(int i = 0; i < count; ++i) {
                  byteBuffer.putShort(this.buffer[i]);
               }

               return byteBuffer.array();
            }
         }
      }
   }

   public final void start() throws LearningFailure {
      if (this.context.checkSelfPermission("android.permission.RECORD_AUDIO") != 0) {
         throw new LearningFailure("mic_denied", "\u8bf7\u5141\u8bb8\u9ea6\u514b\u98ce\u6743\u9650\u540e\u518d\u5f00\u59cb\u8ddf\u8bfb", null, null);
      } else if (this.cancelled) {
         throw new CancellationException();
      } else {
         int minSize = AudioRecord.getMinBufferSize(16000, 16, 2);
         if (minSize <= 0) {
            throw new LearningFailure("mic_unavailable", "\u8bbe\u5907\u4e0d\u652f\u6301\u5f53\u524d\u5f55\u97f3\u683c\u5f0f", null, null);
         } else {
            AudioFormat format = (new AudioFormat.Builder()).setEncoding(2).setSampleRate(16000).setChannelMask(16).build();
            AudioRecord.Builder builder = (new AudioRecord.Builder()).setAudioSource(6).setAudioFormat(format);
            // The buffer is at least 6400 bytes: a reported minimum of 1280 becomes 6400, while
            // 8192 stays 8192.
            AudioRecord record = builder.setBufferSizeInBytes(Math.max(minSize, 6400)).build();

            synchronized(this) {
               // stop or close may have run while the recorder was being built, so the flag is
               // checked again under the lock and the new record is released instead of kept.
               if (this.cancelled) {
                  record.release();
                  throw new CancellationException();
               } else {
                  // Stored before the state check, so if the state is not 1 and start throws, a
                  // later close still stops and releases this record.
                  this.audioRecord = record;
                  if (record.getState() == 1) {
                     record.startRecording();
                  } else {
                     throw new LearningFailure("mic_unavailable", "\u9ea6\u514b\u98ce\u6682\u4e0d\u53ef\u7528\uff0c\u8bf7\u91cd\u8bd5", null, null);
                  }
               }
            }
         }
      }
   }

   public final synchronized void stop() {
      this.cancelled = true;

      try {
         AudioRecord record = this.audioRecord;
         if (record != null) {
            record.stop();
         }
      } catch (Throwable e) {
         r3.d_2.Q(e);
      }

   }

   @Override
   public final synchronized void close() {
      this.cancelled = true;
      AudioRecord record = this.audioRecord;
      // Cleared first so a second close finds nothing to do; stop and release sit in separate try
      // blocks, so release is still attempted when stop throws.
      this.audioRecord = null;
      if (record != null) {
         try {
            record.stop();
         } catch (Throwable e) {
            r3.d_2.Q(e);
         }
      }

      if (record != null) {
         try {
            record.release();
         } catch (Throwable e) {
            r3.d_2.Q(e);
         }
      }

   }
}
