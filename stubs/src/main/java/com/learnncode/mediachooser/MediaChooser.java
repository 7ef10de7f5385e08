// Stand-in for the MediaChooser library's settings class (com.learnncode.mediachooser): called members
// only. The stand-in offers images from the device gallery; camera, video and tab settings are not kept.
package com.learnncode.mediachooser;

public class MediaChooser {

    private static int selectionLimit = Integer.MAX_VALUE;
    private static int selectedMediaCount = 0;

    public static void showCameraVideoView(boolean show) {
    }

    public static void showOnlyImageTab() {
    }

    public static void setSelectionLimit(int limit) {
        selectionLimit = limit;
    }

    public static void setSelectedMediaCount(int count) {
        selectedMediaCount = count;
    }

    /** How many more images may be chosen now. */
    public static int getRemainingCount() {
        return Math.max(0, selectionLimit - selectedMediaCount);
    }
}
