/*
 * Plain 2D point that compares by its x and y values.
 */
package com.dalrenex.talk.core.wardrobe

data class RigPoint(val x: Double, val y: Double)
