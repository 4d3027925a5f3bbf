// Stand-in for Umeng's SnsPlatform: only the members this program uses.
package com.umeng.socialize.shareboard;

/**
 * One entry of the share board.
 */
public class SnsPlatform {
}
