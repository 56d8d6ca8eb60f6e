/*
 * Runs a desktop flow that asks the user, through the UI singleton, for a year, a month and a
 * download directory, then passes them to FacGlobal.download and reports the outcome. Each missing
 * choice or failed download is logged through Log and shown as a Spanish-language error alert.
 */
package com.cydevo.azure;

import java.io.File;

public class App
{

    public static void main( String[] args ) {
        UI win = UI.getInstance();
        win.show();

        // A null return means no year was chosen; the same null check follows each of the three
        // prompts.
        String year = win.selectYear("Seleccione anno:");
        if( year == null) {
            Log.print("ERROR", "Must select year");
            win.alertError("Debe selecionar anno");
            win.close();
        }

        String month = win.selectMonth("Seleccione mes:");
        if( month == null ) {
            Log.print("ERROR", "Must select month");
            win.alertError("Debe selecionar mes");
            win.close();
        }

        String dirFac = win.selectDirectory("Seleccione directorio para descargar Facturas");
        if( dirFac == null ) {
            Log.print("ERROR", "Must select directory for downloads");
            win.alertError("Debe selecionar un directorio para descargar Facturas");
            win.close();
        }
        // FacGlobal.download receives the directory with a trailing path separator ("/", or "\"
        // on Windows).
        dirFac += File.separator;

        // Download global invoices
        Log.print("INFO","Start download");
        // The window is set to waiting before the download call, which runs on this thread and
        // returns only when finished.
        win.setWaiting();
        win.setText(" Descargando facturas globales ...");

        // Only a false return counts as failure; true leads to the success message.
        if( !FacGlobal.download(year, month, dirFac) ) {
            Log.print("ERROR", "Download failed");
            win.alertError("Error al descargar facturas globales");
            win.close();
        }

        Log.print("INFO","Finish download");
        win.setText(" Proceso finalizado exitosamente");
        // The message shows dirFac with its appended separator.
        win.alert("Descarga finalizada, verifique el directorio: " + dirFac);
        win.close();
    }

}
