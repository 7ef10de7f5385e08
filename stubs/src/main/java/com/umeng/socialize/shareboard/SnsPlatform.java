// Stand-in for the Umeng share SDK's SnsPlatform: the board entry that was picked (its platform
// comes with it to the board listener).
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
