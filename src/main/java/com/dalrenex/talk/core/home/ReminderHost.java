package com.dalrenex.talk.core.home;

import H2.d_2;

import Q2.a_2;
import Q2.c_2;

import v2.r;

/** 复习提醒的宿主接口。 */
public interface ReminderHost {
	String uiLanguage();

	ReminderAccount getAccount();

	boolean activated();

	r catalog();

	boolean autoSpeak();

	Double getCoins();

	Object teacherLinesReady(d_2 continuation);

	String teacherLine(String text, String key);

	long generation();

	String audioSource();

	void launch(c_2 block);

	ReminderPlayback playFile(String name, a_2 onError);

	void stopAll();

	boolean hidden();

	boolean quiet();

	boolean modalVisible();

	boolean homeVisible();

	/**
	 * History is written and read by account string, so callers should pass the same key to both.
	 */
	void writeHistory(String account, ReminderHistory history);

	r readHistory(String account);

	a_2 schedule(long delayMs, a_2 callback);
}
