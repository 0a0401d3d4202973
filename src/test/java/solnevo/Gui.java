package solnevo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** Drives the Swing windows of the program from a test, the way a user would. */
final class Gui {

	static final long TIMEOUT_MS = 30000;

	private Gui() {
	}

	static <T> T onEdt(Callable<T> call) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> failure = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(call.call());
			} catch (Exception e) {
				failure.set(e);
			}
		});
		if (failure.get() != null)
			throw failure.get();
		return result.get();
	}

	/** Runs the action later on the event thread, for actions that open a modal dialog. */
	static void later(Runnable action) {
		SwingUtilities.invokeLater(action);
	}

	static void waitUntil(String what, BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (!onEdt(() -> condition.getAsBoolean())) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(100);
		}
	}

	/** Waits for the main window that SolneVo.main opens. */
	static SolneVo mainWindow() throws Exception {
		AtomicReference<SolneVo> window = new AtomicReference<SolneVo>();
		waitUntil("the main window", () -> {
			for (Frame f : Frame.getFrames())
				if (f instanceof SolneVo && f.isShowing())
					window.set((SolneVo) f);
			return window.get() != null;
		});
		return window.get();
	}

	/** Waits for a showing dialog with the given title. */
	static JDialog dialog(String title) throws Exception {
		AtomicReference<JDialog> found = new AtomicReference<JDialog>();
		waitUntil("dialog " + title, () -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
					found.set((JDialog) w);
			return found.get() != null;
		});
		return found.get();
	}

	/** The message of the option pane shown in a dialog. */
	static String message(JDialog dialog) throws Exception {
		return onEdt(() -> find(dialog, JOptionPane.class, p -> true).getMessage().toString());
	}

	/** Waits for a message dialog with the given title, closes it with OK and returns its text. */
	static String closeMessage(String title) throws Exception {
		JDialog dialog = dialog(title);
		String text = message(dialog);
		click(dialog, "OK");
		waitUntil("dialog " + title + " to close", () -> !dialog.isShowing());
		return text;
	}

	/** Clicks the button or menu item with the given text, later on the event thread. */
	static void click(Container root, String text) throws Exception {
		AbstractButton button = onEdt(() -> find(root, AbstractButton.class, b -> text.equals(b.getText())));
		later(button::doClick);
	}

	static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && test.test(type.cast(c)))
				return type.cast(c);
			if (c instanceof Container) {
				T inner = find((Container) c, type, test);
				if (inner != null)
					return inner;
			}
		}
		return null;
	}

	/** The text fields under root, in the order they were added. */
	static List<JTextField> fields(Container root) {
		List<JTextField> list = new ArrayList<JTextField>();
		for (Component c : root.getComponents()) {
			if (c instanceof JTextField)
				list.add((JTextField) c);
			else if (c instanceof Container)
				list.addAll(fields((Container) c));
		}
		return list;
	}

	static void disposeAll() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
			return null;
		});
	}
}
