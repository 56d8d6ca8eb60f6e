/*
 * Wraps one small Swing frame with a status label, plus modal dialogs parented to it, and returns
 * the user's choices as strings, or null when a dialog is cancelled. The frame is built once, on
 * the first getInstance() call, so every caller shares the same window and label. Closing the
 * window with its close button asks for confirmation before exiting, while close() exits without
 * asking.
 */
package com.cydevo.azure;

import java.awt.Cursor;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class UI {
    
	private JFrame window;
	private JLabel lbl;
	/**
	 * The same title is used for the frame and for every dialog.
	 */
	private String title = "Oxxo Facturas Globales";
	
	// Singleton
	private static UI INSTANCE = null;
	
	private UI() {
    	window = new JFrame();
    	window.setSize(400,110);
    	window.setLocation(300,100);
    	window.setTitle(title);
    	lbl = new JLabel();
    	lbl.setText(" Welcome to Oxxo Facturas Globales");
    	
		window.getContentPane().add(lbl);

		// Answering Yes ends the whole process with status 0.
		window.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent windowEvent) {
				if (JOptionPane.showConfirmDialog(window, "\u00bfDesea cerrar la aplicacion?", title, JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION) {
					System.exit(0);
				}
			}
		});
	}

	public static UI getInstance() {
		// The first call builds the frame; later calls return that same object.
		if (INSTANCE == null) INSTANCE = new UI();
        return INSTANCE;
    }

	public void show() {
		window.setVisible(true);
	}

	public void setText(String text) {
		lbl.setText(text);
	}

	public void alert(String message) {
		JOptionPane.showMessageDialog(window, message, title, JOptionPane.PLAIN_MESSAGE);
	}

	public void alertError(String message) {
		JOptionPane.showMessageDialog(window, message, title, JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Any answer other than Yes, including closing the dialog, gives false.
	 */
	public boolean confirm(String message) {
		int sel = JOptionPane.showConfirmDialog(window, message, title, JOptionPane.YES_NO_OPTION);
		if (sel == JOptionPane.YES_OPTION) {
			return true;
		} else {
			return false;
		}
	}

	public String showInput(String message) {
		return JOptionPane.showInputDialog(window, message, title, JOptionPane.PLAIN_MESSAGE);
	}
	
	/**
	 * Returns the chosen file's path, or null when the dialog is cancelled.
	 */
	public String selectFile(String message) {
		String retValue = null;
		JFileChooser fc = new JFileChooser();
		fc.setDialogTitle(message);
		int sel = fc.showOpenDialog(window);
		if (sel == JFileChooser.APPROVE_OPTION) {
			retValue = fc.getSelectedFile().toString();
		}
		return retValue;
	}

	public String selectDirectory(String message) {
		String retValue = null;
		JFileChooser fc = new JFileChooser();
		fc.setDialogTitle(message);
		// Only directories can be picked, so the returned path names a folder.
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int sel = fc.showOpenDialog(window);
		if (sel == JFileChooser.APPROVE_OPTION) {
			retValue = fc.getSelectedFile().toString();
		}
		
		return retValue;
	}

	/**
	 * A save dialog accepts a name that does not exist yet, and no extension is added, so
	 * "facturas" stays "facturas" and does not become "facturas.zip".
	 */
	public String saveZip(String message) {
		String retValue = null;
		JFileChooser fc = new JFileChooser();
		fc.setDialogTitle(message);
		int sel = fc.showSaveDialog(window);
		if (sel == JFileChooser.APPROVE_OPTION) {
			retValue = fc.getSelectedFile().toString();
		}
		return retValue;
	}

	/**
	 * Maps the chosen Spanish month name to its two-digit number, for example "Marzo" gives "03";
	 * cancelling gives null.
	 */
	public String selectMonth(String message) {
		String retValue = null;
		Object[] months = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
		String sel = (String) JOptionPane.showInputDialog(window, message, title, JOptionPane.PLAIN_MESSAGE, null, months, "Enero");
		
		if (sel == null) return null;
		
		switch (sel) {
			case "Enero": retValue = "01"; break;
			case "Febrero": retValue = "02"; break;
			case "Marzo": retValue = "03"; break;
			case "Abril": retValue = "04"; break;
			case "Mayo": retValue = "05"; break;
			case "Junio": retValue = "06"; break;
			case "Julio": retValue = "07"; break;
			case "Agosto": retValue = "08"; break;
			case "Septiembre": retValue = "09"; break;
			case "Octubre": retValue = "10"; break;
			case "Noviembre": retValue = "11"; break;
			case "Diciembre": retValue = "12"; break;
			default: retValue = null;
		}
		
		return retValue;
	}

	public String selectYear(String message) {
		// Only the listed years can be picked; "2022" is preselected.
		Object[] years = {"2022", "2023", "2024", "2025", "2026", "2027"};
		return (String) JOptionPane.showInputDialog(window, message, title, JOptionPane.PLAIN_MESSAGE, null, years, "2022");
	}

	/**
	 * Nothing in this class resets the cursor, so it stays busy until the window closes.
	 */
	public void setWaiting() {
		window.setCursor( new Cursor(Cursor.WAIT_CURSOR));
	}
	
	/**
	 * System.exit means this call never returns to its caller.
	 */
	public void close() {
		window.dispose();
		System.exit(0);
	}
}
