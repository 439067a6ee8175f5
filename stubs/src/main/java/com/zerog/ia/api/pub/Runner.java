/*
 * Stand-in for the InstallAnywhere host: loads a response file into the variables, creates one
 * plug-in and calls it as InstallAnywhere would, then prints every variable as KEY=value, sorted.
 * Usage: Runner <plug-in class> [install|uninstall] [response file]
 */
package com.zerog.ia.api.pub;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class Runner {

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("Usage: Runner <plug-in class> [install|uninstall] [response file]");
			System.exit(2);
		}
		String mode = args.length > 1 ? args[1] : "install";
		Map<String, Object> variables = new TreeMap<String, Object>();
		if (args.length > 2) {
			Properties response = new Properties();
			try (InputStream in = new FileInputStream(args[2])) {
				response.load(in);
			}
			for (String key : response.stringPropertyNames()) {
				variables.put(key, response.getProperty(key));
			}
		}
		Object plugIn = Class.forName(args[0]).getDeclaredConstructor().newInstance();
		VariableProxy proxy;
		int status = 0;
		try {
			if (plugIn instanceof CustomCodeAction) {
				CustomCodeAction action = (CustomCodeAction) plugIn;
				if ("uninstall".equals(mode)) {
					proxy = new UninstallerProxy(variables);
					action.uninstall((UninstallerProxy) proxy);
				} else {
					proxy = new InstallerProxy(variables);
					action.install((InstallerProxy) proxy);
				}
			} else if (plugIn instanceof CustomCodeConsoleAction) {
				CustomCodeConsoleAction console = (CustomCodeConsoleAction) plugIn;
				CustomCodeConsoleAction.cccp = new CustomCodeConsoleProxy(variables);
				proxy = CustomCodeConsoleAction.cccp;
				if (console.setup()) {
					System.out.println(console.getTitle() == null ? "" : "\n" + console.getTitle() + "\n");
					console.executeConsoleAction();
				}
			} else if (plugIn instanceof CustomCodePanel) {
				proxy = showPanel((CustomCodePanel) plugIn, variables);
			} else if (plugIn instanceof CustomCodeRule) {
				CustomCodeRule.ruleProxy = new CustomCodeRuleProxy(variables);
				proxy = CustomCodeRule.ruleProxy;
				System.out.println("evaluateRule() = " + ((CustomCodeRule) plugIn).evaluateRule());
			} else {
				throw new IllegalArgumentException(args[0] + " is not an InstallAnywhere plug-in");
			}
			if (proxy.getAbortCode() != null) {
				System.err.println("Installation aborted with code " + proxy.getAbortCode());
				status = 1;
			}
		} catch (PreviousRequestException e) {
			System.err.println("Previous requested: the installer goes back one step");
		} catch (Exception e) {
			System.err.println("The plug-in failed: " + e);
			status = 1;
		}
		for (Map.Entry<String, Object> variable : variables.entrySet()) {
			System.out.println(variable.getKey() + "=" + variable.getValue());
		}
		System.exit(status);
	}

	/** Shows the panel in the host window with Previous and Next, and waits until it closes. */
	private static VariableProxy showPanel(final CustomCodePanel panel, Map<String, Object> variables)
			throws Exception {
		final JFrame frame = new JFrame();
		frame.setFont(new Font(Font.DIALOG, Font.PLAIN, 12));
		final CustomCodePanelProxy proxy = new CustomCodePanelProxy(variables, frame);
		final CountDownLatch closed = new CountDownLatch(1);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				panel.setupUI(proxy);
				frame.setTitle(panel.getTitle());
				JButton previous = new JButton("Previous");
				JButton next = new JButton("Next");
				previous.addActionListener(e -> {
					panel.okToGoPrevious();
					frame.dispose();
				});
				next.addActionListener(e -> {
					if (panel.okToContinue()) {
						frame.dispose();
					}
				});
				JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
				buttons.add(previous);
				buttons.add(next);
				frame.getContentPane().add(panel, BorderLayout.CENTER);
				frame.getContentPane().add(buttons, BorderLayout.SOUTH);
				frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
				frame.addWindowListener(new WindowAdapter() {
					public void windowClosed(WindowEvent e) {
						closed.countDown();
					}
				});
				frame.setSize(800, 600);
				frame.setVisible(true);
			}
		});
		closed.await();
		return proxy;
	}
}
