/*
 * Gives each thread its own Random, created the first time that thread asks for one.
 */
package app.random;

import java.util.Random;

/**
 * One Random per thread.
 */
public final class ImplStorage extends ThreadLocal<Random> {
    @Override
    protected Random initialValue() {
        return new Random();
    }
}
