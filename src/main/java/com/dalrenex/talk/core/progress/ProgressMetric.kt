/*
 * Holds one metric row from ProgressRules.metrics: its key, color, label and formatted value.
 */
package com.dalrenex.talk.core.progress

data class ProgressMetric(val key: String, val color: String, val label: String, val value: String)
