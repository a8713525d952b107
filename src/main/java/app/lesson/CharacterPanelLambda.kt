/*
 * A five-argument function object whose kind selects one of two bodies. Kind 0 draws a character
 * frame for a named slot, taking its pose and parts from the owner cast as BookViewModel. Any
 * other kind builds a layout node around a modifier and then invokes the owner as its child
 * content. Both bodies merge the caller's change flags with bits computed for each argument, then
 * either do the work or call composer.P() instead.
 */
package app.lesson

import app.wardrobe.characterFrame

class CharacterPanelLambda(
    val kind: Int,
    val owner: Any,
) : (String, Any?, Any?, Any?, Int) -> Unit {
    override fun invoke(
        slot: String,
        p2: Any?,
        p3: Any?,
        p4: Any?,
        changed: Int,
    ) {
        when (kind) {
            0 -> {
                val visible = p2 as Boolean
                val modifier = p3 as Z.q_2
                val composer = p4 as N.p_2
                val flags = changed
                var bits = flags
                // When the caller left bits 1–2 empty, the slot contributes 4 or 2 depending on
                // composer.f(slot); bits 4–5 and 7–8 are filled the same way for visible and
                // modifier.
                if (flags and 6 == 0) {
                    val stringBit = (if (composer.f(slot)) 4 else 2)
                    bits = bits or stringBit
                }
                if (flags and 48 == 0) {
                    val visibilityBit = (if (composer.g(visible)) 32 else 16)
                    bits = bits or visibilityBit
                }
                if (flags and 384 == 0) {
                    val modifierBit = (if (composer.f(modifier)) 256 else 128)
                    bits = bits or modifierBit
                }
                // 1171 masks bit 0, the low bits 2, 16 and 128 of each argument group, and bit
                // 1024, which only the caller can supply. The body is skipped only when exactly
                // 1170 remains and composer.B() is true.
                if (bits and 1171 != 1170 || !composer.B()) {
                    val vm = owner as BookViewModel
                    // A hidden character always gets the "idle" pose, and any slot other than
                    // "michael" reads the tina pose. For the flags, bits 1–3 pass through and
                    // modifier bits 7–9 shift up to 10–12, so 256 becomes 2048.
                    characterFrame(slot, if (visible) (if (slot == "michael") vm.characterPoses.current().michael else vm.characterPoses.current().tina) else "idle", vm.partsResolver.resolve(slot), modifier, vm.identityRenderer.models.modelSource(), null, false, null, composer, (bits and 14) or (bits shl 3 and 7168), 224)
                } else composer.P()
            }
            else -> {
                val chrome = p2 as Boolean
                val toggle = p3 as Z.q_2
                val composer = p4 as N.p_2
                val flags = changed
                var bits = flags
                if (flags and 48 == 0) {
                    val visibilityBit = (if (composer.g(chrome)) 32 else 16)
                    bits = bits or visibilityBit
                }
                if (flags and 384 == 0) {
                    val modifierBit = (if (composer.f(toggle)) 256 else 128)
                    bits = bits or modifierBit
                }
                // This uses the same skip test without a slot group: 1169 is 1024+128+16+1, and
                // 1168 leaves bit 0 clear.
                if (bits and 1169 != 1168 || !composer.B()) {
                    // Layout node with the given modifier that hosts the child content
                    val measurePolicy = t.r.e(Z.b_2.a, false)
                    val keyHash = composer.P
                    val localMap = composer.m()
                    val materialized = Z.a_2.d(composer, toggle)
                    val factory = y0.j_2.b
                    composer.Z()
                    if (composer.O_3) {
                        composer.l(factory)
                    } else {
                        composer.i0()
                    }
                    N.d_2.W(composer, y0.j_2.f, measurePolicy)
                    N.d_2.W(composer, y0.j_2.e, localMap)
                    val setHash = y0.j_2.g
                    // The keyHash step runs only when O_3 is set or K() no longer matches the P
                    // value saved above.
                    if (composer.O_3 || composer.K() != keyHash) {
                        b.b_2.r(keyHash, composer, keyHash, setHash)
                    }
                    N.d_2.W(composer, y0.j_2.d, materialized)
                    val child = owner
                    (child as Function3<Any?, Any?, Any?, Any?>).invoke(chrome, composer, (bits shr 3 and 14))
                    composer.p(true)
                } else composer.P()
            }
        }
    }
}
