/*
 * Exposes one shared FontFamilyResolver, taken from Resolvers.resolver when this class first
 * initialises.
 */
package app.text;

import contexts.DefaultContext;
import coroutine.CoroutineDefaults;
import fonts.FontFamilyResolver;
import resolvers.Resolvers;

public abstract class TextDefaults {
    public static final FontFamilyResolver defaultResolver;

    static {
        DefaultContext defaultContext = CoroutineDefaults.defaultContext;
        defaultResolver = Resolvers.resolver;
    }
}
