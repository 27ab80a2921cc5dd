/*
 * Adds a handled flag to a navigation command; a handler that sets it to true stops ManifestQuery
 * from queuing its own voice clips. The second constructor copies every field of an existing
 * command.
 */
package com.evmeno.yolbilnativemodule;

public class DirectionCommand extends NavigationCommandV2 {

    public boolean handled = false;

    public DirectionCommand(int priority, int distanceCommand, int connectiveCommand,
                            String nextRoadName, int[] commandIds) {
        super(priority, distanceCommand, connectiveCommand, nextRoadName, commandIds);
    }

    public DirectionCommand(NavigationCommandV2 ncv2) {
        this(
                ncv2.priority,
                ncv2.distanceCommand,
                ncv2.connectiveCommand,
                ncv2.nextRoadName,
                ncv2.commandIds
        );
    }


}
