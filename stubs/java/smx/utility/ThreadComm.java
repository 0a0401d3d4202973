package smx.utility;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the maker's smx.utility.ThreadComm, which no registry serves: a message channel
 * between two threads, holding only the members SolneVoThread calls. Messages come out of
 * receive in the order they were sent.
 */
public class ThreadComm {

	private final LinkedBlockingQueue<Object[]> messages = new LinkedBlockingQueue<Object[]>();

	public void send(Object[] message) throws IOException {
		messages.add(message);
	}

	/** Blocks until a message is there. */
	public Object[] receive() throws IOException {
		try {
			return messages.take();
		} catch (InterruptedException e) {
			throw new InterruptedIOException();
		}
	}

	/** Drops the messages not yet received. */
	public void flush() throws IOException {
		messages.clear();
	}
}
