/*
 * Turns a content or file Uri into a path the app can open. getPath sorts document Uris by
 * provider: external-storage ids are rebuilt into paths and media ids are looked up in MediaStore.
 * Downloads, Drive and other content Uris are copied into a cache file, whose path is returned.
 * copyFileToDirectory copies a Uri into the email directory given by FileDirectoryManager and
 * refuses any name that resolves outside it.
 */
package app.mail

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.webkit.MimeTypeMap
import app.storage.FileDirectoryManager
import logging.Logger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class FilePath
{
	/*
	 * Méthode de récupération du chemin d'un fichier à partir de son Uri
	 */
	@Suppress("NAME_SHADOWING")
	fun getPath(context: Context, uri: Uri): String?
	{
		// DocumentProvider
		if (DocumentsContract.isDocumentUri(context, uri))
		{
			// ExternalStorageProvider
			if (DocumentUris.isExternalStorageDocument(uri))
			{
				val docId = DocumentsContract.getDocumentId(uri);
				// A document id has the form "type:relative/path". For example,
				// "primary:Download/a.pdf" splits into "primary" and "Download/a.pdf", giving the
				// external storage root plus "/Download/a.pdf".
				val split = docId.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
				val type = split[0]

				if ("primary".equals(type, ignoreCase = true))
				{
					return Environment.getExternalStorageDirectory().path + "/" + split[1]
				}
				else
				{
					// A non-primary volume is located through the second external media dir, cut
					// just before "Android". For example, "/storage/sd/Android/media/app" gives
					// "/storage/sd/", to which the relative path is appended. With a single dir,
					// the result is an empty string.
					val dirs = context.externalMediaDirs
					var fullPath =""
					if(dirs.size > 1)
					{
						val directory = dirs[1].absolutePath
						fullPath = directory.substring(0, directory.indexOf("Android"))
						return fullPath+split[1]
					}
					return fullPath
				}
			}
			else if (DocumentUris.isDownloadsDocument(uri))
			{
				// Copie du fichier dans un stockage temporaire pour en obtenir un chemin
				return processWithUriToGetPath(uri, context)
			}
			else if (DocumentUris.isMediaDocument(uri))
			{
				val documentId = DocumentsContract.getDocumentId(uri)
				val split = documentId.split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
				// An unknown media type skips the MediaStore query and copies the content instead.
				val contentUri = DocumentUris.getMediaUri(split[0])
                	?: return processWithUriToGetPath(uri, context)

				val selection = "_id=?"
				val selectionArgs = arrayOf(split[1])
				return DocumentUris.getDataColumn(context, contentUri, selection, selectionArgs)
			}

			else if (DocumentUris.isGoogleDriveDocument(uri))
			{
				return getFilePathFromGoogleDriveUri(context, uri)
			}
			else
			{
				// Unrecognised document Uris fall through to the scheme checks below.
				Logger.warn("getPath | DocumentUri, mais non reconnu")
			}
		}

		// MediaStore
		if ("content".equals(uri.scheme, ignoreCase = true))
		{
			// Any content Uri is copied into cacheDir, so the returned path is a copy, not the
			// source.
			return getFilePathFromGoogleDriveUri(context, uri)
		}
		else if ("file".equals(uri.scheme, ignoreCase = true))
		{
			return uri.path
		}
		Logger.warn("getPath | aucune valeur trouvée")

		return null
	}

	private fun getFilePathFromGoogleDriveUri(context: Context, uri: Uri): String?
	{
		try
		{
			// The copy is named "temp_file_<millis>" plus the extension taken from the MIME type.
			// A null stream or any exception gives null.
			context.contentResolver.openInputStream(uri)?.use { input ->
				val extension = getFileExtension(context, uri)
				val fileName = "temp_file_${System.currentTimeMillis()}${
					extension?.let { ".$it" } ?: ""
				}"
				val file = File(context.cacheDir, fileName)
				FileOutputStream(file).use { output ->
					input.copyTo(output)
				}
				return file.path
			}
		} catch (ex: Exception)
		{
			Logger.error("Failed to copy file from uri: ${ex.message}")
		}
		return null
	}

	private fun getFileExtension(context: Context, uri: Uri): String?
	{
		val type = context.contentResolver.getType(uri)
		// An unknown or null MIME type gives null, and the file then has no extension.
		return MimeTypeMap.getSingleton().getExtensionFromMimeType(type)
	}

	private fun processWithUriToGetPath(uri: Uri, context: Context): String?
	{
		// Create file path inside app's data dir
		val file: File? = AttachmentFiles.createExternalCacheFile(context,AttachmentFiles.getFileName(uri, context))

		if (file != null)
		{
			val inputStream = context.contentResolver.openInputStream(uri)
			val outStream = FileOutputStream(file)
			try
			{
				if (inputStream != null)
				{
					inputStream.copyTo(outStream, 1024)
					return file.absolutePath
				}
			} catch (e: IOException)
			{
				Logger.warn("FilePath => processWithUriToGetPath : ${e.message}")
			}
		}

		return null
	}

	fun copyFileToDirectory(fileDirectoryManagement : FileDirectoryManager, context: Context, sourceUri: Uri?): Uri?
	{
		if (sourceUri == null) return null

		context.contentResolver.openInputStream(sourceUri)?.use { inputStream ->
			val targetDirectory = File(fileDirectoryManagement.getEmailPath())

			// The target directory is created on demand, and if that fails the method returns
			// null.
			if (targetDirectory.exists() || targetDirectory.mkdirs())
			{
				val fileName = AttachmentFiles.getFileName(sourceUri,context)
				val destinationFile = File("${targetDirectory.absolutePath}/$fileName")
				// The canonical-path check rejects file names such as "../x" that would resolve
				// outside the target directory.
				if (!destinationFile.canonicalPath.startsWith(targetDirectory.canonicalPath + File.separator))
				{
					Logger.warn("FilePath => copyFileToDirectory : nom de fichier invalide")
					return null
				}
				FileOutputStream(destinationFile).use { outputStream ->
					inputStream.copyTo(outputStream, 1024)
				}
				return Uri.fromFile(destinationFile)
			}
		}

		return null
	}

}
