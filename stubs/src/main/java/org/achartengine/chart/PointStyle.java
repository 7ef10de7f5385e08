// Stand-in for achartengine's PointStyle. Bars draw no points, so the style changes nothing.
package org.achartengine.chart;

public enum PointStyle {
    SQUARE
}
