package com.dalrenex.talk.core;

/** 练习的题源。 */
public enum PracticeSource { SOE, TEXT }
