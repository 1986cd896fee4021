package com.ixvibex.pos.germany;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * Runs a test on the German app as it is built: its own resource package and manifest
 * (target/resources-germany.ap_, src/germany over src/main with the same ids, see .ci/aapt), not the
 * Italian app's; Robolectric otherwise as configured.
 */
public class GermanApp extends RobolectricTestRunner {
    public GermanApp(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        Properties config = new Properties();
        try (InputStream in = GermanApp.class.getResourceAsStream("test_config.properties")) {
            config.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return config;
    }
}
