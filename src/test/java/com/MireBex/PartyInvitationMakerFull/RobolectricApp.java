package com.MireBex.PartyInvitationMakerFull;

import android.app.Application;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Test-only Application (robolectric.properties). Robolectric never creates the manifest's content
 * providers, so WorkManager is initialized here as its WorkManagerInitializer does on a device.
 * Static singletons survive between tests in one sandbox, so the previous test's are dropped first.
 */
public class RobolectricApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        clearStatics("androidx.work.impl.WorkManagerImpl", "sDelegatedInstance", "sDefaultInstance");
        clearStatics("com.MireBex.PartyInvitationMakerFull.DatabaseUtil.AppDatabase", "INSTANCE");
        clearStatics("com.MireBex.PartyInvitationMakerFull.SharedPreferenceManager.SharedPrefManager", "mInstance");
        // FileProvider keeps the previous test's storage root.
        clearStatics("android.support.v4.content.FileProvider", "sCache");
        WorkManager.initialize(this, new Configuration.Builder().build());
    }

    private static void clearStatics(String className, String... fields) {
        try {
            Class<?> c = Class.forName(className);
            for (String f : fields) {
                Field field = c.getDeclaredField(f);
                field.setAccessible(true);
                if (field.get(null) instanceof Map) {
                    ((Map<?, ?>) field.get(null)).clear();
                } else {
                    field.set(null, null);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
