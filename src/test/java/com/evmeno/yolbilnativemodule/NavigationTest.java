/*
 * Drives routing end to end through the library's public calls: a route from FROM to TO, positions
 * sent along and beside it, and the callbacks, navigation state and audio that follow. Each test
 * starts the map through MapTestBase, so static library state is reset first. Audio is observed
 * through ShadowMediaPlayer, whose create listener collects each player the library makes.
 * Location tests go through Robolectric's LocationManager shadow and permission grants, and the
 * last test switches the library to background mode.
 */
package com.evmeno.yolbilnativemodule;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Routing, voice guidance, location and lifecycle, background mode. */
public class NavigationTest extends MapTestBase {
    /**
     * Both ends share longitude 32.8543 and differ by 0.02 degrees of latitude, a straight
     * north-bound route; 0.02 × 111320 m per degree gives the 2226.4 m expected below.
     */
    static final Point FROM = new Point(32.8543, 39.9100), TO = new Point(32.8543, 39.9300);
    /**
     * Midway in latitude, where half of the length, 1113.2 m, remains.
     */
    static final Point HALF_WAY = new Point(32.8543, 39.9200);
    /**
     * Filled by the create listener, so index 0 is the first MediaPlayer the library built in the
     * test.
     */
    final List<ShadowMediaPlayer> players = new ArrayList<>();

    private static DataSource audio(String file) {
        // Expected clip path under external storage's yolbildata/audio folder, wrapped as a
        // DataSource so it can be compared with a shadow player's source.
        return DataSource.toDataSource(Environment.getExternalStorageDirectory() + "/yolbildata/audio/" + file);
    }

    /**
     * Delivers one position through the shadow LocationManager, then idles the looper so listener
     * callbacks run before the caller asserts; speed is in m/s as Location defines it.
     */
    private void fix(String provider, double x, double y, float speed) {
        Location location = new Location(provider);
        location.setLongitude(x);
        location.setLatitude(y);
        location.setSpeed(speed);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        idle();
    }

    @Test
    public void aRouteIsCalculatedFollowedAndStopped() {
        start();
        Navigation.start(FROM, TO, true, true, false);
        // The calculation callback has already been recorded when start returns.
        assertEquals(1, handler.count("navigationCalculationEnded"));
        assertSame(Navigation.RouteType.CAR, Navigation.currentRouteType);
        Point[] line = Navigation.getNavStateLine();
        assertEquals(2, line.length);
        assertEquals(39.93, line[1].y, 1e-4);
        assertEquals(2226.4, Navigation.getNavStateTotalLength(), 0.5);
        assertEquals(Navigation.getNavStateTotalLength(), Navigation.getNavStateDistanceToTarget(), 0);
        // An angle of 0 matches a route that heads due north.
        assertEquals(0, Navigation.getNavStateLineAngleFromTop(), 1e-3);
        // 2226.4 m in 160 s is about 13.9 m/s, or 50 km/h, the same as the speed limit checked
        // next.
        assertEquals(160, Navigation.getNavStateEstimatedRemainingTime(), 1);
        assertEquals(50, Navigation.getNavStateSpeedLimit());
        assertEquals("Navigasyon Başladı", Navigation.getNavStateCurrentAlert().getCommandString());
        assertEquals("Hedefinize Ulaşacaksınız", Navigation.getNavStateNextAlert().getCommandString());
        NavigationDirection[] preview = Navigation.GetNavigationDirectionPreview();
        assertEquals("Atatürk Bulvarı", preview[0].getRoadName());
        assertEquals(12, preview[0].getClockSegment());

        // This position lies 0.0005 degrees east of the route at half way; it is expected to
        // project onto the line at longitude 32.8543.
        Yolbil.sendMockGPSUpdate(new Point(32.8548, 39.9200));
        assertEquals(HALF_WAY.x, Navigation.getNavStateProjectedPoint().x, 1e-4);
        // The remaining line now starts at the projected point.
        assertEquals(39.92, Navigation.getNavStateLineSegment()[0].y, 1e-4);
        assertEquals(1113.2, Navigation.getNavStateDistanceToTarget(), 0.5);
        assertEquals(Navigation.getNavStateDistanceToTarget(), Navigation.getNavStateCurrentAlert().distance, 0);
        // With 1113.2 m left, only the arrival alert remains, so there is no next alert.
        assertNull(Navigation.getNavStateNextAlert());
        // Longitude 32.88 is about 0.026 degrees, roughly 2.2 km at this latitude, off the route;
        // recalculation must be followed directly by a new calculation, and the new line starts at
        // this position.
        Yolbil.sendMockGPSUpdate(new Point(32.8800, 39.9200));
        assertEquals("navigationCalculationEnded", handler.events.get(handler.events.indexOf("navigationWillRecalculate") + 1));
        assertEquals(32.88, Navigation.getNavStateLine()[0].x, 1e-4);

        Navigation.stop();
        assertEquals(1, handler.count("navigationStopped"));
        assertNull(Navigation.getNavStateCurrentAlert());
        // Returns the route points directly; the calculation count reaches 3 with the first route,
        // the recalculation and this one.
        Point[] route = Navigation.startAndGetResult(FROM, TO, false, true, true);
        assertEquals(TO.y, route[1].y, 1e-4);
        assertEquals(3, handler.count("navigationCalculationEnded"));

        // The algorithm is set before stop and is expected to survive it.
        Navigation.setPedestrianManifestAlgorithm(PedestrianManifestAlgorithm.ROAD_INFO);
        Navigation.stop();
        assertSame(PedestrianManifestAlgorithm.ROAD_INFO, Navigation.getPedestrianManifestAlgorithm());
        // The same 2226.4 m as a pedestrian route takes 1603 s, about 1.39 m/s or 5 km/h.
        Navigation.start(FROM, TO, true, true, true, false, Navigation.RouteType.PEDESTRIAN);
        assertEquals(1603, Navigation.getNavStateEstimatedRemainingTime(), 1);
    }

