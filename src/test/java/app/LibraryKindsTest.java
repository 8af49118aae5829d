/*
 * Robolectric tests of classes that pick their behaviour from an int kind given to the
 * constructor. Each test builds one kind with real Android views, files or Play services tasks and
 * checks what that kind does to them.
 */
package app;

import static org.junit.Assert.*;

import android.content.Context;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import analytics.BreadcrumbProxy;
import app.listener.ClickActionHandler;
import app.listener.KeyedComparator;
import app.result.ListPreferenceHandler;
import app.result.ProgressObserver;
import app.settings.ProgressBinder;
import breadcrumbs.BreadcrumbHandler;
import crash.NativeComponent;
import crash.NativeComponentProxy;
import crashreport.QueuedReport;
import input.PasswordFieldController;
import input.TextInputController;
import scheduling.TaskRunner;
import util.SortableItems;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The library kinds of the merged listener classes, each through its entry. */
@RunWith(RobolectricTestRunner.class)
public class LibraryKindsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void enqueuedReportFileIsDeleted() throws Exception {
        File file = File.createTempFile("report", ".json");
        // Kind 7 deletes the queued report's file when the task succeeds and answers false when
        // the task failed.
        assertEquals(true, new ProgressObserver(7, null).then(Tasks.forResult(new QueuedReport("s1", file))));
        assertFalse(file.exists());
        assertEquals(false, new ProgressObserver(7, null).then(Tasks.forException(new IOException())));
        TaskCompletionSource<Object> source = new TaskCompletionSource<>();
        // Kind 0 hands the task's result on to the completion source it was given.
        new ProgressObserver(0, source).then(Tasks.forResult("done"));
        assertEquals("done", source.getTask().getResult());
    }

    @Test
    public void endIconsClearAndToggleTheField() {
        EditText text = new EditText(context);
        text.setText("abc");
        View clear = new View(context);
        // Kind 5 with a text controller empties the field and hides the clear icon.
        new ClickActionHandler(5, new TextInputController(text, clear)).onClick(clear);
        assertEquals("", text.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());

        EditText password = new EditText(context);
        password.setText("secret");
        password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        password.setSelection(3);
        View toggle = new View(context);
        ClickActionHandler handler = new ClickActionHandler(6, new PasswordFieldController(password, toggle));
        // Kind 6 toggles between shown and masked text: the first click drops the transformation
        // method and activates the icon, the second restores password masking, and both keep the
        // cursor at 3.
        handler.onClick(toggle);
        assertNull(password.getTransformationMethod());
        assertTrue(toggle.isActivated());
        assertEquals(3, password.getSelectionEnd());
        handler.onClick(toggle);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertFalse(toggle.isActivated());
        assertEquals(3, password.getSelectionEnd());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void itemsSortByKey() {
        List<SortableItems.SortableItem> items = new ArrayList<>(List.of(new SortableItems.SortableItem("b"), new SortableItems.SortableItem("a")));
        // Kind 1 orders items by their keys in ascending order, so a comes before b.
        items.sort(new KeyedComparator(1));
        assertEquals("a", items.get(0).getKey());
    }

    @Test
    public void crashReporterKindsKeepHandlerAndComponent() {
        BreadcrumbProxy proxy = new BreadcrumbProxy();
        BreadcrumbHandler handler = new BreadcrumbHandler() { };
        // A breadcrumb proxy keeps the registered handler in its pending list; a native component
        // proxy keeps the component the provider returns.
        new ProgressBinder(proxy).onListenerRegistered(handler);
        assertEquals(List.of(handler), proxy.pendingHandlers);
        NativeComponentProxy components = new NativeComponentProxy();
        NativeComponent component = new NativeComponent() { };
        new ProgressBinder(components).onProviderAvailable(() -> component);
        assertSame(component, components.component.get());
    }

    @Test
    public void droppedEventsAreCountedPerLogSource() {
        // Only the context is set; the test reads nothing back but the runner's dropped-event log.
        TaskRunner runner = new TaskRunner(context, null, null, null, null, null);
        new ListPreferenceHandler(0, runner, Map.of("log", 2)).execute();
        new ListPreferenceHandler(0, runner, Map.of("log", 3)).execute();
        // Kind 0 adds each map count under the log source's key, so the two calls give 2 + 3 = 5.
        assertEquals(Long.valueOf(5), runner.logger.counts.get("log:INVALID_PAYLOD"));
    }
}
