/*
 * Mutable holder for a title, subtitle, timestamp, image URL, Stage and completed flag.
 */
package app.book.ui;

import com.dalrenex.talk.core.Stage;

public final class LearningProgress {
    public String title;
    public String subtitle;
    public long timestamp;
    public String imageUrl;
    public Stage stage;
    public boolean completed;
}
