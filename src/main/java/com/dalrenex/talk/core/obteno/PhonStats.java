/*
 * Mutable tally of progress. Seven int counters start at zero and change only through their
 * setters, with no checks on range or order. Two insertion-ordered sets collect words. The getters
 * hand out the live sets, so callers add to them in place and the class keeps whatever they add.
 */
package com.dalrenex.talk.core.obteno;

import java.util.LinkedHashSet;

/** 进度统计：已学词（去重）、开口、语音题成绩、句子。 */
public final class PhonStats {
	private int firstTry;

	private int quiz;

	private int quizRight;

	private int reads;

	private int sentFirst;

	private int sentences;

	private int spoken;

	/**
	 * Adding a word that is already present has no effect, so the size counts distinct words and
	 * iteration follows first-seen order.
	 */
	private final LinkedHashSet<String> seen = new LinkedHashSet<>();

	private final LinkedHashSet<String> missed = new LinkedHashSet<>();

	public final int getFirstTry() {
		return this.firstTry;
	}

	public final LinkedHashSet<String> getMissed() {
		return this.missed;
	}

	public final int getQuiz() {
		return this.quiz;
	}

	public final int getQuizRight() {
		return this.quizRight;
	}

	public final int getReads() {
		return this.reads;
	}

	public final LinkedHashSet<String> getSeen() {
		return this.seen;
	}

	public final int getSentFirst() {
		return this.sentFirst;
	}

	public final int getSentences() {
		return this.sentences;
	}

	public final int getSpoken() {
		return this.spoken;
	}

	public final void setFirstTry(int firstTry) {
		this.firstTry = firstTry;
	}

	public final void setQuiz(int quiz) {
		this.quiz = quiz;
	}

	public final void setQuizRight(int quizRight) {
		this.quizRight = quizRight;
	}

	public final void setReads(int reads) {
		this.reads = reads;
	}

	public final void setSentFirst(int sentFirst) {
		this.sentFirst = sentFirst;
	}

	public final void setSentences(int sentences) {
		this.sentences = sentences;
	}

	public final void setSpoken(int spoken) {
		this.spoken = spoken;
	}
}
