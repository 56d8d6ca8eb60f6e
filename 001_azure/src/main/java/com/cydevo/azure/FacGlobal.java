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
	 */
	public static void download(String year, String month, String dir) {
		String azUrl = "DefaultEndpointsProtocol=https;AccountName=<ACCOUNT_NAME>;AccountKey=<ACCOUNT_KEY>;EndpointSuffix=core.windows.net";
		String azEnv = System.getenv("AZURE_STORAGE_CONNECTION_STRING");
		if (azEnv != null) azUrl = azEnv;
		String azContainer = "oro";
		String azPath = "Stamp/Global/";
		// With year "2024" and month "03" this gives "Stamp/Global/2024/03/", so month must be the
		// two-digit form from selectMonth.
		azPath += year +"/";
		azPath += month +"/";
		
		try {
			// Retrieve storage account from connection-string.
			CloudStorageAccount storageAccount = CloudStorageAccount.parse(azUrl);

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
					// does not stop the rest.
					try {
						Log.print("DOWN", cloudBlob.getName());
						cloudBlob.downloadToFile(localFile);
					} catch (IOException e) {
						Log.print("ERROR", e.getMessage());
					}
				}
			}
			
		} catch (InvalidKeyException e) {
			// Any parse or storage failure ends the whole listing; it is only logged, and
			// download() returns normally to the caller.
			Log.print("ERROR", e.getMessage());
		} catch (URISyntaxException e) {
			Log.print("ERROR", e.getMessage());
		} catch (StorageException e) {
			Log.print("ERROR", e.getMessage());
		}
	}
	
	/**
	 * Generar un zip con las facturas globales
	 * @param zipFile Donde guardar el ZIP, ruta absoluta
	 * @param dir Directorio donde estan las facturas globales, ruta absoluta
	 */
	public static void createZip(String zipFile, String dir) {
		try {
			// A ZipException is only logged, so createZip() returns normally whether or not the
			// archive was written.
			ZipFile z = new ZipFile(zipFile);
			z.addFolder(new File(dir));
		} catch (ZipException e) {
			Log.print("ERROR", e.getMessage());
		}
	}
}
