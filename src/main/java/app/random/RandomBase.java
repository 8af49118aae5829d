/*
 * Base for random sources that expose nextBits. The static serialized instance forwards each call
 * to defaultRandom, which is fetched from RandomSources.current when the class loads.
 */
package app.random;

import java.io.Serializable;

import platform.RandomSources;

public abstract class RandomBase {
    public static final SerializedRandom serialized = new SerializedRandom();
    public static final RandomBase defaultRandom = RandomSources.current.getDefaultRandom();
    
    public abstract int nextBits();
    
    /** Delegates to the shared default instance. */
    public static final class SerializedRandom extends RandomBase implements Serializable {
        @Override
        public final int nextBits() {
            return RandomBase.defaultRandom.nextBits();
        }
    }
}
