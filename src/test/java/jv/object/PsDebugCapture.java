package jv.object;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Test helper: runs code and returns what it printed to System.err. */
public final class PsDebugCapture {
	public static String warnings(Runnable code) {
		PrintStream old = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Autoflush pushes each println into the buffer before it is read.
		System.setErr(new PrintStream(buf, true));
		try {
			code.run();
		} finally {
			// System.err is restored even if the code throws.
			System.setErr(old);
		}
		return buf.toString();
	}
}
