package com.evmeno.example;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the example as a phone would under Robolectric: the data folder on external storage, the
 * permissions and device id, the activity, then a GPS fix.
 * Start: mvn -q test -Dtest=ExampleRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    /** Copies the placeholder data folder of the example under external storage. */
    public static void installDataFolder() throws IOException {
        // The relative path resolves against the working directory, so the test must start where
        // example/yolbildata exists, or Files.walk throws.
        Path source = new File("example/yolbildata").toPath();
        Path target = new File(Environment.getExternalStorageDirectory(), "yolbildata").toPath();
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // Files.walk visits each directory before its contents, so folders exist before
                // files are copied into them. For the source root itself, relativize gives "", so
                // it maps to target.
                Path copy = target.resolve(source.relativize(file).toString());
                if (Files.isDirectory(file))
                    Files.createDirectories(copy);
                else
                    Files.copy(file, copy, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** What a phone gives: location and phone permissions, a device id, playable audio files. */
    public static void setUpDevice() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions and device id are set before the activity is built, so they are present when
        // onCreate starts the map.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        // Every data source reports a 1000 ms duration and no preparation delay, so setting any
        // audio source does not fail.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void run() throws IOException {
        installDataFolder();
        setUpDevice();
        Robolectric.buildActivity(ExampleActivity.class).setup();
        // Runs main-looper tasks posted during setup before the fix is sent.
        shadowOf(Looper.getMainLooper()).idle();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(32.8540);
        fix.setLatitude(39.9208);
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).simulateLocation(fix);
        // Delivers the callbacks queued by simulateLocation.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
