/*
 * Writes lines to standard output with a level prefix, formatting them with String.format; error
 * also prints the throwable's stack trace to the same stream.
 */
package mirevel.engine.context;

/**
 * 日志，按 String.format 格式输出到标准输出。
 */
public class Log {

	public static void info(String format, Object... args) {
		System.out.println("INFO  " + String.format(format, args));
	}

	public static void warn(String format, Object... args) {
		System.out.println("WARN  " + String.format(format, args));
	}

	public static void error(Throwable e, String format, Object... args) {
		System.out.println("ERROR " + String.format(format, args));
		e.printStackTrace(System.out);
	}
}
