/*
 * Fetches and caches campaign media on device storage through a FileManager, keeping each
 * campaign's files under a folder named by its id. Images and GIFs from http or https URLs are
 * stored under an MD5-derived name and reused on later calls, while any other image value is
 * looked up as a drawable resource. HTML assets download in parallel into the campaign's html
 * subfolder, and the delete methods remove that subfolder or the whole campaign folder.
 */
package com.moengage.inapp.internal.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.moengage.core.internal.logger.Logger;
import com.moengage.core.internal.storage.FileManager;
import com.moengage.core.internal.utils.CoreUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class InAppImageManager {

    private final FileManager fileStorage;

    public InAppImageManager(Context context) {
        this.fileStorage = new FileManager(context);
    }

    private Bitmap loadDrawable(Context context, String imageName) {
        // getIdentifier returns 0 when no drawable has that name, which becomes a null bitmap.
        int resourceId = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        if (resourceId == 0) {
            return null;
        }
        return BitmapFactory.decodeResource(context.getResources(), resourceId);
    }

    private boolean downloadAndSaveFile(String campaignId, String file, String fileUrl) {
        try {
            // Rejects keys with a ".." segment so a file name from the map cannot place a file
            // outside the campaign's html folder.
            if (hasParentSegment(file)) {
                Logger.error("InApp_5.2.3_InAppImageManager downloadAndSaveFiles() : invalid file path: " + file);
                return false;
            }
            // For example, "css/app.css" with campaign "c1" becomes "app.css" stored under
            // "c1/html/css/". A name without a slash is stored in "c1/html/" itself.
            String fileName = file.substring(file.lastIndexOf("/") + 1);
            String prefix = campaignId + "/html/" + file.substring(0, file.lastIndexOf("/") + 1);
            // An existing file is kept and counted as a success, so repeating the download for a
            // campaign fetches only what is missing.
            if (!fileStorage.fileExists(prefix, fileName)) {
                InputStream inputStream = new URL(fileUrl).openStream();
                boolean isDownloadSuccess = fileStorage.saveFile(prefix, fileName, inputStream);
                Logger.debug("InApp_5.2.3_InAppImageManager downloadAndSaveFiles() : isDownloadSuccess: ,"
                        + isDownloadSuccess + " file: " + file + ", fileUrl: " + fileUrl);

                inputStream.close();

                return isDownloadSuccess;
            }
            Logger.debug("InApp_5.2.3_InAppImageManager downloadAndSaveFiles() : file already exists. file: " + file);
            return true;
        } catch (Exception e) {
            Logger.error("InApp_5.2.3_InAppImageManagerdownloadAndSaveFiles() : ", e);
            return false;
        }
    }

    private Bitmap loadCachedBitmap(String imageUrl, String storagePath) throws NoSuchAlgorithmException {
        String imageName = hashUrl(imageUrl);

        // Check if the image exists in persistent storage
        if (fileStorage.fileExists(storagePath, imageName)) {
            return BitmapFactory.decodeFile(fileStorage.getPathForFile(storagePath, imageName));
        }

        // Download the image and store it
        Bitmap bitmap = CoreUtils.downloadImageBitmap(imageUrl);
        if (bitmap == null) {
            return null;
        }

        // The downloaded bitmap is written under the hashed name so the next call for the same URL
        // and campaign takes the cached branch above.
        fileStorage.saveImage(storagePath, imageName, bitmap);
        return bitmap;
    }

    // MD5 hash of the url, used as the stored file name
    private String hashUrl(String url) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(url.getBytes());
        return CoreUtils.bytesToHex(md.digest());
    }

    private boolean hasParentSegment(String path) {
        // The limit -1 keeps empty trailing pieces; only a whole ".." piece matches, so "a/../b"
        // is rejected while "a..b/c" passes.
        for (String segment : path.split("/", -1)) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

    private boolean isHttpUrl(String url) {
        return url.startsWith("https://") || url.startsWith("http://");
    }

    public int downloadAndSaveFiles(final String campaignId, final Map<String, String> files) {
        Logger.debug("InApp_5.2.3_InAppImageManager downloadAndSaveFiles() : downloading files for campaignId: " + campaignId);
        final AtomicInteger successCount = new AtomicInteger(0);

        try {
            // One count per file; each task counts down after its download, success or not, and
            // await blocks the caller until all finish. An empty map gives a zero latch and an
            // immediate result of 0.
            CountDownLatch latch = new CountDownLatch(files.size());
            // At least five threads, and one per file when there are more than five, so every
            // download can run at once.
            ExecutorService executor = Executors.newFixedThreadPool(Math.max(files.size(), 5));
            for (final Map.Entry<String, String> entry : files.entrySet()) {
                executor.submit(() -> {
                    final boolean isSuccess = downloadAndSaveFile(campaignId, entry.getKey(), entry.getValue());
                    if (isSuccess) {
                        successCount.incrementAndGet();
                    }
                    latch.countDown();
                });
            }
            latch.await();
            executor.shutdown();
        } catch (Exception e) {
            Logger.error("InApp_5.2.3_InAppImageManager downloadAndSaveHtmlAssets() : ", e);
        }

        // Counts entries saved or already present, e.g. 3 for a 4-entry map means one failed. A
        // null map throws inside the try and yields 0.
        return successCount.get();
    }

    public Bitmap getImageFromUrl(Context context, String mediaUrl, String campaignId) {
        try {
            // For web URLs the campaign id is the storage folder; errors, including a missing MD5
            // algorithm, are logged and give null.
            if (isHttpUrl(mediaUrl)) {
                return loadCachedBitmap(mediaUrl, campaignId);
            }
            return loadDrawable(context, mediaUrl);
        } catch (Exception e) {
            Logger.error("InApp_5.2.3_InAppImageManager getImageFromUrl() : ", e);
        }

        return null;
    }

    public File getGifFromUrl(String fileUrl, String campaignId) {
        try {
            String fileName = hashUrl(fileUrl);
            // The .gif suffix keeps GIFs apart from bitmap files in the same campaign folder,
            // which use the bare hash.
            fileName = fileName + ".gif";
            if (fileStorage.fileExists(campaignId, fileName)) {
                return fileStorage.getFileByName(campaignId, fileName);
            }

            InputStream inputStream = new URL(fileUrl).openStream();
            return fileStorage.saveAndGetFile(campaignId, fileName, inputStream);
        } catch (Exception e) {
            Logger.error("InApp_5.2.3_InAppImageManager getGifFromUrl() : ", e);
            return null;
        }
    }

    public String getHtmlPath(String campaignId) {
        // This is the folder that downloadAndSaveFile fills.
        return fileStorage.getPathForFile(campaignId + "/html", "");
    }


    /**
     * Deletes the HTML assets for the provided campaignIds
     *
     * @param campaignIds Set of CampaignIds to be deleted
     */
    public void deleteHtmlAssetsForCampaignIds(Set<String> campaignIds) {
        if (campaignIds == null) {
            return;
        }
        for (String id : campaignIds) {
            Logger.info("InApp_5.2.3_InAppImageManager deleteHtmlAssetsForCampaignIds() : campaignId: " + id);
            // Removes only the id/html subfolder, leaving images and GIFs cached under the
            // campaign id.
            fileStorage.deleteFolder(id + "/html");
        }
    }

    /**
     * Deletes all the assets stored for the provided campaignIds
     *
     * @param campaignIds Set of CampaignIds to be deleted
     */
    public void deleteAssetsForCampaignIds(Set<String> campaignIds) {
        if (campaignIds == null) {
            return;
        }
        for (String id : campaignIds) {
            // Removes the campaign folder itself, which holds its cached images, GIFs and the html
            // subfolder.
            fileStorage.deleteFolder(id);
        }
    }

}
