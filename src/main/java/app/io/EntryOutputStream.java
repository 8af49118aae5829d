/*
 * Abstract OutputStream base for writing entries; it adds no members of its own.
 */
package app.io;

import java.io.OutputStream;

public abstract class EntryOutputStream extends OutputStream {

}
