package com.zalvanor.activity.live;

/**
 * The live screen as started on phones and tablets; LiveTVActivity holds the touch-device branches.
 */
public class LiveActivity extends LiveTVActivity {
}
