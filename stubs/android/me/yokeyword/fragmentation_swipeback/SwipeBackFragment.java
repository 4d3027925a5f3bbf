/*
 * Stand-in for Fragmentation's SwipeBackFragment (me.yokeyword.fragmentation_swipeback): the program
 * only extends it and never attaches a swipe-back layout, so it adds nothing to SupportFragment.
 */
package me.yokeyword.fragmentation_swipeback;

import me.yokeyword.fragmentation.SupportFragment;

public class SwipeBackFragment extends SupportFragment {
}
