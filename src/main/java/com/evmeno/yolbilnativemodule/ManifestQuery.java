/*
 * Turns the navigation command for a GPS position and speed into an event for the handler. Unless
 * the handler takes it over or the route is pedestrian, it also builds a queue of audio clips
 * played by one shared YolbilMediaPlayer.
 */
package com.evmeno.yolbilnativemodule;

import java.util.ArrayList;
import java.util.List;

public class ManifestQuery {
    /**
     * Created on first use and reused by every later query.
     */
    static YolbilMediaPlayer mediaPlayer;
    public static void Query(Point gpsLocation, float gpsSpeed)
    {
        NavigationCommandV2 cv2 = Yolbil.QueryManifestDataNEW((float)gpsLocation.x, (float)gpsLocation.y, gpsSpeed);
        // No command ids, or a distanceCommand of -1, means there is nothing to announce, and the
        // handler is not called.
        if(cv2.commandIds == null || cv2.commandIds.length <= 0 || cv2.distanceCommand == -1)//-1 means no command
            return;

        DirectionCommand directionCommand = new DirectionCommand(cv2);

        // Yolbil.eventHandler must be set before this runs; the handler may set handled to true to
        // stop the audio below.
        Yolbil.eventHandler.navigationDirectionCommandReady(directionCommand);

        if(!directionCommand.handled &&
                Navigation.currentRouteType != Navigation.RouteType.PEDESTRIAN)
        {
            if(mediaPlayer == null)
                mediaPlayer = new YolbilMediaPlayer();

            List<String> commands = new ArrayList<>();

            // Clips queue in the order distance, connective, then each command id. Distance codes
            // are offset by 101, so 103 plays entry 2 of distanceAudioArray.
            if(cv2.distanceCommand > 0)
                commands.add(Yolbil.distanceAudioArray.get(cv2.distanceCommand - 101));

            if(cv2.connectiveCommand != -1)
                commands.add(Yolbil.commandAudioArray.get(cv2.connectiveCommand));

            for(int i = 0; i < cv2.commandIds.length; ++i)
                commands.add(Yolbil.commandAudioArray.get(cv2.commandIds[i]));

            mediaPlayer.setQueueFiles(commands, cv2.priority);
        }
    }
}
