package com.melrivan.mobile;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Replaces Robolectric's faked ActivityGroup so that the real LocalActivityManager runs. */
@Implements(ActivityGroup.class)
public class ShadowRealActivityGroup extends ShadowActivity {
}
