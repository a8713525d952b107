package com.dalrenex.talk.core;

/** 朗读闯关的阶段。 */
public enum ReaderPhase { READY, LISTENING, RETRY, PASS, COMPLETE, EXITED }
