package com.cydevo.azure;

import static org.junit.Assert.assertEquals;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.blob.CloudBlobContainer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Test helper: puts blobs into Azurite, answers the program's dialogs as a user would, and turns
 * System.exit into a SecurityException so that a program can end inside the test JVM.
 */
public class Harness {

	public static void put(String blobName, String content) throws Exception {
		CloudBlobContainer c = CloudStorageAccount.parse(System.getenv("AZURE_STORAGE_CONNECTION_STRING"))
				.createCloudBlobClient().getContainerReference("oro");
		c.createIfNotExists();
		c.getBlockBlobReference(blobName).uploadText(content);
	}

	/** A connection string whose key Azurite rejects. */
	public static final String REJECTED = "DefaultEndpointsProtocol=http;AccountName=devstoreaccount1;AccountKey=d3Jvbmc=;BlobEndpoint=http://localhost:10000/devstoreaccount1";

	/** Sets AZURE_STORAGE_CONNECTION_STRING in this JVM's environment and gives its former value. */
	@SuppressWarnings("unchecked")
	public static String setting(String value) throws Exception {
		Map<String, String> env = System.getenv();
		Field m = env.getClass().getDeclaredField("m");
		m.setAccessible(true);
		return ((Map<String, String>) m.get(env)).put("AZURE_STORAGE_CONNECTION_STRING", value);
	}

	/** The status of the last System.exit that was stopped. */
	public static volatile Integer exited;

	static {
		Thread runner = Thread.currentThread();
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {}
			public void checkExit(int status) {
				// The test runner's own thread exits as usual once the tests are over.
				if (Thread.currentThread() == runner) return;
				exited = status;
				throw new SecurityException("exit " + status);
			}
		});
	}

	/** Runs the task on a thread of its own, as the program's main thread. */
	public static <T> FutureTask<T> start(Callable<T> task) {
		exited = null;
		FutureTask<T> f = new FutureTask<>(task);
		new Thread(f).start();
		return f;
	}

	/** Waits for the task to end by System.exit, and gives that exit's status. */
	public static int exitOf(FutureTask<?> f) throws Exception {
		try {
			f.get(10, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			if (e.getCause() instanceof SecurityException) return exited;
			throw e;
		}
		throw new AssertionError("the program did not end");
	}

	/** Runs a program's main through its year and month dialogs and its file choosers (one file each); checks that it ends with 0 after its last message, and gives that message. */
	public static String run(Runnable main, String year, String month, File... chosen) throws Exception {
		FutureTask<?> run = start(() -> { main.run(); return null; });
		answer(year, "ok");
		answer(month, "ok");
		for (File file : chosen) choose(file);
		String message = answer(null, "ok");
		assertEquals(0, exitOf(run));
		return message;
	}

	/** In the open option dialog: picks choice in its list (unless null), presses the button ("ok", "cancel", "yes", "no"), returns its message. */
	public static String answer(Object choice, String button) throws Exception {
		JOptionPane pane = find(JOptionPane.class);
		String text = UIManager.getString("OptionPane." + button + "ButtonText", pane.getLocale());
		SwingUtilities.invokeAndWait(() -> {
			if (choice != null) all(JComboBox.class, pane).get(0).setSelectedItem(choice);
			all(JButton.class, pane).stream().filter(b -> text.equals(b.getText())).findFirst().get().doClick();
		});
		return pane.getMessage().toString();
	}

	/** In the open file chooser: picks the file and approves it. */
	public static void choose(File file) throws Exception {
		JFileChooser fc = find(JFileChooser.class);
		SwingUtilities.invokeAndWait(() -> {
			fc.setSelectedFile(file);
			fc.approveSelection();
		});
	}

	/** The first component of that type in a dialog that shows, waited for up to ten seconds. */
	static <T> T find(Class<T> type) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				List<T> found = w instanceof JDialog && w.isShowing() ? all(type, w) : List.of();
				if (!found.isEmpty()) return found.get(0);
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog shows a " + type.getSimpleName());
	}

	static <T> List<T> all(Class<T> type, Container c) {
		List<T> found = new ArrayList<>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) found.add(type.cast(k));
			if (k instanceof Container) found.addAll(all(type, (Container) k));
		}
		return found;
	}
}
