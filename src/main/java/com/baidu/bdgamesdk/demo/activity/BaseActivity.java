package com.baidu.bdgamesdk.demo.activity;

import com.unity3d.player.UnityPlayerActivity;

/**
 * Base of U3DActivity: a UnityPlayerActivity, so Unity calls it as its current activity.
 */
public class BaseActivity extends UnityPlayerActivity {
}
