package com.cydevo.azure;

import com.microsoft.azure.storage.CloudStorageAccount;
import com.microsoft.azure.storage.StorageException;
import com.microsoft.azure.storage.blob.CloudBlob;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.ListBlobItem;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.util.NoSuchElementException;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;

//
// ESTA APLICACION UTILIZA EL SDK DE AZURE 
//

/**
 * FACTURAS GLOBALES DE ORO ABAJO
 * 
 */
public class FacGlobal {
	
	/**
	 * Descargar facturas globales para un anno/mes 
	 * @param year Anno
	 * @param month Mes
	 * @param dir Directorio donde se descargan las facturas, ruta absoluta
	 * @return false si alguna factura no se pudo listar o descargar
	 */
	public static boolean download(String year, String month, String dir) {
		String azConnectionString = "DefaultEndpointsProtocol=https;AccountName=<ACCOUNT_NAME>;AccountKey=<ACCOUNT_KEY>;EndpointSuffix=core.windows.net";
		String azEnv = System.getenv("AZURE_STORAGE_CONNECTION_STRING");
		if (azEnv != null) azConnectionString = azEnv;
		String azContainer = "oro";
		String azPath = "Stamp/Global/";
		// With year "2024" and month "03" this gives "Stamp/Global/2024/03/", so month must be the
		// two-digit form from selectMonth.
		azPath += year +"/";
		azPath += month +"/";
		boolean ok = true;
		
		try {
			// Retrieve storage account from connection-string.
			CloudStorageAccount storageAccount = CloudStorageAccount.parse(azConnectionString);

			// Create the blob client.
			CloudBlobClient blobClient = storageAccount.createCloudBlobClient();

			// Retrieve reference to a previously created container.
			CloudBlobContainer container = blobClient.getContainerReference(azContainer);

			// Iterate over all items in the specified path
			for (ListBlobItem blobItem : container.listBlobs(azPath, true)) {
				// A flat listing (second argument true) yields blobs only, with no directory
				// entries, so this cast holds for every item.
				CloudBlob cloudBlob = (CloudBlob) blobItem;

				// Download only the content .zip
				if (cloudBlob.getName().endsWith("zip")) {
					// Destination path: local dir + blob name without its parent prefix
					String localFile = dir + cloudBlob.getName().replace(blobItem.getParent().getPrefix(), "");

					// A per-file IOException is logged and the loop goes on, so one failed file
					// does not stop the rest; download() then returns false.
					try {
						Log.print("DOWN", cloudBlob.getName());
						cloudBlob.downloadToFile(localFile);
					} catch (IOException e) {
						Log.print("ERROR", e.getMessage());
						ok = false;
					}
				}
			}
			
		} catch (InvalidKeyException e) {
			// Any key, storage or listing failure ends the whole listing; it is logged, and
			// download() returns false to the caller.
			Log.print("ERROR", e.getMessage());
			return false;
		} catch (URISyntaxException e) {
			Log.print("ERROR", e.getMessage());
			return false;
		} catch (StorageException e) {
			Log.print("ERROR", e.getMessage());
			return false;
		} catch (NoSuchElementException e) {
			// The listing's iterator reports a StorageException (service unreachable, credentials
			// rejected) as its cause.
			Log.print("ERROR", e.getCause().getMessage());
			return false;
		}
		return ok;
	}
	
	/**
	 * Generar un zip con las facturas globales
	 * @param zipFile Donde guardar el ZIP, ruta absoluta
	 * @param dir Directorio donde estan las facturas globales, ruta absoluta
	 * @return false si el ZIP no se pudo generar
	 */
	public static boolean createZip(String zipFile, String dir) {
		try {
			// A ZipException is logged, and createZip() returns false as the archive was not written.
			ZipFile z = new ZipFile(zipFile);
			z.addFolder(new File(dir));
		} catch (ZipException e) {
			Log.print("ERROR", e.getMessage());
			return false;
		}
		return true;
	}
}
