/*
 * Six read modes, declared in order from MODEL to SENTENCE.
 */
package com.dalrenex.talk.core.obteno;

public enum PhonReadMode { MODEL, TRIPLE, PICTURE, QUICK, GROUP, SENTENCE }
