package ads.dialog;

import static org.junit.Assert.assertTrue;

import java.io.File;

import adserver.StaticServer;
import us.prirara.sdk.GameApplication;

/**
 * The ad-server stand-in serving a folder (stubs/sample by default), loaded as the ad data.
 */
public class SampleData {
    public static StaticServer load(File folder, String document) throws Exception {
        StaticServer server = new StaticServer(folder);
        // Points the loader at this server. The caller stops the server once the data is loaded.
        AdConfig.configUrl = server.url(document);
        // Fails the test when the load reports failure.
        assertTrue(GameApplication.getInstance().loadAdData());
        return server;
    }

    public static StaticServer load() throws Exception {
        return load(new File("stubs/sample"), "ads.json");
    }
}
