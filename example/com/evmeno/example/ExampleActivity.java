/*
 * Shows a host activity for the map: it builds a RelativeLayout root holding one TextView, makes
 * it the content view, and then starts Yolbil with a handler that only logs. Yolbil.initialize
 * receives the root's id, a second layout id, the data folder name and the project id.
 * PrintingEventHandler turns each engine callback into one "map: "-prefixed line on standard
 * output and keeps no state.
 */
package com.evmeno.example;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeno.yolbilnativemodule.DirectionCommand;
import com.evmeno.yolbilnativemodule.IEventHandler;
import com.evmeno.yolbilnativemodule.LicenseFailCode;
import com.evmeno.yolbilnativemodule.Point;
import com.evmeno.yolbilnativemodule.Yolbil;

import java.util.ArrayList;

/**
 * The host's part: a layout with one view of its own, and the map started behind it with a
 * handler that prints each callback.
 */
public class ExampleActivity extends Activity {
    static final int ROOT_VIEW_ID = 1;
    /**
     * No view in this activity carries this id; it reaches the library only as the third argument
     * of initialize.
     */
    static final int RELATIVE_LAYOUT_ID = 2;
    static final int PROJECT_ID = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout root = new RelativeLayout(this);
        root.setId(ROOT_VIEW_ID);
        TextView title = new TextView(this);
        title.setText("Yolbil");
        root.addView(title);
        setContentView(root);
        // This runs after setContentView, so the root view with ROOT_VIEW_ID is already attached
        // when the library gets that id.
        Yolbil.initialize(this, new PrintingEventHandler(), RELATIVE_LAYOUT_ID, ROOT_VIEW_ID, "yolbildata", PROJECT_ID);
    }

    /**
     * Each override builds one line from its arguments and hands it to print, so the handler only
     * observes the map and never changes it.
     */
    static class PrintingEventHandler implements IEventHandler {
        private static void print(String line) {
            System.out.println("map: " + line);
        }

        @Override
        public void mapLoaded(Context context) {
            // Reads the static Yolbil.Orders list at load time; with the test data, DataTest
            // expects six entries there once the map has started.
            print("mapLoaded, " + Yolbil.Orders.size() + " orders");
        }

        @Override
        public void featurePickedByTapping(ArrayList<Object> richFeature, Point globalCoord, Point screenCoord) {
            print("featurePickedByTapping " + richFeature + " at " + globalCoord);
        }

        @Override
        public void featurePickedByLongPressing(ArrayList<Object> richFeature, Point globalCoord, Point screenCoord) {
            print("featurePickedByLongPressing " + richFeature + " at " + globalCoord);
        }

        @Override
        public void mapTapped(Point globalCoord, Point screenCoord) {
            print("mapTapped " + globalCoord + " screen " + screenCoord);
        }

        @Override
        public void mapLongPressed(Point globalCoord, Point screenCoord) {
            print("mapLongPressed " + globalCoord + " screen " + screenCoord);
        }

        @Override
        public void mapRendered() {
            print("mapRendered");
        }

        @Override
        public void mapResumed() {
            print("mapResumed");
        }

        @Override
        public void locationChanged(Point loc) {
            print("locationChanged " + loc);
        }

        @Override
        public void licenseIsNotValid(LicenseFailCode licensefailcode) {
            print("licenseIsNotValid " + licensefailcode);
        }

        @Override
        public void mapTouched(MotionEvent motionEvent) {
            // actionToString turns the raw action, including any pointer-index bits, into a
            // readable name.
            print("mapTouched " + MotionEvent.actionToString(motionEvent.getAction()));
        }

        @Override
        public void navigationCalculationEnded() {
            print("navigationCalculationEnded");
        }

        @Override
        public void navigationWillRecalculate() {
            print("navigationWillRecalculate");
        }

        @Override
        public void navigationStopped() {
            print("navigationStopped");
        }

        @Override
        public void navigationDirectionCommandReady(DirectionCommand directionCommand) {
            // Only the distance code is printed; the rest of the DirectionCommand is not used.
            print("navigationDirectionCommandReady distance code " + directionCommand.distanceCommand);
        }
    }
}
