package com.dalrenex.talk.core.booklearning;

import H2.d_2;

/**
 * 练习反馈运行时——{@link BookQuizFeedback} 经由它与宿主交互。
 */
public interface BookQuizFeedbackHost {
	String getTeacher();

	String getLanguage();

	String recorded(String prefix);

	String retry();

	boolean getGestured();

	long now();

	/**
	 * Both play and pause take a continuation and return a plain Object.
	 */
	Object play(String name, d_2 continuation);

	Object pause(long ms, d_2 continuation);

	void burst(BookComboBurst kind);

	boolean current();
}
