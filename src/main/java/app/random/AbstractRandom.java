package app.random;

import java.util.Random;

/**
 * A RandomBase drawing its bits from a java.util.Random.
 */
public abstract class AbstractRandom extends RandomBase {
    public abstract Random getImpl();

    @Override
    public int nextBits() {
        // All 32 bits of nextInt are returned.
        return getImpl().nextInt();
    }
}
