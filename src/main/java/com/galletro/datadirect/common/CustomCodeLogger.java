/*
 * Prints trace lines, when tracing is on, to standard output or to an installer console. Each line
 * is prefixed with a timestamp and with the source file and method of whoever called traceln or
 * tracelnConsole. getTrace finds that caller by rendering a fresh Throwable's stack trace and
 * parsing one frame with getFileName and getMethodName.
 */
package com.galletro.datadirect.common;

import com.zerog.ia.api.pub.ConsoleUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

public class CustomCodeLogger {
	ConsoleUtils cu;
	
	protected Boolean OPTION_TRACE_ON = true;

	public CustomCodeLogger( Boolean OPTION_TRACE_ON) {
		this.OPTION_TRACE_ON = OPTION_TRACE_ON;
	}
	
	public CustomCodeLogger() {
		this.OPTION_TRACE_ON = true;
	}

	public void traceln(String trace) {
		if (this.OPTION_TRACE_ON) { // If Trace is enabled in the Custom Code for debugging
			System.out.println(getTrace(trace)); // print the method name, custom code filename and a time stamp
		}

	}

	public void tracelnConsole(String trace, ConsoleUtils cu) {
		if (this.OPTION_TRACE_ON) {
			cu.wprintln(getTrace(trace));
		}

	}

	protected String getFileName(String line) {

		String tempClassName = null;
		String tempClassName1 = null;
		String className = null;
		// For a frame like "\tat pkg.Cls.run(Cls.java:42)" this takes "Cls.java:42", and splitting
		// that on dots then yields "Cls".
		tempClassName = line.substring(line.indexOf("(") + 1, line
				.indexOf(")"));

		if (tempClassName == null) {
			return tempClassName;
		}

		String[] tokens = tempClassName.split(":");
		if (tokens == null) {
			return null;
		}

		tempClassName1 = tokens[0];

		if (tempClassName1 != null) {
			String[] dotTokens = tempClassName.split("\\.");
			if (dotTokens == null) {
				return null;
			}

			if (dotTokens.length > 0) {
				className = dotTokens[0];
			}
		}

		return className;
	}

	protected String getMethodName(String line) {

		String tempMethodName = null;
		// The same frame gives "\tat pkg.Cls.run", whose last dot-separated token "run" is
		// returned.
		tempMethodName = line.substring(0, line.indexOf("("));

		if (tempMethodName == null) {
			return tempMethodName;
		}

		String[] tokens = tempMethodName.split("\\.");
		if (tokens == null) {
			return null;
		}

		int length = tokens.length;
		String methodString = tokens[length - 1];

		return methodString;
	}

	protected String getTrace(String trace) {

		StringWriter sw = new StringWriter();
		Throwable ex = new Throwable();
		ex.printStackTrace(new PrintWriter(sw));
		String text = sw.toString();
		String[] lines = text.split(System.getProperty("line.separator"));
		// Entry 0 is the Throwable header, 1 is getTrace and 2 is traceln or tracelnConsole, so 3
		// is their caller; calling getTrace from anywhere else shifts which frame gets named.
		String line = lines[3];
		String fileName = getFileName(line);
		String methodName = getMethodName(line);

		String traceLine = "";

		if (fileName != null && methodName != null) {
			traceLine = getTimeStamp() + ": " + fileName + ": " + methodName
					+ "(): " + trace;
		} else {
			traceLine = getTimeStamp() + ": " + trace;
		}
		return traceLine;
	}

	protected String getTimeStamp() {

		Date now = new Date(System.currentTimeMillis());
		return now.toString();
	}

}
