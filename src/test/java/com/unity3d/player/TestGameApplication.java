/*
 * Resets the SDK's static state before each app start, then starts the app as usual. In the listed
 * classes, every static, non-final field that is not a String is set to 0 if it is an int and to
 * null otherwise. Next the test config is written where the SDK keeps its fetched config. Only
 * then does GameApplication.onCreate run, so the SDK starts clean and reads that config.
 */
package com.unity3d.player;

import com.evtelio.sdk.CrocsAdSdk;
import com.evtelio.sdk.CrocsPaySdk;
import com.evtelio.sdk.ad.integration.AdAdapterDispatcher;
import com.evtelio.sdk.ad.integration.CrocsAdIntegration;
import com.evtelio.sdk.ad.integration.core.AdAdapterStore;
import com.evtelio.sdk.analysis.AnalysisHelp;
import com.evtelio.sdk.config.AppCodeManager;
import com.evtelio.sdk.config.BuildConfigManager;
import com.evtelio.sdk.config.ExtConfigManager;
import com.evtelio.sdk.config.StrategyManager;
import com.evtelio.sdk.config.UnitTimeGap;
import com.evtelio.sdk.tools.ActivityCache;
import com.evtelio.sdk.tools.CrocsSdkTools;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * The app's own start for each test: the SDK's process-wide state from the test before is cleared,
 * and the test config stands as the fetched config file, then GameApplication starts as usual.
 */
public class TestGameApplication extends GameApplication {

    /**
     * A class whose static state must not carry over from one test to the next has to be listed
     * here.
     */
    static final Class<?>[] STATEFUL = {AppCodeManager.class, AdAdapterStore.class, AdAdapterDispatcher.class,
            UnitTimeGap.class, StrategyManager.class, BuildConfigManager.class, ExtConfigManager.class,
            ActivityCache.class, AnalysisHelp.class, CrocsAdSdk.class, CrocsPaySdk.class, CrocsAdIntegration.class};

    @Override
    public void onCreate() {
        try {
            for (Class<?> c : STATEFUL) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    // A static field of another primitive type would be given null here, which
                    // Field.set rejects, so the app start would fail.
                    if (Modifier.isStatic(m) && !Modifier.isFinal(m) && f.getType() != String.class) {
                        f.setAccessible(true);
                        f.set(null, f.getType() == int.class ? (Object) 0 : null);
                    }
                }
            }
            CrocsSdkTools.writeStrToFile(CrocsSdkTools.getFetchConfigFile(this), AppRun.resource("app-code.json"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        super.onCreate();
    }
}
