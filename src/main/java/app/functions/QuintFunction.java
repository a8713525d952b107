package app.functions;

import app.core.Handler2;

/**
 * Unlike its sibling interfaces, the first argument is a String and the fifth an Integer.
 */
public interface QuintFunction extends Handler2 {
   Object invoke(String first, Object second, Object third, Object fourth, Integer fifth);
}
