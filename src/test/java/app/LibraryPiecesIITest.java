/*
 * Robolectric tests that drive Play services, Firebase and data-transport pieces through their
 * entry points: parcel round trips, analytics event forwarding, telemetry model equality, upload
 * and retry scheduling against the transport's SQLite store, and SQLite, JSON and device-feature
 * reads. The upload tests share one store, a scheduler that records retry attempts, an in-memory
 * back end and a runner wired to all three. Every clock in them is fixed at 1000 ms.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.util.JsonReader;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Priority;
import com.google.android.datatransport.cct.internal.QosTier;
import com.google.android.datatransport.runtime.EncodedPayload;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.backends.BackendRequest;
import com.google.android.datatransport.runtime.backends.BackendResponse;
import com.google.android.datatransport.runtime.backends.TransportBackend;
import com.google.android.datatransport.runtime.firebase.transport.ClientMetrics;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_DbNameFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_SchemaVersionFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_StoreConfigFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore_Factory;
import com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager_Factory;

import app.analytics.AnalyticsEventFilter;
import app.analytics.ListenerRegistration;
import app.parcel.Feature;
import app.parcel.ServiceInfo;
import app.parcel.SessionState;
import app.result.ProgressObserver;
import app.settings.SwitchingCallback;
import app.telemetry.model.AndroidClientInfo;
import app.telemetry.model.BatchedLogRequest;
import app.telemetry.model.LogRequest;
import app.telemetry.model.LogRequestBase;
import events.EventRegistry;
import logging.AnalyticsLogger;
import model.BinaryImage;
import model.ReportFile;
import scheduling.ScheduleRetryTask;
import scheduling.Scheduler;
import scheduling.SchedulerConfigValue;
import scheduling.TaskRunner;
import scheduling.UploadRunnable;
import transport.MemoryBackend;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** One check per Play services, Firebase and data-transport piece, through its entry. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesIITest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes the object and rewinds the parcel to position 0; without the rewind, createFromParcel
     * would start reading at the end of the written data.
     */
    private static Parcel written(android.os.Parcelable p) {
        Parcel parcel = Parcel.obtain();
        p.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void parcelablesSurviveARoundTrip() {
        Feature f = Feature.CREATOR.createFromParcel(written(new Feature("maps", 3, -1L)));
        assertEquals("maps", f.name);
        assertEquals(3L, f.getVersion());
        // Equality and hash follow the name and the effective version. (3, -1) and (0, 3) both
        // count as version 3, while (3, 4) and (3, 5) differ because the long version wins over
        // the int.
        assertEquals(new Feature("a", 3, -1L), new Feature("a", 0, 3L));
        assertEquals(new Feature("a", 3, -1L).hashCode(), new Feature("a", 0, 3L).hashCode());
        assertNotEquals(new Feature("a", 3, 4L), new Feature("a", 3, 5L));

        SessionState s = SessionState.CREATOR.createFromParcel(written(new SessionState(true, "acc", 2, 3)));
        assertTrue(s.includeAll);
        assertEquals("acc", s.accountName);
        assertEquals(2, s.scopeLevel);
        assertEquals(3, s.priority);
        // A scope level of 9 is not kept: the object reports 0.
        assertEquals(0, new SessionState(false, null, 9, -1).scopeLevel);

        ServiceInfo i = ServiceInfo.CREATOR.createFromParcel(written(new ServiceInfo("svc", new Binder(), true, false)));
        assertEquals("svc", i.name);
        assertNotNull(i.binder);
        assertTrue(i.firstFlag);
        assertFalse(i.secondFlag);
    }

    @Test
    public void analyticsListenersForwardOnlyWhatTheyMay() {
        EventRegistry registry = new EventRegistry();
        AnalyticsLogger allowed = new AnalyticsLogger();
        AnalyticsEventFilter filter = new AnalyticsEventFilter(registry, allowed);
        // Before any name is allowed, the filter forwards nothing.
        registry.logEvent("app", "_e", new Bundle());
        assertTrue(allowed.messages.isEmpty());
        filter.allowedEvents.add("_e");
        filter.allowedEvents.add("level_up");
        // Allowed names pass whatever their origin, app or null; other is not in the set and is
        // dropped.
        registry.logEvent("app", "_e", new Bundle());
        registry.logEvent(null, "level_up", new Bundle());
        registry.logEvent("app", "other", new Bundle());
        assertEquals(List.of(2, 2), allowed.ids);
        // The message carries the public name user_engagement for _e, while level_up passes
        // unchanged.
        assertEquals("user_engagement", allowed.messages.get(0).getString("events"));
        assertEquals("level_up", allowed.messages.get(1).getString("events"));

        AnalyticsLogger user = new AnalyticsLogger();
        new ListenerRegistration(registry, user);
        Bundle params = new Bundle();
        params.putInt("level", 4);
        registry.logEvent(null, "level_up", params);
        registry.logEvent("app", "session_start", params);
        registry.logEvent("app", "level_up", params);
        // Of the three events only the one with a null origin reaches the user listener, with id
        // 3, its name and the original params bundle.
        assertEquals(List.of(3), user.ids);
        assertEquals("level_up", user.messages.get(0).getString("name"));
        assertEquals(4, user.messages.get(0).getBundle("params").getInt("level"));
    }

    @Test
    public void telemetryModelEqualityFollowsFields() {
        // Equal field values give equal objects and hashes; changing only the ninth argument from
        // en to fr makes them differ.
        AndroidClientInfo a = new AndroidClientInfo(30, "m", null, "d", null, null, null, null, "en", null, null, "7");
        assertEquals(a, new AndroidClientInfo(30, "m", null, "d", null, null, null, null, "en", null, null, "7"));
        assertEquals(a.hashCode(), new AndroidClientInfo(30, "m", null, "d", null, null, null, null, "en", null, null, "7").hashCode());
        assertNotEquals(a, new AndroidClientInfo(30, "m", null, "d", null, null, null, null, "fr", null, null, "7"));

        LogRequest r = new LogRequest(1L, 2L, null, 5, "src", Collections.emptyList(), QosTier.DEFAULT);
        LogRequest same = new LogRequest(1L, 2L, null, 5, "src", Collections.emptyList(), QosTier.DEFAULT);
        assertEquals(r, same);
        assertEquals(r.hashCode(), same.hashCode());
        // Changing only the second long, 2 to 3, makes the requests differ.
        assertNotEquals(r, new LogRequest(1L, 3L, null, 5, "src", Collections.emptyList(), QosTier.DEFAULT));

        ArrayList<LogRequestBase> list = new ArrayList<>(List.of(r));
        BatchedLogRequest batch = new BatchedLogRequest(list);
        assertEquals(batch, new BatchedLogRequest(new ArrayList<>(List.of(same))));
        // The batch hash is pinned to 1000003 XOR the list's hash, so a change to hashing shows up
        // here.
        assertEquals(1000003 ^ list.hashCode(), batch.hashCode());
        assertNotEquals(batch, new BatchedLogRequest(new ArrayList<>()));
    }

    /** The data transport's own SQLite store, built as its runtime builds it; it is the guard too. */
    private final SQLiteEventStore store = SQLiteEventStore_Factory.newInstance(() -> 1000L, () -> 1000L,
            EventStoreModule_StoreConfigFactory.storeConfig(), SchemaManager_Factory.newInstance(context,
                    EventStoreModule_DbNameFactory.dbName(), EventStoreModule_SchemaVersionFactory.schemaVersion()),
            () -> "com.af.fo2");
    /**
     * Collects each attempt number passed to scheduleRetry, in call order.
     */
    private final List<Integer> retries = new ArrayList<>();
    private final Scheduler scheduler = new Scheduler() {
        // Plain scheduling is ignored; only retries are recorded.
        public void schedule(TransportContext c, int attempt, boolean withRetry) { }
        public void scheduleRetry(TransportContext c, int attempt) { retries.add(attempt); }
    };
    /**
     * The tests read received to see the requests the runner sent.
     */
    private final MemoryBackend backend = new MemoryBackend();
    /**
     * The store doubles as the synchronization guard that runs the runner's critical sections, and
     * the runner's clock is fixed at 1000 ms.
     */
    private final TaskRunner runner = new TaskRunner(context, store, () -> 1000L, scheduler, store, backend);
    /**
     * Every stored event and check in these tests uses this one context.
     */
    private final TransportContext ctx = TransportContext.builder().setBackendName("cct").setPriority(Priority.DEFAULT).build();

    /**
     * Persists one event with a one-byte proto payload under ctx and returns the store's record of
     * it.
     */
    private PersistedEvent storeEvent() {
        return store.persist(ctx, EventInternal.builder().setTransportName("log").setEventMillis(1L)
                .setUptimeMillis(1L).setEncodedPayload(new EncodedPayload(Encoding.of("proto"), new byte[] {1})).build());
    }

    @Test
    public void uploadRunnableUploadsOnlyWhenConnected() {
        int[] done = {0};
        storeEvent();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network the runnable sends nothing, schedules attempt 1 + 1 = 2 and still
        // calls its completion callback.
        new UploadRunnable(runner, ctx, 1, () -> done[0]++).run();
        assertEquals(List.of(2), retries);
        assertTrue(backend.received.isEmpty());
        assertEquals(1, done[0]);

        // With a connected Wi-Fi network, attempt 2 sends one request and the event leaves the
        // store.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        new UploadRunnable(runner, ctx, 2, () -> done[0]++).run();
        assertEquals(1, backend.received.size());
        assertFalse(store.hasPendingEventsFor(ctx));
        assertEquals(2, done[0]);

        // Three events dropped for reaching the retry limit are recorded under source log.
        store.recordLogEventDropped(3, LogEventDropped.Reason.MAX_RETRIES_REACHED, "log");
        // Kind 0 of ProgressObserver, given the store, reads the recorded drops back as client
        // metrics; the first source's first entry holds the count 3.
        ClientMetrics metrics = (ClientMetrics) new ProgressObserver(0, store).execute();
        assertEquals(3, metrics.getLogSourceMetricsList().get(0).getLogEventDroppedList().get(0).getEventsDroppedCount());
    }

    @Test
    public void retriesKeepEventsAndRecordTheNextCallTime() {
        List<PersistedEvent> events = List.of(storeEvent());
        // A 500 ms wait from clock 1000 gives a next call time of 1500, and the events stay
        // stored.
        new ScheduleRetryTask(runner, events, ctx, 500L).execute();
        assertEquals(1500L, store.getNextCallTime(ctx));
        assertTrue(store.hasPendingEventsFor(ctx));
        // A transient error asks for no wait (-1): the next call is now, and attempt 2 is scheduled.
        new TaskRunner(context, store, () -> 1000L, scheduler, store, new TransportBackend() {
            public EventInternal decorate(EventInternal event) { return event; }
            public BackendResponse send(BackendRequest request) { return BackendResponse.transientError(); }
        }).upload(ctx, 1);
        assertEquals(1000L, store.getNextCallTime(ctx));
        assertEquals(List.of(2), retries);
        assertTrue(store.hasPendingEventsFor(ctx));
        // The string argument is the assertion's failure message; the tests only require a
        // NullPointerException for a null clock or a null values map.
        assertThrows("Null clock", NullPointerException.class, () -> new SchedulerConfigValue(null, new HashMap<>()));
        assertThrows("Null values", NullPointerException.class, () -> new SchedulerConfigValue(() -> 0L, null));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void switchingCallbackReadsDatabaseJsonAndFeatures() throws Exception {
        // SQLiteDatabase.create(null) gives an in-memory database, so the test needs no file.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT, priority INTEGER, extras TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER)");
        db.execSQL("INSERT INTO transport_contexts VALUES (1, 'cct', 0, NULL), (2, 'log', 2, 'AQI='), (3, 'idle', 1, NULL)");
        // Contexts 1 and 2 have events and context 3 has none.
        db.execSQL("INSERT INTO events (context_id) VALUES (1), (1), (2)");
        // Kind 2 returns only contexts that have events, so 2 of the 3 rows come back.
        List<TransportContext> contexts = (List<TransportContext>) new SwitchingCallback(2).apply(db);
        assertEquals(2, contexts.size());
        // The test does not rely on the result order and picks the log context by name.
        TransportContext log = contexts.get(0).getBackendName().equals("log") ? contexts.get(0) : contexts.get(1);
        db.close();
        // Stored priority 2 maps to Priority.HIGHEST, and the Base64 text in extras comes back as
        // bytes.
        assertEquals(Priority.HIGHEST, log.getPriority());
        assertArrayEquals(new byte[] {1, 2}, log.getExtras());

        // Kind 6 parses a report file, skipping the unknown key x and reading contents as Base64.
        ReportFile file = (ReportFile) new SwitchingCallback(6).parse(new JsonReader(new StringReader("{\"filename\":\"a.txt\",\"x\":[1],\"contents\":\"AQI=\"}")));
        assertEquals("a.txt", file.filename);
        assertArrayEquals(new byte[] {1, 2}, file.contents);
        // With neither required key present, the exception lists both missing names.
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> new SwitchingCallback(6).parse(new JsonReader(new StringReader("{}"))));
        assertEquals("Missing required properties: filename contents", e.getMessage());
        // Kind 1 parses a binary image, with its Base64 uuid read back as text.
        BinaryImage image = (BinaryImage) new SwitchingCallback(1).parse(new JsonReader(new StringReader("{\"name\":\"libc.so\",\"size\":10,\"baseAddress\":4096,\"uuid\":\"YWJj\"}")));
        assertEquals("libc.so", image.name);
        assertEquals(4096L, image.baseAddress);
        assertEquals("abc", image.uuid);
        // Only baseAddress and size are reported missing, so uuid is optional while name is
        // present.
        e = assertThrows(IllegalStateException.class, () -> new SwitchingCallback(1).parse(new JsonReader(new StringReader("{\"name\":\"x\"}"))));
        assertEquals("Missing required properties: baseAddress size", e.getMessage());

        // getDeviceType returns an empty string until the system reports the
        // android.hardware.type.watch feature, and watch after that.
        assertEquals("", new SwitchingCallback(1).getDeviceType(context));
        shadowOf(context.getPackageManager()).setSystemFeature("android.hardware.type.watch", true);
        assertEquals("watch", new SwitchingCallback(1).getDeviceType(context));
    }
}
