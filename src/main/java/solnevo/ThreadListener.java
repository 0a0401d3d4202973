package solnevo;

/**
 * Told by SolneVoThread when the reply to a command is ready to be received.
 */
public interface ThreadListener {
	void commandComplete();
}
