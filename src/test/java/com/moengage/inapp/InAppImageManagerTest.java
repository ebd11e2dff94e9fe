/*
 * Checks how InAppImageManager handles campaign assets, using a local BackendStub that serves
 * files from a temporary folder. The tests cover saving HTML assets by relative path, fetching and
 * caching images and GIFs, and deleting assets per campaign. Before each test the backend starts
 * with three new media files, and after the test it stops, so no server state carries over between
 * tests.
 */
package com.moengage.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.moengage.inapp.internal.storage.InAppImageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.Set;

import backend.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InAppImageManagerTest {

  @Rule
  public TemporaryFolder media = new TemporaryFolder();

  private final Context context = RuntimeEnvironment.getApplication();
  private final InAppImageManager manager = new InAppImageManager(context);
  private BackendStub backend;
  private String cdn;

  @Before
  public void startBackend() throws Exception {
    Files.writeString(media.newFile("app.css").toPath(), "body { color: red; }");
    Files.writeString(media.newFile("anim.gif").toPath(), "GIF89a");
    // A real 4 by 4 PNG that the manager can decode; the later width check depends on this size.
    try (OutputStream out = new FileOutputStream(media.newFile("banner.png"))) {
      Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    backend = new BackendStub(Paths.get("stubs/backend/data.json"), media.getRoot().toPath());
    cdn = backend.getBaseUrl();
  }

  @After
  public void stopBackend() {
    backend.stop();
  }

  @Test
  public void downloadAndSaveFilesStoresFoldersUnderTheHtmlPathAndRefusesParentSegments() throws Exception {
    // Two files, one of them inside a subfolder, give a count of 2, and css/app.css is created
    // under the campaign's HTML path.
    assertEquals(2, manager.downloadAndSaveFiles("c1",
        Map.of("css/app.css", cdn + "/app.css", "banner.png", cdn + "/banner.png")));
    File css = new File(manager.getHtmlPath("c1"), "css/app.css");
    assertEquals("body { color: red; }", Files.readString(css.toPath()));
    assertTrue(new File(manager.getHtmlPath("c1"), "banner.png").exists());
    // A key that climbs above the HTML path with .. saves nothing and counts 0, and so does a URL
    // that the backend answers with 404.
    assertEquals(0, manager.downloadAndSaveFiles("c1", Map.of("css/../../x.css", cdn + "/app.css")));
    assertEquals(0, manager.downloadAndSaveFiles("c1", Map.of("css/missing.css", cdn + "/missing.css")));
  }

  @Test
  public void imagesAndGifsAreDownloadedCachedOrLoadedFromDrawables() throws Exception {
    String bannerUrl = cdn + "/banner.png";
    assertNotNull(manager.getImageFromUrl(context, bannerUrl, "c1"));
    File gif = manager.getGifFromUrl(cdn + "/anim.gif", "c1");
    assertTrue(gif.getName().endsWith(".gif"));
    assertEquals("GIF89a", Files.readString(gif.toPath()));
    // With the backend stopped, this second request can succeed only from the copy cached by the
    // first call; a width of 4 shows it is the same image.
    backend.stop();
    assertEquals(4, manager.getImageFromUrl(context, bannerUrl, "c1").getWidth());
    // A value of the form android:drawable/name is expected to load a platform drawable, while an
    // unknown plain name gives null.
    assertNotNull(manager.getImageFromUrl(context, "android:drawable/ic_menu_add", "c1"));
    assertNull(manager.getImageFromUrl(context, "no_such_drawable", "c1"));
  }

  @Test
  public void deleteCallsRemoveOnlyWhatTheyName() {
    manager.downloadAndSaveFiles("c1", Map.of("css/app.css", cdn + "/app.css"));
    manager.downloadAndSaveFiles("c2", Map.of("css/app.css", cdn + "/app.css"));
    File gif = manager.getGifFromUrl(cdn + "/anim.gif", "c1");

    // deleteHtmlAssetsForCampaignIds removes only c1's HTML folder and leaves c1's cached GIF and
    // c2's files. deleteAssetsForCampaignIds then takes the GIF too, and c2 survives both calls.
    manager.deleteHtmlAssetsForCampaignIds(Set.of("c1"));
    assertFalse(new File(manager.getHtmlPath("c1")).exists());
    assertTrue(gif.exists());
    assertTrue(new File(manager.getHtmlPath("c2"), "css/app.css").exists());

    manager.deleteAssetsForCampaignIds(Set.of("c1"));
    assertFalse(gif.exists());
    assertTrue(new File(manager.getHtmlPath("c2"), "css/app.css").exists());
  }
}
