/*
 * Display state for the referral field: the stored code, whether one is pending, and hint text.
 */
package com.dalrenex.talk.core.invitations

data class ReferralFieldState(val value: String, val open: Boolean, val hint: String)
