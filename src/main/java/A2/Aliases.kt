// Aliases of the obfuscated package A2 onto Gson's com.google.gson.internal.reflect, for the first-commit
// lines. Not aliasable: c_2.e (getInaccessibleTroubleshootingSuffix is private).
package A2

import com.google.gson.internal.reflect.ReflectionHelper
import java.lang.reflect.Constructor

// ReflectionHelper
object c_2 {
    @JvmStatic fun b(constructor: Constructor<*>): String = ReflectionHelper.constructorToString(constructor)
}
