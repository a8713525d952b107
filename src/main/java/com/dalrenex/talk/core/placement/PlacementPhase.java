package com.dalrenex.talk.core.placement;

/**
 * 选课测试相位。
 */
public enum PlacementPhase { IDLE, LOADING, EXPERIENCE, WORDS, QUESTION, COMPLETE, ERROR, CLOSED }
