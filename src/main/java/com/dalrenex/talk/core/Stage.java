package com.dalrenex.talk.core;

/**
 * 句层课的场景节点。
 */
public enum Stage { OPENING, MODEL, READING, FEEDBACK, WORD, QUESTION, DIALOGUE, DIALOGUE_REDO, DIALOGUE_REPLY, CLOSING, COMPLETE, EXITED }
