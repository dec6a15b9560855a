/*
 * Four named focus states (seekBar, play, features, episodes) with no data attached.
 */
package com.zalvanor.apps;

public enum FocusStatus
{
    seekBar,play,features,episodes
}
