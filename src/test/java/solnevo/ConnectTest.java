/*
 * Checks how the program ends. Each test starts ConnectDriver in a fresh JVM that uses this JVM's
 * java binary and class path, and reads back the exit code and the printed output. User and
 * factory connects must exit with 1 and 2 and print the serial, address and link between Start"
 * and "End. Close, and closing the window after a refused connect, must exit with 0 and print no
 * such line.
 */
package solnevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** Connect and Close end the JVM, so each runs the program in a child JVM (ConnectDriver). */
class ConnectTest {

	/** Runs ConnectDriver; returns its exit code and standard output. */
	private static String run(String... args) throws Exception {
		// Four fixed slots come before the driver arguments, so run("user", "1000") builds a
		// command of six elements.
		String[] command = new String[args.length + 4];
		command[0] = System.getProperty("java.home") + "/bin/java";
		command[1] = "-cp";
		command[2] = System.getProperty("java.class.path");
		command[3] = ConnectDriver.class.getName();
		System.arraycopy(args, 0, command, 4, args.length);
		Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// Standard output is read to its end before waitFor, so a child that prints a lot cannot
		// stall on a full pipe. Standard error goes straight to this JVM's own error stream.
		String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The result is the exit code, a space, then the output, such as "1 ...", which is what
		// startsWith("1 ") and substring(0, 2) check. If the driver times out it exits with 99,
		// and that fails every check here.
		return process.waitFor() + " " + out;
	}

	@Test
	void connectAsUserPrintsTheWiredTrackerAndExitsWith1() throws Exception {
		String result = run("user", "1000");
		assertTrue(result.startsWith("1 "), result);
		assertTrue(result.contains("Start\"1000,198.18.0.100,Wired\"End"), result);
	}

	@Test
	void connectAsFactoryPrefersReachableWifiAndExitsWith2() throws Exception {
		String result = run("factory", "1001");
		assertTrue(result.startsWith("2 "), result);
		assertTrue(result.contains("Start\"1001,198.18.1.101,Wifi\"End"), result);
	}

	@Test
	void closeExitsWith0() throws Exception {
		String result = run("close");
		assertEquals("0 ", result.substring(0, 2), result);
		assertFalse(result.contains("Start\""), result);
	}

	@Test
	void closingTheWindowAfterARefusedConnectExitsWith0() throws Exception {
		String result = run("refused");
		assertEquals("0 ", result.substring(0, 2), result);
		assertFalse(result.contains("Start\""), result);
	}
}
