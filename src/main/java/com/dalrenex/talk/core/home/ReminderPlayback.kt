package com.dalrenex.talk.core.home

import Q2.c_2

/**
 * Two playbacks are equal only with matching generation and equal await values.
 */
internal data class ReminderPlayback(val generation: Long, val await: c_2)
