/*
 * Pairs a volatile AudioRecord reference with a running flag that starts true.
 */
package app.audio;

import android.media.AudioRecord;

import java.util.concurrent.atomic.AtomicBoolean;

public final class RecordHolder {
   public volatile AudioRecord recorder;
   public final AtomicBoolean running = new AtomicBoolean(true);
}
