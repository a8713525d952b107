// Aliases of the obfuscated package J1 onto Coil's coil.request, for the first-commit lines. Not aliasable:
// i_2.a(request) (ImageRequest has no companion), builder.q/r/s, o_2 (private).
package J1

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.graphics.drawable.Drawable
import coil.request.CachePolicy
import coil.request.DefaultRequestOptions
import coil.request.DefinedRequestOptions
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.Options
import coil.request.Parameters
import coil.request.SuccessResult
import coil.request.Tags
import coil.size.Precision
import coil.size.Scale
import coil.size.Size
import coil.size.SizeResolver
import coil.target.Target
import okhttp3.Headers

/**
 * Each name is a plain typealias, so code written against it and code using the Coil type name
 * exchange values with no conversion or wrapping.
 */
typealias b_2 = coil.request.CachePolicy
typealias c_2 = coil.request.DefaultRequestOptions
typealias e_2 = coil.request.ErrorResult
typealias i_2 = coil.request.ImageRequest
typealias j_2 = coil.request.ImageResult
typealias l_2 = coil.request.NullRequestDataException
typealias n_2 = coil.request.Options
typealias p_2 = coil.request.Parameters.Entry
typealias r = coil.request.SuccessResult

// CachePolicy
val CachePolicy.a: Boolean get() = readEnabled

// DefaultRequestOptions
val DefaultRequestOptions.k: Drawable? get() = error
val DefaultRequestOptions.l: Drawable? get() = fallback

// DefinedRequestOptions
val DefinedRequestOptions.a: SizeResolver? get() = sizeResolver
val DefinedRequestOptions.b: Scale? get() = scale
val DefinedRequestOptions.c: Precision? get() = precision

// ErrorResult / SuccessResult: a = drawable
val ErrorResult.a: Drawable? get() = drawable
/**
 * Shares the name a with ErrorResult.a just above; Kotlin picks the getter by the receiver's
 * static type, and this one is non-null while the error one may be null.
 */
val SuccessResult.a: Drawable get() = drawable

// ImageRequest
val ImageRequest.a: Context get() = context
val ImageRequest.e: String? get() = diskCacheKey
val ImageRequest.f: Bitmap.Config get() = bitmapConfig
val ImageRequest.j: Headers get() = headers
val ImageRequest.k: Tags get() = tags
val ImageRequest.m: Boolean get() = allowHardware
val ImageRequest.n: Boolean get() = allowRgb565
val ImageRequest.o: Boolean get() = premultipliedAlpha
/**
 * Paired with CachePolicy.a, e.g. request.p.a reads whether the memory cache may be read for this
 * request; q and r do the same for disk and network.
 */
val ImageRequest.p: CachePolicy get() = memoryCachePolicy
val ImageRequest.q: CachePolicy get() = diskCachePolicy
val ImageRequest.r: CachePolicy get() = networkCachePolicy
val ImageRequest.y: Scale get() = scale
val ImageRequest.z: Parameters get() = parameters
/**
 * A and B give the request's two option sets; DefinedRequestOptions' getters a, b and c are
 * nullable, and so are DefaultRequestOptions' k and l.
 */
val ImageRequest.A: DefinedRequestOptions get() = defined
val ImageRequest.B: DefaultRequestOptions get() = defaults

// ImageRequest.Builder: written fields (no public getter); a() = build()
var ImageRequest.Builder.d: Target?
    get() = throw UnsupportedOperationException()
    set(value) { target(value) }
/**
 * Like d above, g, o and p are write-only: assigning calls the matching builder method, e.g.
 * builder.g = Precision.EXACT calls precision(Precision.EXACT), while any read throws
 * UnsupportedOperationException.
 */
var ImageRequest.Builder.g: Precision
    get() = throw UnsupportedOperationException()
    set(value) { precision(value) }
var ImageRequest.Builder.o: SizeResolver
    get() = throw UnsupportedOperationException()
    set(value) { size(value) }
var ImageRequest.Builder.p: Scale
    get() = throw UnsupportedOperationException()
    set(value) { scale(value) }
/**
 * Call after the setters above, since build() takes the builder state they wrote.
 */
fun ImageRequest.Builder.a(): ImageRequest = build()

// Options
val Options.a: Context get() = context
val Options.b_3: Bitmap.Config get() = config
val Options.c: ColorSpace? get() = colorSpace
val Options.d: Size get() = size
val Options.e: Scale get() = scale
val Options.f: Boolean get() = allowInexactSize
val Options.g: Boolean get() = allowRgb565
val Options.h: Boolean get() = premultipliedAlpha
/**
 * Options repeats several ImageRequest values (diskCacheKey, headers, tags, parameters and the
 * three cache policies), so i to o here mirror e, j, k, z, p, q and r on ImageRequest.
 */
val Options.i: String? get() = diskCacheKey
val Options.j: Headers get() = headers
val Options.k: Tags get() = tags
val Options.l: Parameters get() = parameters
val Options.m: CachePolicy get() = memoryCachePolicy
val Options.n: CachePolicy get() = diskCachePolicy
val Options.o: CachePolicy get() = networkCachePolicy

// Parameters: a = the entries by key (their values)
val Parameters.a: Map<String, Any?> get() = values()
