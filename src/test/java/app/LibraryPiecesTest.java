/*
 * Checks small library pieces one at a time, each through its public entry point and sometimes
 * through its package-visible fields, under Robolectric so Android types such as LocaleList,
 * Bundle and Typeface work off-device. Each test builds its own objects. The shared state is the
 * Robolectric application context and the static created list, which the startup initializers
 * write to and which the startup test clears before it uses the list.
 */
package app;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.LocaleList;

import androidx.lifecycle.ViewModel;
import androidx.startup.Initializer;
import org.robolectric.RuntimeEnvironment;

import app.compat.LocaleListCompat;
import app.compat.LocaleListWrapper;
import app.compat.ContextCompat;
import app.font.FontProviderBase;
import app.fontprovider.FontUriSpec;
import app.inject.ScopedProvider;
import app.inject.SingleInstanceProvider;
import app.random.RandomBase;
import app.random.StorageRandom;
import app.startup.AppInitializer;
import app.startup.InitializationException;
import app.timeout.TimeoutWatchdog;
import app.viewmodel.MutableCreationExtras;
import app.viewmodel.ViewModelFactory;
import app.viewmodel.ViewModelInitializer;
import com.af.fo2.R;
import res.ResourceCache;
import util.IntSparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One check per library piece, through its entry. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    /**
     * Robolectric's application instance, used wherever a test needs resources, a theme or string
     * lookups.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void localeListEqualityFollowsWrappedList() {
        // a and b wrap equal tag lists, and c holds the same two tags in the other order, so the
        // assertions show that equality and hashCode follow the wrapped list, including its order.
        LocaleListCompat a = new LocaleListCompat(new LocaleListWrapper(LocaleList.forLanguageTags("de-DE,fr")));
        LocaleListCompat b = new LocaleListCompat(new LocaleListWrapper(LocaleList.forLanguageTags("de-DE,fr")));
        LocaleListCompat c = new LocaleListCompat(new LocaleListWrapper(LocaleList.forLanguageTags("fr,de-DE")));
        assertEquals(a, b);
        assertEquals(a.hashCode(), b.hashCode());
        assertNotEquals(a, c);
        // The no-argument get yields the first tag, de-DE, which equals Locale.GERMANY.
        assertEquals(Locale.GERMANY, a.impl.get());
    }

    @Test
    public void colorStateListInflatedOnceThenCached() {
        int id = R.color.abc_primary_text_material_light;
        // The first lookup inflates the stateful list, and the second must return that very
        // instance instead of inflating again.
        ColorStateList first = ContextCompat.getColorStateList(context, id);
        assertTrue(first.isStateful());
        assertSame(first, ContextCompat.getColorStateList(context, id));
        // The cache is keyed by the pair of Resources and Theme, so a key built from the same pair
        // reaches the entry stored by the first lookup.
        ResourceCache.CacheKey key = new ResourceCache.CacheKey(context.getResources(), context.getTheme());
        assertSame(first, ResourceCache.caches.get(key).get(id).value);
    }

    @Test
    public void fontMatchPicksClosestWeightAndSlant() {
        // Only weight and italic vary between these three specs, so the match can depend on
        // nothing else.
        FontUriSpec regular = new FontUriSpec(null, 0, 400, false);
        FontUriSpec semiBold = new FontUriSpec(null, 0, 600, false);
        FontUriSpec boldItalic = new FontUriSpec(null, 0, 700, true);
        FontUriSpec[] fonts = {regular, semiBold, boldItalic};
        FontProviderBase provider = new FontProviderBase();
        assertSame(regular, provider.matchFontFile(Typeface.NORMAL, fonts));
        assertSame(boldItalic, provider.matchFontFile(Typeface.BOLD_ITALIC, fonts));
        // Bold with only 400 and 600 on offer picks 600, the nearer weight, since it is 100 from
        // bold's 700 against 300 for 400.
        assertSame(semiBold, provider.matchFontFile(Typeface.BOLD, new FontUriSpec[] {regular, semiBold}));
        // An empty candidate array gives null instead of an exception.
        assertNull(provider.matchFontFile(Typeface.BOLD, new FontUriSpec[0]));
    }

    @Test
    public void singleInstanceProviderCallsDelegateOnce() {
        AtomicInteger calls = new AtomicInteger();
        // Each delegate call bumps the counter and returns a fresh array, so a second call would
        // give a different object and a count of 2.
        ScopedProvider<Object> delegate = () -> new Object[] {calls.incrementAndGet()};
        javax.inject.Provider<Object> provider = SingleInstanceProvider.asScoped(delegate);
        assertSame(provider.get(), provider.get());
        assertEquals(1, calls.get());

        // The one-element array lets the lambda reach the provider that is still being built from
        // it.
        javax.inject.Provider<?>[] self = new javax.inject.Provider<?>[1];
        AtomicInteger depth = new AtomicInteger();
        self[0] = SingleInstanceProvider.asScoped((ScopedProvider<Object>) () -> {
            // Only the outermost call re-enters get, so the re-entry cannot recurse without end;
            // asScoped must reject it with IllegalStateException.
            if (depth.incrementAndGet() == 1) self[0].get();
            return new Object();
        });
        assertThrows(IllegalStateException.class, self[0]::get);
    }

    @Test
    public void storageRandomHandsOutWorkingRandom() throws Exception {
        StorageRandom random = new StorageRandom();
        // Repeated calls on one thread give the same Random.
        Random mine = random.getImpl();
        assertSame(mine, random.getImpl());
        Random[] other = new Random[1];
        // The other thread's Random is read only after join, which also makes the write from that
        // thread visible here.
        Thread t = new Thread(() -> other[0] = random.getImpl());
        t.start();
        t.join();
        assertNotNull(other[0]);
        assertNotSame(mine, other[0]);
        java.util.Set<Integer> seen = new java.util.HashSet<>();
        // Twenty draws that are all equal would mean the default source is stuck; at least two
        // distinct values are required.
        for (int i = 0; i < 20; i++) seen.add(RandomBase.defaultRandom.nextBits());
        assertTrue(seen.size() > 1);
    }

    /**
     * Written by First and Second in creation order, so the startup test can read which
     * initializers ran and in what order.
     */
    static final List<String> created = new ArrayList<>();

    public static class First implements Initializer<String> {
        @Override public String create(Context c) { created.add("first"); return "first"; }
        /**
         * First names Second as a dependency, so Second must be created before it.
         */
        @Override public List dependencies() { return Collections.singletonList(Second.class); }
    }

    public static class Second implements Initializer<String> {
        @Override public String create(Context c) { created.add("second"); return "second"; }
        @Override public List dependencies() { return Collections.emptyList(); }
    }

    public static class Loop implements Initializer<String> {
        @Override public String create(Context c) { return "loop"; }
        /**
         * Loop depends on itself, which gives the smallest possible cycle.
         */
        @Override public List dependencies() { return Collections.singletonList(Loop.class); }
    }

    @Test
    public void appInitializerRunsDependencyFirstOnceAndReportsCycle() {
        created.clear();
        // Only metadata entries whose value equals this startup marker string are treated as
        // components to discover.
        String marker = context.getString(R.string.androidx_startup);
        Bundle metadata = new Bundle();
        metadata.putString(First.class.getName(), marker);
        metadata.putString(Second.class.getName(), marker);
        // String is marked too but is not an Initializer, and discovery still finishes without
        // throwing.
        metadata.putString(String.class.getName(), marker);
        // Loop carries a different value, so the first discovery leaves it alone.
        metadata.putString(Loop.class.getName(), "other");
        AppInitializer initializer = new AppInitializer(context);
        initializer.discoverComponents(metadata);
        // Second is both marked and First's dependency, yet it appears once and ahead of First:
        // each initializer runs once, with dependencies first.
        assertEquals(List.of("second", "first"), created);
        assertEquals("second", initializer.mResults.get(Second.class));

        // Marking Loop and using a fresh AppInitializer makes discovery meet the self-dependency.
        metadata.putString(Loop.class.getName(), marker);
        InitializationException e = assertThrows(InitializationException.class,
                () -> new AppInitializer(context).discoverComponents(metadata));
        // The cycle error may sit under wrapping exceptions, so the loop walks to the innermost
        // cause before reading its message.
        Throwable cause = e;
        while (cause.getCause() != null) cause = cause.getCause();
        assertTrue(cause.getMessage().contains("Cycle detected"));
    }

    public static class CounterModel extends ViewModel {
    }

    public static class OtherModel extends ViewModel {
    }

    @Test
    public void viewModelFactoryCreatesMatchingAndRejectsUnknown() {
        // The initializers are passed in a different order from the lookups below, so a match must
        // come from the class and not from the position.
        ViewModelFactory factory = new ViewModelFactory(new ViewModelInitializer<>(OtherModel.class),
                new ViewModelInitializer<>(CounterModel.class));
        MutableCreationExtras extras = new MutableCreationExtras();
        assertTrue(factory.create(CounterModel.class, extras) instanceof CounterModel);
        assertTrue(factory.create(OtherModel.class, extras) instanceof OtherModel);
        // A class with no initializer of its own, even the base ViewModel, gives
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> factory.create(ViewModel.class, extras));
        // The overload without creation extras gives UnsupportedOperationException.
        assertThrows(UnsupportedOperationException.class, () -> factory.create(CounterModel.class));
    }

    @Test
    public void watchdogFiresOnlyWhenLatchNotReleased() throws Exception {
        CountDownLatch fired = new CountDownLatch(1);
        // With a 20 ms timeout and a latch nobody releases, the watchdog runs the callback, which
        // opens the test's own latch.
        TimeoutWatchdog late = new TimeoutWatchdog(fired::countDown, 20);
        assertTrue(fired.await(2, TimeUnit.SECONDS));
        // Joining first makes the timedOut write from the watchdog thread visible here.
        late.join();
        assertTrue(late.timedOut);

        AtomicInteger calls = new AtomicInteger();
        TimeoutWatchdog onTime = new TimeoutWatchdog(calls::incrementAndGet, 5000);
        // Releasing the latch well inside the 5000 ms window must end the thread without running
        // the callback; join is capped at 2000 ms so the test cannot hang.
        onTime.latch.countDown();
        onTime.join(2000);
        assertFalse(onTime.isAlive());
        assertEquals(0, calls.get());
        assertFalse(onTime.timedOut);
    }

    @Test
    public void intSparseArrayKeepsOrderReusesDeletedAndGrows() {
        IntSparseArray<String> array = new IntSparseArray<>();
        // A new array starts with 13 key slots.
        assertEquals(13, array.keys.length);
        array.append(10, "a");
        array.append(30, "c");
        // Key 20 is appended after 30 and still lands between 10 and 30, so the keys stay sorted.
        array.append(20, "b");
        array.insert(5, "z");
        assertEquals("{5=z, 10=a, 20=b, 30=c}", array.toString());
        // Marking index 1, key 10, as DELETED hides it from lookups, which now return the default.
        array.values[1] = IntSparseArray.DELETED;
        assertEquals(-1, array.getOrDefault(10, -1));
        // Key 7 falls between 5 and 20, so it takes the deleted slot at index 1 instead of
        // shifting later entries: size stays 4 and keys[1] becomes 7.
        array.insert(7, "d");
        assertEquals(4, array.size);
        assertEquals(7, array.keys[1]);
        assertEquals("d", array.getOrDefault(7, null));
        // Twenty more keys bring the size to 24 and force the arrays to grow past 13 slots, here
        // to 29; the loop after that checks that growth kept the keys strictly ascending.
        for (int k = 100; k < 120; k++) array.append(k, "v" + k);
        assertEquals(24, array.size);
        assertEquals(29, array.keys.length);
        for (int i = 1; i < array.size; i++) assertTrue(array.keys[i - 1] < array.keys[i]);
        assertEquals("v119", array.getOrDefault(119, null));
    }
}
