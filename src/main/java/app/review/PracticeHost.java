package app.review;

import com.dalrenex.talk.core.grammar.GrammarFeedback;

import java.util.List;

/**
 * Host callbacks for a practice session. Methods that take a continuation return Object, which may
 * be a suspension marker rather than the final result.
 */
public interface PracticeHost {
	String title();
	boolean autoSpeak();
	boolean hasAudio();
	Object speak(String text, SpeechListener listener, H2.d_2 completion);
	/**
	 * Accepts only a ReviewLoopContinuation, tying this call to the review loop's frame.
	 */
	Object awaitNext(ReviewLoopContinuation completion);
	boolean dictionaryContains(String word);
	long durationMillis();
	Object showReport(ReviewReport report, List rows, boolean autoplay, J2.c_2 completion);
	Object gradeSpec(String text, v2.r spec, J2.c_2 completion);
	void hide();
	boolean isActive();
	String language();
	void pause();
	Object playAudio(String type, String src, boolean autoplay, float volume, PlaybackContinuation completion);
	void clear();
	void resume();
	long now();
	Q2.c_2 feedback(GrammarFeedback feedback, String word, StaleCheckLambda staleCheck);
	String owner();
	void setTitle(String title);
	long startedAt();
	String lookup(String word);
	double random();
	boolean reducedMotion();
	Object playSoundEffect(String type, String name, boolean autoplay, float volume, PlaybackContinuation completion);
	void sound(boolean on, boolean manual);
	void stop();
	void send(v2.o_2 element);
	boolean toggle(boolean on);
	Object playClip(String type, String src, float volume, PlaybackContinuation completion);
	float volume();
	String userName();
}
