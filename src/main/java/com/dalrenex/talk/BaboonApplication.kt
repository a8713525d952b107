package com.dalrenex.talk

import android.app.Application
import app.galrivio.SvgMotionLayerFactory
import app.wardrobe.ArtLoader
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.decode.SvgDecoder

/** The application class that the manifest names; the view model factory checks for it. */
class BaboonApplication : Application(), ImageLoaderFactory {
    /**
     * The app's image loader: a request that carries the word-motion parameter decodes through
     * [SvgMotionLayerFactory] (an animated word picture), other SVGs through coil-svg.
     */
    override fun newImageLoader(): ImageLoader = ImageLoader.Builder(this)
        .components {
            add(SvgMotionLayerFactory(null))
            add(SvgDecoder.Factory())
        }
        .build()

    /**
     * The backend's base URL: the "apiBase" setting in the app's preferences when one is set,
     * otherwise the build's default (R.string.api_base).
     */
    fun apiBase(): String =
        getSharedPreferences("baboon-talk", MODE_PRIVATE).getString("apiBase", null) ?: getString(R.string.api_base)

    /**
     * Demo mode: the "demo" setting in the app's preferences. Without an account the app then runs
     * on its bundled demo shelf and lessons (DemoSource) and asks no backend.
     */
    fun demo(): Boolean = getSharedPreferences("baboon-talk", MODE_PRIVATE).getBoolean("demo", false)

    /** The wardrobe's art (scenes, rig) and the stills rendered from it, made at first use. */
    val artLoader: Lazy<ArtLoader> = lazy { ArtLoader(this) }

    /**
     * Where the speech-evaluation socket connects: the "soeBase" setting in the app's preferences
     * (a ws:// base URL) when one is set; null lets it connect where the evaluation session says.
     */
    fun soeBase(): String? = getSharedPreferences("baboon-talk", MODE_PRIVATE).getString("soeBase", null)
}