    @Test
    public void aFixWhileNavigatingPlaysDistanceThenCommandAudio() {
        // Registered before start so that no player created during start-up is missed.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        start();
        Navigation.start(FROM, TO, true, true, true);
        // At half way the library issues one command carrying the values asserted below, and its
        // player starts on the distance clip.
        Yolbil.sendMockGPSUpdate(HALF_WAY);
        assertEquals(1, handler.commands.size());
        assertEquals(125, handler.commands.get(0).distanceCommand);
        assertArrayEquals(new int[]{21}, handler.commands.get(0).commandIds);
        ShadowMediaPlayer player = players.get(0);
        assertEquals(audio("1100M.wav"), player.getDataSource());
        // After one second of looper time the same player is expected to hold the command clip, so
        // the distance clip plays before the command clip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(audio("hedefinize_ulasacaksiniz.wav"), player.getDataSource());

        // Moving only 0.0001 degrees, about 11 m, north issues no new command.
        Yolbil.sendMockGPSUpdate(new Point(32.8543, 39.9201));
        assertEquals(1, handler.commands.size());
        // At 39.926, 0.004 degrees or about 445 m short of TO, a second command is issued.
        Yolbil.sendMockGPSUpdate(new Point(32.8543, 39.9260));
        assertEquals(117, handler.commands.get(1).distanceCommand);
        assertEquals(audio("400M.wav"), player.getDataSource());
        Yolbil.sendMockGPSUpdate(TO);
        assertEquals(0, handler.commands.get(2).distanceCommand);
        assertEquals(audio("hedefinize_vardiniz.wav"), player.getDataSource());
        // Every clip in this test went through the single player the library created.
        assertEquals(1, players.size());
    }

