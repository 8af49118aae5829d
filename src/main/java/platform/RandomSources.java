package platform;

import app.random.RandomBase;
import app.random.StorageRandom;

/**
 * Where the default random source comes from on this platform.
 */
public class RandomSources {
    public static final RandomSources current = new RandomSources();

    public RandomBase getDefaultRandom() {
        // Each call makes a new StorageRandom; none is shared.
        return new StorageRandom();
    }
}
