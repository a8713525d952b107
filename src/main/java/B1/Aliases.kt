// Aliases of the obfuscated package B1 onto Coil's coil.decode, for the first-commit lines. Not aliasable:
// b_2, k_2, m_2.a, n_2.a and decoder.a/.b/.d (private); r(buffer, null) (unclear); u_2's callers' overrides (a = create/decode) carry the real names.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_TYPEALIAS_EXPANDED_TYPE", "EXPOSED_RECEIVER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_PROPERTY_TYPE")
package B1

import coil.decode.ExifData
import coil.decode.ImageSource
import coil.decode.ResourceMetadata
import okio.BufferedSource

typealias e_2 = coil.decode.BitmapFactoryDecoder
typealias f_2 = coil.decode.DataSource
typealias g_2 = coil.decode.DecodeResult
typealias h_2 = coil.decode.Decoder.Factory
typealias i_2 = coil.decode.Decoder
typealias j_2 = coil.decode.ExifData
typealias p_2 = coil.decode.ImageSource
typealias q_2 = coil.decode.ResourceMetadata
typealias u_2 = coil.decode.SvgDecoder

// ExifData (internal): j_2(rotationDegrees, isFlipped) takes its arguments swapped; c = NONE
fun j_2(rotationDegrees: Int, isFlipped: Boolean): ExifData = ExifData(isFlipped, rotationDegrees)
val ExifData.Companion.c: ExifData get() = ExifData.NONE
val ExifData.a: Boolean get() = isFlipped
val ExifData.b: Int get() = rotationDegrees

// Decoder: a = decode
suspend fun coil.decode.Decoder.a(): coil.decode.DecodeResult? = decode()

// ImageSource
fun ImageSource.f(): ImageSource.Metadata? = metadata
fun ImageSource.g(): BufferedSource = source()

// ResourceMetadata
val ResourceMetadata.d: Int get() = density