    @Test
    public void aLowerPriorityQueueIsDroppedWhileAnotherPlays() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Used directly, without starting a map.
        YolbilMediaPlayer mediaPlayer = new YolbilMediaPlayer();
        // Queue a then b with 2, then c with 1 while a plays: the test expects c to be dropped, b
        // to follow a after one second, and c to play once the first queue has finished.
        mediaPlayer.setQueueFiles(List.of("/audio/a.wav", "/audio/b.wav"), 2);
        mediaPlayer.setQueueFiles(List.of("/audio/c.wav"), 1);
        assertEquals(DataSource.toDataSource("/audio/a.wav"), players.get(0).getDataSource());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(DataSource.toDataSource("/audio/b.wav"), players.get(0).getDataSource());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        mediaPlayer.setQueueFiles(List.of("/audio/c.wav"), 1);
        assertEquals(DataSource.toDataSource("/audio/c.wav"), players.get(0).getDataSource());
    }

    @Test
    public void handledCommandsAndPedestrianRoutesPlayNothing() {
        start();
        // With every command marked handled, no media player is expected to be created.
        handler.handleCommands = true;
        Navigation.start(FROM, TO, true, true, true);
        Yolbil.sendMockGPSUpdate(HALF_WAY);
        assertEquals(1, handler.commands.size());
        assertNull(ManifestQuery.mediaPlayer);

        handler.handleCommands = false;
        // A pedestrian route plays nothing even though commands are no longer marked handled.
        Navigation.start(FROM, TO, true, true, true, true, Navigation.RouteType.PEDESTRIAN);
        Yolbil.sendMockGPSUpdate(HALF_WAY);
        assertEquals(2, handler.commands.size());
        assertNull(ManifestQuery.mediaPlayer);
        // Back to the five-argument call with no pedestrian type; the unhandled command now
        // creates a player.
        Navigation.startAndGetResult(FROM, TO, true, true, true);
        Yolbil.sendMockGPSUpdate(HALF_WAY);
        assertNotNull(ManifestQuery.mediaPlayer);
    }

    @Test
    public void gpsFixesWinOverNetworkFixesAndSpeedIsInKmPerHour() {
        start();
        // A network position is delivered while no GPS position has come in.
        fix(LocationManager.NETWORK_PROVIDER, 32.85, 39.92, 0);
        assertEquals(1, handler.count("locationChanged"));
        // 10 m/s is reported as 36 km/h (10 × 3.6).
        fix(LocationManager.GPS_PROVIDER, 32.85, 39.92, 10);
        assertEquals(2, handler.count("locationChanged"));
        assertEquals(36, Navigation.getNavStateCurrentSpeed(), 1e-4);
        // After a GPS position, network positions are ignored; this is why resetLibraryAndDevice
        // clears lastPositionProvidedByGPS.
        fix(LocationManager.NETWORK_PROVIDER, 32.86, 39.93, 0);
        assertEquals(2, handler.count("locationChanged"));
        // Three refusals in all: the one at start-up, as StartTest shows, and one for each of the
        // two positions that reached locationChanged.
        assertEquals(3, handler.count("licenseIsNotValid DEVICE_IS_NOT_LICENSED"));
    }

    @Test
    public void updatesNeedALocationPermissionAndStopOnDestroy() {
        Application app = RuntimeEnvironment.getApplication();
        // Without fine location permission, start registers no updates, so the position below is
        // not delivered.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start();
        fix(LocationManager.GPS_PROVIDER, 32.85, 39.92, 0);
        assertEquals(0, handler.count("locationChanged"));

        // Coarse permission is enough once resume registers for updates again.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Yolbil.resume();
        fix(LocationManager.GPS_PROVIDER, 32.85, 39.92, 0);
        assertEquals(1, handler.count("locationChanged"));

        ManifestQuery.mediaPlayer = new YolbilMediaPlayer();
        // destroy is expected to release the media player and stop both simulated and mock
        // positions from reaching the handler.
        Yolbil.destroy();
        assertNull(ManifestQuery.mediaPlayer);
        fix(LocationManager.GPS_PROVIDER, 32.85, 39.92, 0);
        assertEquals(1, handler.count("locationChanged"));
        Yolbil.sendMockGPSUpdate(new Point(32.85, 39.92));
        assertEquals(1, handler.count("locationChanged"));
    }

    @Test
    public void backgroundModeLoadsTheApiAndOrdersWithoutAMap() {
        start();
        List<String> loaded = new ArrayList<>();
        // The load callback has already run when initializeForBackground returns.
        Yolbil.initializeForBackground(RuntimeEnvironment.getApplication(), context -> loaded.add("yolbilLoaded"));
        assertEquals(List.of("yolbilLoaded"), loaded);
        assertTrue(Yolbil.isBackground);
        // The same six orders as a map start.
        assertEquals(6, Yolbil.Orders.size());
        int licence = handler.count("licenseIsNotValid DEVICE_IS_NOT_LICENSED");
        // In background mode a mock position raises no locationChanged but still adds one licence
        // refusal.
        Yolbil.sendMockGPSUpdate(new Point(32.85, 39.92));
        assertEquals(0, handler.count("locationChanged"));
        assertEquals(licence + 1, handler.count("licenseIsNotValid DEVICE_IS_NOT_LICENSED"));
        // A later initialize with a Context returns a view and leaves background mode.
        assertFalse(Yolbil.initialize(RuntimeEnvironment.getApplication(), handler, 1) == null || Yolbil.isBackground);
    }
}
