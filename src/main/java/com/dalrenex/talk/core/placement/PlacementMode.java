package com.dalrenex.talk.core.placement;

/** 选课测试模式：快速 / 完整。 */
public enum PlacementMode { QUICK, FULL }
