/*
 * Runs the monthly invoice download as a linear wizard: it asks through the shared UI for a year,
 * a month, a download directory and a target zip file, then has FacGlobal fetch that period's zip
 * blobs into the directory and pack the directory into one archive. Every cancelled or failed step
 * logs an error, shows a message and calls close(), which exits the process, so each later step
 * runs only after the earlier ones succeeded.
 */
package com.cydevo.azure;

import java.io.File;

public class App {
	
    public static void main( String[] args) {
    	UI win = UI.getInstance();
    	win.show();
    	
    	String year = win.selectYear("Seleccione anno:");
    	// A null here means the dialog was cancelled; close() ends the JVM, so the code below
    	// never gets a null year.
    	if (year == null) {
    		Log.print("ERROR", "Must select year");
			win.alertError("Debe selecionar anno");
    		win.close();
    	}
    	
    	// The month comes back as two digits and becomes part of the blob prefix, for example
    	// "2023" and "03" give "Stamp/Global/2023/03/".
    	String month = win.selectMonth("Seleccione mes:");
    	if (month == null) {
    		Log.print("ERROR", "Must select month");
			win.alertError("Debe selecionar mes");
    		win.close();
    	}
    	    	
    	String dirFac = win.selectDirectory("Seleccione directorio para descargar Facturas");
    	if (dirFac == null) {
    		Log.print("ERROR", "Must select directory for downloads");
			win.alertError("Debe selecionar un directorio para descargar Facturas");
    		win.close();
    	}
    	// download() builds each local path as dir + blob file name, so dir needs a trailing
    	// separator: "/fac" becomes "/fac/" and then "/fac/a.zip" ("C:\fac\a.zip" on Windows).
    	dirFac += File.separator;
    	
    	String fileZip = win.saveZip("Nombre el archivo ZIP de concentrado de facturas globales:");
    	if (fileZip == null) {
    		Log.print("ERROR", "Must save a zip file");
			win.alertError("Debe nombrar un archivo ZIP para facturas globales");
    		win.close();
    	}
    	
    	Log.print("INFO", "Start download");
    	// The wait cursor is set before the long download and stays until the process exits.
    	win.setWaiting();
    	win.setText(" Descargando facturas globales ...");
    	// A false result can come from one failed file even when the others downloaded, and it
    	// stops the run before any zip is made.
    	if (!FacGlobal.download(year, month, dirFac)) {
    		Log.print("ERROR", "Download failed");
			win.alertError("Error al descargar facturas globales");
    		win.close();
    	}
    	Log.print("INFO", "Finish download");

    	Log.print("INFO", "Start zip");
    	win.setText(" Generando archivo zip ...");
    	// The whole directory is archived, so any files already in it go into the zip along with
    	// the downloads.
    	if (!FacGlobal.createZip(fileZip, dirFac)) {
    		Log.print("ERROR", "Zip failed");
			win.alertError("Error al generar el archivo ZIP " + fileZip);
    		win.close();
    	}
    	Log.print("INFO", "Finish zip");
    	win.setText(" Proceso finalizado exitosamente");
    	win.alert("Proceso finalizado, verifique el archivo " + fileZip);
    	win.close();
    }
}
