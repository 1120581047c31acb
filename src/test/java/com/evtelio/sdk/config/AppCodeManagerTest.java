/*
 * Robolectric tests of AppCodeManager's config loading and remote fetch. Locally, a saved fetched
 * file wins over an asset, which wins over the built-in config, and a file that fails to parse
 * falls through. A fetched body, plain or gzip-encoded, is written to the fetch file and, once
 * applied, changes the dispatcher's ratios and the reward time gap. A JDK HttpServer on a free
 * local port serves the responses. Static config fields are cleared by reflection before each
 * reload.
 */
package com.evtelio.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evtelio.sdk.ad.integration.AdAdapterDispatcher;
import com.evtelio.sdk.ad.integration.CrocsAdIntegration;
import com.evtelio.sdk.config.bean.AdCodeConfig;
import com.evtelio.sdk.tools.CrocsSdkTools;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppCodeManagerTest {

    /**
     * Created only by the tests that need it; stopServer closes it with no grace delay.
     */
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void localConfigComesFromFetchedFileThenAssetThenBuiltIn() throws Exception {
        // Test config from resources. Each stage swaps its admob app id for a different marker to
        // show which source was used.
        String testJson = AppRun.resource("app-code.json");
        // A fetched file that fails to parse, and no asset: the built-in config is used.
        CrocsSdkTools.writeStrToFile(CrocsSdkTools.getFetchConfigFile(AppRun.app()), "{not json");
        // With a broken fetched file and no asset, the admob id matches none of the test markers,
        // and the check also allows the admob entry to be missing.
        reload();
        assertNotNull(AppCodeManager.getAdCodeConfig());
        AdCodeConfig.AdApp builtIn = AppCodeManager.getAdCodeConfig().getAdAppByPlatform("admob");
        String builtInId = builtIn == null ? null : builtIn.getAppId();
        assertFalse("test-admob-app".equals(builtInId) || "asset-app".equals(builtInId) || "file-app".equals(builtInId));

        // An asset with a valid body wins over the broken fetched file.
        AppRun.addAsset("app-code.json", testJson.replace("test-admob-app", "asset-app"));
        reload();
        assertEquals("asset-app", AppCodeManager.getAdAppId(AdPlatform.admob));

        // A valid fetched file then wins over the asset.
        CrocsSdkTools.writeStrToFile(CrocsSdkTools.getFetchConfigFile(AppRun.app()), testJson.replace("test-admob-app", "file-app"));
        reload();
        assertEquals("file-app", AppCodeManager.getAdAppId(AdPlatform.admob));
    }

    @Test
    public void fetchedConfigIsSavedAndApplied() throws Exception {
        // The plain body sets admob ratio 3 and a reward gap of 5. The gzip body differs only in
        // ratio 7, so each result can be traced to its response.
        String plain = AppRun.resource("app-code.json").replace("\"ratio\": 1", "\"ratio\": 3")
                .replace("\"reward\": 30", "\"reward\": 5");
        String gzipped = plain.replace("\"ratio\": 3", "\"ratio\": 7");
        startServer();
        server.createContext("/plain", exchange -> respond(exchange, 200, plain.getBytes(StandardCharsets.UTF_8)));
        server.createContext("/gz", exchange -> {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(bytes)) {
                gz.write(gzipped.getBytes(StandardCharsets.UTF_8));
            }
            // The header makes the client decompress; the ratio check on the saved file shows that
            // the file holds the decompressed text.
            exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            respond(exchange, 200, bytes.toByteArray());
        });

        assertEquals("ok", fetchAndApply("/plain"));
        assertTrue(CrocsSdkTools.convertFileToString(CrocsSdkTools.getFetchConfigFile(AppRun.app())).contains("\"ratio\": 3"));
        assertEquals(Integer.valueOf(3), AdAdapterDispatcher.getInstance().getRatio().get("admob"));
        // With a reward gap of 5 seconds, a show is still blocked 4 seconds after the close and
        // allowed at 5 seconds.
        UnitTimeGap.getInstance().updateLastCloseTime(AdPlatform.admob, UnitType.reward);
        AppRun.idle(4_000);
        assertFalse(UnitTimeGap.getInstance().canShow(AdPlatform.admob, UnitType.reward));
        AppRun.idle(1_000);
        assertTrue(UnitTimeGap.getInstance().canShow(AdPlatform.admob, UnitType.reward));

        assertEquals("ok", fetchAndApply("/gz"));
        assertTrue(CrocsSdkTools.convertFileToString(CrocsSdkTools.getFetchConfigFile(AppRun.app())).contains("\"ratio\": 7"));
        assertEquals(Integer.valueOf(7), AdAdapterDispatcher.getInstance().getRatio().get("admob"));
    }

    @Test
    public void failedFetchReportsOnFailAndKeepsTheSavedFile() throws Exception {
        // Snapshot of the saved file, compared at the end to show that a failed fetch leaves it
        // unchanged.
        String saved = CrocsSdkTools.convertFileToString(CrocsSdkTools.getFetchConfigFile(AppRun.app()));
        String[] result = new String[1];
        // The built-in address only reaches the closed local proxy.
        AppCodeManager.initAndFetchConfig(AppRun.app(), callback(result));
        // The callback helper prefixes failures with 'fail '.
        assertTrue(await(result).startsWith("fail "));

        startServer();
        server.createContext("/missing", exchange -> respond(exchange, 404, "gone".getBytes(StandardCharsets.UTF_8)));
        // Resets the slot so await waits for the new callback instead of returning the old
        // failure.
        result[0] = null;
        CrocsSdkTools.fetchConfigAsync(AppRun.app(), url("/missing"), callback(result));
        String failure = await(result);
        // An HTTP 404 is reported as a failure whose message contains the status code.
        assertTrue(failure, failure.startsWith("fail ") && failure.contains("404"));
        assertEquals(saved, CrocsSdkTools.convertFileToString(CrocsSdkTools.getFetchConfigFile(AppRun.app())));
    }

    @Test
    public void developerMainPrintsTheSampleValues() {
        // Captures standard error, where main prints its sample values; finally restores it.
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            AppCodeManager.main(new String[0]);
        } finally {
            System.setErr(err);
        }
        String printed = out.toString();
        // Each of these sample key names must appear in the output.
        for (String value : new String[]{"FLURRY_API_KEY", "ADMOB_APP_ID", "ADMOB_INTERSTITIAL_UNIT_ID",
                "ADMOB_OPEN_UNIT_ID", "ADMOB_REWARD_UNIT_ID"}) {
            assertTrue(value, printed.contains(value));
        }
    }

    private static void reload() throws Exception {
        // Nulls the three cached static configs so the next init starts without the earlier
        // result.
        for (String name : new String[]{"adCodeConfig", "analysisConfig", "strategyConfig"}) {
            Field field = AppCodeManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        AppCodeManager.init(AppRun.app());
    }

    /** Fetches from the local server and applies the text as PublishCrocsAd's fetch callback does. */
    private String fetchAndApply(String path) throws Exception {
        // A one-slot array lets the anonymous callback hand back 'ok' after applying, or 'fail '
        // plus the message.
        String[] result = new String[1];
        CrocsSdkTools.fetchConfigAsync(AppRun.app(), url(path), new ConfigCallback() {
            @Override
            public void onSuccess(String config) {
                // Parses the text into AppCodeManager first, then pushes it to the ad integration,
                // whose ratios the test then reads through the dispatcher.
                AppCodeManager.updateWithCodes(config);
                CrocsAdIntegration.updateConfigs(AppRun.app());
                result[0] = "ok";
            }

            @Override
            public void onFail(String msg) {
                result[0] = "fail " + msg;
            }
        });
        return await(result);
    }

    /**
     * Stores 'success', or 'fail ' plus the message, in slot 0.
     */
    private static ConfigCallback callback(String[] result) {
        return new ConfigCallback() {
            @Override
            public void onSuccess(String config) {
                result[0] = "success";
            }

            @Override
            public void onFail(String msg) {
                result[0] = "fail " + msg;
            }
        };
    }

    /** The callback is posted to the main looper from the fetch thread. */
    private static String await(String[] result) throws InterruptedException {
        // Up to 300 rounds of a 20 ms sleep plus 10 ms of looper time, about six seconds of wall
        // time, before failing with 'no callback'.
        for (int i = 0; i < 300 && result[0] == null; i++) {
            Thread.sleep(20);
            AppRun.idle(10);
        }
        assertNotNull("no callback", result[0]);
        return result[0];
    }

    private void startServer() throws Exception {
        // Port 0 lets the OS choose a free port, which url reads back from the bound address;
        // backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Sends the status and the exact body length, then writes the body and closes the stream,
     * which ends the exchange.
     */
    private static void respond(com.sun.net.httpserver.HttpExchange exchange, int code, byte[] body) throws java.io.IOException {
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}
