package app.functions;

import app.core.Handler2;

/**
 * Six-argument callback; all arguments and the result are untyped Objects.
 */
public interface HexFunction extends Handler2 {
   Object invoke(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth);
}
