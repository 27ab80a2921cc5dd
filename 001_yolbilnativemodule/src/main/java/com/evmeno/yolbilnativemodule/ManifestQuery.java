/*
 * Turns a position and speed into spoken guidance. It queries the manifest data, maps the returned
 * ids to audio entries, and queues them on one shared player created on first use. Nothing is
 * queued unless the result carries command ids.
 */
package com.evmeno.yolbilnativemodule;

import java.util.ArrayList;
import java.util.List;

public class ManifestQuery {
    static YolbilMediaPlayer mediaPlayer;

    public static void Query(Point location, float speed) {
        NavigationCommandV2 cv2 = Yolbil.QueryManifestDataNEW((float) location.x, (float) location.y, speed * 3.6f);
        if (mediaPlayer == null) {
            mediaPlayer = new YolbilMediaPlayer();
        }
        if (cv2.commandIds != null && cv2.commandIds.length > 0) {
            List<String> commands = new ArrayList<String>();
            // 100 means no distance clip; other values index from 101, so 103 picks entry 2. The
            // queue order is distance, then connective, then each command id.
            if (cv2.distanceCommand != 100) {
                commands.add(Yolbil.distanceAudioArray.get(cv2.distanceCommand - 101));
            }
            if (cv2.connectiveCommand != -1) {
                commands.add(Yolbil.commandAudioArray.get(cv2.connectiveCommand));
            }
            for (int i = 0; i < cv2.commandIds.length; i++) {
                commands.add(Yolbil.commandAudioArray.get(cv2.commandIds[i]));
            }
            mediaPlayer.setQueueFiles(commands, cv2.priority);
        }
    }
}
