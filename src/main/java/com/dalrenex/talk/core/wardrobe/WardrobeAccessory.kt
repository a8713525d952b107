/*
 * Catalogue entry for one accessory: its slot, per-character markup and tuft settings.
 */
package com.dalrenex.talk.core.wardrobe

data class WardrobeAccessory(
    val slot: String,
    val teacherMarkup: String,
    val baboonMarkup: String,
    val coversTuft: Boolean,
    val tuftTransform: String,
)
