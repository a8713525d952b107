package com.dalrenex.talk.core;

/** 地图类型：书本 / 词汇 / 复习。 */
public enum MapKind { BOOK, WORDS, REVIEW }
