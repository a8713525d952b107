package app.functions;

import app.core.Handler2;

/**
 * Four-argument callback; all arguments and the result are untyped Objects.
 */
public interface QuadFunction extends Handler2 {
   Object invoke(Object first, Object second, Object third, Object fourth);
}
