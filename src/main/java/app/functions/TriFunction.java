package app.functions;

import app.core.Handler2;

/**
 * Three-argument callback; all arguments and the result are untyped Objects.
 */
public interface TriFunction extends Handler2 {
   Object invoke(Object first, Object second, Object third);
}
