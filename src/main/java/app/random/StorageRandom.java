/*
 * Returns the Random held in implStorage, reading storage again on each call and checking the
 * value against null before the cast.
 */
package app.random;

import java.util.Random;

import checks.Preconditions;

public final class StorageRandom extends AbstractRandom {

    public final ImplStorage implStorage = new ImplStorage();

    @Override
    public final Random getImpl() {
        Object obj = implStorage.get();
        Preconditions.checkNotNullValue(obj, "implStorage.get()");
        return (Random) obj;
    }
}
